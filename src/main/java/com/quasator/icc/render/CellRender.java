/*
 * Table renderer that uses the default label rendering for the value's text, then centers it and
 * forces its own colors: the configured highlight for selected rows, white otherwise, and black
 * text in both cases.
 */
package com.quasator.icc.render;

import com.quasator.icc.util.ConfigConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 单元格渲染
 * 
 */
public class CellRender extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		setHorizontalAlignment(SwingConstants.CENTER);
		if (hasFocus) {
			// A zero-width empty border replaces the focus outline the superclass sets, so the
			// focused cell shows none.
			setBorder(new EmptyBorder(0, 0, 0, 0));
		}
		if (isSelected) {
			setBackground(ConfigConstants.TABLE_SELECTED_COLOR);
			setForeground(Color.black);
		} else {
			setBackground(Color.white);
			setForeground(Color.black);
		}

		return this;
	}
}
