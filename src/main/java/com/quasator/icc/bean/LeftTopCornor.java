/*
 * One-cell table holding a single Boolean, drawn as a checkbox by TableHeaderCheckBoxCellRender,
 * which UploadedFileTable reads and writes at (0,0) as its select-all state.
 */
package com.quasator.icc.bean;

import com.quasator.icc.model.RowHeadTableModel;
import com.quasator.icc.render.TableHeaderCheckBoxCellRender;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 上传视频列表左上角
 */
public class LeftTopCornor extends JTable{
	
	private static final long serialVersionUID = 8213543380220114000L;
	
	public LeftTopCornor(){
		this.setToolTipText("全选");
		this.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		this.setSelectionBackground(Color.white);
		this.setModel(new RowHeadTableModel(1, 1));
	    this.setShowGrid(true);
	    TableColumnModel tcm = this.getColumnModel();
	    // Must follow setModel, since the 1x1 model makes (0,0) the only valid cell.
	    this.setValueAt(false, 0, 0);//第一行
	    //设置第一列版式
	    TableColumn column1 = tcm.getColumn(0);
	    column1.setCellRenderer(new TableHeaderCheckBoxCellRender());
	}
}
