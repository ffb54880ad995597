/*
 * Paints tabs flat, with the selected tab white and the others in a fixed color; the focus outline
 * and content border overrides draw nothing, so neither appears.
 */
package com.quasator.icc.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * 主界面选项卡：白色的选中页签，无内容边框
 */
public class CCTabbedPaneUI extends BasicTabbedPaneUI {

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		g.setColor(isSelected ? Color.white : new Color(0xf0f0f0));
		g.fillRect(x, y, w, h);
	}

	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
	}
}
