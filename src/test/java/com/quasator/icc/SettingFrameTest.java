/*
 * Fills in and saves the account id and key in the settings window, then checks the settings XML
 * file, the in-memory holders and a fresh window after a restart.
 */
package com.quasator.icc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.frame.SettingFrame;
import com.quasator.icc.key.UserKey;
import com.quasator.upfile.main.CCUploader;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Ui;

public class SettingFrameTest {

    @BeforeClass
    public static void home() throws Exception {
        Ui.home();
    }

    @Test
    public void savingTheKeyStoresItAndHandsItToTheUploader() throws Exception {
        // Everything here runs as one event-thread task, and doClick handles the press before it
        // returns, so the file is read after the save.
        Ui.onEdt(() -> {
            SettingFrame frame = new SettingFrame();
            frame.setVisible(true);
            frame.accountField.setText("1001");
            frame.passwordField.setText("good-key-1001");
            frame.loginBtn.doClick();
        });

        String xml = new String(Files.readAllBytes(new File(SystemInformation.getUserSettingFilePath()).toPath()), "UTF-8");
        // The file content is the failure message, so a failing run shows what was actually saved.
        assertTrue(xml, xml.contains("<userId>1001</userId>") && xml.contains("<userKey>good-key-1001</userKey>"));
        assertEquals("1001", UserKey.getInstance().getUserId());
        assertEquals("1001", CCUploader.uid);
        assertEquals("good-key-1001", CCUploader.apiKey);

        Ui.restart();
        // A one-element array carries the frame out of the lambda, which cannot assign a local
        // variable.
        SettingFrame[] reopened = new SettingFrame[1];
        Ui.onEdt(() -> reopened[0] = new SettingFrame());
        assertEquals("1001", reopened[0].accountField.getText());
        // The reopened window must read the saved values back from the file.
        assertEquals("good-key-1001", new String(reopened[0].passwordField.getPassword()));
    }
}
