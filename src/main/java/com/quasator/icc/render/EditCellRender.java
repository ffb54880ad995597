/*
 * Renderer for the edit column of the uploading table that switches between two icons loaded from
 * edit.png and edit1.png, depending on the hovered cell. A listener added to the table records the
 * hovered row and column and repaints the old and new cells. Leaving the table resets both to -1
 * and repaints the last cell. The renderer also drops the selection of a focused row whose
 * first-column flag is false.
 */
package com.quasator.icc.render;

import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.SwingUtils;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * 运行中-上传页面上的编辑单元格
 * 
 */
public class EditCellRender extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 2372208717637347565L;

	/**
	 * Loaded once per renderer: editIcon marks the hovered cell and editIcon1 every other cell.
	 */
	ImageIcon editIcon = SwingUtils.getImageIcon("edit.png");
	ImageIcon editIcon1 = SwingUtils.getImageIcon("edit1.png");

	private int row;
	private int column;

	/**
	 * Last hovered cell rectangle; it stays null until the first mouse move, so mouseExited
	 * repaints nothing before then.
	 */
	Rectangle last;
	JTable table;

	private MouseAdapter uploadingFileTableMouseListener = new MouseAdapter() {
		public void mouseMoved(MouseEvent evt) {
			JTable table = (JTable) evt.getSource();
			EditCellRender.this.row = table.rowAtPoint(evt.getPoint());
			EditCellRender.this.column = table.columnAtPoint(evt.getPoint());
			Rectangle next = table.getCellRect(EditCellRender.this.row, EditCellRender.this.column, true);
			table.repaint(next);

			if (EditCellRender.this.last != null) {
				table.repaint(EditCellRender.this.last);
			}
			EditCellRender.this.last = next;
			table.validate();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			EditCellRender.this.row = -1;
			EditCellRender.this.column = -1;

			if (EditCellRender.this.last != null) {
				EditCellRender.this.table.repaint(EditCellRender.this.last);
				EditCellRender.this.table.validate();
			}
		}

	};

	public EditCellRender(JTable table) {
		this.table = table;

		setOpaque(true);
		table.addMouseListener(uploadingFileTableMouseListener);
		table.addMouseMotionListener(uploadingFileTableMouseListener);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (row == this.row && column == this.column) {
			setIcon(editIcon);
		} else {
			setIcon(editIcon1);
		}

		setHorizontalAlignment(SwingConstants.CENTER);
		if (isSelected) {
			setBackground(UIManager.getColor("Table.selectionBackground"));
		} else {
			setBackground(UIManager.getColor("Table.unselectedBackground"));
		}
		if (hasFocus) {
			if (table.isCellEditable(row, column)) {
				setForeground(UIManager.getColor("Table.focusCellForeground"));
				setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
			// Column 0 of the shared uploading table's model must hold a Boolean. When it is false
			// for the focused row, that row is deselected, so clicking keeps a row selected only
			// while its flag is true.
			if (!(Boolean) UploadingPanel.uploadingFileTable.model.getValueAt(row, 0)) {
				table.removeRowSelectionInterval(row, row);
			}
		} else {
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
		// This renderer paints every cell; a new one would add two more listeners to the table.
		return this;
	}

}
