/*
 * Renders an integer percentage as a progress bar inside a padded panel. One bar and one panel are
 * built once and reused for every cell; only the value and the panel background change on each
 * call.
 */
package com.quasator.icc.render;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 进度条，用于渲染
 * 
 */
public class ProgressBarRender extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private final JProgressBar progressBar;
	JPanel panel;

	public ProgressBarRender() {
		super();
		setOpaque(true);
		progressBar = new JProgressBar();
		// With a range of 0 to 100 and string painting on, a value of 45 fills 45% of the bar and
		// prints "45%".
		progressBar.setStringPainted(true);
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setBorder(BorderFactory.createLineBorder(new Color(58, 119, 188), 1));
		progressBar.setOpaque(true);
		progressBar.setBackground(Color.WHITE);
		progressBar.setForeground(new Color(60, 155, 232));
		CCMetalProgressBarUI ui = new CCMetalProgressBarUI();
		progressBar.setUI(ui);
		panel = new JPanel(new BorderLayout());
		panel.add(progressBar, BorderLayout.CENTER);
		// The empty border pads the bar by 13 pixels at top and bottom and 25 at left and right
		// within the cell.
		panel.setBorder(BorderFactory.createEmptyBorder(13, 25, 13, 25));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The value must be a non-null Integer; null throws NullPointerException when setValue
		// unboxes it.
		Integer progress = (Integer) value;
		progressBar.setValue(progress);
		panel.add(progressBar);
		panel.setOpaque(true);
		if (isSelected) {
			panel.setBackground(new Color(255, 242, 209));
		} else {
			panel.setBackground(Color.white);
		}

		return panel;
	}
}
