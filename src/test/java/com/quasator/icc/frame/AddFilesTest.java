/*
 * Exercises two ways of adding videos from the main window: a click on the empty uploading list
 * and a file drop onto it. Both must open AddVideoFrame holding the files. The first test also
 * adds a second file from that window and removes a row through its delete cell. The drop test
 * moves the real mouse with Robot, so it needs a visible desktop.
 */
package com.quasator.icc.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quasator.icc.listener.AddButtonActionListener;
import com.quasator.icc.listener.mainframe.UploadingScrollPanelListener;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import com.quasator.icc.panel.UploadingPanel;

import java.awt.Point;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testsupport.Client;
import testsupport.Ui;

public class AddFilesTest extends LoggedInTest {

    @Test
    public void aClickOnTheEmptyListOpensTheAddWindowWhereMoreCanBeAddedAndARowRemoved() throws Exception {
        // Client.video makes the test files in the folder from LoggedInTest, with sizes 1000 and
        // 2000.
        File first = Client.video(folder.getRoot(), "first.mp4", 1000), second = Client.video(folder.getRoot(), "second.avi", 2000);
        // The component is found by the listener it carries, not by its name.
        Component area = Ui.servedBy(MainFrame.mainFrame, Component.class, UploadingScrollPanelListener.class);
        // A left-button release at (10, 10) is what the list's listener reacts to, and
        // Client.choose is given first as the file to pick.
        Client.choose(() -> area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                0, 10, 10, 1, false, MouseEvent.BUTTON1)), first);
        // The window opens asynchronously, so the test polls for it for up to ten seconds.
        Ui.waitFor("the add video window", 10000, () -> Ui.window(AddVideoFrame.class) != null);
        AddVideoFrame add = Ui.window(AddVideoFrame.class);
        assertEquals(1, add.addVideoTableModel.getRowCount());

        // The add-more button is found by its listener in the same way; the new file lands as row
        // 1.
        AbstractButton addMore = Ui.servedBy(add, AbstractButton.class, AddButtonActionListener.class);
        Client.choose(addMore::doClick, second);
        assertEquals(2, add.addVideoTableModel.getRowCount());
        assertEquals("second.avi", add.addVideoTableModel.getValueAt(1, 0));

        int listeners = add.addVideoTable.getMouseListeners().length;
        Ui.onEdt(() -> add.addVideoTable.paintImmediately(add.addVideoTable.getVisibleRect()));
        // Repainting the table with its delete cells must leave the listener count unchanged, so
        // that a renderer does not register listeners on every paint.
        assertEquals("painting the delete cells adds no listeners", listeners, add.addVideoTable.getMouseListeners().length);

        // Column 3 holds the delete cell; the click lands two pixels inside its top-left corner.
        Rectangle operation = add.addVideoTable.getCellRect(0, 3, true);
        // Posted with invokeLater rather than run and awaited, because the click raises a
        // confirmation that Ui.answer must answer from this thread.
        SwingUtilities.invokeLater(() -> add.addVideoTable.dispatchEvent(new MouseEvent(add.addVideoTable,
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, operation.x + 2, operation.y + 2, 1, false,
                MouseEvent.BUTTON1)));
        Ui.answer("是否要删除该文件", "删除");
        Ui.waitFor("the row to go", 5000, () -> add.addVideoTableModel.getRowCount() == 1);
        Ui.onEdt(() -> { }); // the removal goes on to count the space on the EDT
        assertEquals("second.avi", add.addVideoTableModel.getValueAt(0, 0));
        // Removing the row also drops its entry from the prepare map, which leaves one video.
        assertEquals(1, PreUploadingEditFrame.prepareUploadingVideoInfoMap.size());
        assertFalse(add.infoLabel.getText(), add.infoLabel.getText().contains("2个视频"));
    }

    @Test
    public void filesDroppedOnTheUploadingListOpenTheAddWindow() throws Exception {
        File dropped = Client.video(folder.getRoot(), "dropped.mp4", 1000);
        // Closes any add window left open and re-enables the main frame, so that the frame accepts
        // the drop.
        Ui.onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof AddVideoFrame) {
                    w.dispose();
                }
            }
            MainFrame.mainFrame.setEnabled(true);
        });
        JFrame source = new JFrame("drag source");
        JLabel label = new JLabel("dropped.mp4");
        Ui.onEdt(() -> {
            // The source offers only COPY, with a transferable that holds a one-file list
            // containing dropped.
            label.setTransferHandler(new TransferHandler() {
                @Override
                public int getSourceActions(JComponent c) {
                    return COPY;
                }

                @Override
                protected Transferable createTransferable(JComponent c) {
                    return new Transferable() {
                        public DataFlavor[] getTransferDataFlavors() {
                            return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                        }

                        public boolean isDataFlavorSupported(DataFlavor flavor) {
                            return DataFlavor.javaFileListFlavor.equals(flavor);
                        }

                        public Object getTransferData(DataFlavor flavor) {
                            return Collections.singletonList(dropped);
                        }
                    };
                }
            });
            // A drag over the label starts the export, which lets the Robot's moves begin a real
            // drag.
            label.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseDragged(MouseEvent e) {
                    label.getTransferHandler().exportAsDrag(label, e, TransferHandler.COPY);
                }
            });
            source.add(label);
            source.setBounds(10, 10, 160, 80);
            source.setVisible(true);
        });
        // Gives the frame time to appear on screen before its location is read.
        Thread.sleep(1000);
        Point from = label.getLocationOnScreen();
        Component list = Ui.all(MainFrame.mainFrame, UploadingPanel.class).get(0);
        Point to = list.getLocationOnScreen();
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        robot.mouseMove(from.x + 20, from.y + 10);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 40; i++) {
            // Moves in forty steps from the label to a point 200 pixels right of and below the
            // list's corner; with from.x + 20 = 100 and to.x + 200 = 500, step 10 is at x = 100 +
            // 400 * 10 / 40 = 200.
            robot.mouseMove(from.x + 20 + (to.x + 200 - from.x - 20) * i / 40, from.y + 10 + (to.y + 200 - from.y - 10) * i / 40);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Every visible add window is searched, and any one holding a dropped.mp4 row passes.
        Ui.waitFor("an add video window with the dropped file", 10000, () -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                AddVideoFrame add = w instanceof AddVideoFrame && w.isVisible() ? (AddVideoFrame) w : null;
                for (int row = 0; add != null && row < add.addVideoTableModel.getRowCount(); row++) {
                    if ("dropped.mp4".equals(add.addVideoTableModel.getValueAt(row, 0))) {
                        return true;
                    }
                }
            }
            return false;
        });
        Ui.onEdt(source::dispose);
    }
}
