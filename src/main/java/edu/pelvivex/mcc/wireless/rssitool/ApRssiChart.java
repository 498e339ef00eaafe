package edu.pelvivex.mcc.wireless.rssitool;

import edu.pelvivex.mcc.wireless.utility.WirelessApInfo;

import org.jfree.data.time.TimeSeries;

/**
 * Per-SSID state shared by the scan and display timers: the latest scan result, the count of
 * consecutive missed scans, and the chart series.
 */
public class ApRssiChart {
    private WirelessApInfo ap = null;
    private Integer noneDataCount = null;
    private TimeSeries chartTimeSerie = null;

    /**
     * @param ap the ap to set
     */
    public void setAp(WirelessApInfo ap) {
        this.ap = ap;
    }

    /**
     * @return the ap
     */
    public WirelessApInfo getAp() {
        return ap;
    }

    /**
     * @param noneDataCount the noneDataCount to set
     */
    public void setNoneDataCount(Integer noneDataCount) {
        // Null until set, but RssiTool unboxes it. A scan sets 0 on every sighting and adds 1 for
        // each miss.
        this.noneDataCount = noneDataCount;
    }

    /**
     * @return the noneDataCount
     */
    public Integer getNoneDataCount() {
        return noneDataCount;
    }

    /**
     * @param chartTimeSerie the chartTimeSerie to set
     */
    public void setChartTimeSerie(TimeSeries chartTimeSerie) {
        this.chartTimeSerie = chartTimeSerie;
    }

    /**
     * @return the chartTimeSerie
     */
    public TimeSeries getChartTimeSerie() {
        return chartTimeSerie;
    }
    
    
}
