/*
 * Table of finished uploads that carries two companion tables, exposed through getters: a checkbox
 * row header (RowHeadTable over its own RowHeadTableModel) and a one-cell select-all corner
 * (LeftTopCornor). A ListSelectionListener rewrites every checkbox and the corner from the table's
 * selected rows and toggles UploadedPanel.deleteUploadedBtn. A mouse listener on the header and
 * corner turns checkbox clicks back into row selection, which fires that listener again.
 */
package com.quasator.icc.bean;

import com.quasator.icc.model.RowHeadTableModel;
import com.quasator.icc.model.UploadedFileTableModel;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.render.CellRender;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 上传列表锁行表头
 */
public class UploadedFileTable extends JTable {

	private static final long serialVersionUID = 1L;
	
	public RowHeadTable rowHead = null;
    private UploadedFileTable table = null;
    public LeftTopCornor leftTopCornor;
    /**
     * Starts with zero rows and one column; setSelected writes to its rows by the table's view
     * indices, so it needs at least as many rows as the table shows.
     */
    public RowHeadTableModel model = new RowHeadTableModel(0, 1);
    Rectangle last;
    
    
    
    public UploadedFileTable(UploadedFileTableModel uploadedModel) {
        super(uploadedModel);
        
        TableColumnModel tcm = this.getColumnModel();
        tcm.setColumnMargin(0);//消除列之间的空隙;
        
        // Columns are looked up by header text, so these names must match UploadedFileTableModel
        // or getColumn throws IllegalArgumentException. Zero width hides ccvid and the video ID
        // while their values stay in the model.
        TableColumn ccvid = this.getColumn("ccvid");
        ccvid.setMinWidth(0);
        ccvid.setMaxWidth(0);
        
        //视频ID隐藏
        TableColumn videoId = this.getColumn("视频ID");
        videoId.setMinWidth(0);
        videoId.setMaxWidth(0);
        
        constraintColumnWidth();
        
        this.setShowVerticalLines(false);
        
        //视频表格的字体居中
        CellRender render=new CellRender(); 
        TableColumn column = this.getColumn("视频标题");
        column.setCellRenderer(render); 
        // TableColumn clamps the preferred width to the minimum set in constraintColumnWidth, so
        // 133 here becomes 178; likewise format 85 becomes 120.
        column.setPreferredWidth(133);
        
        column = this.getColumn("大小");
        column.setCellRenderer(render); 
        column.setPreferredWidth(74);	
        
        column = this.getColumn("格式");
        column.setCellRenderer(render); 
        column.setPreferredWidth(85);	
        
        column = this.getColumn("上传时间");
        column.setCellRenderer(render); 
        column.setPreferredWidth(83);
        
        column = this.getColumn("完成时间");
        column.setCellRenderer(render); 
        column.setPreferredWidth(84);
        
        
        // init creates rowHead and leftTopCornor, which the height setters below use.
        init();
        // The same height is applied to rowHead so each checkbox lines up with its data row;
        // header height 30 likewise matches the corner's single row.
        this.setTableRowHeight(44);
    	this.setTableHeadHeight(30);
    }
    
    private void constraintColumnWidth(){
    	this.getColumn("视频标题").setMinWidth(178);
    	this.getColumn("大小").setMinWidth(120);
    	this.getColumn("格式").setMinWidth(120);
    	this.getColumn("上传时间").setMinWidth(134);
    	this.getColumn("完成时间").setMinWidth(133);
    }

    public void init() {
        table = this;
        //创建行表头
        rowHead = new RowHeadTable(model);
        //创建左上角
        leftTopCornor = new LeftTopCornor();

        //监听用户的选择
        TableSelectionListener selectListener = new TableSelectionListener();
        table.getSelectionModel().addListSelectionListener(selectListener);

        //行表头和左上角的点击监听
        TableMouseListener mouseListener = new TableMouseListener();
        rowHead.addMouseListener(mouseListener);
        leftTopCornor.addMouseListener(mouseListener);
    }
    
    
    /**
     * 当鼠标停留在cell上时,设置值为toolTip
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);//光标所对应的行
        int colIndex = columnAtPoint(p);//光标所对应的列
        int realColumnIndex = convertColumnIndexToModel(colIndex);//转换为模型中的列下标

        // Only model column 0 gets a tip, and its value is cast to String; rowAtPoint returns -1
        // below the last row.
        if (realColumnIndex == 0&&rowIndex>-1) {//只给相应的列设置工具提示
        	tip = (String) this.getValueAt(rowIndex, colIndex);
        }
        return tip;
    }

    /**
     * Runs on every call, including JTable's own, so the header style is reapplied each time; the
     * cast expects the default header renderer to extend DefaultTableCellRenderer.
     */
    public JTableHeader getTableHeader() {
        JTableHeader tableHeader = super.getTableHeader();
        tableHeader.setReorderingAllowed(false);//最好把表头也固定，不然点击表头会动的
        //表头样式
        DefaultTableCellRenderer r = (DefaultTableCellRenderer) tableHeader.getDefaultRenderer();
        r.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        tableHeader.setBackground(new Color(175,175,175));
        return tableHeader;
    }
    
    public JTable getRowHeadTable(){
        return rowHead;
    }

    public JTable getLeftTopCornor(){
        return leftTopCornor;
    }
    
    //设置表格行高    
    public void setTableRowHeight(int rowHeight){    
    	this.setRowHeight(rowHeight);    
    	rowHead.setRowHeight(rowHeight);    
    }   
    //设置表头行高    
    public void setTableHeadHeight(int rowHeight){    
    	//表头高度    
    	this.getTableHeader().setPreferredSize(new Dimension(0,rowHeight));    
    	//左上角高度  
    	leftTopCornor.setRowHeight(rowHeight);    
    }
    
    //设置每行选择框的值
    public void setSelected(int rows) {
    	rowHead.setValueAt(Boolean.TRUE, rows, 0);
    }
    
    //初始化选择框
    public void setSelected(int[] rows) {
    	// Checkboxes are rebuilt from scratch. Corner example: 5 rows with 5 selected checks it,
    	// while 4 of 5 unchecks it. An empty table with no selection gives 0 == 0 and also checks
    	// it.
    	rowHead.clearSelected();//清除所有的选择框
    	rowHead.clearSelection();//清除行选择
    	for(int i=0;i<rows.length;i++)
    		setSelected(rows[i]);
    	if(rows.length == table.getRowCount()) {
    		leftTopCornor.setValueAt(Boolean.TRUE, 0, 0);
    		leftTopCornor.selectAll();
    	}
    	else {
    		leftTopCornor.setValueAt(Boolean.FALSE, 0, 0);
    		leftTopCornor.clearSelection();
    	}
    }
    //获取选中项的真实行号，考虑了排序
    public int[] getRealRows() {
    	int[] temp = this.getSelectedRows();
    	int[] result = new int[temp.length];
    	for(int index = 0;index < result.length;index++) {
    		// Maps view to model index: with a sorter, view row 0 may be model row 4; without one,
    		// the index is unchanged.
    		result[index] = this.convertRowIndexToModel(temp[index]);
    	}
    	return result;
    }
    
    /**
     * 行选择框监听
     */
    class TableMouseListener extends MouseAdapter{
    	@Override
    	public void mouseReleased(MouseEvent e) {
    		//行表头选择
    		if(e.getSource() instanceof RowHeadTable) {
    			Point p = new Point(e.getX(),e.getY());
    			int row = rowHead.rowAtPoint(p);
    			if(row==-1) {
    				return;
    			}
    			// Column 0 must hold a non-null Boolean, or unboxing throws. True adds the row to
    			// the table's selection and false removes it; a resulting selection change fires
    			// the listener that rewrites all checkboxes.
    			boolean has = (Boolean)rowHead.getValueAt(row, 0);
    			if(has) {
    				table.addRowSelectionInterval(row, row);
    			} else {
    				table.removeRowSelectionInterval(row, row);
    				leftTopCornor.setValueAt(Boolean.FALSE, 0, 0);
    				leftTopCornor.clearSelection();
    			}
    		
    		//左上角处理
    		} else if(e.getSource() instanceof LeftTopCornor){
    			//获取boolean值，如果已选 则全选
    			boolean has = (Boolean)leftTopCornor.getValueAt(0, 0);
				// Checked selects every row, which through the selection listener also checks
				// every row box; unchecked clears the selections, and the listener then unchecks
				// the row boxes.
				if(has) {
    				table.selectAll();
    			} else {
    				table.clearSelection();
    				leftTopCornor.clearSelection();
    				rowHead.clearSelection();
    			}
    			
    		}
    	
    	}
    }
    //让行表头与表的行选择一致或全选
    class TableSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Skips intermediate events while a drag is in progress, so syncing runs once per
			// finished change.
			if (e.getValueIsAdjusting())
                return;
			//如果选择行改变,则行表头相应选择
	        int[] rows = table.getSelectedRows();
	        table.setSelected(rows);
	        if(rows.length>0){
	        	// The static button must already exist; it is enabled only while at least one row
	        	// is selected.
	        	UploadedPanel.deleteUploadedBtn.setEnabled(true);
	        }else{
	        	UploadedPanel.deleteUploadedBtn.setEnabled(false);
	        }
		}
    }
}
