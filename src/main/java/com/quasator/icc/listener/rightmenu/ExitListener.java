/*
 * Handles the exit item of the right-click menu: it asks the user to confirm, and on Yes hands the
 * main frame to the shared helper's exit routine.
 */
package com.quasator.icc.listener.rightmenu;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.util.UploadHelper;

import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ExitListener implements ActionListener {

	private static Logger logger = Logger.getLogger(ExitListener.class);

	private MainFrame mainFrame;

	private TrayIcon trayIcon;

	public ExitListener(MainFrame mainFrame, TrayIcon trayIcon) {
		this.mainFrame = mainFrame;
		this.trayIcon = trayIcon;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// While the main frame is disabled the item does nothing, not even the confirm dialog.
		if (!mainFrame.isEnabled()) {
			return;
		}
		int confirmCancel = JOptionPane.showConfirmDialog(this.mainFrame,
				"确认要退出客户端吗？", "信息确认", JOptionPane.YES_NO_OPTION);
		// Any answer but Yes, including closing the dialog, cancels the exit.
		if (confirmCancel != JOptionPane.YES_OPTION) {
			return;
		}
		UploadHelper.exit(mainFrame);
	}

}
