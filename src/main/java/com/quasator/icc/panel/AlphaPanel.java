/*
 * Paints the panel and everything inside it at one fixed opacity by installing a source-over alpha
 * composite before the normal paint.
 */
package com.quasator.icc.panel;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * 支持透明的面板
 * 
 */
public class AlphaPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	// 透明度
	private float alpha;
	
	/**
	 * 构造函数,设置透明度
	 * @param alpha 透明度
	 * 
	 */
	public AlphaPanel(float alpha){
		this.alpha = alpha;
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// The alpha must lie in 0..1, otherwise AlphaComposite throws.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		super.paint(g2);
	}
}
