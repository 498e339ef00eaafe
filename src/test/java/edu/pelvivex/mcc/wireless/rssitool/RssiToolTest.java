/*
 * Drives RssiTool without waiting on its Swing timers. Each test writes nmcli answers with
 * WirelessTest.air, calls the scan and display listeners by hand through reflection, and then
 * reads the private table model and chart dataset. The tests check that there is one row and one
 * series per SSID. They check the n/a placeholder for an access point that drops out of later
 * scans, and its removal after enough misses. The last test opens the real frame and checks that
 * both timers run.
 */
package edu.pelvivex.mcc.wireless.rssitool;

import static edu.pelvivex.mcc.wireless.utility.WirelessTest.air;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import org.jfree.data.time.TimeSeriesCollection;
import org.junit.Test;

public class RssiToolTest {
    /**
     * Terse scan lines: signal 80 becomes 80*3/5-100 = -52 dBm and 55 becomes -67 dBm, and Cafe's
     * empty security field marks it as open.
     */
    private static final String HOME = "HomeNet:00\\:11\\:22\\:33\\:44\\:55:80:6:WPA2:270 Mbit/s";
    private static final String CAFE = "Cafe:66\\:77\\:88\\:99\\:AA\\:BB:55:11::54 Mbit/s";

    /**
     * JUnit 4 makes a new test instance per method, so each test starts with a fresh tool.
     */
    private final RssiTool tool = new RssiTool(650, 480);

    static Object field(RssiTool tool, String name) throws Exception {
        // getDeclaredField with setAccessible lets the test read fields that RssiTool does not
        // expose.
        Field f = RssiTool.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(tool);
    }

    /** The RssiTool inside the showing frame with this title, or null. */
    static RssiTool shown(String title) {
        // isShowing skips frames that were hidden or disposed, such as those closed by earlier
        // tests.
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && title.equals(frame.getTitle()))
                return find(frame);
        }
        return null;
    }

    private static RssiTool find(Container c) {
        for (Component child : c.getComponents()) {
            // The search is depth-first: a direct RssiTool child wins, otherwise that child's own
            // components are searched, and the first match anywhere ends the walk.
            RssiTool tool = child instanceof RssiTool ? (RssiTool) child
                    : child instanceof Container ? find((Container) child) : null;
            if (tool != null)
                return tool;
        }
        return null;
    }

    static boolean scanning(RssiTool tool) throws Exception {
        // Scanning counts as on only while both the scan timer and the display timer run.
        return ((Timer) field(tool, "dgScan")).isRunning() && ((Timer) field(tool, "dgDisp")).isRunning();
    }

    private void scan() throws Exception {
        ((ActionListener) field(tool, "dgScan")).actionPerformed(null);
    }

    /**
     * Calls the display listener directly with a null event and returns the table model it fills.
     */
    private DefaultTableModel redraw() throws Exception {
        Thread.sleep(2); // the chart takes one point a millisecond
        ((ActionListener) field(tool, "dgDisp")).actionPerformed(null);
        return (DefaultTableModel) field(tool, "dm");
    }

    private static List<?> row(DefaultTableModel dm, String ssid) {
        // Column 0 holds the SSID, and an absent SSID gives null, which the tests use to see that
        // a row was removed.
        for (Object row : dm.getDataVector()) {
            if (ssid.equals(((List<?>) row).get(0)))
                return (List<?>) row;
        }
        return null;
    }

    private double lastRssi(String ssid) throws Exception {
        TimeSeriesCollection dataset = (TimeSeriesCollection) field(tool, "dataset");
        // The newest point of the SSID's series is its last item.
        return dataset.getSeries(ssid).getDataItem(dataset.getSeries(ssid).getItemCount() - 1)
                .getValue().doubleValue();
    }

    @Test
    public void scanAndRedrawListOneRowPerSsid() throws Exception {
        air("device", "wlan0:wifi:connected");
        air("wlan0", HOME, CAFE);
        scan();
        DefaultTableModel dm = redraw();

        // Two distinct SSIDs give two rows, and HomeNet's row holds the signal as the integer -52
        // and the BSSID with its escapes undone.
        assertEquals(2, dm.getRowCount());
        assertEquals(Arrays.asList("HomeNet", "00:11:22:33:44:55", -52, "6", "WPA2", "270 Mbit/s"),
                row(dm, "HomeNet"));
        assertEquals(-67.0, lastRssi("Cafe"), 0);
        assertEquals(2, ((TimeSeriesCollection) field(tool, "dataset")).getSeriesCount());
    }

    @Test
    public void missingApShowsNaThenLeaves() throws Exception {
        air("device", "wlan0:wifi:connected");
        air("wlan0", HOME, CAFE);
        scan();
        // Cafe now drops out of the scan: its row shows n/a while the chart's last point stays at
        // -67.
        air("wlan0", HOME);
        scan();
        DefaultTableModel dm = redraw();
        assertEquals("n/a", row(dm, "Cafe").get(2));
        assertEquals(-52, row(dm, "HomeNet").get(2));
        assertEquals(-67.0, lastRssi("Cafe"), 0);

        // With the scan above, this makes 31 scans in a row without Cafe, after which the row
        // still shows n/a and the chart's last point has fallen to -100.
        for (int i = 2; i <= 31; i++)
            scan();
        dm = redraw();
        assertEquals("n/a", row(dm, "Cafe").get(2));
        assertEquals(-100.0, lastRssi("Cafe"), 0);

        // The 32nd miss removes both Cafe's row and its series.
        scan();
        dm = redraw();
        assertNull(row(dm, "Cafe"));
        assertEquals(1, dm.getRowCount());
        assertEquals(1, ((TimeSeriesCollection) field(tool, "dataset")).getSeriesCount());
    }

    @Test
    public void sameSsidOnTwoAdaptersIsOneRowAndOneSeries() throws Exception {
        air("device", "wlan0:wifi:connected", "wlan1:wifi:connected");
        air("wlan0", HOME);
        // wlan1 hears the same SSID under another BSSID, with signal 50 (-70 dBm).
        air("wlan1", "HomeNet:00\\:11\\:22\\:33\\:44\\:66:50:1:WPA2:54 Mbit/s");
        scan();
        DefaultTableModel dm = redraw();

        // The two reports merge into one row and one series, and the row shows the BSSID that
        // wlan1 gave.
        assertEquals(1, dm.getRowCount());
        assertEquals("00:11:22:33:44:66", row(dm, "HomeNet").get(1));
        assertEquals(1, ((TimeSeriesCollection) field(tool, "dataset")).getSeriesCount());
    }

    @Test
    public void mainShowsTheScanningPanel() throws Exception {
        RssiTool.main(new String[0]);
        RssiTool shown = shown("RSSI Tool");
        assertNotNull(shown);
        assertTrue(scanning(shown));
        // Disposing the frame makes shown skip it in later tests.
        shown.stopScan();
        SwingUtilities.getWindowAncestor(shown).dispose();
    }
}
