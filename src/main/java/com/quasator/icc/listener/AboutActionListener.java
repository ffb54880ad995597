/*
 * Opens a new About window on each action, unless the main frame is currently disabled, in which
 * case the click is ignored and nothing opens.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.AboutFrame;
import com.quasator.icc.frame.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AboutActionListener implements ActionListener {
	
	private MainFrame mainFrame;
	
	public AboutActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(!mainFrame.isEnabled()) {
			return;
		}
		new AboutFrame().setVisible(true);
	}

}
