package com.quasator.icc.listener;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;

/**
 * 跳转链接，鼠标移入和移出时标签换成给定的颜色
 */
public class NewLinkMouseListener extends MouseAdapter {

	private String text;

	private String url;

	private String normalColor;

	private String hoverColor;

	public NewLinkMouseListener(String text, String url, String normalColor, String hoverColor) {
		this.text = text;
		this.url = url;
		this.normalColor = normalColor;
		this.hoverColor = hoverColor;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() instanceof JLabel && Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().browse(new URI(url));
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		color(e, hoverColor);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		color(e, normalColor);
	}

	private void color(MouseEvent e, String color) {
		if (e.getSource() instanceof JLabel) {
			((JLabel) e.getSource()).setText("<html><font color=\"" + color + "\">" + text + "</font></html>");
		}
	}
}
