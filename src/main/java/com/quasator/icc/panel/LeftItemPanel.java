/*
 * Fixed 146×24 sidebar entry showing an icon and a title; when its selected flag is set, paint
 * draws a blue rounded border and a half-transparent light gradient over the labels. The flag only
 * affects painting.
 */
package com.quasator.icc.panel;

import com.quasator.icc.util.SwingUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * 左边选项按钮
 * 
 */
public class LeftItemPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JLabel iconLabel;
	
	// 标题
	private JLabel titleLabel;
	
	// 布局管理器
	private SpringLayout springLayout = new SpringLayout();
	
	// 是否选中
	private boolean selected;
	
	/**
	 * 构造函数
	 * 
	 * @param title
	 *            标题
	 * @param iconName
	 *            标题前面的小图标
	 */
	public LeftItemPanel(String title, String iconName) {
		Dimension dimension = new Dimension(146, 24);
		setPreferredSize(dimension);
		setSize(dimension);
		setOpaque(false);
		setLayout(springLayout);
		setFont(new Font("宋体", Font.PLAIN, 12));
		// getName then returns the title text.
		this.setName(title);
		initComponents(title, iconName);
	}
	
	/**
	 * 初始化各个组件
	 * 
	 * @param title
	 *            标题
	 * @param iconName
	 *            标题前面的小图标
	 */
	private void initComponents(String title, String iconName) {
		
		// 标题文字
		titleLabel = new JLabel(title);
		this.add(titleLabel);
		// Title starts 56 px from the left and the icon at 39 px, both 4 px from the top, leaving
		// 17 px for the icon.
		springLayout.putConstraint(SpringLayout.WEST, titleLabel, 56, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, titleLabel, 4, SpringLayout.NORTH, this);
		
		// 图标
		iconLabel = new JLabel(SwingUtils.getImageIcon(iconName));
		this.add(iconLabel);
		springLayout.putConstraint(SpringLayout.WEST, iconLabel, 39, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, iconLabel, 4, SpringLayout.NORTH, this);
	}
	
	public void paint(Graphics g) {
		// Children draw first, so the highlight lies over the labels rather than under them.
		super.paint(g);
		if (!selected) {
			return;
		}
		g.setColor(new Color(92, 141, 252));
		// For 146×24 the border spans 0..145 by 0..23; the minus one keeps the right and bottom
		// edges inside the clip.
		g.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 2, 2);
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		// Set after the border is drawn, so only the gradient fill is 50% transparent.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.5));
		g2.setPaint(new GradientPaint(1, 1, new Color(250, 250, 250), this.getWidth() - 3,
				this.getHeight() - 3, new Color(210, 229, 238)));
		g2.fill(new RoundRectangle2D.Float(1, 1, this.getWidth() - 2, this.getHeight() - 2, 2, 2));
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		// Only stores the flag; the highlight appears on the next repaint.
		this.selected = selected;
	}
}
