/*
 * Recolors a link label on hover: entering sets the hover color and leaving sets the normal one,
 * by rewriting the label text as HTML around the inherited text.
 */
package com.quasator.icc.listener;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * 跳转链接，鼠标移入和移出时标签换成给定的颜色
 */
public class NewLinkMouseListener extends LinkMouseListener {

	private String normalColor;

	private String hoverColor;

	public NewLinkMouseListener(String text, String url, String normalColor, String hoverColor) {
		setText(text);
		setUrl(url);
		this.normalColor = normalColor;
		this.hoverColor = hoverColor;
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
		// Events from components other than JLabel are ignored, and the color string goes into the
		// font tag exactly as given.
		if (e.getSource() instanceof JLabel) {
			((JLabel) e.getSource()).setText("<html><font color=\"" + color + "\">" + text + "</font></html>");
		}
	}
}
