package com.quasator.icc.frame;

import com.quasator.icc.util.Config;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubs.StubServers;
import testsupport.Client;
import testsupport.Stand;

/** Tests that start logged in to the main window, with the stand-ins on a fast link after each test. */
public abstract class LoggedInTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static StubServers servers;

    @BeforeClass
    public static void logIn() throws Exception {
        Client.loggedIn();
        servers = Stand.servers();
    }

    @After
    public void fastLink() {
        servers.receiveDelayMillis = 0;
        Config.getConfig().setMaxUploadingNum(3);
    }
}
