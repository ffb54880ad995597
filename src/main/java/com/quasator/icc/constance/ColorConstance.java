/*
 * Shared AWT colors for lines, borders, labels and text fields, plus hex-string twins of the label
 * colors for use in HTML markup.
 */
package com.quasator.icc.constance;

import java.awt.Color;

public class ColorConstance {

	// 外部线条颜色(1)
	public static final Color LINE_COLOR = new Color(175, 175, 175);
	// 线条未选中颜色(1)
	public static final Color BORDER_NORMAL = new Color(207, 209, 210);
	// 标签普通字体颜色
	public static final Color LABEL_NORMAL = new Color(51, 51, 51);
	/**
	 * 51 is 0x33, so this string matches LABEL_NORMAL.
	 */
	public static final String LABEL_NORNAL_STR = "#333333";
	// 标签细字体颜色
	public static final Color LABEL_WEIGHT = new Color(102, 102, 102);
	public static final String LABEL_WEIGHT_STR = "#666666";

	// 文本框边框灰色
	public static final Color TEXT_FIELD_BORDER = new Color(185, 185, 185);

}
