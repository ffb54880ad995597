/*
 * Shows the upload queue as a JTable whose three bookkeeping columns are collapsed to zero width,
 * and keeps a one-column row header table and a corner table in step with its row selection.
 * Selection flows both ways: TableSelectionListener copies each finished selection into Boolean
 * cells of the row header and the corner, while TableMouseListener turns releases on those two
 * tables back into row selection here. Paired height setters keep the side tables level with the
 * rows and the header.
 */
package com.quasator.icc.bean;

import com.quasator.icc.model.RowHeadTableModel;
import com.quasator.icc.model.UploadingFileTableModel;
import com.quasator.icc.render.CellRender;
import com.quasator.icc.render.EditCellRender;
import com.quasator.icc.render.ProgressBarRender;
import com.quasator.icc.util.UploadHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * 待上传文件表格
 *
 */
public class UploadingFileTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Row header table, created in init over the model field; its column 0 holds one Boolean per
	 * row.
	 */
	private RowHeadTable rowHead = null;

	private UploadingFileTable table = null;

	public LeftTopCornor leftTopCornor;
	
	/**
	 * One-column, initially empty model for the row header; in the constructor the parameter of
	 * the same name hides it, but init uses this field.
	 */
	public RowHeadTableModel model = new RowHeadTableModel(0, 1);

	Rectangle last;

	/**
	 * 初始化，设置数据模型后，同时初始化表格其他属性
	 */
	public UploadingFileTable(UploadingFileTableModel model) {
		super(model);
		
		this.getColumnModel().setColumnMargin(0);
		
		// 隐藏列
		TableColumn sizeColumn = this.getColumn("size");
		// Min and max width of 0 keep the size, ccvid and edit columns in the model while they
		// take no screen space; getColumn throws IllegalArgumentException if an identifier is
		// absent.
		sizeColumn.setMinWidth(0);
		sizeColumn.setMaxWidth(0);
		TableColumn ccvidColumn = this.getColumn("ccvid");
		ccvidColumn.setMinWidth(0);
		ccvidColumn.setMaxWidth(0);
		TableColumn editColumn = this.getColumn("编辑");
		editColumn.setMinWidth(0);
		editColumn.setMaxWidth(0);
		
		//设置列宽
		this.getColumn("视频标题").setMinWidth(125);
		this.getColumn("格式").setMinWidth(70);
		this.getColumn("进度").setMinWidth(120);
		this.getColumn("状态").setMinWidth(60);
		this.getColumn("大小").setMinWidth(60);
		this.getColumn("上传时间").setMinWidth(90);
		
		//设置进度条
		TableColumn col = this.getColumn("进度");
		ProgressBarRender render = new ProgressBarRender();
		col.setCellRenderer(render);
		col.setPreferredWidth(120);
		this.setShowVerticalLines(false);

		CellRender render1 = new CellRender();
		this.getColumn("视频标题").setCellRenderer(render1);
		this.getColumn("格式").setCellRenderer(render1);
		this.getColumn("状态").setCellRenderer(render1);
		this.getColumn("大小").setCellRenderer(render1);
		this.getColumn("上传时间").setCellRenderer(render1);
		this.getColumn("编辑").setCellRenderer(new EditCellRender(this));
		
		// init must run first, because the two height setters below go through table, rowHead and
		// leftTopCornor, which are null until it assigns them.
		init();
		setTableRowHeight(44);			// 设置表格行高
		setTableHeadHeight(30);		// 设置表头高度
	}

	public String getToolTipText(MouseEvent e) {
		String tip = null;
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);
		// The model index is compared, so only the title column gives a tooltip; a point below the
		// rows gives -1 and so no tooltip.
		int realColumnIndex = convertColumnIndexToModel(colIndex);

		if (realColumnIndex == 0 && rowIndex > -1) {// 视频标题
			Object str = getValueAt(rowIndex, colIndex);
			if (null != str) {
				tip = (String) str;
			}
		}

		return tip;
	}

	public boolean getScrollableTracksViewportWidth() {
		// The table fills the viewport only while the viewport is wider than its preferred width;
		// with a 400 px viewport and a 600 px preferred width this returns false, so the table
		// keeps 600 px and can scroll sideways.
		return autoResizeMode != AUTO_RESIZE_OFF
				&& getParent() instanceof JViewport && ((JViewport) getParent()).getWidth() > getPreferredSize().width;
	}

	/**
	 * 初始化
	 */
	public void init() {
		table = this;
		rowHead = new RowHeadTable(model);
		leftTopCornor = new LeftTopCornor();
		table.getSelectionModel().addListSelectionListener(new TableSelectionListener());
		TableMouseListener mouseListener = new TableMouseListener();
		rowHead.addMouseListener(mouseListener);
		leftTopCornor.addMouseListener(mouseListener);
	}

	/**
	 * 设置表头属性
	 */
	public JTableHeader getTableHeader() {
		JTableHeader header = super.getTableHeader();
		header.setReorderingAllowed(false);
		DefaultTableCellRenderer hr = (DefaultTableCellRenderer) header.getDefaultRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		header.setBackground(new Color(0xaf, 0xaf, 0xaf));

		return header;
	}

	public JTable getRowHeadTable() {
		return rowHead;
	}

	public JTable getLeftTopCornor() {
		return leftTopCornor;
	}

	/**
	 * 设置表格的行高
	 * 
	 * @param height
	 */
	public void setTableRowHeight(int height) {
		table.setRowHeight(height);
		rowHead.setRowHeight(height);
	}

	/**
	 * 设置表头的高度
	 * 
	 * @param height
	 */
	public void setTableHeadHeight(int height) {
		// Keeps the header's current preferred width and changes only its height, and gives the
		// corner's single row the same height (30 from the constructor) so it lines up with the
		// header.
		table.getTableHeader().setPreferredSize(
				new Dimension(table.getTableHeader().getPreferredSize().width, height));
		leftTopCornor.setRowHeight(height);
	}

	/**
	 * 设置选中行
	 * 
	 * @param row
	 */
	public void setSelected(int row) {
		rowHead.setValueAt(true, row, 0);
	}

	/**
	 * 设置选中行
	 * 
	 * @param rows
	 */
	public void setSelected(int[] rows) {
		rowHead.clearSelected();
		rowHead.clearSelection();
		for (int i = 0; i < rows.length; i++) {
			setSelected(rows[i]);
		}
		
		// The corner is set true only when every row is selected; an empty table with an empty
		// selection also counts, since 0 equals 0, while 2 of 5 rows sets it false.
		if (rows.length == table.getRowCount()) {
			leftTopCornor.setValueAt(true, 0, 0);
			leftTopCornor.selectAll();
		} else {
			leftTopCornor.setValueAt(false, 0, 0);
			leftTopCornor.clearSelection();
		}
	}

	/**
	 * 获取真实选中列表
	 * 
	 * @return
	 */
	public int[] getRealRows() {
		// getSelectedRows gives view indices; each is mapped to the model so a sorted view still
		// names the right data row, and an empty selection gives an empty array.
		int rows[] = getSelectedRows();
		int realRows[] = new int[rows.length];
		for (int i = 0; i < realRows.length; i++) {
			realRows[i] = convertRowIndexToModel(rows[i]);
		}

		return realRows;
	}

	/**
	 * 鼠标监听事件
	 * 
	 */
	class TableMouseListener extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {
			if (e.getSource() instanceof RowHeadTable) {
				int row = rowHead.rowAtPoint(new Point(e.getX(), e.getY()));
				if (row == -1)
					return;

				if ((Boolean) rowHead.getValueAt(row, 0)) {
					table.addRowSelectionInterval(row, row);
				} else {
					// Unchecking one row means not all rows are selected any more, so the corner
					// is unchecked too.
					table.removeRowSelectionInterval(row, row);
					leftTopCornor.setValueAt(false, 0, 0);
					leftTopCornor.clearSelection();
				}
			} else if (e.getSource() instanceof LeftTopCornor) {
				boolean s = (Boolean) leftTopCornor.getValueAt(0, 0);
				if (s) {
					// selectAll and clearSelection fire TableSelectionListener, which then
					// rewrites the row header cells from the new selection.
					table.selectAll();
				} else {
					table.clearSelection();
					leftTopCornor.clearSelection();
					rowHead.clearSelection();
				}
			}
		}
	}

	/**
	 * 表格选择事件
	 * 
	 */
	class TableSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) // 过滤掉鼠标按下的Select
				return;

			int rows[] = table.getSelectedRows();

			/* 设置行首选中 */
			table.setSelected(rows);
			UploadHelper.changeButtonsUsability(rows);
		}
	}

}
