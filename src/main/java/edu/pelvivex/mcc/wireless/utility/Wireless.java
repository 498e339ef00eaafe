package edu.pelvivex.mcc.wireless.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the Wi-Fi adapters and the access points they hear through NetworkManager's command-line
 * client, nmcli, found on PATH. Each call returns null when the system can't be read.
 */
public class Wireless {

    /**
     * @return the adapters whose type is wifi, described by their state, or null
     */
    public static List<NetworkAdapterInfo> getNetworkAdapterInfo() {
        List<String[]> rows = nmcli("-t", "-f", "DEVICE,TYPE,STATE", "device");
        if (rows == null)
            return null;
        List<NetworkAdapterInfo> list = new ArrayList<NetworkAdapterInfo>();
        for (String[] row : rows) {
            if (row.length == 3 && "wifi".equals(row[1]))
                list.add(new NetworkAdapterInfo(row[0], row[2]));
        }
        return list;
    }

    /**
     * @param adapterName the device name of an adapter
     * @return the access points it hears, or null
     */
    public static List<WirelessApInfo> getWirelessApInfo(String adapterName) {
        List<String[]> rows = nmcli("-t", "-f", "SSID,BSSID,SIGNAL,CHAN,SECURITY,RATE", "device",
                "wifi", "list", "ifname", adapterName);
        if (rows == null)
            return null;
        List<WirelessApInfo> list = new ArrayList<WirelessApInfo>();
        for (String[] row : rows) {
            if (row.length != 6)
                continue;
            // SIGNAL is a 0-100 quality, linear from -100 dBm (0) to -40 dBm (100).
            int dbm = Integer.parseInt(row[2]) * 3 / 5 - 100;
            list.add(new WirelessApInfo(row[0], row[1], dbm, row[3], row[4], row[5]));
        }
        return list;
    }

    /**
     * Runs nmcli in terse mode and splits each line of its output into fields.
     *
     * @return the lines' fields, or null when nmcli is missing or fails
     */
    private static List<String[]> nmcli(String... args) {
        List<String> command = new ArrayList<String>();
        command.add("nmcli");
        for (String arg : args)
            command.add(arg);
        try {
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            List<String[]> rows = new ArrayList<String[]>();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.length() > 0)
                    rows.add(splitTerse(line));
            }
            in.close();
            return p.waitFor() == 0 ? rows : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Splits a terse line on the colons that are not escaped, and undoes the escapes of ':' and
     * '\' inside the values.
     */
    private static String[] splitTerse(String line) {
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && i + 1 < line.length()) {
                field.append(line.charAt(++i));
            } else if (c == ':') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields.toArray(new String[fields.size()]);
    }
}
