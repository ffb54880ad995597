package com.quasator.icc.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.panel.UploadingPanel;
import com.quasator.upfile.bean.VideoInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StubServers;
import testsupport.Client;
import testsupport.Stand;
import testsupport.Ui;

public class RestartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anUploadLeftAtQuitIsShownPausedAndFinishesFromWhereItStopped() throws Exception {
        StubServers servers = Stand.servers();
        File home = Ui.home();
        File video = Client.video(folder.getRoot(), "left.mp4", 16 * 1024 * 1024);
        servers.receiveDelayMillis = 20;
        FirstRun.run(home, video);
        servers.receiveDelayMillis = 0;

        String saved = new String(Files.readAllBytes(new File(home, "icc/1001/uploading.json").toPath()), "UTF-8");
        assertTrue("退出 pauses and saves the upload", saved.contains("\"status\":2") && saved.contains("left.mp4"));

        Client.configure("1001", "good-key-1001");
        Client.login("good@example.com", "secret1", false, false);
        VideoInfo info = UploadingPanel.uploadingVideoInfoMap.values().iterator().next();
        assertEquals(video.getPath(), info.getFilePath());
        assertEquals("上传暂停", Client.status(info.getId()));

        Client.select(info.getId());
        Ui.onEdt(() -> UploadingPanel.startBtn.doClick());
        Ui.waitFor("the upload", 60000, UploadingPanel.uploadingVideoInfoMap::isEmpty);
        List<Long> ranges = servers.videos.get(info.getVideoId()).ranges;
        assertEquals(2, ranges.size());
        assertTrue("resumed at " + ranges, ranges.get(1) > 0);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(servers.videos.get(info.getVideoId()).file.toPath()));
    }
}
