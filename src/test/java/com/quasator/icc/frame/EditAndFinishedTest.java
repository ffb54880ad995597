/*
 * Covers the editing and clearing of upload records through the real windows and menus. Videos are
 * uploaded to the stub servers from LoggedInTest and waited on with the UploadTest helpers. Each
 * test then checks the change in the table, in the servers' video map and in the finished-records
 * JSON file at getUploadFinishFilePath.
 */
package com.quasator.icc.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.Config;
import com.quasator.upfile.bean.VideoInfo;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.StubServers;
import testsupport.Client;
import testsupport.Ui;

public class EditAndFinishedTest extends LoggedInTest {


    /** uploads that many small files and returns their VideoInfos once they are finished */
    private List<VideoInfo> finished(String... names) throws Exception {
        // Every file gets size 30000; UploadTest.queue returns their ids in order.
        List<File> files = new ArrayList<>();
        for (String name : names) {
            files.add(Client.video(folder.getRoot(), name, 30000));
        }
        List<VideoInfo> infos = new ArrayList<>();
        for (String id : UploadTest.queue(files.toArray(new File[0]))) {
            // The VideoInfo is taken from the uploading map before the wait on that id.
            infos.add(UploadingPanel.uploadingVideoInfoMap.get(id));
            UploadTest.waitFinished(id);
        }
        return infos;
    }

    private static void selectFinished(VideoInfo... infos) throws Exception {
        Ui.onEdt(() -> {
            // Clearing first makes the selection exactly the given videos; finishedRow maps an id
            // to its row, and a negative row means the record is gone.
            UploadedPanel.uploadedFileTable.clearSelection();
            for (VideoInfo info : infos) {
                int row = UploadTest.finishedRow(info.getId());
                UploadedPanel.uploadedFileTable.addRowSelectionInterval(row, row);
            }
        });
    }

    private static JMenuItem menuItem(String text) {
        // Ui.showing finds a visible menu item by its text, so the popup must already be open.
        JMenuItem item = Ui.showing(JMenuItem.class, text);
        assertNotNull("the menu holds " + text, item);
        return item;
    }

    private static String finishedJson() throws Exception {
        return new String(Files.readAllBytes(new File(SystemInformation.getUploadFinishFilePath()).toPath()), "UTF-8");
    }

    @Test
    public void editAllInTheFinishedMenuChangesTheVideosOnTheServerAndInTheList() throws Exception {
        List<VideoInfo> infos = finished("f1.mp4", "f2.mp4");
        selectFinished(infos.get(0));
        // Pressing with true on the selected row opens the popup menu, and its edit item must be
        // enabled for a single selection.
        Ui.press(UploadedPanel.uploadedFileTable, UploadTest.finishedRow(infos.get(0).getId()), true);
        assertTrue(menuItem("编辑任务").isEnabled());
        Ui.onEdt(() -> menuItem("编辑全部任务").doClick());
        UploadedEditFrame edit = Ui.window(UploadedEditFrame.class);
        // Edit all lists every finished record, not just the selected one.
        assertEquals(UploadedPanel.uploadedFileTableModel.getRowCount(), edit.editVideoTableModel.getRowCount());

        // Column 2 of the edit table holds the record ids, which are used to find each row again
        // after saving.
        String first = (String) edit.editVideoTableModel.getValueAt(0, 2);
        String second = (String) edit.editVideoTableModel.getValueAt(1, 2);
        // The first title is set and the next button moves on to the second row, whose title is
        // then saved with saveBtn; each click runs in its own event-thread task.
        Ui.onEdt(() -> {
            edit.titleField.setText("改名一");
            edit.editNextBtn.doClick();
        });
        Ui.onEdt(() -> {
            edit.titleField.setText("改名二");
            edit.saveBtn.doClick();
        });
        String json = finishedJson();
        int i = 0;
        for (String id : new String[] {first, second}) {
            String title = i++ == 0 ? "改名一" : "改名二";
            assertEquals(title, UploadedPanel.uploadedFileTableModel.getValueAt(UploadTest.finishedRow(id), 0));
            // Column 6 holds the server video id, and that video's stub entry must carry the new
            // title; the JSON file must hold the title too.
            String videoId = (String) UploadedPanel.uploadedFileTableModel.getValueAt(UploadTest.finishedRow(id), 6);
            assertEquals(title, servers.videos.get(videoId).title);
            assertTrue(json.contains(title));
        }
    }

    @Test
    public void aQueuedVideoEditedFromItsMenuIsUploadedWithTheNewTitle() throws Exception {
        // One upload at a time and a 20 ms receive delay keep the 8 MiB video running, so the
        // second video stays queued while it is edited.
        Config.getConfig().setMaxUploadingNum(1);
        servers.receiveDelayMillis = 20;
        List<String> ids = UploadTest.queue(Client.video(folder.getRoot(), "running.mp4", 8 * 1024 * 1024),
                Client.video(folder.getRoot(), "queued.mp4", 30000));
        String queued = ids.get(1);
        // A positive range shows that the first upload has started sending.
        Ui.waitFor("the first upload to run", 20000, () -> UploadingPanel.uploadingVideoInfoMap.get(ids.get(0)).getRange() > 0);
        Client.select(queued);
        Ui.press(UploadingPanel.uploadingFileTable, UploadingPanel.infoIdRowIndexMap.get(queued), true);
        Ui.onEdt(() -> menuItem("编辑任务").doClick());
        UploadingEditFrame edit = Ui.window(UploadingEditFrame.class);
        Ui.onEdt(() -> {
            edit.titleField.setText("排队改名");
            edit.saveBtn.doClick();
        });
        assertEquals("排队改名", UploadingPanel.uploadingFileTableModel.getValueAt(UploadingPanel.infoIdRowIndexMap.get(queued), 0));

        VideoInfo info = UploadingPanel.uploadingVideoInfoMap.get(queued);
        // Removing the delay lets both uploads finish, and the queued one must reach the server
        // with the edited title.
        servers.receiveDelayMillis = 0;
        UploadTest.waitFinished(ids.get(0));
        UploadTest.waitFinished(queued);
        assertEquals("排队改名", servers.videos.get(info.getVideoId()).title);
    }

    @Test
    public void finishedRecordsAreDeletedByButtonDoubleClickAndMenuAndTheirIdCopied() throws Exception {
        List<VideoInfo> infos = finished("d1.mp4", "d2.mp4", "d3.mp4");

        selectFinished(infos.get(0));
        Ui.press(UploadedPanel.uploadedFileTable, UploadTest.finishedRow(infos.get(0).getId()), true);
        // The menu item runs through invokeLater because it shows a message that Ui.answer closes
        // with OK.
        SwingUtilities.invokeLater(() -> menuItem("复制视频ID").doClick());
        Ui.answer("视频ID复制成功", JOptionPane.OK_OPTION);
        // The clipboard must then hold the video id of the first record.
        assertEquals(infos.get(0).getVideoId(),
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        selectFinished(infos.get(0));
        // Deleting with the button asks for confirmation, which Ui.answer gives; the record must
        // then leave both the table and the JSON file.
        SwingUtilities.invokeLater(() -> UploadedPanel.deleteUploadedBtn.doClick());
        Ui.answer("是否要清除该上传记录", "清除");
        Ui.waitFor("the record to go", 10000, () -> UploadTest.finishedRow(infos.get(0).getId()) < 0);
        assertFalse(finishedJson().contains(infos.get(0).getId()));

        int row = UploadTest.finishedRow(infos.get(1).getId());
        // A press event built with false goes straight to the table, and it also asks before
        // removing the record.
        SwingUtilities.invokeLater(() -> UploadedPanel.uploadedFileTable.dispatchEvent(
                Ui.pressEvent(UploadedPanel.uploadedFileTable, row, false)));
        Ui.answer("是否要清除该上传记录", "清除");
        Ui.waitFor("the record to go", 10000, () -> UploadTest.finishedRow(infos.get(1).getId()) < 0);
        assertFalse(finishedJson().contains(infos.get(1).getId()));

        selectFinished(infos.get(2));
        Ui.press(UploadedPanel.uploadedFileTable, UploadTest.finishedRow(infos.get(2).getId()), true);
        // Delete all, confirmed once, empties the table, and the JSON file becomes an empty
        // object.
        SwingUtilities.invokeLater(() -> menuItem("删除全部任务").doClick());
        Ui.answer("是否要清除该上传记录", "清除");
        Ui.waitFor("the list to empty", 10000, () -> UploadedPanel.uploadedFileTableModel.getRowCount() == 0);
        assertEquals("{}", finishedJson());
    }
}
