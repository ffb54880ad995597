/*
 * Opens a new setup window, owned by the main window, each time the action fires, but ignores the
 * action while the main window is disabled.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.SetupFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 设置按钮监听器
 */
public class SetupActionListener implements ActionListener {
	private MainFrame mainFrame;
	
	public SetupActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void actionPerformed(ActionEvent e) {
		if(!mainFrame.isEnabled()) {
			return;
		}
		new SetupFrame(mainFrame).setVisible(true);
	}

}
