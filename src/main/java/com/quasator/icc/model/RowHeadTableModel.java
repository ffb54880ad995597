/*
 * A table model whose every cell holds a Boolean that starts false; reporting Boolean for each
 * column makes JTable draw and edit the cells as check boxes.
 */
package com.quasator.icc.model;

import javax.swing.table.DefaultTableModel;

/**
 * 行首选择框的表格模型：每格都是可编辑的Boolean，初始为false
 */
public class RowHeadTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    public RowHeadTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                setValueAt(Boolean.FALSE, row, column);
            }
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Boolean.class;
    }
}
