/*
 * Lets a double-click on a row of the uploaded-file table clear that upload record once the user
 * confirms. The row index comes from the click height, and the record id is read from column 5 of
 * the shared uploaded table model. The helper then deletes the selected video, and the stored JSON
 * record with that id is deleted.
 */
package com.quasator.icc.listener;

import com.quasator.icc.bean.UploadedFileTable;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.util.UploadHelper;
import com.quasator.icc.util.UploadedJsonUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class UploadedFileTableMouseListener extends MouseAdapter {
	private static Logger logger = Logger.getLogger(UploadedFileTableMouseListener.class);
	private UploadedFileTable table;
	private MainFrame mainFrame;
	
	public UploadedFileTableMouseListener(UploadedFileTable table, MainFrame mainFrame) {
		this.table = table;
		this.mainFrame = mainFrame;
	}
	
	
	public void mousePressed(MouseEvent e) {
		if(e.getClickCount() == 2) {
			int popupChoice = JOptionPane.showOptionDialog(mainFrame, "是否要清除该上传记录？", "信息确认", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[]{"清除", "取消"}, null);
			// "取消" is the NO option, and closing the dialog also cancels; only "清除" goes on.
			if(popupChoice == JOptionPane.NO_OPTION || popupChoice == JOptionPane.CLOSED_OPTION) {
				return;
			}
			// Example: with a row height of 20, a press at y = 45 gives 45 / 20 = 2, the third
			// row.
			int selectedRow = e.getY()/table.getRowHeight();
			
			String sid = (String)UploadedPanel.uploadedFileTableModel.getValueAt(selectedRow, 5);
			UploadHelper.deleteSelectedUploadedVideo();
			
			UploadedJsonUtils.deleteFromUploadedJson(sid);
			
		}
	}

}
