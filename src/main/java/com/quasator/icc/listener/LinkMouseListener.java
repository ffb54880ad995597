/*
 * Makes a JLabel act as a hyperlink. A click opens url in the default browser. Hovering shows text
 * with the link's underline in color. Leaving shows it without underline, in grey when text is
 * 忘记密码 and in color otherwise.
 */
package com.quasator.icc.listener;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;

/**
 * 跳转链接
 * 
 */
public class LinkMouseListener extends MouseAdapter {

	/**
	 * 操作提示
	 */
	public String text;
	
	/**
	 * 跳转链接
	 */
	private String url;
	
	private String color = "#0f649a";
	
	private String forgetPasswordColor="#aaaaaa";
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if(e.getSource() instanceof JLabel){
			try {
				// A malformed url or a failed browser launch only prints a stack trace; where
				// Desktop is unsupported, the click does nothing.
				URI uri = new URI(url);
				if(Desktop.isDesktopSupported()){
					Desktop desktop =  Desktop.getDesktop();
				    desktop.browse(uri);
				}
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if(e.getSource() instanceof JLabel){
			JLabel l = (JLabel) e.getSource();
			// The hover markup leaves out text-decoration: none, so the underline appears only
			// while the pointer is over the label.
			l.setText("<html><a href=\"\"><font color=\"" + color + "\">" + text + "</font></a></html>");
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if(e.getSource() instanceof JLabel){
			JLabel l = (JLabel) e.getSource();
			// text must be set before the first exit event, since equals is called on it.
			if(text.equals("忘记密码")){
				l.setText("<html><a href=\"\" style=\"text-decoration: none\"><font color=\"" + forgetPasswordColor + "\">" + text + "</font></a></html>");
			} else {
				l.setText("<html><a href=\"\" style=\"text-decoration: none\"><font color=\"" + color + "\">" + text + "</font></a></html>");
			}
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
