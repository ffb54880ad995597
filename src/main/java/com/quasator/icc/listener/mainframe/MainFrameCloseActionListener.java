/*
 * The close button does not exit. It hides the main window and calls the tray object's
 * minimizeToTray, so the program keeps running with no visible main frame.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.bean.CCSystemTray;
import com.quasator.icc.frame.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* 主界面关闭按钮的事件 */
public class MainFrameCloseActionListener implements ActionListener {
	//主窗口
	private MainFrame mainFrame;
	//托盘类
	private CCSystemTray ccSystemTray;

	public MainFrameCloseActionListener(MainFrame mainFrame,
			CCSystemTray ccSystemTray) {
		this.mainFrame = mainFrame;
		this.ccSystemTray = ccSystemTray;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainFrame.setVisible(false);
		ccSystemTray.minimizeToTray();
	}

}
