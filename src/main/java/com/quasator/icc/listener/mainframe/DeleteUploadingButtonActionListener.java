/*
 * After the user confirms, deletes the videos in the currently selected rows of the uploading
 * table through the shared helper, then sets the top-left corner cell to false.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

//删除正在上传视频的点击事件
public class DeleteUploadingButtonActionListener implements ActionListener {
	//主窗口
	private MainFrame mainFrame;

	public DeleteUploadingButtonActionListener(MainFrame mainFrame) {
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
		// With two options, any response that reaches this point is 0, the 删除 choice.
		System.out.println("response=" + response);
		
		UploadHelper.deleteSelectedUploadingVideo();
		UploadingPanel.uploadingFileTable.leftTopCornor.setValueAt(false, 0, 0);

	}
}
