/*
 * Opens the WLAN Scan frame through WlanScan.main and checks that the first item of its first menu
 * toggles scanning. Its label switches between Start Scan and Stop Scan, while the panel's two
 * timers start and stop together.
 */
package edu.pelvivex.mcc.wireless.rssitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WlanScanTest {

    @Test
    public void fileStartScanTogglesScanning() throws Exception {
        WlanScan.main(new String[0]);
        RssiTool panel = RssiToolTest.shown("WLAN Scan");
        final JMenuItem item = ((JFrame) SwingUtilities.getWindowAncestor(panel)).getJMenuBar()
                .getMenu(0).getItem(0);
        assertEquals("Start Scan", item.getText());

        // invokeAndWait runs the click on the event thread and returns only once it has finished,
        // so the asserts see its effects.
        SwingUtilities.invokeAndWait(item::doClick);
        assertEquals("Stop Scan", item.getText());
        assertTrue(RssiToolTest.scanning(panel));

        SwingUtilities.invokeAndWait(item::doClick);
        assertEquals("Start Scan", item.getText());
        assertFalse(RssiToolTest.scanning(panel));
        SwingUtilities.getWindowAncestor(panel).dispose();
    }
}
