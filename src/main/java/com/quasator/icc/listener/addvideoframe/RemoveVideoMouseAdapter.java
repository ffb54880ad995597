/*
 * When a click lands in column 3 of the add-video table, asks for confirmation and then deletes
 * that row. The prepared upload entry for the id in column 9 is removed, the row is dropped, and
 * the remaining space is recomputed.
 */
package com.quasator.icc.listener.addvideoframe;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * 删除视频监听器<br>
 * 点击表格第3列（从0开始计数）时，弹出是否删除该项的确认框<br>
 * 删除项时：<br>
 * 1.删除表格中的这一项<br>
 * 2.根据表格中的sid，删除相应的要上传的视频信息
 */
public class RemoveVideoMouseAdapter extends MouseAdapter {
	private AddVideoFrame addVideoFrame;

	public RemoveVideoMouseAdapter(AddVideoFrame addVideoFrame) {
		super();
		this.addVideoFrame = addVideoFrame;
	}

	public void mouseClicked(MouseEvent e) {
		JTable selectedTable = (JTable) e.getSource();
		// rowAtPoint and columnAtPoint map the click point to table indices, so no row-height
		// arithmetic is needed.
		int selectedRow = selectedTable.rowAtPoint(e.getPoint());
		int selectedColumn = selectedTable.columnAtPoint(e.getPoint());
		if (selectedColumn == 3) {
			int optionChoice = JOptionPane.showOptionDialog(addVideoFrame, "是否要删除该文件？", "信息确认", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { "删除", "取消" }, null);
			if (optionChoice == JOptionPane.NO_OPTION || optionChoice == JOptionPane.CLOSED_OPTION) {
				return;
			}

			// The id is fetched before removeRow, while the row still exists.
			UploadHelper.removePrepareUploadingVideoInfo((String) addVideoFrame.addVideoTableModel.getValueAt(selectedRow, 9));
			addVideoFrame.addVideoTableModel.removeRow(selectedRow);
			addVideoFrame.computeRemainSpace();
			
			
		}
	}
}
