/*
 * Window listener for the uploading-video edit frame: closing that frame turns the main window
 * back on, and whenever the edit frame loses activation it asks for focus again, so it keeps focus
 * until it is closed.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.UploadingEditFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 编辑视频表单关闭时，应恢复主窗体可用状态<br>
 * 编辑视频表单失去焦点时，应使其获得焦点
 */
public class UploadingEditWindowListener extends WindowAdapter {
	private MainFrame mainFrame;
	private UploadingEditFrame uploadingEditFrame;
	
	public UploadingEditWindowListener(MainFrame mainFrame, UploadingEditFrame editVideoInfoFrame) {
		this.mainFrame = mainFrame;
		this.uploadingEditFrame = editVideoInfoFrame;
	}


	public void windowClosing(WindowEvent e) {
		mainFrame.setEnabled(true);
	}

	public void windowDeactivated(WindowEvent e) {
		uploadingEditFrame.requestFocus();
	}

	
}
