/*
 * Holds the client's fixed values as static constants: config file paths, thread status codes,
 * upload and download limits, title and tag limits, table highlight colours, network state codes
 * and tip texts.
 */
package com.quasator.icc.util;

import com.quasator.icc.bean.SystemInformation;

import java.awt.Color;
import java.io.File;

/**
 * 软件常量设置
 */
public class ConfigConstants {

	/**
	 * 升级配置文件路径
	 */
	public static final String UPDATE_XML = "config" + File.separator + "update.xml";
	
	/**
	 * 配置文件路径
	 */
	public static final String CONFIG_JSON = SystemInformation.getConfigFilePath();

	/**
	 * 线程已经死掉，即为停止
	 */
	public static final String THREAD_STATUS_DEAD = "0";

	/**
	 * 线程正在存活，正常工作
	 */
	public static final String THREAD_STATUS_LIVE = "1";

	/**
	 * 线程初始化了，但是没有start，还没有启动。
	 */
	public static final String THREAD_STATUS_NOT = "2";

	/**
	 * 同一时间，最多几个文件在上传
	 */
	public static final int MAX_UPLOADING_SIZE = 3;
	
	/**
	 * This is the download counterpart of MAX_UPLOADING_SIZE; Config's maxDownloadNum default is
	 * also 3 but is set on its own, so changing one leaves the other as it is.
	 */
	public static final int MAX_DOWNLOAD_SIZE = 3;
	
	/**
	 * 标题的最大长度
	 */
	public static final int MAX_TITLE_LENGTH = 100;
	
	/**
	 * 标签的最大长度
	 */
	public static final int MAX_TAGS_LENGTH = 20;
	
	/**
	 * 表格被选择时，底色的颜色。
	 */
	public static final Color TABLE_SELECTED_COLOR = new Color(253, 245, 211);
	
	/**
	 * 鼠标移动到表格，但是还没有点击该行时，底色的颜色。
	 */
	public static final Color TABLE_HOVER_COLOR = new Color(252, 249, 230);

	/**
	 * 多标签数量,标签录入框，可以输入多个标签数
	 */
	public static final int MAX_TAGS_NUM = 6;
	
	/**
	 * 最小标签数量
	 */
	public static final int MAX_SMALL_TAG_NUM = 3;

	/**
	 * 网络是连接的
	 */
	public static final int NETWORK_CONNECTED = 1;
	
	/**
	 * 网络是断开的
	 */
	public static final int NETWORK_DISCONNECTED = 0;
	
	public static final String TAG_TIP = "多个标签以空格隔开";
	
	public static final String LEVEL_TIP = "";
	
	public static final String VERSION = "";
}
