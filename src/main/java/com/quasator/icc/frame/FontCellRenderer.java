/*
 * Renders list entries with one reused panel. getListCellRendererComponent stores the entry's text
 * and colours in fields and returns the same panel, and paintComponent later draws from them.
 * Selected entries are white on blue, and others use the list's foreground on light grey.
 */
package com.quasator.icc.frame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class FontCellRenderer extends JPanel implements ListCellRenderer {  
	private static final long serialVersionUID = 1L;
	private String text;  
    
    private Color background;  
    
    private Color foreground;  
    
    private Color selectedbgColor = new Color(0, 121, 239);
    
    private Color normalBackgroundColor = new Color(232, 234, 237);
    
    private Color selectedFontColor = Color.WHITE;
    
    private Font font = new Font("宋体", Font.BOLD, 12);
  
      
    public Component getListCellRendererComponent(JList list, Object value,  
            int index, boolean isSelected, boolean cellHasFocus) { 
      
        // Every list value must be a String; anything else throws ClassCastException.
        text = (String) value;  
      
        background = isSelected ? selectedbgColor : normalBackgroundColor;  
        foreground = isSelected ? selectedFontColor : list.getForeground();  
      
        return this;  
      
    }  
      
    /**
     * Fills the whole cell first, so paint from the previously rendered cell does not show
     * through.
     */
    public void paintComponent(Graphics g) {  
      
        g.setColor(background);  
        g.fillRect(0, 0, getWidth(), getHeight());  
      
        g.setColor(foreground);  
        g.setFont(font);  
        g.drawString(text, 42, 22);
    }  
      
         
    public Dimension getPreferredSize() {  
      
        return new Dimension(30,20);  
    }  
}
