/*
 * Mouse listener for a link-style label that restores the download defaults: automatic downloading
 * on and at most 3 concurrent downloads. A click updates Config and the SetupFrame's checkbox and
 * count combo box. Hovering underlines the label, and leaving removes the underline.
 */
package com.quasator.icc.listener.setup;

import com.quasator.icc.frame.SetupFrame;
import com.quasator.icc.util.Config;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class RestoreDownloadDefaultSetup  extends MouseAdapter {

    private SetupFrame setUpFrame;
    
    public String text;
    private String color = "#0f649a";
    
    public RestoreDownloadDefaultSetup(SetupFrame setUpFrame) {
        this.setUpFrame = setUpFrame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Config.saveConfig is not called here, so these values reach storage only when a later
        // save runs, such as the one made by the confirm or apply button.
        Config.getConfig().setAutoDownload("1");
        Config.getConfig().setMaxDownloadNum(3);
        
        setUpFrame.autoDownloadCB.setSelected(true);
        // Selected as the string "3" to match the int 3 stored above, because the combo items are
        // strings that the confirm listener parses.
        setUpFrame.maxDownloadNumCB.setSelectedItem("3");
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
        if(e.getSource() instanceof JLabel) {
            ((JLabel)e.getSource()).setText("<html><a href=\"\"><font color=\"" + color +"\">"+ text +"</font></a></html>");
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if(e.getSource() instanceof JLabel) {
            ((JLabel)e.getSource()).setText("<html><a href=\"\" style=\"text-decoration: none\"><font color=\"" + color +"\">"+ text +"</font></a></html>");
        }
    }
    
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
