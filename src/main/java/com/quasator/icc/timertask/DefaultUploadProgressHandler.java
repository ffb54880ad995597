/*
 * Progress callback for one video that writes into that video's row of the shared uploading table:
 * the rate into column 3, the percent into column 2 and the start date into column 5. The updates
 * run while holding the table model's monitor, and nothing happens if the video has no row.
 */
package com.quasator.icc.timertask;

import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.StringUtils;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.timertask.UploadProgressHandler;

/**
 * 默认的上传进度处理接口， 默认是用于用户上传界面的一条记录
 */
public class DefaultUploadProgressHandler implements UploadProgressHandler {

	/**
	 * 需要监管进行进度条渲染以及记录状态修改的上传视频信息
	 */
	private VideoInfo videoInfo;

	public DefaultUploadProgressHandler(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	/**
	 * 显示上传进度的接口，即将其显示在进度条中．
	 */
	public void showProcess(String rate, long remainTime,
			int uploadedPercent) {

		Integer rowIndex = UploadHelper.getRowIndexByVideoId(videoInfo.getId());
		if (null != rowIndex) {
			synchronized (UploadingPanel.uploadingFileTableModel) {
				// 可能在发送状态为等待时，进度条就已经向用户显示信息，因此这里需要做一个判断，如果不是开始状态，就不向用户展现进度信息
				if (videoInfo.getStatus() == 1) {
					UploadingPanel.uploadingFileTableModel.setValueAt(
							rate, rowIndex, 3);
				}
				// The percent is stored on the video and shown whatever the status is; only the
				// rate display is limited to started uploads.
				videoInfo.setUploadedPercent(uploadedPercent);
				UploadingPanel.uploadingFileTableModel.setValueAt(
						uploadedPercent, rowIndex, 2);

				String lastmodify = (String) UploadingPanel.uploadingFileTableModel
						.getValueAt(rowIndex, 5);

				if (!(StringUtils.isBlank(videoInfo.getStartDate()))) {
					// Column 5 is rewritten only when a start date is set and differs from the
					// value already shown.
					if (!videoInfo.getStartDate().equals(lastmodify)) {
						UploadingPanel.uploadingFileTableModel
								.setValueAt(videoInfo.getStartDate(), rowIndex,
										5);
					}
				}
			}
		}

	}
}
