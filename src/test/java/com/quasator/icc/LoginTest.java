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

import testsupport.Stand;
import testsupport.Ui;

public class LoginTest {

    @BeforeClass
    public static void start() throws Exception {
        Ui.home();
        Stand.servers();
    }

    /** 保存 in SettingFrame, as a user configures the account */
    static void configure(String userId, String userKey) throws Exception {
        Ui.onEdt(() -> {
            SettingFrame frame = new SettingFrame();
            frame.accountField.setText(userId);
            frame.passwordField.setText(userKey);
            frame.loginBtn.doClick();
        });
    }

    /** fills the login window and releases the login button; returns the footer text */
    static String login(String email, String password, boolean remember, boolean auto) throws Exception {
        LoginFrame[] frame = new LoginFrame[1];
        Ui.onEdt(() -> {
            frame[0] = new LoginFrame();
            frame[0].setVisible(true);
            frame[0].accountField.setText(email);
            frame[0].passwordField.setText(password);
            frame[0].rememberPassword.setSelected(remember);
            frame[0].autoLogin.setSelected(auto);
            frame[0].loginMouseListener.mouseReleased(null);
        });
        return frame[0].loginMouseListener.footerLabel.getText();
    }

    @Test
    public void refusedLoginsSayWhyAndOpenNoMainWindow() throws Exception {
        MainFrame before = MainFrame.mainFrame;
        configure("", "");
        login("good@example.com", "secret1", false, false);
        SettingFrame settings = Ui.window(SettingFrame.class);
        assertNotNull("a blank id or key opens the settings", settings);
        Ui.onEdt(settings::dispose);

        configure("1001", "good-key-1001");
        assertEquals("用户名或密码错误", login("good@example.com", "wrong", false, false));

        configure("1002", "expired-key-1002");
        assertEquals("您暂时没有该权限，咨询热线：400-000-0000", login("expired@example.com", "secret2", false, false));
        assertSame(before, MainFrame.mainFrame);
    }

    @Test
    public void aRememberedLoginIsFilledInAndLogsInByItselfAtTheNextStart() throws Exception {
        configure("1001", "good-key-1001");
        login("good@example.com", "secret1", true, true);
        MainFrame first = MainFrame.mainFrame;
        assertTrue(first != null && first.isVisible());
        assertEquals(0, UploadingPanel.uploadingFileTableModel.getRowCount());
        assertEquals(0, UploadedPanel.uploadedFileTableModel.getRowCount());

        String userInfo = new String(Files.readAllBytes(new File(SystemInformation.getUserInfoFilePath()).toPath()), "UTF-8");
        String kept = DocumentHelper.parseText(userInfo).getRootElement().elementText("password");
        assertTrue(!kept.contains("secret1") && "secret1".equals(DES.decrypt(kept)));

        UploadHelper.saveData(); // what 退出 saves before the program ends
        Ui.restart();
        Ui.onEdt(LoginFrame::createAndShowLoginFrame);
        assertNotSame(first, MainFrame.mainFrame);
        assertTrue(MainFrame.mainFrame.isVisible());
        assertNull(Ui.window(LoginFrame.class));
    }
}
