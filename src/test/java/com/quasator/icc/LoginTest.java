/*
 * Drives the login window through the testsupport helpers against stub servers. Refused logins
 * must explain themselves and leave no main window behind, and a remembered login must be stored
 * encrypted and must log in by itself after a restart.
 */
package com.quasator.icc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.frame.LoginFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.SettingFrame;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.DES;
import com.quasator.icc.util.UploadHelper;

import java.io.File;
import java.nio.file.Files;

import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Client;
import testsupport.Stand;
import testsupport.Ui;

public class LoginTest {

    /**
     * Runs once for the class: Ui.home and Stand.servers set up the client's home and its stub
     * servers before any login.
     */
    @BeforeClass
    public static void start() throws Exception {
        Ui.home();
        Stand.servers();
    }

    @Test
    public void refusedLoginsSayWhyAndOpenNoMainWindow() throws Exception {
        // The current main window is kept so that the end of the test can prove no refused attempt
        // replaced it.
        MainFrame before = MainFrame.mainFrame;
        Client.configure("", "");
        Client.login("good@example.com", "secret1", false, false);
        SettingFrame settings = Ui.window(SettingFrame.class);
        // A blank user id or key sends the login to the settings window instead of to the server.
        assertNotNull("a blank id or key opens the settings", settings);
        // Disposed on the event thread so that later window lookups do not find it.
        Ui.onEdt(settings::dispose);

        Client.configure("1001", "good-key-1001");
        assertEquals("用户名或密码错误", Client.login("good@example.com", "wrong", false, false));

        Client.configure("1002", "expired-key-1002");
        // The expired account is refused with its own message rather than the wrong-password one.
        assertEquals("您暂时没有该权限，咨询热线：400-000-0000", Client.login("expired@example.com", "secret2", false, false));
        assertSame(before, MainFrame.mainFrame);
    }

    @Test
    public void aRememberedLoginIsFilledInAndLogsInByItselfAtTheNextStart() throws Exception {
        Client.configure("1001", "good-key-1001");
        Client.login("good@example.com", "secret1", true, true);
        MainFrame first = MainFrame.mainFrame;
        assertTrue(first != null && first.isVisible());
        assertEquals(0, UploadingPanel.uploadingFileTableModel.getRowCount());
        assertEquals(0, UploadedPanel.uploadedFileTableModel.getRowCount());

        String userInfo = new String(Files.readAllBytes(new File(SystemInformation.getUserInfoFilePath()).toPath()), "UTF-8");
        String kept = DocumentHelper.parseText(userInfo).getRootElement().elementText("password");
        // The password saved in the user info XML must not contain the plain text and must decrypt
        // with DES back to it.
        assertTrue(!kept.contains("secret1") && "secret1".equals(DES.decrypt(kept)));

        UploadHelper.saveData(); // what 退出 saves before the program ends
        Ui.restart();
        Ui.onEdt(LoginFrame::createAndShowLoginFrame);
        // After the restart a new main window appears and no login window remains, so the saved
        // login was used without any input.
        assertNotSame(first, MainFrame.mainFrame);
        assertTrue(MainFrame.mainFrame.isVisible());
        assertNull(Ui.window(LoginFrame.class));
    }
}
