/*
 * Mouse listener for a link-style label that restores the update defaults: automatic updating on
 * and update reminders off. A click sets both Config flags and selects the matching radio button
 * on the SetupFrame. Hovering changes the label's HTML to show or hide the underline.
 */
package com.quasator.icc.listener.setup;

import com.quasator.icc.frame.SetupFrame;
import com.quasator.icc.util.Config;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class RestoreUpdateDefaultSetup extends MouseAdapter {

    private SetupFrame setUpFrame;
    
    public String text;
    private String color = "#0f649a";
    
    public RestoreUpdateDefaultSetup(SetupFrame setUpFrame) {
        this.setUpFrame = setUpFrame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // No saveConfig call follows, so the flags are stored only by a later save, which also
        // sets remindUpdate to the opposite of the radio choice.
        Config.getConfig().setAutoUpdate("1");
        Config.getConfig().setRemindUpdate("0");
        
        setUpFrame.autoUpdateRadioButton.setSelected(true);
        setUpFrame.remindRadioButton.setSelected(false);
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
