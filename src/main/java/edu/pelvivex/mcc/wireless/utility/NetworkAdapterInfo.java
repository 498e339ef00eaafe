package edu.pelvivex.mcc.wireless.utility;

/**
 * A Wi-Fi adapter of this machine, as NetworkManager names it.
 */
public class NetworkAdapterInfo {
    private String name = null;
    private String description = null;

    public NetworkAdapterInfo(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * @return the device name, e.g. wlan0
     */
    public String getName() {
        return name;
    }

    /**
     * @return the device's state, e.g. connected
     */
    public String getDescription() {
        return description;
    }
}
