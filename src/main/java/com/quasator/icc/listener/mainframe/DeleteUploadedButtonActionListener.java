/*
 * After the user confirms, removes the records for the currently selected rows of the
 * uploaded-files table through the shared delete routine, then resets the top-left corner cell to
 * false.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * @ClassName: DeleteUploadedButtonActionListener
 * @Description: 删除已上传视频事件（不删除视频，只是在本地删除那些已上传视频的记录。）
 */
public class DeleteUploadedButtonActionListener implements ActionListener {
	//主窗口
	private MainFrame mainFrame;

	public DeleteUploadedButtonActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object[] options = { "清除", "取消" };
		int response = JOptionPane.showOptionDialog(mainFrame, "是否要清除该上传记录？",
				"信息确认", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, null);
		// Choosing 取消 returns index 1, which equals NO_OPTION, and closing returns CLOSED_OPTION,
		// so only 清除 (index 0) goes on to delete.
		if (response == JOptionPane.NO_OPTION
				|| response == JOptionPane.CLOSED_OPTION) {
			return;
		}
		// Acts only on the rows selected at the time of the click.
		UploadHelper.deleteSelectedUploadedVideo();

		UploadedPanel.uploadedFileTable.leftTopCornor.setValueAt(false, 0, 0);

	}

}
