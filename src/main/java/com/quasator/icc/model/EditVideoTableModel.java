/*
 * Read-only table model that lists videos by file name, title and ccvid; addFile fills a reused
 * three-slot array in column order and appends it as a new row.
 */
package com.quasator.icc.model;

import javax.swing.table.DefaultTableModel;

public class EditVideoTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;
    
    public static final int FILENAME_INDEX = 0;
    public static final int TITLE_INDEX = 1;
    public static final int CCVID_INDEX = 2;
    
    /**
     * Overwritten on each addFile call, and addRow copies its contents into the new row, so
     * earlier rows keep their values.
     */
    public Object[] rowData = { "", "", "" };
    
    public EditVideoTableModel() {
        addColumn("视频名称");
        addColumn("标题");
        addColumn("ccvid");
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void addFile(String fileName, String title, String ccvid){
        rowData[FILENAME_INDEX] = fileName;
        rowData[TITLE_INDEX] = title;
        rowData[CCVID_INDEX] = ccvid;
        
        addRow(rowData);
    }
    
}
