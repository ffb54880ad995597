/*
 * Starts the whole client through Main.main on the event thread and checks that the main window
 * shows with its uploading table headers in place.
 */
package com.quasator.icc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasator.icc.frame.Main;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadingPanel;

import javax.swing.JLabel;

import org.junit.Test;

import testsupport.Stand;
import testsupport.Ui;

public class MainTest {

    @Test
    public void mainOpensTheMainWindow() throws Exception {
        Ui.home();
        Stand.servers();
        Ui.onEdt(() -> Main.main(new String[0]));
        assertTrue(MainFrame.mainFrame.isVisible());
        Object header = UploadingPanel.uploadingFileTable.getColumnModel().getColumn(0).getHeaderValue();
        // The first column's header value must be a JLabel here; any other type fails the cast.
        assertEquals("视频名称", ((JLabel) header).getText());
    }
}
