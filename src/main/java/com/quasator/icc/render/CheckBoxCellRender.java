/*
 * Renders a Boolean cell as one shared, centered check box whose tick and background both follow
 * the value: true cells get the configured highlight color and false ones white, whatever the row
 * selection.
 */
package com.quasator.icc.render;

import com.quasator.icc.util.ConfigConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * 复选框渲染
 * 
 */
@SuppressWarnings("restriction")
public class CheckBoxCellRender extends JCheckBox implements TableCellRenderer {
	private static final long serialVersionUID = -1699057773981331764L;

	public CheckBoxCellRender() {
		setBackground(Color.white);
		setForeground(Color.yellow);
		// Opaque so the background color set for each cell is actually filled behind the box.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		boolean showDropLocation = false;
		JTable.DropLocation dropLocation = table.getDropLocation();
		if (dropLocation != null && !dropLocation.isInsertRow() && !dropLocation.isInsertColumn() && dropLocation.getRow() == row && dropLocation.getColumn() == column) {

			showDropLocation = true;
		}

		// The value must be a non-null Boolean; any other type throws ClassCastException and null
		// throws NullPointerException on unboxing.
		if ((Boolean) value) {
			setBackground(ConfigConstants.TABLE_SELECTED_COLOR);
			setForeground(Color.black);
		} else {
			setBackground(Color.white);
			setForeground(Color.black);
		}

		if (hasFocus) {
			setBorder(new EmptyBorder(0, 0, 0, 0));
		}
		setHorizontalAlignment(CENTER);
		setSelected(((Boolean) value).booleanValue());
		return this;
	}
}
