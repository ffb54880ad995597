/*
 * Makes a label act as a quit button. Hovering swaps the label's text between two HTML strings
 * supplied by the caller, and a click asks for confirmation before handing the main frame to
 * UploadHelper.exit.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

//关闭客户端程序
public class MainFrameQuiteMouseListener extends MouseAdapter {
	private static Logger logger = Logger.getRootLogger();
	private MainFrame mainFrame;
	//退出标签
	private JLabel quiteLabel;
	//退出标签原始样式
	private String quiteHtml;
	//退出标签鼠标悬停样式
	private String hoverQuiteHtml;

	public MainFrameQuiteMouseListener(MainFrame mainFrame, JLabel quiteLabel,
			String quiteHtml, String hoverQuiteHtml) {
		this.mainFrame = mainFrame;
		this.quiteLabel = quiteLabel;
		this.quiteHtml = quiteHtml;
		this.hoverQuiteHtml = hoverQuiteHtml;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int response = JOptionPane.showConfirmDialog(mainFrame,
				"确认要退出客户端吗？", "信息确认", JOptionPane.YES_NO_OPTION);
		// showConfirmDialog with YES_NO_OPTION returns YES, NO or CLOSED, so only YES reaches the
		// exit call.
		if (response == JOptionPane.NO_OPTION
				|| response == JOptionPane.CLOSED_OPTION) {
			return;
		}
		UploadHelper.exit(mainFrame);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The whole label text is replaced, so each supplied string must carry its full markup and
		// styling.
		quiteLabel.setText(hoverQuiteHtml);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		quiteLabel.setText(quiteHtml);
	}
}
