/*
 * Gives the settings label hover feedback by swapping its text between two supplied HTML strings,
 * and on a click opens a SetupFrame for the main window.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.SetupFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

//用于提供主窗口上的设置按钮的事件
public class MainFrameSetUpMouseListener extends MouseAdapter {
	//设置按钮
	private JLabel setUpLabel;
	//设置按钮原始样式
	private String setUpHtml;
	//设置按钮鼠标悬停换色样式
	private String hoverSetUpHtml;
	//主窗口
	private MainFrame mainFrame;

	public MainFrameSetUpMouseListener(JLabel setUpLabel, String setUpHtml,
			String hoverSetUpHtml,MainFrame mainFrame) {
		this.setUpLabel = setUpLabel;
		this.setUpHtml = setUpHtml;
		this.hoverSetUpHtml = hoverSetUpHtml;
		this.mainFrame = mainFrame;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A new SetupFrame is constructed and shown on every click, so repeated clicks produce
		// separate windows.
		SetupFrame setupFrame = new SetupFrame(mainFrame);
		setupFrame.setVisible(true);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		setUpLabel.setText(hoverSetUpHtml);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setUpLabel.setText(setUpHtml);
	}
}
