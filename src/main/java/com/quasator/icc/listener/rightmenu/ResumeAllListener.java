/*
 * Handles the resume-all menu item. If the main frame is enabled and the network check passes, it
 * shows the frame, selects every row of the uploading table and sets the selected rows to status
 * 0.
 */
package com.quasator.icc.listener.rightmenu;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class ResumeAllListener implements ActionListener {

	private MainFrame mainFrame;

	public ResumeAllListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!mainFrame.isEnabled()) {
			return;
		}
		if (!LocalNetChecker.check()) {
			JOptionPane.showMessageDialog(this.mainFrame, "无法连接网络，请检查网络设置",
					"信息", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		mainFrame.setVisible(true);
		// The status call works from the table selection, so selecting all makes it cover every
		// row; the user's earlier selection is replaced.
		UploadingPanel.uploadingFileTable.selectAll();
		UploadHelper.setSelectedUploadingVideoStatus(0);
	}

}
