/*
 * Shows the wireless access points this machine can see as a live RSSI line chart with a table
 * beneath it, all in one Swing panel. Two Swing timers share the SSID-keyed maps and the chart
 * dataset. The scan timer fires every 1000 ms and rebuilds the live map from the adapter and AP
 * queries in Wireless. The display timer fires every 3000 ms, adds one chart point for each live
 * entry and refills the table. The constructor builds the UI and both timers without starting
 * them, and startScan and stopScan start and stop them together.
 */
package edu.pelvivex.mcc.wireless.rssitool;

import edu.pelvivex.mcc.wireless.utility.NetworkAdapterInfo;
import edu.pelvivex.mcc.wireless.utility.Wireless;
import edu.pelvivex.mcc.wireless.utility.WirelessApInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class RssiTool extends JPanel {
        
        /**
         * Live entries, keyed by SSID. The display timer and the table renderer read them.
         */
        private Map<String,ApRssiChart> mOldSsidToApRssiChart = Collections.synchronizedMap(new HashMap<String,ApRssiChart>()); 
        /**
         * Scratch map for one scan. It is filled with the entries found or carried over, copied
         * into the live map at the end of the scan and then cleared, so it is empty between scans.
         */
        private Map<String,ApRssiChart> mNewSsidToApRssiChart = Collections.synchronizedMap(new HashMap<String,ApRssiChart>()); 
        // One time series per AP
        private TimeSeriesCollection dataset = new TimeSeriesCollection();
        private XYPlot plot;
        private XYItemRenderer renderer ;

        // Data for table
        private String[] columnNames = {"SSID",
                        "MAC Address",
                        "RSSI",
                        "Channel",
                        "Security",
                        "Speed"};
        private Object[][] data = {};

        private DefaultTableModel dm;

        private JTable infoTable;
        // Display panel
        private JPanel panelHolder;

        private DataGeneratorWlanScan dgScan;
        private DataGeneratorDisplay dgDisp;
        /**
         * Each tick rebuilds the table from scratch and adds one point per live entry. Points are
         * stamped with the tick's current time, so the chart shows one sample every 3 seconds even
         * though scans run every second.
         */
        class DataGeneratorDisplay extends Timer implements ActionListener {
        DataGeneratorDisplay(int interval) {
            super(interval, null);
            addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Dropping all rows first means the table holds exactly one row per live entry, in the
            // map's iteration order.
            dm.setRowCount(0);
            
            Iterator<Map.Entry<String,ApRssiChart>> ite = mOldSsidToApRssiChart.entrySet().iterator();
            while(ite.hasNext()){
                Map.Entry<String,ApRssiChart> entry = ite.next();
                ApRssiChart tempt = entry.getValue();
                
                WirelessApInfo ap = tempt.getAp();
                // Draw rssi
                if(tempt.getNoneDataCount() < 4){
                    tempt.getChartTimeSerie().add(new Millisecond(), Double.valueOf(ap.getSignal()));
                }
                else{
                    tempt.getChartTimeSerie().add(new Millisecond(), -100.0);
                }

                // Show information in table
                Vector v = new Vector();
                v.add(ap.getSsid());
                v.add(ap.getBssid());
                // Unlike the chart, the table shows n/a as soon as a single scan misses the AP.
                if(tempt.getNoneDataCount() > 0)
                    v.add("n/a");
                else
                    v.add(ap.getSignal());
                v.add(ap.getChannel());
                v.add(ap.getEncryption());
                v.add(ap.getSpeed());
                dm.addRow(v);
                
            }
            
        }
    }

    /**
     * Each tick asks every network adapter for its APs and merges the results into the live map
     * keyed by SSID. Several BSSIDs sharing one SSID therefore collapse into a single entry
     * holding whichever AP was listed last.
     */
    class DataGeneratorWlanScan extends Timer implements ActionListener {

        DataGeneratorWlanScan(int interval) {
            super(interval, null);
            addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            mNewSsidToApRssiChart.clear();

            List<NetworkAdapterInfo> list = Wireless.getNetworkAdapterInfo();
            if (list != null) {
                Iterator<NetworkAdapterInfo> ite = list.iterator();
                while (ite.hasNext()) {
                    NetworkAdapterInfo nic = ite.next();
                    List<WirelessApInfo> listap = Wireless.getWirelessApInfo(nic.getName());
                    if (listap != null) {
                        Iterator<WirelessApInfo> ite1 = listap.iterator();
                        while (ite1.hasNext()) {
                            WirelessApInfo ap = ite1.next();
                            String tempKey = ap.getSsid();
                            
                            ApRssiChart tempApRssiChart;
                            // An SSID that is already live keeps its entry and time series, so its
                            // line continues. A new SSID gets a fresh series that is added to the
                            // dataset at once.
                            if(mOldSsidToApRssiChart.containsKey(tempKey)){
                                tempApRssiChart = mOldSsidToApRssiChart.get(tempKey);
                            }
                            else{
                                tempApRssiChart = new ApRssiChart();
                                TimeSeries tempts = new TimeSeries(tempKey, Millisecond.class);
                                // Keep only the 15 minutes that the time axis shows.
                                tempts.setMaximumItemAge(900000);
                                tempApRssiChart.setChartTimeSerie(tempts);
                                dataset.addSeries(tempts);
                            }
                            tempApRssiChart.setAp(ap);
                            // Being seen in this scan resets the missed-scan count to 0.
                            tempApRssiChart.setNoneDataCount(0);
                            mNewSsidToApRssiChart.put(tempKey, tempApRssiChart);
                            // Writing to the live map too means that a later AP with the same SSID
                            // in this scan, even from another adapter, reuses this entry instead
                            // of creating a second series.
                            mOldSsidToApRssiChart.put(tempKey, tempApRssiChart);
                        }
                    } else {
                        System.err.println("None AP Infor!" + nic.getDescription());
                        System.err.flush();
                    }
                }
            } else {
                System.err.println("None Card Infor!");
                System.err.flush();
            }


            // Remove not read AP information
            Iterator<Map.Entry<String,ApRssiChart>> ite = mOldSsidToApRssiChart.entrySet().iterator();
            // Entries not seen this scan are carried over with their count raised by one. Trace:
            // the count goes 1, 2, ... 31 over 31 missed scans. On the 32nd miss the count of 31
            // is over 30, so the series leaves the dataset and the entry is not carried over. A
            // later sighting of that SSID starts a new series.
            while(ite.hasNext()){
                Map.Entry<String,ApRssiChart> entry = ite.next();
                String tempKey = entry.getKey();
                ApRssiChart tempt = entry.getValue();

                int nonecount = tempt.getNoneDataCount();

                if(!mNewSsidToApRssiChart.containsKey(tempKey)){
                     // Remove AP information
                    if(nonecount > 30)
                        dataset.removeSeries(tempt.getChartTimeSerie());
                    else{
                        tempt.setNoneDataCount(nonecount + 1);
                        mNewSsidToApRssiChart.put(tempKey, tempt);
                    }
                }
            }
            // The live map's contents are replaced in place, so afterwards it holds exactly the
            // entries seen or carried over by this scan.
            mOldSsidToApRssiChart.clear();
            mOldSsidToApRssiChart.putAll(mNewSsidToApRssiChart);
            mNewSsidToApRssiChart.clear();
        }
    }
    

    /**
     * width and high set both the preferred and the minimum size. The chart gets high minus 100
     * pixels, and the table viewport gets a fixed height of 80 pixels.
     */
    public RssiTool(int width, int high) {
        super(new BorderLayout());
        setPreferredSize(new Dimension(width, high));
        this.setMinimumSize(new Dimension(width, high));
        panelHolder = new JPanel();
        panelHolder.setPreferredSize(new Dimension(width, high));

        // create the table
        dm = new DefaultTableModel(data, columnNames) {
            // All cells are read-only, because the table only mirrors the map.
            public boolean isCellEditable(int row, int column) {
                return false;
            }

        };

        // SSID cells take the colour of their chart line
        infoTable = new JTable(dm) {
            public Component prepareRenderer(TableCellRenderer cellRenderer,
                            int row, int column) {
                Component component = super.prepareRenderer(cellRenderer, row, column);

                // Only SSID cells are recoloured. The row's SSID finds its entry in the live map,
                // and the series' position in the dataset selects the paint. Removing a series
                // therefore shifts the colours of every series after it.
                if(column == 0){
                    String ssid = (String)infoTable.getValueAt(row, column);
                    if(mOldSsidToApRssiChart.containsKey(ssid)){
                        ApRssiChart temp = mOldSsidToApRssiChart.get(ssid);
                        TimeSeries temptime = temp.getChartTimeSerie();
                        component.setForeground((Color)renderer.getItemPaint(dataset.indexOf(temptime), 0));
                    }
                      
                }
                return component;
            }
        };
        
        JScrollPane tablePane = new JScrollPane(infoTable);
        infoTable.setPreferredScrollableViewportSize(new Dimension(width, 80));

        panelHolder.add(tablePane);

        DateAxis domain = new DateAxis("Time");

        NumberAxis range = new NumberAxis("RSSI(dbm)");

        renderer = new XYLineAndShapeRenderer(true, false);

        // Colours are fixed only for the first six series positions. Later series take whatever
        // paint the renderer supplies for their index.
        renderer.setSeriesPaint(0, Color.red);
        renderer.setSeriesPaint(1, Color.green);
        renderer.setSeriesPaint(2, Color.blue);
        renderer.setSeriesPaint(3, Color.orange);
        renderer.setSeriesPaint(4, Color.pink);
        renderer.setSeriesPaint(5, Color.yellow);

        plot = new XYPlot(dataset, domain, range, renderer);
        plot.setBackgroundPaint(Color.black);

        plot.setDomainGridlinePaint(Color.darkGray);
        plot.setRangeGridlinePaint(Color.darkGray);
        plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        domain.setLowerMargin(0.0D);
        domain.setUpperMargin(0.0D);
        domain.setTickLabelsVisible(true);
        range.setFixedAutoRange(-10);
        // The axis spans -100 to 0 dBm, matching the -100 placeholder drawn for stale APs.
        range.setRange(-100, 0);
        // The time axis shows a sliding window of 900000 ms (15 minutes), the same span as each
        // series' maximum item age.
        domain.setFixedAutoRange(900000);
        domain.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        JFreeChart chart = new JFreeChart("Wireless Received Signal Strength Indication", new Font(
                        "SansSerif", Font.BOLD, 12), plot, false);
        chart.setBackgroundPaint(Color.LIGHT_GRAY);

        ChartPanel chartPanel = new ChartPanel(chart, true);
        chartPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4,
                        4, 4, 4), BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
        chartPanel.setPreferredSize(new Dimension(width, high-100));

        panelHolder.add(chartPanel);

        this.add(panelHolder);

        // The timers are created here but only started by startScan.
        dgDisp = new DataGeneratorDisplay(3000); // 3000 millisecond
        dgScan = new DataGeneratorWlanScan(1000); // 1000 millisecond
    }

    public void startScan() {
        dgScan.start();
        dgDisp.start();
    }

    public void stopScan() {
        dgScan.stop();
        dgDisp.stop();
    }

    /**
     * Stand-alone entry point that shows the panel in its own frame and starts scanning at once;
     * closing the frame exits the process.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("RSSI Tool");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        RssiTool tool = new RssiTool(650, 480);
        frame.setContentPane(tool);
        frame.pack();
        frame.setVisible(true);
        tool.startScan();
    }


}
