/*
 * After the user confirms, deletes every uploading video by selecting all rows of the uploading
 * table and running the shared delete-selected routine, then sets the corner cell to false.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

//删除全部正在上传的视频事件
public class DeleteUploadingAllActionListener implements ActionListener {
	//主窗口
	private MainFrame mainFrame;

	public DeleteUploadingAllActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		Object[] options = { "删除", "取消" };
		int response = JOptionPane.showOptionDialog(mainFrame, "是否要删除该文件？",
				"信息确认", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, null);
		if (response == JOptionPane.NO_OPTION
				|| response == JOptionPane.CLOSED_OPTION) {
			return;
		}
		// selectAll runs while holding the uploading table model's monitor, so it cannot
		// interleave with other code that synchronizes on that model. The lock is released before
		// the deletion call.
		synchronized (UploadingPanel.uploadingFileTableModel) {
			UploadingPanel.uploadingFileTable.selectAll();
		}

		UploadHelper.deleteSelectedUploadingVideo();
		UploadingPanel.uploadingFileTable.leftTopCornor.setValueAt(false, 0, 0);
	}

}
