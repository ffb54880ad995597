/*
 * Renderer for the delete column that shows a different icon in the cell under the mouse. The
 * constructor adds a listener to the table that records the hovered row and column and repaints
 * the old and new cells. Each repaint calls the renderer, which compares the cell it paints with
 * the recorded one to choose the icon.
 */
package com.quasator.icc.render;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.util.ConfigConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * 上传页面上的删除单元格
 * 
 */
public class DeleteCellRender extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 2372208717637347565L;

	/**
	 * Hovered cell as reported by rowAtPoint and columnAtPoint; it is -1 once the mouse leaves, so
	 * no cell matches.
	 */
	private int row;
	private int column;

	/**
	 * Rectangle of the last hovered cell, repainted when the hover moves or leaves so that its
	 * icon reverts.
	 */
	Rectangle last;
	JTable table;

	private MouseAdapter addVideoTableMouseListener = new MouseAdapter() {
		public void mouseMoved(MouseEvent evt) {
			JTable table = (JTable) evt.getSource();
			DeleteCellRender.this.row = table.rowAtPoint(evt.getPoint());
			DeleteCellRender.this.column = table.columnAtPoint(evt.getPoint());
			Rectangle next = table.getCellRect(DeleteCellRender.this.row, DeleteCellRender.this.column, true);
			// Only the two affected rectangles are redrawn; moving from cell (2,3) to (3,3)
			// repaints the cell gaining the hover icon and the one losing it.
			table.repaint(next);

			if (DeleteCellRender.this.last != null) {
				table.repaint(DeleteCellRender.this.last);
			}
			DeleteCellRender.this.last = next;
			table.validate();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			DeleteCellRender.this.row = -1;
			DeleteCellRender.this.column = -1;

			if (DeleteCellRender.this.last != null) {
				DeleteCellRender.this.table.repaint(DeleteCellRender.this.last);
				DeleteCellRender.this.table.validate();
			}
		}

	};

	public DeleteCellRender(JTable table) {
		this.table = table;
		setOpaque(true);
		// Added as both a motion listener and a plain mouse listener, because mouseMoved and
		// mouseExited arrive through the two different listener types.
		table.addMouseMotionListener(addVideoTableMouseListener);
		table.addMouseListener(addVideoTableMouseListener);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(163, 193, 250)));
		setToolTipText("删除");
		if (row == this.row && column == this.column) {
			setIcon(AddVideoFrame.editIcon);
		} else {
			setIcon(AddVideoFrame.editIcon_rover);
		}
		setHorizontalAlignment(SwingConstants.CENTER);
		if (isSelected) {
			setBackground(ConfigConstants.TABLE_SELECTED_COLOR);
		} else {
			setBackground(UIManager.getColor("Table.unselectedBackground"));
		}
		if (hasFocus) {
			if (table.isCellEditable(row, column)) {
				setForeground(UIManager.getColor("Table.focusCellForeground"));
				setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
		} else {
			// Unfocused cells lose the right-hand matte line set above; focused cells keep it.
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}

		// This renderer paints every cell; a new one would add two more listeners to the table.
		return this;
	}

}
