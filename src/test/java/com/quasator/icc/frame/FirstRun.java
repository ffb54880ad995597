package com.quasator.icc.frame;

import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.icc.panel.UploadingPanel;

import java.io.File;

import testsupport.Client;
import testsupport.Ui;

/**
 * A first run of the client in its own JVM, for the tests of what a restart keeps: with the home
 * folder args[0], logs in, queues the file args[1], waits until part of it is sent and quits the
 * way 退出 does.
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
        UploadHelper.exit(MainFrame.mainFrame);
    }

    /** runs the first run and waits for it to end */
    public static void run(File home, File video) throws Exception {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dsparkapi.host=" + System.getProperty("sparkapi.host"),
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                FirstRun.class.getName(), home.getPath(), video.getPath()).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new AssertionError("the first run failed");
        }
    }
}
