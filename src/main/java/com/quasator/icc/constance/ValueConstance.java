/*
 * Fixed sizes, link URLs and HTML label texts shared by the Swing screens; the HTML strings rely
 * on JLabel's HTML rendering.
 */
package com.quasator.icc.constance;

public class ValueConstance {

	// JTable行高
	public static final int JTABLE_ROW_HEIGHT = 44;

	// JTable标题行高
	public static final int JTABLE_HEADER_HEIGHT = 30;

	// JPanel宽度
	public static final int TAB_WIDTH = 782;

	// JPanel高度
	public static final int TAB_HEIGHT = 472;

	// 退出html

	public static final String QUITE_HTML = "<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#000000\">退出</font></a></html>";
	/**
	 * The hover text drops the anchor and turns grey (#666666), so the label looks different while
	 * the mouse is over it.
	 */
	public static final String HOVER_QUITE_HTML = "<html><font size=\"12px\" color=\"#666666\">退出</font></html>";

	// 我的视频
	public static final String MYVIDEO_LABEL_TEXT = "我的视频";
	/**
	 * Same address as EMAIL_LABEL_URL.
	 */
	public final static String MYVIDEO_LABEL_URL = "http://admin.videohost.example";

	// 电子邮箱
	public final static String EMAIL_LABEL_URL = "http://admin.videohost.example";

	// 帮助文档
	public final static String HELP_LABEL_TEXT = "帮助";
	public final static String HELP_LABEL_URL = "http://support.videohost.example/index.html";

	// 设置
	public final static String SETUP_HTML = "<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#333333\">设置</font></a></html>";
	/**
	 * Without text-decoration: none, the hover variant shows the link underline that SETUP_HTML
	 * suppresses.
	 */
	public final static String HOVER_SETUP_HTML = "<html><a href=\"\"><font color=\"#333333\">设置</font></a></html>";

	// 首页地址
	public final static String INDEX_URL = "http://www.videohost.example/";

}
