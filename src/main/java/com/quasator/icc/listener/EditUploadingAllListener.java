/*
 * Selects every row of the static uploading-file table and then opens a new UploadingEditFrame
 * owned by the main frame. The rows are already selected when that frame is constructed.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.UploadingEditFrame;
import com.quasator.icc.panel.UploadingPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 全选监听
 */
public class EditUploadingAllListener implements ActionListener {

	private MainFrame mainFrame;
	
	public EditUploadingAllListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		UploadingPanel.uploadingFileTable.selectAll();
		new UploadingEditFrame(mainFrame).setVisible(true);
	}

}
