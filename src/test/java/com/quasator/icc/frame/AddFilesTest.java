package com.quasator.icc.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quasator.icc.listener.AddButtonActionListener;
import com.quasator.icc.listener.mainframe.UploadingScrollPanelListener;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testsupport.Client;
import testsupport.Ui;

public class AddFilesTest extends LoggedInTest {

    @Test
    public void aClickOnTheEmptyListOpensTheAddWindowWhereMoreCanBeAddedAndARowRemoved() throws Exception {
        File first = Client.video(folder.getRoot(), "first.mp4", 1000), second = Client.video(folder.getRoot(), "second.avi", 2000);
        Component empty = null;
        for (Component c : Ui.all(MainFrame.mainFrame, Component.class)) {
            for (MouseListener l : c.getMouseListeners()) {
                empty = l instanceof UploadingScrollPanelListener ? c : empty;
            }
        }
        Component area = empty;
        Client.choose(() -> area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                0, 10, 10, 1, false, MouseEvent.BUTTON1)), first);
        Ui.waitFor("the add video window", 10000, () -> Ui.window(AddVideoFrame.class) != null);
        AddVideoFrame add = Ui.window(AddVideoFrame.class);
        assertEquals(1, add.addVideoTableModel.getRowCount());

        AbstractButton addMore = null;
        for (AbstractButton b : Ui.all(add, AbstractButton.class)) {
            for (ActionListener l : b.getActionListeners()) {
                addMore = l instanceof AddButtonActionListener ? b : addMore;
            }
        }
        Client.choose(addMore::doClick, second);
        assertEquals(2, add.addVideoTableModel.getRowCount());
        assertEquals("second.avi", add.addVideoTableModel.getValueAt(1, 0));

        Rectangle operation = add.addVideoTable.getCellRect(0, 3, true);
        SwingUtilities.invokeLater(() -> add.addVideoTable.dispatchEvent(new MouseEvent(add.addVideoTable,
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, operation.x + 2, operation.y + 2, 1, false,
                MouseEvent.BUTTON1)));
        Ui.answer("是否要删除该文件", "删除");
        Ui.waitFor("the row to go", 5000, () -> add.addVideoTableModel.getRowCount() == 1);
        assertEquals("second.avi", add.addVideoTableModel.getValueAt(0, 0));
        assertEquals(1, PreUploadingEditFrame.prepareUploadingVideoInfoMap.size());
        assertFalse(add.infoLabel.getText(), add.infoLabel.getText().contains("2个视频"));
    }
}
