/*
 * Checks the shutdown after the last upload: with autoShutdown on, finishing the only upload shows
 * ShutDownFrame, whose countdown thread waits about a minute before running shutdown.exe, while
 * 取消关机 stops that thread, turns the option off and saves it. Calls to shutdown.exe are counted as
 * lines of the file named by the STUB_CALLS environment variable; since that file outlives each
 * test, the tests compare counts taken before and after instead of absolute numbers.
 */
package com.quasator.icc.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.util.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.junit.Before;
import org.junit.Test;

import testsupport.Client;
import testsupport.Ui;

public class ShutdownTest extends LoggedInTest {


    /** each test sees a ShutDownFrame of its own */
    @Before
    public void noShutDownFrameYet() throws Exception {
        // ShutDownFrame keeps its one instance in this private static field; clearing it by
        // reflection makes getInstance build a new frame with a new countdown thread, and turning
        // the option back on undoes the cancel test's change.
        Field frame = ShutDownFrame.class.getDeclaredField("shutDownFrame");
        frame.setAccessible(true);
        frame.set(null, null);
        Config.getConfig().setAutoShutdown(Config.YES);
    }

    /** the calls that reached the stand-in shutdown.exe */
    private static long shutdowns() throws Exception {
        File calls = new File(System.getenv("STUB_CALLS"));
        // Before any call the file may not exist yet, which counts as zero calls.
        return calls.isFile() ? Files.readAllLines(calls.toPath()).stream().filter(l -> l.equals("shutdown.exe -s -f -t 0")).count() : 0;
    }

    @Test
    public void afterTheLastUploadTheComputerIsShutDownWhenTheMinuteIsOut() throws Exception {
        long before = shutdowns();
        String id = UploadTest.queue(Client.video(folder.getRoot(), "last.mp4", 30000)).get(0);
        UploadTest.waitFinished(id);
        Ui.waitFor("the shutdown window", 10000, () -> Ui.window(ShutDownFrame.class) != null);
        // The clock starts only once the window is seen, so the 58000 ms bound allows for the
        // polling delay of waitFor while still proving the countdown was not skipped.
        long shown = System.currentTimeMillis();
        Ui.waitFor("the shutdown", 80000, () -> {
            try {
                return shutdowns() > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue("it waited the minute", System.currentTimeMillis() - shown >= 58000);
        // Exactly one new call, so the countdown does not run shutdown.exe twice.
        assertEquals(before + 1, shutdowns());
        String finished = new String(Files.readAllBytes(new File(SystemInformation.getUploadFinishFilePath()).toPath()), "UTF-8");
        // The finished-uploads file must already hold the id, as it is written before the computer
        // goes down.
        assertTrue("the data is saved first", finished.contains(id));
    }

    @Test
    public void cancellingStopsTheCountdownAndTurnsTheOptionOff() throws Exception {
        long before = shutdowns();
        ShutDownFrame[] frame = new ShutDownFrame[1];
        Ui.onEdt(() -> {
            frame[0] = ShutDownFrame.getInstance();
            frame[0].setVisible(true);
        });
        // Showing the frame starts its countdown thread.
        assertTrue(frame[0].shutDownThread.isAlive());
        AbstractButton cancel = Ui.find(frame[0], AbstractButton.class, "取消关机");
        assertNotNull(cancel);
        Ui.onEdt(cancel::doClick);
        // Waits at most 5 s for the thread to end after the cancel.
        frame[0].shutDownThread.join(5000);
        assertFalse(frame[0].shutDownThread.isAlive());
        assertEquals(Config.NO, Config.getConfig().getAutoShutdown());
        String config = new String(Files.readAllBytes(new File(SystemInformation.getConfigFilePath()).toPath()), "UTF-8");
        assertTrue(config.contains("\"autoShutdown\":\"0\""));
        assertEquals(before, shutdowns());
    }
}
