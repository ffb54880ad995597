/*
 * Checks that an upload left part-sent when a first run quits with 退出 is saved as paused, comes
 * back at the next start paused with the same file path, and, once selected and started, finishes
 * from the bytes the server held.
 */
package com.quasator.icc.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.upfile.bean.VideoInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Client;
import testsupport.Ui;

public class RestartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anUploadLeftAtQuitIsShownPausedAndFinishesFromWhereItStopped() throws Exception {
        File video = Client.video(folder.getRoot(), "left.mp4", 16 * 1024 * 1024);
        VideoInfo info = FirstRun.leftAtQuit(video);
        // The uploading file is read as raw text: "status":2 is the paused state, the one the
        // status column shows as 上传暂停.
        String saved = new String(Files.readAllBytes(new File(SystemInformation.getUploadingFilePath()).toPath()), "UTF-8");
        assertTrue("退出 pauses and saves the upload", saved.contains("\"status\":2") && saved.contains("left.mp4"));
        assertEquals(video.getPath(), info.getFilePath());
        assertEquals("上传暂停", Client.status(info.getId()));

        Client.select(info.getId());
        Ui.onEdt(() -> UploadingPanel.startBtn.doClick());
        FirstRun.assertFinishedFromWhereItStopped(info, video);
    }
}
