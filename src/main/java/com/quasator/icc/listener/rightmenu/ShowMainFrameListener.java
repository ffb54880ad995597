/*
 * Brings the main frame back into view from the menu, but only while the frame is enabled.
 */
package com.quasator.icc.listener.rightmenu;

import com.quasator.icc.frame.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowMainFrameListener implements ActionListener {

	private MainFrame mainFrame;

	public ShowMainFrameListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!mainFrame.isEnabled()) {
			return;
		}
		mainFrame.setVisible(true);
	}

}
