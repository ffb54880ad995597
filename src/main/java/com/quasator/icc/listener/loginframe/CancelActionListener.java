/*
 * Disposes the given frame when its cancel action fires, first re-enabling the main window if one
 * was passed in.
 */
package com.quasator.icc.listener.loginframe;

import com.quasator.icc.frame.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * 取消按钮监听器<br>
 * 关闭当前窗体，若传入了主窗体则恢复其可用状态
 */
public class CancelActionListener implements ActionListener {
	private JFrame frame;
	private MainFrame mainFrame;

	public CancelActionListener(JFrame frame,MainFrame mainFrame) {
		this.frame = frame;
		this.mainFrame  = mainFrame;
	}
	
	/**
	 * With this constructor mainFrame stays null, so the action only disposes the frame.
	 */
	public CancelActionListener(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(mainFrame!=null){
			mainFrame.setEnabled(true);
		}
		frame.dispose();
	}
}
