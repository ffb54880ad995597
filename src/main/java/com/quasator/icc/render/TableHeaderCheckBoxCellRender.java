/*
 * Renders a cell as one shared, white, centered check box that is ticked only when the value is
 * Boolean.TRUE.
 */
package com.quasator.icc.render;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 左上角全选框的渲染
 */
public class TableHeaderCheckBoxCellRender extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public TableHeaderCheckBoxCellRender() {
		setBackground(Color.white);
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setToolTipText("全选");
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setSelected(Boolean.TRUE.equals(value));
		// The same component is returned for every cell, so any state must be reset on each call,
		// as setSelected does here.
		return this;
	}
}
