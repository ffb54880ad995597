/*
 * Drives uploads end to end against the stub servers: adding files in AddVideoFrame, optional
 * editing before upload, the scheduler's limit on running UploadingThreads, pausing, resuming and
 * deleting from the menu, double clicks and buttons, and recovery after an exception or a lost
 * network. The client keeps uploads in UploadingPanel.uploadingVideoInfoMap by VideoInfo id, and
 * an upload has ended once its id leaves that map; the statuses asserted are 0 waiting, 1 running,
 * 2 paused, 3 network error and 4 failed. The server side is read from servers.videos by the
 * server's video id, whose ranges list holds the offset where each send began.
 */
package com.quasator.icc.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.bean.UploadVideoLock;
import com.quasator.icc.bean.UserLogin;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.thread.UploadingThread;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoInfo;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;


import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import stubs.StubServers;
import testsupport.Client;
import testsupport.Ui;

public class UploadTest extends LoggedInTest {


    /** adds the files through the create button and 开始上传; returns the new VideoInfo ids */
    static List<String> queue(File... files) throws Exception {
        // Snapshot of the ids queued before, so that removing them from the ids after leaves only
        // the uploads these files created, in the map's iteration order.
        Set<String> before = new LinkedHashSet<>(UploadingPanel.uploadingVideoInfoMap.keySet());
        AddVideoFrame add = Client.addFiles(files);
        Ui.onEdt(() -> add.startBtn.doClick());
        List<String> ids = new ArrayList<>(UploadingPanel.uploadingVideoInfoMap.keySet());
        ids.removeAll(before);
        return ids;
    }

    static void waitFinished(String id) throws Exception {
        // The map entry goes when the upload ends, which is why tests fetch the VideoInfo before
        // waiting.
        Ui.waitFor("the upload of " + id, 60000, () -> !UploadingPanel.uploadingVideoInfoMap.containsKey(id));
    }

    static int finishedRow(String id) {
        // Column 5 of the finished table holds the VideoInfo id and column 6 the server's video
        // id; -1 means the upload is not listed as finished.
        for (int row = 0; row < UploadedPanel.uploadedFileTableModel.getRowCount(); row++) {
            if (id.equals(UploadedPanel.uploadedFileTableModel.getValueAt(row, 5))) {
                return row;
            }
        }
        return -1;
    }

    @Test
    public void addedFilesAreQueuedUploadedAndListedAsFinished() throws Exception {
        File a = Client.video(folder.getRoot(), "a.mp4", 200000);
        File b = Client.video(folder.getRoot(), "b.flv", 300000);
        AddVideoFrame add = Client.addFiles(a, b);
        assertEquals(2, add.addVideoTableModel.getRowCount());
        assertTrue(add.infoLabel.getText(), add.infoLabel.getText().startsWith("选择了2个视频"));
        assertTrue(add.startBtn.isEnabled());
        Ui.onEdt(() -> {
            // Tags typed once apply to every added file and reach the server unchanged, spaces
            // included.
            add.tagsField.setText("数学 复习");
            add.startBtn.doClick();
        });
        List<String> ids = new ArrayList<>(UploadingPanel.uploadingVideoInfoMap.keySet());
        assertEquals(2, ids.size());
        // uploading.json is written when the uploads are queued, before any of them finishes.
        String saved = new String(Files.readAllBytes(new File(SystemInformation.getUploadingFilePath()).toPath()), "UTF-8");
        assertTrue(saved.contains(ids.get(0)) && saved.contains(ids.get(1)));

        String finished = null;
        for (String id : ids) {
            VideoInfo info = UploadingPanel.uploadingVideoInfoMap.get(id);
            waitFinished(id);
            int row = finishedRow(id);
            assertEquals(info.getVideoId(), UploadedPanel.uploadedFileTableModel.getValueAt(row, 6));
            for (int column : new int[] {3, 4}) { // 上传时间 and 完成时间: date, then time
                assertTrue(((String) UploadedPanel.uploadedFileTableModel.getValueAt(row, column))
                        .matches("<html>\\d{4}-\\d\\d-\\d\\d<br>\\d\\d:\\d\\d:\\d\\d</html>"));
            }
            StubServers.Video stored = servers.videos.get(info.getVideoId());
            // The file stored by the server must match the local file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(info.getFilePath()).toPath()), Files.readAllBytes(stored.file.toPath()));
            assertEquals("数学 复习", stored.tag);
            finished = new String(Files.readAllBytes(new File(SystemInformation.getUploadFinishFilePath()).toPath()), "UTF-8");
            assertTrue(finished.contains(info.getVideoId()));
        }
        // The file may be rewritten a little after the map changes, so the test polls, and treats
        // a read error during a rewrite as not yet.
        Ui.waitFor("uploading.json to drop the finished uploads", 5000, () -> {
            try {
                String uploading = new String(Files.readAllBytes(new File(SystemInformation.getUploadingFilePath()).toPath()), "UTF-8");
                return !uploading.contains(ids.get(0)) && !uploading.contains(ids.get(1));
            } catch (java.io.IOException e) {
                return false;
            }
        });
        assertEquals("大小", header(1));
        assertEquals("格式", header(2));
    }

    private static String header(int column) {
        Object value = UploadedPanel.uploadedFileTable.getColumnModel().getColumn(column).getHeaderValue();
        // Header values in this table are JLabels, so the title is their text.
        return ((javax.swing.JLabel) value).getText();
    }

    @Test
    public void theChosenLevelAndTheEditsMadeBeforeUploadReachTheServer() throws Exception {
        AddVideoFrame add = Client.addFiles(Client.video(folder.getRoot(), "e1.mp4", 50000),
                Client.video(folder.getRoot(), "e2.mp4", 60000));
        // A left-button release on the level field opens the level tree window.
        Ui.onEdt(() -> add.levelField.dispatchEvent(new MouseEvent(add.levelField, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        assertTrue(add.levelFrame.isVisible());
        JTree tree = Ui.find(add.levelFrame.getContentPane(), JTree.class, null);
        Ui.onEdt(() -> {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Walks one tree level per name, from the root down to 上册; the path selected there is
            // expected to give levelId "111" and put the leaf's name in the field.
            for (String name : new String[] {"数学", "一年级", "上册"}) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (name.equals(node.getChildAt(i).toString())) {
                        node = (DefaultMutableTreeNode) node.getChildAt(i);
                        break;
                    }
                }
            }
            tree.setSelectionPath(new TreePath(node.getPath()));
            add.levelFrame.confirmBtn.doClick();
        });
        assertEquals("111", add.levelId);
        assertEquals("上册", add.levelField.getText());

        Ui.onEdt(() -> {
            // With this box ticked, 开始上传 opens PreUploadingEditFrame, one row per file, instead of
            // queuing at once.
            add.updateVideoInfoNow.setSelected(true);
            add.startBtn.doClick();
        });
        PreUploadingEditFrame edit = Ui.window(PreUploadingEditFrame.class);
        assertEquals(2, edit.editVideoTableModel.getRowCount());
        Ui.onEdt(() -> {
            edit.titleField.setText("第一课");
            // Duplicate tags are expected to be stored once, so "代数 代数 几何" reaches the server as
            // "代数 几何"; 编辑下一个 then moves on to the second file.
            edit.tagsField.setText("代数 代数 几何");
            edit.editNextBtn.doClick();
        });
        Ui.onEdt(() -> edit.titleField.setText(""));
        // The save is posted with invokeLater because the message it raises is modal and would
        // block this thread; Ui.answer then closes it with OK.
        javax.swing.SwingUtilities.invokeLater(edit.saveBtn::doClick);
        Ui.answer("请填写视频标题", javax.swing.JOptionPane.OK_OPTION); // the window stays open to be saved again
        Ui.onEdt(() -> {
            edit.titleField.setText("第二课");
            edit.saveBtn.doClick();
        });
        List<String> ids = new ArrayList<>(UploadingPanel.uploadingVideoInfoMap.keySet());
        assertEquals(2, ids.size());
        List<String> stored = new ArrayList<>();
        for (String id : ids) {
            VideoInfo info = UploadingPanel.uploadingVideoInfoMap.get(id);
            waitFinished(id);
            StubServers.Video video = servers.videos.get(info.getVideoId());
            stored.add(video.title + "|" + video.tag + "|" + video.categoryid);
        }
        // Both files carry category 111; the second file's tags were never filled in, so it is
        // stored with an empty tag, and the list is compared in the map's iteration order.
        assertEquals(Arrays.asList("第一课|代数 几何|111", "第二课||111"), stored);
    }

    @Test
    public void filesLargerThanTheSpaceLeftCannotBeStarted() throws Exception {
        File large = folder.newFile("large.mp4");
        // setLength makes a 3 GiB file without writing its data, which is more than the account's
        // upload space.
        try (RandomAccessFile sparse = new RandomAccessFile(large, "rw")) {
            sparse.setLength(3L * 1024 * 1024 * 1024);
        }
        AddVideoFrame add = Client.addFiles(large);
        assertFalse(add.startBtn.isEnabled());
        assertEquals("上传空间不足，请删除部分视频或购买空间后进行操作", add.infoLabel.getText());
        // Clears the table and the prepare map and re-enables the main window, which stays
        // disabled while the add window is open, so later tests start clean.
        Ui.onEdt(() -> {
            add.addVideoTableModel.clear();
            PreUploadingEditFrame.prepareUploadingVideoInfoMap.clear();
            add.dispose();
            MainFrame.mainFrame.setEnabled(true);
        });
    }

    @Test
    public void uploadsArePausedResumedAndDeletedFromTheMenuDoubleClickAndButtons() throws Exception {
        // One upload at a time on a 20 ms delay keeps the 16 MiB file sending while the second
        // file waits in the queue.
        Config.getConfig().setMaxUploadingNum(1);
        servers.receiveDelayMillis = 20;
        List<String> ids = queue(Client.video(folder.getRoot(), "pause.mp4", 16 * 1024 * 1024),
                Client.video(folder.getRoot(), "delete.mp4", 100000));
        String paused = ids.get(0), deleted = ids.get(1);
        // The tags field's hint text must not have been saved among the user's tags.
        assertFalse("the tags hint is no common tag", UserLogin.getInstance().getTags().contains("多个标签以空格隔开"));
        VideoInfo info = UploadingPanel.uploadingVideoInfoMap.get(paused);
        Ui.waitFor("some bytes sent", 20000, () -> info.getRange() > 64 * 1024);
        assertEquals(1, info.getStatus());
        assertTrue("the rate shows", Client.status(paused).endsWith("B/s"));

        assertEquals("等待上传", Client.status(deleted));
        JMenuItem start = UploadingPanel.uploadingRightMenu.startItem, stop = UploadingPanel.uploadingRightMenu.stopItem;
        Ui.onEdt(UploadingPanel.uploadingFileTable::clearSelection);
        Ui.press(UploadingPanel.uploadingFileTable, 0, true); // no row selected: the row items are off
        Client.select(paused, deleted);
        // With a running and a waiting row both selected, the menu enables start and stop
        // together.
        Ui.press(UploadingPanel.uploadingFileTable, 0, true);
        assertTrue("rows of different states offer every item", start.isEnabled() && stop.isEnabled());
        Ui.onEdt(() -> start.getParent().setVisible(false));
        // A double click on a waiting row pauses it, and a second one puts it back to waiting.
        doubleClick(deleted);
        assertEquals("上传暂停", Client.status(deleted));
        doubleClick(deleted);
        assertEquals("等待上传", Client.status(deleted));
        Client.select(deleted);
        // Posted with invokeLater because the delete confirmation is modal; Ui.answer picks 删除.
        javax.swing.SwingUtilities.invokeLater(() -> UploadingPanel.deleteUploadingBtn.doClick());
        Ui.answer("是否要删除该文件", "删除");
        Ui.waitFor("the row to go", 10000, () -> Client.status(deleted) == null);
        Ui.onEdt(() -> { }); // the deletion saves uploading.json before the EDT goes on
        assertFalse(UploadingPanel.uploadingVideoInfoMap.containsKey(deleted));
        assertFalse(new String(Files.readAllBytes(new File(SystemInformation.getUploadingFilePath()).toPath()), "UTF-8").contains(deleted));

        rightClick(paused);
        assertTrue("a running row's menu opens on the press", stop.isShowing());
        assertTrue(stop.isEnabled() && !start.isEnabled());
        Ui.onEdt(stop::doClick);
        assertEquals(2, info.getStatus());
        assertEquals("上传暂停", Client.status(paused));
        // A pause drops the upload's thread from MainFrame.uploadingThreadMap.
        assertFalse(MainFrame.uploadingThreadMap.containsKey(paused));
        drained(info);

        rightClick(paused);
        assertTrue(start.isEnabled() && !stop.isEnabled());
        Ui.onEdt(() -> start.getParent().setVisible(false));
        // Remembers the range at the pause: a resume must add more than 64 KiB on top of it.
        long held = info.getRange();
        doubleClick(paused);
        Ui.waitFor("the upload to go on", 20000, () -> info.getStatus() == 1 && info.getRange() > held + 64 * 1024);
        doubleClick(paused);
        assertEquals(2, info.getStatus());
        drained(info);

        servers.receiveDelayMillis = 0;
        // The paused row, still selected from the last right click, is resumed with the start
        // button at full speed.
        Ui.onEdt(() -> UploadingPanel.startBtn.doClick());
        waitFinished(paused);
        List<Long> ranges = servers.videos.get(info.getVideoId()).ranges;
        // Three sends: from 0, from the first pause and from the second, each starting past the
        // one before.
        assertEquals(3, ranges.size());
        assertTrue("resumed at " + ranges, 0 < ranges.get(1) && ranges.get(1) < ranges.get(2));
    }

    /** lets the server take in, at full speed, what the paused upload had sent, then slows the link again */
    private static void drained(VideoInfo info) throws Exception {
        // At full speed the server quickly takes in what the client had sent, so the next send
        // begins at an offset the server already holds; the link is then slowed again for what
        // follows.
        servers.receiveDelayMillis = 0;
        Ui.waitFor("the server to hold what was sent", 20000,
                () -> servers.videos.get(info.getVideoId()).file.length() == info.getRange());
        servers.receiveDelayMillis = 20;
    }

    private static void rightClick(String id) throws Exception {
        Client.select(id);
        // The boolean picks a right-button press here and a double click in doubleClick; the row
        // index comes from infoIdRowIndexMap.
        Ui.press(UploadingPanel.uploadingFileTable, UploadingPanel.infoIdRowIndexMap.get(id), true);
    }

    private static void doubleClick(String id) throws Exception {
        Ui.press(UploadingPanel.uploadingFileTable, UploadingPanel.infoIdRowIndexMap.get(id), false);
    }

    @Test
    public void theSchedulerRunsNoMoreUploadsThanTheOptionAllows() throws Exception {
        // One upload allowed, with two 400000-byte files on a 5 ms delay, so the second must wait
        // while the first runs.
        Config.getConfig().setMaxUploadingNum(1);
        servers.receiveDelayMillis = 5;
        List<String> ids = queue(Client.video(folder.getRoot(), "one.mp4", 400000),
                Client.video(folder.getRoot(), "two.mp4", 400000));
        List<VideoInfo> infos = new ArrayList<>();
        for (String id : ids) {
            infos.add(UploadingPanel.uploadingVideoInfoMap.get(id));
        }
        boolean sawWaiting = false;
        // Polls every 20 ms until the second upload ends, counting running uploads by status; at
        // least one waiting status must have been seen, or the check would prove nothing.
        while (UploadingPanel.uploadingVideoInfoMap.containsKey(ids.get(1))) {
            int running = 0;
            for (VideoInfo info : infos) { // a running row shows its rate, so its status tells
                running += info.getStatus() == 1 ? 1 : 0;
                sawWaiting |= info.getStatus() == 0;
            }
            assertTrue(running <= 1);
            Thread.sleep(20);
        }
        assertTrue(sawWaiting);
        waitFinished(ids.get(0));
    }

    @Test
    public void anOlderUploadThreadEndingLateLeavesTheNewerOneItsLock() throws Exception {
        // Waits until no earlier test holds a lock, so that isAllLockReleased speaks only for this
        // test.
        Ui.waitFor("the other uploads to end", 60000, UploadVideoLock::isAllLockReleased);
        VideoInfo info = UploadHelper.buildVideoInfo(Client.video(folder.getRoot(), "lock.mp4", 1000));
        UploadingThread older = new UploadingThread(info, MainFrame.mainFrame, null);
        // Both threads ask for the lock on the same VideoInfo; the value returned for the second
        // is taken as the newer holder. The older thread's stopWork must not release it, and only
        // the newer one's stopWork frees every lock.
        UploadVideoLock.getLock(info, older);
        UploadingThread newer = UploadVideoLock.getLock(info, new UploadingThread(info, MainFrame.mainFrame, null));
        older.stopWork(); // the older thread's cleanup when it ends
        assertFalse(UploadVideoLock.isAllLockReleased());
        newer.stopWork();
        assertTrue(UploadVideoLock.isAllLockReleased());
    }

    @Test
    public void anExceptionDuringAnUploadMarksItFailed() throws Exception {
        VideoInfo broken = UploadHelper.buildVideoInfo(Client.video(folder.getRoot(), "broken.mp4", 1000));
        // A null file name makes the upload throw, which is expected to end as status 4, the red
        // failure text and no thread left in uploadingThreadMap.
        broken.setFileName(null);
        PreUploadingEditFrame.prepareUploadingVideoInfoMap.put(broken.getId(), broken);
        // uploadVideos takes the uploads from the prepare map, so the broken VideoInfo is put
        // there first.
        Ui.onEdt(() -> UploadHelper.uploadVideos(MainFrame.mainFrame, null));
        String failed = "<html><font color='red'>上传失败</font><br><font color='red'>请重试</font></html>";
        Ui.waitFor("the failure", 20000, () -> failed.equals(Client.status(broken.getId())));
        assertEquals(4, broken.getStatus());
        assertFalse(MainFrame.uploadingThreadMap.containsKey(broken.getId()));
    }

    @Test
    public void anUploadCutOffByTheNetworkIsQueuedAgainWhenItReturns() throws Exception {
        servers.receiveDelayMillis = 20;
        // A 1 MiB file on a 20 ms delay is still sending when the servers are stopped.
        String id = queue(Client.video(folder.getRoot(), "net.mp4", 1024 * 1024)).get(0);
        VideoInfo info = UploadingPanel.uploadingVideoInfoMap.get(id);
        Ui.waitFor("some bytes sent", 20000, () -> info.getRange() > 64 * 1024);
        // With the servers stopped the upload shows 网络异常 and status 3; once they are started again
        // it is expected to be queued again without a press, finish, move to the finished list and
        // match the local file.
        servers.stop();
        Ui.waitFor("网络异常", 30000, () -> "<html><font color='red'>网络异常</font></html>".equals(Client.status(id)));
        assertEquals(3, info.getStatus());
        servers.receiveDelayMillis = 0;
        servers.start();
        waitFinished(id);
        Ui.waitFor("the row to leave the uploading list", 5000, () -> Client.status(id) == null);
        assertTrue(finishedRow(id) >= 0);
        assertArrayEquals(Files.readAllBytes(new File(info.getFilePath()).toPath()),
                Files.readAllBytes(servers.videos.get(info.getVideoId()).file.toPath()));
    }
}
