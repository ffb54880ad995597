package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class UploadingTableRightMenuListener extends MouseAdapter {

	private MainFrame mainFrame;

	private AddVideoFrame addVideoFrame;

	public UploadingTableRightMenuListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/** Linux reports the popup gesture on press, Windows on release: both are tested. */
	@Override
	public void mousePressed(MouseEvent e) {
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		if (UploadingPanel.uploadingFileTable.getRowCount() <= 0) {
			return;
		}
		// If rows exist but none is selected, the menu is shown fully disabled.
		if (UploadingPanel.uploadingFileTable.getSelectedRowCount() <= 0) {
			UploadingPanel.uploadingRightMenu.showRightMenuDisable(e);
		} else {
			int[] selectedRows = UploadingPanel.uploadingFileTable
					.getSelectedRows();// 获取Table中选中的行
			// The menu follows column 3 of the first selected row, which speaks for every selected
			// row only when isStatusSame is true.
			boolean isStatusSame = UploadHelper.isStatusSame(selectedRows);
			if (isStatusSame) {
				String value = (String) UploadingPanel.uploadingFileTableModel
						.getValueAt(selectedRows[0], 3);
				// These are exact display strings, HTML included, so they must match the model
				// text. A status that matches none of them shows no menu.
				// While an upload runs its status cell shows the rate, so the status itself is
				// asked too.
				if (value.equals("正在上传")
						|| value.equals("等待上传") || UploadHelper.getStatusByRow(selectedRows[0]) == 1) {
					UploadingPanel.uploadingRightMenu
							.showRightMenuDisableStart(e);
				}
				if (value.equals("上传暂停")) {
					UploadingPanel.uploadingRightMenu
							.showRightMenuDisableStop(e);
				}
				if (value.equals("<html><font color='red'>上传失败</font><br><font color='red'>请重试</font></html>")) {
					UploadingPanel.uploadingRightMenu
							.showRightMenuDisableError(e);
				}
				if (value.equals("<html><font color='red'>网络异常</font></html>")) {
					UploadingPanel.uploadingRightMenu
							.showRightMenuDisableError(e);
				}
			} else {
				UploadingPanel.uploadingRightMenu.showRightMenuDisableNone(e);
			}
		}
	}
}
