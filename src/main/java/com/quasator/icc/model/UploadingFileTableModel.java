/*
 * Read-only table model for uploads in progress. addUploadingFile appends one row per VideoInfo
 * with progress, status, sizes and a new JLabel for the edit column, and setValueAt updates single
 * cells afterwards. Both methods lock on the model, so row additions and cell updates from
 * different threads run one at a time.
 */
package com.quasator.icc.model;

import com.quasator.upfile.bean.VideoInfo;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

public class UploadingFileTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;
    
    public static final int TITLE_INDEX = 0;
    public static final int FORMAT_INDEX = 1;
    public static final int PROGRESS_INDEX = 2;
    public static final int STATUS_INDEX = 3;
    public static final int SIZE_INDEX = 4;
    public static final int UPLOADTIME_INDEX = 5;
    public static final int EDIT_INDEX = 6;
    public static final int CCVID_INDEX = 7;
    public static final int SIZE_BYTE_INDEX = 8;
    
    /**
     * Progress starts as the integer 0 rather than an empty string, and each add overwrites every
     * slot.
     */
    public Object[] rowData = { "", "", 0, "", "", "", "", "", "" };

    public UploadingFileTableModel() {
        addColumn("视频标题");
        addColumn("格式");
        addColumn("进度");
        addColumn("状态");
        addColumn("大小");
        addColumn("上传时间");
        addColumn("编辑");
        addColumn("ccvid");
        addColumn("size");
    }
    
    public synchronized void addUploadingFile(VideoInfo vi) {
        JLabel editButton = new JLabel();

        rowData[TITLE_INDEX] = vi.getTitle();
        rowData[FORMAT_INDEX] = vi.getFileNameSuffix();
        rowData[PROGRESS_INDEX] = vi.getUploadedPercent();
        rowData[STATUS_INDEX] = vi.getDisplayStatus();
        rowData[SIZE_INDEX] = vi.getFileSizeWithSuitableUnit();
        rowData[UPLOADTIME_INDEX] = vi.getStartDate();
        rowData[EDIT_INDEX] = editButton;
        rowData[CCVID_INDEX] = vi.getId();
        // The raw byte count is kept beside the unit-formatted size so a numeric value stays
        // available in the row.
        rowData[SIZE_BYTE_INDEX] = vi.getFileByteSize();

        addRow(rowData);
    }
    
    @Override
    public synchronized void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
