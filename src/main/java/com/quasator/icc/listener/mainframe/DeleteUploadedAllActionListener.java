/*
 * After the user confirms, clears every record from the uploaded-files table by selecting all rows
 * and running the delete-selected routine, then sets the top-left corner cell to false.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

//清空已上传视频事件（不删除视频，只是在本地删除那些已上传视频的记录。）
public class DeleteUploadedAllActionListener implements ActionListener {
	//主窗口
	private MainFrame mainFrame;

	public DeleteUploadedAllActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object[] options = { "清除", "取消" };
		int response = JOptionPane.showOptionDialog(mainFrame, "是否要清除该上传记录？",
				"信息确认", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, null);
		// With these two options, 清除 returns 0 (YES_OPTION) and 取消 returns 1, which equals
		// NO_OPTION; closing the dialog returns CLOSED_OPTION.
		if (response == JOptionPane.NO_OPTION
				|| response == JOptionPane.CLOSED_OPTION) {
			return;
		}
		// 全选所有行
		UploadedPanel.uploadedFileTable.selectAll();
		// The deletion acts on the table selection, so selectAll must run first.
		UploadHelper.deleteSelectedUploadedVideo();
		UploadedPanel.uploadedFileTable.leftTopCornor.setValueAt(false, 0, 0);
	}

}
