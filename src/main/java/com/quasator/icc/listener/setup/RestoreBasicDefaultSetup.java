/*
 * Mouse listener for a link-style label that resets the basic options to their defaults:
 * auto-start on, and auto-login and auto-shutdown off. A click writes these values to Config,
 * saves them, and updates the matching SetupFrame checkboxes so the dialog shows the stored
 * values. Hovering swaps the label's HTML to show or hide the link underline.
 */
package com.quasator.icc.listener.setup;

import com.quasator.icc.frame.SetupFrame;
import com.quasator.icc.util.Config;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class RestoreBasicDefaultSetup extends MouseAdapter {

    private SetupFrame setUpFrame;
    
    /**
     * Caption placed into the hover HTML; if it is never set, string concatenation renders it as
     * "null".
     */
    public String text;
    private String color = "#0f649a";
    
    public RestoreBasicDefaultSetup(SetupFrame setUpFrame) {
        this.setUpFrame = setUpFrame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Config.getConfig().setAutoStart("1");
        Config.getConfig().setAutoLogin("0");
        Config.getConfig().setAutoShutdown("0");
        Config.saveConfig();
        
        setUpFrame.autoStartCB.setSelected(true);
        setUpFrame.autoLoginCB.setSelected(false);
        setUpFrame.autoShutdownCB.setSelected(false);
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
        if(e.getSource() instanceof JLabel) {
            ((JLabel)e.getSource()).setText("<html><a href=\"\"><font color=\"" + color +"\">"+ text +"</font></a></html>");
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Uses the same markup as mouseEntered plus text-decoration: none, which removes the
        // underline when the pointer leaves.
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
