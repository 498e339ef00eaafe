/*
 * Checks how Wireless turns terse nmcli output into adapters and access points. Each air call
 * writes the answer to one query into a file under the NMCLI_AIR folder: the device file for the
 * adapter list, and a file named after the adapter for its scan. RssiToolTest also uses air.
 */
package edu.pelvivex.mcc.wireless.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WirelessTest {

    /**
     * Writes what the nmcli stand-in, first on the tests' PATH, answers from the folder NMCLI_AIR.
     */
    public static void air(String file, String... lines) throws IOException {
        File dir = new File(System.getenv("NMCLI_AIR"));
        // mkdirs lets the first write create the folder, and Files.write replaces any earlier
        // answer for the same query.
        dir.mkdirs();
        Files.write(new File(dir, file).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    @Test
    public void readsWifiAdaptersAndTheirAccessPoints() throws IOException {
        // eth0 is dropped because its type is not wifi, and the adapters keep the order of the
        // device list.
        air("device", "wlan0:wifi:connected", "eth0:ethernet:connected", "wlan1:wifi:disconnected");
        // Escaped colons keep Cafe:Guest in one field, and a doubled backslash unescapes to one
        // backslash.
        air("wlan1", "Cafe\\:Guest:66\\:77\\:88\\:99\\:AA\\:BB:55:11::54 Mbit/s",
                "Home\\\\Net:00\\:11\\:22\\:33\\:44\\:55:80:6:WPA1 WPA2:270 Mbit/s");

        List<NetworkAdapterInfo> nics = Wireless.getNetworkAdapterInfo();
        assertEquals(2, nics.size());
        assertEquals("wlan0", nics.get(0).getName());
        assertEquals("connected", nics.get(0).getDescription());
        assertEquals("wlan1", nics.get(1).getName());
        assertEquals("disconnected", nics.get(1).getDescription());

        List<WirelessApInfo> aps = Wireless.getWirelessApInfo("wlan1");
        assertEquals(2, aps.size());
        WirelessApInfo open = aps.get(0);
        assertEquals("Cafe:Guest", open.getSsid());
        assertEquals("66:77:88:99:AA:BB", open.getBssid());
        // 55 * 3 / 5 - 100 = -67.
        assertEquals(-67, open.getSignal());
        assertEquals("11", open.getChannel());
        assertEquals("", open.getEncryption());
        assertEquals("54 Mbit/s", open.getSpeed());
        assertEquals("Home\\Net", aps.get(1).getSsid());
        assertEquals(-52, aps.get(1).getSignal());
        assertEquals("WPA1 WPA2", aps.get(1).getEncryption());
    }

    @Test
    public void unknownAdapterGivesNull() {
        // Deleting any wlan9 file leaves the query unanswered, and the test expects the null that
        // Wireless returns when nmcli fails.
        new File(System.getenv("NMCLI_AIR"), "wlan9").delete();
        assertNull(Wireless.getWirelessApInfo("wlan9"));
    }
}
