package com.quasator.icc.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.listener.rightmenu.ExitListener;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.Config;
import com.quasator.upfile.bean.VideoInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubs.StubServers;
import testsupport.Client;
import testsupport.Stand;
import testsupport.Ui;

/**
 * A first run of the client in its own JVM, for the tests of what a restart keeps: with the home
 * folder args[0], logs in, queues the file args[1], waits until part of it is sent and quits with
 * the tray menu's 退出 (with 启动时自动恢复上传 turned on first when args[2] is "auto").
 */
public class FirstRun {

    public static void main(String[] args) throws Exception {
        System.setProperty("user.home", args[0]);
        Client.configure("1001", "good-key-1001");
        Client.login("good@example.com", "secret1", false, false);
        AddVideoFrame add = Client.addFiles(new File(args[1]));
        Ui.onEdt(() -> add.startBtn.doClick());
        VideoInfo info = UploadingPanel.uploadingVideoInfoMap.values().iterator().next();
        Ui.waitFor("some bytes sent", 20000, () -> info.getRange() > 64 * 1024);
        if (args.length > 2 && args[2].equals("auto")) {
            Config.getConfig().setAutoUploading(Config.YES);
        }
        SwingUtilities.invokeLater(() -> new ExitListener(MainFrame.mainFrame, null).actionPerformed(null));
        Ui.answer("确认要退出客户端吗", JOptionPane.YES_OPTION);
        Thread.sleep(60000);
        System.exit(1); // 退出 did not end the program
    }

    /**
     * A first run with the file sent in part, then the next start in this JVM, logged in: returns
     * the upload the main window shows.
     */
    static VideoInfo leftAtQuit(File video, String... auto) throws Exception {
        StubServers servers = Stand.servers();
        File home = Ui.home();
        servers.receiveDelayMillis = 20;
        run(home, video, auto);
        servers.receiveDelayMillis = 0;
        Client.configure("1001", "good-key-1001");
        Client.login("good@example.com", "secret1", false, false);
        return UploadingPanel.uploadingVideoInfoMap.values().iterator().next();
    }

    /** waits until the upload is finished and checks that it went on from the bytes the server held */
    static void assertFinishedFromWhereItStopped(VideoInfo info, File video) throws Exception {
        Ui.waitFor("the upload", 60000, UploadingPanel.uploadingVideoInfoMap::isEmpty);
        StubServers.Video stored = Stand.servers().videos.get(info.getVideoId());
        assertEquals(2, stored.ranges.size());
        assertTrue("resumed at " + stored.ranges, stored.ranges.get(1) > 0);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(stored.file.toPath()));
    }

    /** runs the first run and waits for it to end */
    static void run(File home, File video, String... auto) throws Exception {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dsparkapi.host=" + System.getProperty("sparkapi.host"),
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"),
                FirstRun.class.getName(), home.getPath(), video.getPath(), auto.length > 0 ? auto[0] : "")
                .inheritIO().start();
        if (!process.waitFor(3, TimeUnit.MINUTES)) {
            process.destroyForcibly();
            throw new AssertionError("the first run did not end");
        }
        if (process.exitValue() != 0) {
            throw new AssertionError("the first run failed");
        }
    }
}
