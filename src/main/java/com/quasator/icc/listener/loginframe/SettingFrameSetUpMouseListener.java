/*
 * Each click on the settings control opens a new SettingFrame, so repeated clicks open several
 * windows. The stored loginFrame is never read, and enter and exit do nothing.
 */
package com.quasator.icc.listener.loginframe;

import com.quasator.icc.frame.LoginFrame;
import com.quasator.icc.frame.SettingFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 点击"设置"按钮事件监听器--弹出设置界面
 *
 */
public class SettingFrameSetUpMouseListener extends MouseAdapter{
	
	private LoginFrame loginFrame;
	
	public SettingFrameSetUpMouseListener(LoginFrame loginFrame) {
		this.loginFrame = loginFrame;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		//打开设置界面
		new SettingFrame().setVisible(true);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
	
}
