/*
 * Panel painting delegate that switches the Graphics2D composite to source-over blending at a
 * fixed alpha, then runs the inherited paint with that graphics.
 */
package com.quasator.icc.render;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * Panel透明背景设置
 */
public class AlphaPanelUI extends PanelUI {
	private float alpha;

	public AlphaPanelUI(float alpha) {
		this.alpha = alpha;
	}

	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D) g;
		// 这里的透明度范围是 0~1.0
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		super.paint(g2d, c);
	}
}
