/*
 * Desktop front end that wraps an RssiTool panel in a frame with a File/Help menu and a toolbar.
 * All menu items and toolbar buttons report to the single actionPerformed on this object, which
 * dispatches on the action commands SCAN, EXIT and About. SCAN toggles the static scanning flag
 * and starts or stops the panel's timers. It also swaps the toolbar icon and the first menu item's
 * label to match. WlanScanUI must run before any action arrives, because it creates the panel and
 * the widgets that the handler updates.
 */
package edu.pelvivex.mcc.wireless.rssitool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class WlanScan implements ActionListener {
        private JButton scanButton;

        private JButton exitButton;

        private static final String SCAN = "SCAN";

        private static final String EXIT = "EXIT";

        /**
         * Static, so every instance shares it. It starts false, matching the stop icon and the
         * Start Scan label the UI begins with.
         */
        static boolean scanning = false;

        private ImageIcon stopScan;

        private ImageIcon startScan;
        private JMenuBar menuBar;

        private JMenu menu;

        private JMenu helpMenu;

        private JMenuItem selItem;

        RssiTool panel;

        /**
         * The scan button starts with the stop icon, which marks the not-scanning state. Both
         * icons are loaded here so that actionPerformed can swap them.
         */
        private void addButtons(JToolBar toolBar) {
                scanButton = makeNavigationButton("images/stop.gif", SCAN,
                                "Scan Wireless AP", "Scan Wireless AP");
                toolBar.add(scanButton);

                stopScan = createImageIcon("images/stop.gif");
                startScan = createImageIcon("images/scanning.gif");

                exitButton = makeNavigationButton("images/exit.gif", EXIT, "Exit",
                                "Exit");
                toolBar.add(exitButton);
        }

        /**
         * The Start Scan item is added first in File because actionPerformed relabels it through
         * menu.getItem(0). The accelerators are Ctrl+S, Ctrl+E and Ctrl+A. selItem is reused for
         * each item, so after this method it holds only About.
         */
        private JMenuBar createMenuBar() {
                menuBar = new JMenuBar();

                // Build the first menu.
                menu = new JMenu("File");
                menu.setMnemonic(KeyEvent.VK_F);
                menu.getAccessibleContext().setAccessibleDescription("Main");
                menuBar.add(menu);

                selItem = new JMenuItem("Start Scan");
                selItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                ActionEvent.CTRL_MASK));
                selItem.getAccessibleContext().setAccessibleDescription(SCAN);
                selItem.setMnemonic(KeyEvent.VK_S);
                selItem.setActionCommand(SCAN);
                selItem.addActionListener(this);
                menu.add(selItem);

                selItem = new JMenuItem("Exit");
                selItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                ActionEvent.CTRL_MASK));
                selItem.getAccessibleContext().setAccessibleDescription(EXIT);
                selItem.setMnemonic(KeyEvent.VK_E);
                selItem.setActionCommand(EXIT);
                selItem.addActionListener(this);
                menu.add(selItem);

                // Help menu
                helpMenu = new JMenu("Help");
                helpMenu.setMnemonic(KeyEvent.VK_H);
                helpMenu.getAccessibleContext().setAccessibleDescription("Help");

                menuBar.add(helpMenu);

                selItem = new JMenuItem("About");
                selItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                ActionEvent.CTRL_MASK));
                selItem.getAccessibleContext().setAccessibleDescription("About");
                selItem.setMnemonic(KeyEvent.VK_A);
                selItem.setActionCommand("About");
                selItem.addActionListener(this);
                helpMenu.add(selItem);

                return menuBar;
        }

        // This method is used to build a toolbar button.
        private JButton makeNavigationButton(String imageName,
                        String actionCommand, String toolTipText, String altText) {
                JButton button;
                button = new JButton();
                button.setActionCommand(actionCommand);
                button.setToolTipText(toolTipText);
                button.addActionListener(this);

                if (imageName != null) { // image name given
                        button.setIcon(createImageIcon(imageName));

                } else { // no image name
                        button.setText(altText);
                        System.err.println("Resource not found: " + imageName);
                }
                return button;
        }

        /**
         * ImageIcon(String) treats path as a file name, so images are found relative to the
         * working directory, not the classpath.
         */
        private ImageIcon createImageIcon(String path) {
                return new ImageIcon(path);
        }

        private void WlanScanUI() {
                // Let the look and feel decorate new frames
                JFrame.setDefaultLookAndFeelDecorated(true);

                // Create and set up the window.
                JFrame frame = new JFrame("WLAN Scan");

                // Closing the window ends the whole process, which also stops the panel's timers.
                frame.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {

                                System.exit(0);
                        }

                });

                frame.setResizable(false);

                // Add menu to frame
                frame.setJMenuBar(createMenuBar());

                // Add the panel for displaying graphs
                panel = new RssiTool(650, 480);

                JPanel graphHolder = new JPanel();
                graphHolder.setLayout(new BorderLayout());
                graphHolder.add(panel, BorderLayout.CENTER);

                // Create toolbar and add buttons to it
                JToolBar toolBar = new JToolBar("Tools");
                addButtons(toolBar);
                toolBar.setPreferredSize(new Dimension(450, 45));

                // The toolbar sits at the top and the graph panel at the bottom of a BorderLayout
                // panel.
                JPanel uiPanel = new JPanel();
                uiPanel.setLayout(new BorderLayout());
                uiPanel.add(toolBar, BorderLayout.PAGE_START);

                // Add this tool bar/graphHoder into a panel
                uiPanel.add(graphHolder, BorderLayout.PAGE_END);

                frame.setContentPane(uiPanel);

                // Display the window centered on the screen
                Dimension dim = uiPanel.getToolkit().getScreenSize();
                // Centres a 650 by 580 area on the screen. The position is computed before pack,
                // so it uses these fixed numbers rather than the frame's packed size.
                frame.setLocation((dim.width - 650) / 2, (dim.height - 580) / 2);

                // Display the window.
                frame.pack();
                frame.setVisible(true);
        }

        public static void main(String[] args) {

                WlanScan ws = new WlanScan();
                ws.WlanScanUI();

        }

	/**
	 * The Start/Stop Scan menu item and the toolbar button both send SCAN, so they share one
	 * toggle. Each press flips scanning and updates the icon and the label together.
	 */
	public void actionPerformed(ActionEvent e) {
		if (SCAN.equals(e.getActionCommand())) {
			if (scanning == true) { // This is SCAN mode, need to stop it
				scanning = false;
				panel.stopScan();
				scanButton.setIcon(stopScan);

				menu.getItem(0).setText("Start Scan");
			} else {
				scanning = true;
				panel.startScan();
				scanButton.setIcon(startScan);

				menu.getItem(0).setText("Stop Scan");
			}
		} else if (EXIT.equals(e.getActionCommand())) {
			System.exit(0);
		} else if ("About".equals(e.getActionCommand())) {
			// The About dialog reuses the scanning icon loaded in addButtons.
			JOptionPane
					.showMessageDialog(
							null,
							"Version 1.0.0\nCopyright (C) 2009, Jane Doe\nhttp://downloads.example/project/\nEmail:contact@project.example",
							"About WLAN Scan", JOptionPane.PLAIN_MESSAGE,
							startScan);
		}
	}
}
