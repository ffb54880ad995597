/*
 * The minimise button iconifies the main window by setting its extended state, unlike the close
 * button, which hides the window to the tray.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

//最小化主窗口的事件
public class MainFrameMinActionListener implements ActionListener {
	//主窗口
	private MainFrame mainFrame;

	public MainFrameMinActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainFrame.setExtendedState(JFrame.ICONIFIED);
	}
}
