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

public class RestartResumingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void withAutomaticResumeAnUploadLeftAtQuitIsQueuedAgainAndFinishes() throws Exception {
        StubServers servers = Stand.servers();
        File home = Ui.home();
        File video = Client.video(folder.getRoot(), "again.mp4", 16 * 1024 * 1024);
        servers.receiveDelayMillis = 20;
        FirstRun.run(home, video, "auto");
        servers.receiveDelayMillis = 0;

        Client.configure("1001", "good-key-1001");
        Client.login("good@example.com", "secret1", false, false);
        VideoInfo info = UploadingPanel.uploadingVideoInfoMap.values().iterator().next();
        Ui.waitFor("the upload", 60000, UploadingPanel.uploadingVideoInfoMap::isEmpty);
        List<Long> ranges = servers.videos.get(info.getVideoId()).ranges;
        assertEquals(2, ranges.size());
        assertTrue("resumed at " + ranges, ranges.get(1) > 0);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(servers.videos.get(info.getVideoId()).file.toPath()));
    }
}
