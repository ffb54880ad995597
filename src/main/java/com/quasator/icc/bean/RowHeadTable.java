/*
 * Narrow checkbox column shown beside a data table as a row header, with one Boolean per row in
 * column 0 of the given model. The Boolean default editor makes the boxes clickable. The 39-pixel
 * width is set on both the column and the viewport, so the header takes exactly that space.
 */
package com.quasator.icc.bean;

import com.quasator.icc.render.CheckBoxCellRender;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 上传视频列表选择行
 */
public class RowHeadTable extends JTable {

	private static final long serialVersionUID = 1112816622965968386L;

	public RowHeadTable(DefaultTableModel model) {
		
		this.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        this.setSelectionBackground(Color.white);
        
        this.setModel(model);
        
        TableColumn checkBox = this.getColumnModel().getColumn(0);
        checkBox.setPreferredWidth(39);//设置选择框的宽度
        
        this.setPreferredScrollableViewportSize(new Dimension(39,0));
        this.setShowVerticalLines(false);
        
        TableColumnModel tcm = this.getColumnModel();
        tcm.setColumnMargin(0);//消除列之间的空隙;
        
        //设置第一列版式
        TableColumn column1 = tcm.getColumn(0);
        column1.setCellEditor(this.getDefaultEditor(Boolean.class));
        column1.setCellRenderer(new CheckBoxCellRender());
        
        //当值改变是不滚动
        this.setAutoscrolls(false);
	}
	/**
     * 清除所有的选择框
     */
    public void clearSelected() {
    	// Bounded by the current row count, so an empty model does nothing.
    	for(int i=0; i<getRowCount(); i++) {
    		 this.setValueAt(Boolean.FALSE,i, 0);
    	}
    }
}
