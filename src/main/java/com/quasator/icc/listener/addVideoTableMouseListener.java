/*
 * On a double-click with confirmation, deletes a row of the add-video table. The prepared upload
 * entry for the id in column 9 is removed from the helper, then the row is removed, then the frame
 * recomputes its remaining space.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class addVideoTableMouseListener extends MouseAdapter {
	private static Logger logger = Logger.getRootLogger();
	private JTable table;
	private AddVideoFrame addVideoFrame;

	public addVideoTableMouseListener(JTable table, AddVideoFrame addVideoFrame) {
		this.table = table;
		this.addVideoFrame = addVideoFrame;
	}

	public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 2) {
			// Holding the frame's lock keeps other code that synchronizes on the same frame from
			// running between the helper removal and the row removal.
			synchronized (addVideoFrame) {
				int selectedRow = e.getY() / table.getRowHeight();
				int popupChoice = JOptionPane.showOptionDialog(addVideoFrame, "是否要删除该文件？", "信息确认", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { "删除", "取消" }, null);
				if (popupChoice == JOptionPane.NO_OPTION || popupChoice == JOptionPane.CLOSED_OPTION) {
					return;
				}

				// This must run before removeRow, since the id is read from the row that is about
				// to go.
				UploadHelper.removePrepareUploadingVideoInfo((String) addVideoFrame.addVideoTableModel.getValueAt(selectedRow, 9));
				addVideoFrame.addVideoTableModel.removeRow(selectedRow);
				addVideoFrame.computeRemainSpace();
			}
		}
	}

}
