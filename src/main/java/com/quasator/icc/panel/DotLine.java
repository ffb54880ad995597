/*
 * Draws a one-pixel-high horizontal dashed line of a chosen color across the component's full
 * width, clearing the component to its background first.
 */
package com.quasator.icc.panel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * 虚线
 * 
 */
public class DotLine extends JComponent {
	
	private static final long serialVersionUID = 1L;
	
	// 虚线的颜色
	private Color lineColor;
	
	/**
	 * 构造函数
	 * 
	 * @param width
	 *            虚线的长度
	 * @param lineColor
	 *            虚线的颜色
	 */
	public DotLine(int width, Color lineColor) {
		// 设置虚线颜色
		this.lineColor = lineColor;
		// 设置虚线的粗细
		Dimension dimension = new Dimension(width, 1);
		setSize(dimension);
		setPreferredSize(dimension);
	}
	
	// 绘制虚线
	public void paint(Graphics g) {
		// 设置画虚线
		Graphics2D g2 = (Graphics2D) g;
		// A one-entry dash array makes dash and gap equal, 4.1 px each, so a 100 px line holds
		// about twelve dash-and-gap pairs.
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
				new float[] { 4.1f }, 0));
		g2.setBackground(this.getBackground());
		// 划线
		g2.setColor(lineColor);
		// clearRect fills with the Graphics2D background, which is why the component's background
		// is copied onto it just above.
		g2.clearRect(0, 0, this.getWidth(), this.getHeight());
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.drawLine(0, 0, this.getWidth(), 0);
	}
}
