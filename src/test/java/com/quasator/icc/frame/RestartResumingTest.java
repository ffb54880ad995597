/*
 * Checks that with 启动时自动恢复上传 on, an upload left part-sent by a quitting first run is queued again
 * at the next start, with no button pressed, and finishes from where it stopped.
 */
package com.quasator.icc.frame;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Client;

public class RestartResumingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void withAutomaticResumeAnUploadLeftAtQuitIsQueuedAgainAndFinishes() throws Exception {
        File video = Client.video(folder.getRoot(), "again.mp4", 16 * 1024 * 1024);
        FirstRun.assertFinishedFromWhereItStopped(FirstRun.leftAtQuit(video, "auto"), video);
    }
}
