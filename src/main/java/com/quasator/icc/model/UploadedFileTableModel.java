/*
 * Read-only table model for finished uploads. Each VideoInfo is appended as one row holding title,
 * display size, format, start and end time, ccvid and video id, in the column order given by the
 * index constants.
 */
package com.quasator.icc.model;

import com.quasator.upfile.bean.VideoInfo;

import javax.swing.table.DefaultTableModel;

public class UploadedFileTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    public static final int TITLE_INDEX = 0;
    public static final int SIZE_INDEX = 1;
    public static final int FORMAT_INDEX = 2;
    public static final int STARTDATE_INDEX = 3;
    public static final int ENDDATE_INDEX = 4;
    public static final int CCVID_INDEX = 5;
    public static final int VID_INDEX = 6;
    
    public Object[] rowData = { "", "", "", "", "", "", "" };
    
    public UploadedFileTableModel() {
        addColumn("视频标题");
        addColumn("大小");
        addColumn("格式");
        addColumn("上传时间");
        addColumn("完成时间");
        addColumn("ccvid");
        addColumn("视频ID");
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    /**
     * Synchronized because each call writes the shared rowData array before addRow copies it;
     * without the lock, two concurrent callers could mix fields from different videos into one
     * row.
     */
    public synchronized void addUploadedFile(VideoInfo vi) {
        rowData[TITLE_INDEX] = vi.getTitle();
        rowData[SIZE_INDEX] = vi.getFileSizeWithSuitableUnit();
        rowData[FORMAT_INDEX] = vi.getFileNameSuffix();
        rowData[STARTDATE_INDEX] = vi.getStartDate();
        rowData[ENDDATE_INDEX] = vi.getEndDate();
        rowData[CCVID_INDEX] = vi.getId();
        rowData[VID_INDEX] = vi.getVideoId();
        addRow(rowData);
    }

}
