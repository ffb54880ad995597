/*
 * Checks the main window's framing with the real AWT tray: closing hides the window to the tray,
 * the tray menu's 显示主界面 shows it again and 关于 opens the about window, the minimise button
 * iconifies, and the left panel items switch between the uploading and finished lists. Events are
 * fed straight to the components' mouse listeners, since no pointer moves: a right-button press
 * for the tray icon, a click for the left items.
 */
package com.quasator.icc.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.listener.mainframe.MainFrameCloseActionListener;
import com.quasator.icc.listener.mainframe.MainFrameMinActionListener;
import com.quasator.icc.panel.LeftItemPanel;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.panel.UploadingPanel;

import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.Test;

import testsupport.Ui;

public class TrayAndMenusTest extends LoggedInTest {


    /** a right button press on the tray icon: its menu's item with that text */
    private static JMenuItem trayItem(String text) throws Exception {
        // Takes the first tray icon; the close test asserts the client adds exactly one.
        TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
        Ui.onEdt(() -> {
            // The source is a throwaway label and the event is marked as a popup trigger with
            // button 3, which is what the icon's listeners read to open the menu.
            MouseEvent press = new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, 400, 400, 1, true, MouseEvent.BUTTON3);
            for (MouseListener listener : icon.getMouseListeners()) {
                listener.mousePressed(press);
            }
        });
        // The menu item is looked up among showing components, so it is found only if the press
        // really opened the menu.
        JMenuItem item = Ui.showing(JMenuItem.class, text);
        assertNotNull("the tray menu holds " + text, item);
        return item;
    }

    private static void click(String name) throws Exception {
        LeftItemPanel item = null;
        // Keeps the last LeftItemPanel whose component name equals the given text, such as 上传完成 or
        // 正在上传.
        for (LeftItemPanel panel : Ui.all(MainFrame.mainFrame, LeftItemPanel.class)) {
            item = name.equals(panel.getName()) ? panel : item;
        }
        LeftItemPanel target = item;
        Ui.onEdt(() -> {
            MouseEvent click = new MouseEvent(target, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false);
            for (MouseListener listener : target.getMouseListeners()) {
                listener.mouseClicked(click);
            }
        });
    }

    @Test
    public void closingHidesToTheTrayWhoseMenuShowsTheWindowAgain() throws Exception {
        assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
        // The button is chosen by the listener class it carries rather than by its text or icon.
        Ui.onEdt(() -> Ui.servedBy(MainFrame.mainFrame, AbstractButton.class, MainFrameCloseActionListener.class).doClick());
        assertFalse(MainFrame.mainFrame.isVisible());
        JMenuItem show = trayItem("显示主界面");
        Ui.onEdt(show::doClick);
        assertTrue(MainFrame.mainFrame.isVisible());

        JMenuItem about = trayItem("关于");
        Ui.onEdt(about::doClick);
        Ui.waitFor("the about window", 5000, () -> Ui.window(AboutFrame.class) != null);
        // Disposed so later tests do not find a leftover about window.
        Ui.onEdt(() -> Ui.window(AboutFrame.class).dispose());
    }

    @Test
    public void theMinimiseButtonIconifiesTheWindow() throws Exception {
        Ui.onEdt(() -> Ui.servedBy(MainFrame.mainFrame, AbstractButton.class, MainFrameMinActionListener.class).doClick());
        // Masked with ICONIFIED because the extended state may carry other bits, such as
        // maximised, alongside it.
        assertEquals(Frame.ICONIFIED, MainFrame.mainFrame.getExtendedState() & Frame.ICONIFIED);
        // Restored so that later tests start with a normal window.
        Ui.onEdt(() -> MainFrame.mainFrame.setExtendedState(Frame.NORMAL));
    }

    @Test
    public void theLeftPanelSwitchesBetweenTheUploadingAndFinishedLists() throws Exception {
        click("上传完成");
        assertTrue(UploadedPanel.uploadedFileTable.isShowing());
        assertFalse(UploadingPanel.uploadingFileTable.isShowing());
        click("正在上传");
        assertTrue(UploadingPanel.uploadingFileTable.isShowing());
    }
}
