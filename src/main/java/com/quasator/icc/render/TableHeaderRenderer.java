/*
 * Header renderer that returns the header value itself as the painted component, so each header
 * value must be a JComponent.
 */
package com.quasator.icc.render;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableHeaderRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return (JComponent) value;
	}

}
