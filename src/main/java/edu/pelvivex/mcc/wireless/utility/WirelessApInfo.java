package edu.pelvivex.mcc.wireless.utility;

/**
 * One access point heard by an adapter in a scan.
 */
public class WirelessApInfo {
    private String ssid = null;
    private String bssid = null;
    private int signal = 0;
    private String channel = null;
    private String encryption = null;
    private String speed = null;

    public WirelessApInfo(String ssid, String bssid, int signal, String channel,
            String encryption, String speed) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.signal = signal;
        this.channel = channel;
        this.encryption = encryption;
        this.speed = speed;
    }

    /**
     * @return the ssid
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * @return the bssid, the AP's MAC address
     */
    public String getBssid() {
        return bssid;
    }

    /**
     * @return the RSSI in dBm
     */
    public int getSignal() {
        return signal;
    }

    /**
     * @return the channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * @return the security, empty for an open AP
     */
    public String getEncryption() {
        return encryption;
    }

    /**
     * @return the speed
     */
    public String getSpeed() {
        return speed;
    }
}
