/*
 * Swing table model for videos chosen for upload, where each VideoInfo becomes one read-only row.
 * The first columns carry displayed details, and the later columns carry upload metadata such as
 * title, tags, categories, id and server. The index constants name the column positions, so the
 * addColumn calls in the constructor and the rowData array must keep the same order and length.
 */
package com.quasator.icc.model;

import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.util.UploadUtils;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

public class AddVideoTableModel extends DefaultTableModel {

    public static final int FILE_NAME_INDEX = 0;
    public static final int SIZE_INDEX = 1;
    public static final int FORMAT_INDEX = 2;
    public static final int DELETE_INDEX = 3;
    public static final int FILE_PATH_INDEX = 4;
    
    // 标题
    public static final int TITLE_INDEX = 5;
    // 标签
    public static final int TAG_INDEX = 6;
    // 分类一
    public static final int CATEGORY1_INDEX = 7;
    // 分类二
    public static final int CATEGORY2_INDEX = 8;

    // 视频id
    public static final int VIDEOID_INDEX = 9;
    // 创建时间
    public static final int CREATETIME_INDEX = 10;

    // servicetype
    public static final int SERVICETYPE_INDEX = 11;
    // priority
    public static final int PRIORITY_INDEX = 12;
    // encodetype
    public static final int ENCODETYPE_INDEX = 13;
    // server
    public static final int SERVER_INDEX = 14;

    /**
     * Scratch buffer reused by every addFile call; DefaultTableModel.addRow copies the array into
     * a new Vector, so earlier rows keep their values when it is overwritten. Its 15 slots match
     * the 15 columns.
     */
    public Object[] rowData = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    public AddVideoTableModel() {
        addColumn("文件名");
        addColumn("大小");
        addColumn("格式");
        addColumn("操作");
        addColumn("文件全称");
        addColumn("标题");
        addColumn("标签");
        addColumn("分类一");
        addColumn("分类二");
        addColumn("videoid");
        addColumn("createtime");
        addColumn("servicetype");
        addColumn("priority");
        addColumn("encodetype");
        addColumn("server");
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    public void addFile(VideoInfo vi) {
        // A new JLabel is created for each row's delete column, so no two rows share one
        // component.
        JLabel deleteButton = new JLabel();

        rowData[FILE_NAME_INDEX] = vi.getFileName();
        rowData[SIZE_INDEX] = UploadUtils.changeByte2MorG(vi.getFileByteSize());
        rowData[FORMAT_INDEX] = vi.getFileNameSuffix();
        rowData[DELETE_INDEX] = deleteButton;
        rowData[FILE_PATH_INDEX] = vi.getFilePath();

        rowData[TITLE_INDEX] = vi.getTitle();
        rowData[TAG_INDEX] = vi.getTags();
        rowData[CATEGORY1_INDEX] = vi.getFirstCategory();
        rowData[CATEGORY2_INDEX] = vi.getSecondCategory();

        rowData[VIDEOID_INDEX] = vi.getId();
        rowData[CREATETIME_INDEX] = vi.getStartDate();

        rowData[SERVICETYPE_INDEX] = vi.getServicetype();
        rowData[PRIORITY_INDEX] = vi.getPriority();
        rowData[ENCODETYPE_INDEX] = vi.getEncodetype();
        rowData[SERVER_INDEX] = vi.getServer();

        addRow(rowData);
    }

    public void clear() {
        // Removes rows from the last one down so the remaining indices stay valid; on an empty
        // table the loop does not run.
        for(int i = getRowCount() -1 ; i >= 0 ; i--) {
            removeRow(i);
        }
    }

}
