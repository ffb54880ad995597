/*
 * Handles the stop-all menu item. After the enabled and network checks it selects every uploading
 * row and applies status 2, the pause code used by the stop button. Unlike resume-all, it does not
 * show the main frame.
 */
package com.quasator.icc.listener.rightmenu;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class StopAllListener implements ActionListener {

	private MainFrame mainFrame;

	public StopAllListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!mainFrame.isEnabled())
			return;
		if (!LocalNetChecker.check()) {
			JOptionPane.showMessageDialog(this.mainFrame, "无法连接网络，请检查网络设置",
					"信息", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		// The user's earlier selection is replaced by all rows.
		UploadingPanel.uploadingFileTable.selectAll();
		UploadHelper
				.setSelectedUploadingVideoStatus(2);
	}

}
