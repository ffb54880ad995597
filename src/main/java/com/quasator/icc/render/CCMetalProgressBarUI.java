/*
 * Paints the Metal progress bar, then a one-pixel white outline; the minus-one sizes keep it
 * inside, since drawRect spans one pixel more than its size.
 */
package com.quasator.icc.render;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalProgressBarUI;

/**
 * 进度条
 */
public class CCMetalProgressBarUI extends MetalProgressBarUI {

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		g.setColor(Color.WHITE);
		g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
	}

}
