/*
 * Checks UpdateClient.startUpdate against a stub update server whose answer is held in
 * servers.update: index 0 is the offered version and index 1 a forced flag. A true result means
 * the client must not start, and false that it goes on. Automatic, reminded and forced updates are
 * covered.
 */
package com.quasator.icc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.update2.UpdateClient;
import com.quasator.icc.util.Config;
import com.quasator.upfile.bean.Version;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StubServers;
import testsupport.Client;
import testsupport.Stand;
import testsupport.Ui;

public class UpdateClientTest {

    private static StubServers servers;

    @BeforeClass
    public static void start() throws Exception {
        Ui.home();
        servers = Stand.servers();
        Client.configure("1001", "good-key-1001");
    }

    @Test
    public void automaticUpdateStartsANewerVersionWithoutAskingAndTheSameVersionStartsTheClient() throws Exception {
        Config.getConfig().setAutoUpdate(Config.YES);
        servers.update[0] = Version.ICC;
        // Offering the running Version.ICC finds nothing newer, so the client starts.
        assertFalse(UpdateClient.startUpdate());

        servers.update[0] = "icc_9.9.9";
        // Runs on another thread with a ten-second limit, so a hanging update fails the test
        // instead of blocking it.
        assertTrue("the client must not start", CompletableFuture.supplyAsync(UpdateClient::startUpdate).get(10, TimeUnit.SECONDS));
    }

    @Test
    public void remindAsksAboutANewerVersion() throws Exception {
        Config.getConfig().setAutoUpdate(Config.NO);
        Config.getConfig().setRemindUpdate(Config.YES);
        servers.update[0] = "icc_9.9.9";
        CompletableFuture<Boolean> declined = CompletableFuture.supplyAsync(UpdateClient::startUpdate);
        // Ui.answer waits for the dialog naming the version, answers it and returns its text,
        // which must mention the current version.
        assertTrue(Ui.answer("icc_9.9.9", JOptionPane.NO_OPTION).contains("当前版本"));
        assertFalse(declined.get(10, TimeUnit.SECONDS));

        CompletableFuture<Boolean> accepted = CompletableFuture.supplyAsync(UpdateClient::startUpdate);
        Ui.answer("icc_9.9.9", JOptionPane.YES_OPTION);
        assertTrue("the client must not start", accepted.get(10, TimeUnit.SECONDS));

        Config.getConfig().setRemindUpdate(Config.NO);
        // With both automatic update and reminders off, no dialog appears and the client starts.
        assertFalse(UpdateClient.startUpdate());
    }

    @Test
    public void aForcedUpdateIsAnnouncedUnderAutomaticUpdate() throws Exception {
        Config.getConfig().setAutoUpdate(Config.YES);
        servers.update[0] = "icc_9.9.9";
        servers.update[1] = "1";
        CompletableFuture<Boolean> forced = CompletableFuture.supplyAsync(UpdateClient::startUpdate);
        assertTrue(Ui.answer("icc_9.9.9", JOptionPane.OK_OPTION).contains("必须更新"));
        assertTrue(forced.get(10, TimeUnit.SECONDS));
        // The flag goes back to "0" because the stub servers are shared by the class's other
        // tests.
        servers.update[1] = "0";
    }
}
