/*
 * Pauses the uploads selected in the uploading table when the stop button is clicked, leaving the
 * work to a static helper. It acts on whatever rows are selected at click time.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class StopButtonActionListener implements ActionListener {

	private MainFrame mainFrame;

	private Logger logger = Logger.getLogger(StopButtonActionListener.class);

	public StopButtonActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Status 2 is the pause code, as the comment below says; resume-all passes 0 to the same
		// helper call.
		logger.debug("set video status pause");
		// 将选中的上传视频状态设置为暂停
		UploadHelper.setSelectedUploadingVideoStatus(2);
	}
}
