/*
 * Selects every row of the static uploaded-file table and then opens a new UploadedEditFrame owned
 * by the main frame. The selection is made before that frame is constructed.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.UploadedEditFrame;
import com.quasator.icc.panel.UploadedPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 全选按钮
 */
public class EditUploadedAllListener implements ActionListener{

	private MainFrame mainFrame;
	public EditUploadedAllListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		UploadedPanel.uploadedFileTable.selectAll();
		new UploadedEditFrame(mainFrame).setVisible(true);
	}

}
