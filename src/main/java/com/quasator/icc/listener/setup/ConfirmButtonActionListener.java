/*
 * Handles the setup dialog's confirm or apply button. It re-enables the main frame, reads every
 * option widget from the SetupFrame, writes each one into the shared Config singleton as a "1"/"0"
 * flag or an integer, then calls Config.saveConfig. The type string given at construction decides
 * the last step: only TYPE_CONFIRM disposes the setup frame, and TYPE_APPLY leaves it open for
 * further edits.
 */
package com.quasator.icc.listener.setup;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.SetupFrame;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.UploadHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ConfirmButtonActionListener implements ActionListener {

    private SetupFrame setupFrame;
    private MainFrame mainFrame;
    
    /**
     * Compared with equals against the two constants below, and any value other than TYPE_CONFIRM
     * behaves like apply.
     */
    private String type;
    
    public static final String TYPE_CONFIRM = "confirm";
    public static final String TYPE_APPLY = "apply";
    
    public ConfirmButtonActionListener(SetupFrame setupFrame, MainFrame mainFrame, String type) {
        this.setupFrame = setupFrame;
        this.mainFrame = mainFrame;
        
        this.type = type;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.setEnabled(true);

        boolean autoStart = setupFrame.autoStartCB.isSelected();
        boolean autoLogin = setupFrame.autoLoginCB.isSelected();
        boolean autoShutdown = setupFrame.autoShutdownCB.isSelected();
        boolean autoUpdate = setupFrame.autoUpdateRadioButton.isSelected();

        String maxUploadingNum = (String)setupFrame.maxUploadingNumCB.getSelectedItem();
        boolean autoUploading = setupFrame.autoUploadingCB.isSelected();

        String maxDownloadNum = (String)setupFrame.maxDownloadNumCB.getSelectedItem();
        boolean autoDownload = setupFrame.autoDownloadCB.isSelected();
        
        if(autoStart) {
            Config.getConfig().setAutoStart("1");
        } else {
            Config.getConfig().setAutoStart("0");
        }
        if(autoLogin) {
            Config.getConfig().setAutoLogin("1");
            // Turning auto-login on also turns on password remembering, while turning it off
            // leaves rememberPwd unchanged.
            Config.getConfig().setRememberPwd("1");
        } else {
            Config.getConfig().setAutoLogin("0");
        }
        if(autoShutdown) {
            Config.getConfig().setAutoShutdown("1");
        } else {
            Config.getConfig().setAutoShutdown("0");
        }
        
        // The combo box holds strings such as "3", the item the restore listeners select, so the
        // selection is parsed to an int before it is stored.
        Config.getConfig().setMaxUploadingNum(UploadHelper.parseInteger(maxUploadingNum));
        if(autoUploading) {
            Config.getConfig().setAutoUploading("1");
        }else {
            Config.getConfig().setAutoUploading("0");
        }
        Config.getConfig().setMaxDownloadNum(UploadHelper.parseInteger(maxDownloadNum));
        if(autoDownload) {
            Config.getConfig().setAutoDownload("1");
        }else {
            Config.getConfig().setAutoDownload("0");
        }
        
        // Auto-update and update reminders are stored as opposites, so after this block exactly
        // one of the two flags is "1".
        if(autoUpdate) {
            Config.getConfig().setAutoUpdate("1");
            Config.getConfig().setRemindUpdate("0");
        }else {
            Config.getConfig().setAutoUpdate("0");
            Config.getConfig().setRemindUpdate("1");
        }
        
        // Runs only after every setter above, so the saved file holds the full set of choices from
        // this click.
        Config.saveConfig();

        if(setupFrame != null && type.equals(TYPE_CONFIRM)) {
            setupFrame.dispose();
        }
    }

}
