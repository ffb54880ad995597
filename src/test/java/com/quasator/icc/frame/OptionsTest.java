/*
 * Drives the settings window, opened through the tray menu's 设置 action, and checks three things:
 * that 确认 and 应用 write the chosen options both to the JSON config file and into Config while 取消
 * keeps the last saved values, that each card's 恢复默认设置 label resets only the options of its own
 * card, and that the start-with-the-computer box writes and removes a Run value in a properties
 * file in the home folder. Small helpers open the window on the EDT, press its buttons by their
 * text and read the saved config back as a plain map, so each assertion sees what reached the
 * disk.
 */
package com.quasator.icc.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.listener.SetupActionListener;
import com.quasator.icc.listener.setup.RestoreBasicDefaultSetup;
import com.quasator.icc.listener.setup.RestoreUpdateDefaultSetup;
import com.quasator.icc.listener.setup.RestoreUploadingDefaultSetup;
import com.quasator.icc.util.Config;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

import testsupport.Ui;

public class OptionsTest extends LoggedInTest {


    /** 设置 in the tray menu */
    private static SetupFrame open() throws Exception {
        // The listener is called directly with a null event, as the tray menu item would call it,
        // and Ui.window then finds the SetupFrame it showed, whose fields the tests set and read.
        Ui.onEdt(() -> new SetupActionListener(MainFrame.mainFrame).actionPerformed(null));
        return Ui.window(SetupFrame.class);
    }

    /**
     * The button is found inside this frame by its text, so 确认, 应用 and 取消 need no field access,
     * and the click runs on the EDT like a user's.
     */
    private static void press(SetupFrame frame, String button) throws Exception {
        Ui.onEdt(() -> Ui.find(frame, AbstractButton.class, button).doClick());
    }

    /**
     * Parsed afresh on each call, so the map shows the file as last written: on/off options come
     * back as the strings "1" and "0", while maxUploadingNum is read as a number.
     */
    private static Map<?, ?> saved() throws Exception {
        return new ObjectMapper().readValue(new File(SystemInformation.getConfigFilePath()), Map.class);
    }

    @Test
    public void confirmedOptionsAreSavedAndTakeEffectWhileCancelledOnesAreNot() throws Exception {
        // Ticking auto login alone is expected to save rememberPwd as "1" as well, and choosing
        // the remind radio button gives autoUpdate "0" with remindUpdate "1".
        SetupFrame frame = open();
        Ui.onEdt(() -> {
            frame.autoLoginCB.setSelected(true);
            frame.autoShutdownCB.setSelected(true);
            frame.autoUploadingCB.setSelected(true);
            frame.maxUploadingNumCB.setSelectedItem("5");
            frame.remindRadioButton.setSelected(true);
        });
        press(frame, "确认");
        // 确认 disposes the window, so it is no longer displayable, and the main window, disabled
        // while settings were open, is enabled again.
        assertFalse(frame.isDisplayable());
        assertTrue(MainFrame.mainFrame.isEnabled());
        Map<?, ?> config = saved();
        assertEquals("1", config.get("autoLogin"));
        assertEquals("1", config.get("rememberPwd"));
        assertEquals("1", config.get("autoShutdown"));
        assertEquals("1", config.get("autoUploading"));
        assertEquals(5, config.get("maxUploadingNum"));
        assertEquals("0", config.get("autoUpdate"));
        assertEquals("1", config.get("remindUpdate"));
        assertEquals(Integer.valueOf(5), Config.getConfig().getMaxUploadingNum());

        // 应用 saves 2 but keeps the window open; the 1 chosen afterwards is dropped by 取消, so both
        // the file and Config still hold 2.
        SetupFrame applied = open();
        Ui.onEdt(() -> applied.maxUploadingNumCB.setSelectedItem("2"));
        press(applied, "应用");
        assertTrue(applied.isDisplayable());
        assertEquals(2, saved().get("maxUploadingNum"));
        Ui.onEdt(() -> applied.maxUploadingNumCB.setSelectedItem("1"));
        press(applied, "取消");
        assertFalse(applied.isDisplayable());
        assertEquals(2, saved().get("maxUploadingNum"));
        assertEquals(Integer.valueOf(2), Config.getConfig().getMaxUploadingNum());
    }

    @Test
    public void eachCardRestoresItsOwnDefaults() throws Exception {
        // Every option starts away from its default, so each restore below has something to change
        // and a value it must leave alone.
        Config.getConfig().setAutoStart("0");
        Config.getConfig().setAutoLogin("1");
        Config.getConfig().setMaxUploadingNum(5);
        Config.getConfig().setAutoUploading("1");
        Config.getConfig().setAutoUpdate("0");
        Config.getConfig().setRemindUpdate("1");
        SetupFrame frame = open();
        List<JLabel> restore = new ArrayList<>();
        collect(frame, restore);

        // The basic card's restore sets autoStart "1" and autoLogin "0", saves autoStart to the
        // file and updates its boxes, yet leaves maxUploadingNum at 5, which belongs to the
        // uploading card.
        click(restore, RestoreBasicDefaultSetup.class);
        Config config = Config.getConfig();
        assertEquals("1", config.getAutoStart());
        assertEquals("0", config.getAutoLogin());
        assertEquals("1", saved().get("autoStart"));
        assertTrue(frame.autoStartCB.isSelected() && !frame.autoLoginCB.isSelected());
        assertEquals(Integer.valueOf(5), config.getMaxUploadingNum());

        // The uploading card brings the number back to 3 and autoUploading to "0" but leaves
        // autoUpdate at "0" for the update card to restore.
        click(restore, RestoreUploadingDefaultSetup.class);
        assertEquals(Integer.valueOf(3), config.getMaxUploadingNum());
        assertEquals("0", config.getAutoUploading());
        assertEquals("3", frame.maxUploadingNumCB.getSelectedItem());
        assertEquals("0", config.getAutoUpdate());

        click(restore, RestoreUpdateDefaultSetup.class);
        assertEquals("1", config.getAutoUpdate());
        assertEquals("0", config.getRemindUpdate());
        assertTrue(frame.autoUpdateRadioButton.isSelected());
        press(frame, "取消");
    }

    /**
     * Walks the component tree depth first; String.valueOf turns a null label text into "null"
     * rather than failing, and a label that matches is collected without descending into it.
     */
    private static void collect(Container container, List<JLabel> restore) {
        for (Component child : container.getComponents()) {
            if (child instanceof JLabel && String.valueOf(((JLabel) child).getText()).contains("恢复默认设置")) {
                restore.add((JLabel) child);
            } else if (child instanceof Container) {
                collect((Container) child, restore);
            }
        }
    }

    /** clicks the 恢复默认设置 label of the card that restorer serves */
    private static void click(List<JLabel> labels, Class<?> restorer) throws Exception {
        // All collected labels share the same text, so the click is handed only to listeners of
        // the given restorer class; this runs exactly that card's restore however the labels are
        // ordered.
        Ui.onEdt(() -> {
            for (JLabel label : labels) {
                MouseEvent click = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false);
                for (MouseListener listener : label.getMouseListeners()) {
                    if (restorer.isInstance(listener)) {
                        listener.mouseClicked(click);
                    }
                }
            }
        });
    }

    @Test
    public void startingWithTheComputerWritesAndDeletesTheRunValue() throws Exception {
        File registry = new File(System.getProperty("user.home"), ".winregistry.properties");
        String run = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run\\icc";
        // With autoStart already "1", simply opening the window is expected to write the Run
        // value, pointing at update.exe in the working folder.
        Config.getConfig().setAutoStart("1");
        SetupFrame frame = open();
        assertEquals(System.getProperty("user.dir") + File.separator + "update.exe", read(registry).getProperty(run));

        // Each click toggles the box: unticking removes the Run value, ticking again writes it
        // back, and 确认 then saves autoStart as "1".
        Ui.onEdt(() -> frame.autoStartCB.doClick());
        assertNull(read(registry).getProperty(run));
        Ui.onEdt(() -> frame.autoStartCB.doClick());
        assertEquals(System.getProperty("user.dir") + File.separator + "update.exe", read(registry).getProperty(run));
        press(frame, "确认");
        assertEquals("1", saved().get("autoStart"));
    }

    /**
     * Loads the file again on each call, so a value removed since the last read shows up as null.
     */
    private static Properties read(File file) throws Exception {
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        }
        return values;
    }
}
