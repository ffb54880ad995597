/*
 * Holds the button and background icons as static fields, so each image is fetched once through
 * SwingUtils.getImageIcon when the class is first initialized and is then shared by all screens.
 * Buttons come as sets of normal, ROVER and disabled icons, and callers pick the member that
 * matches each button state.
 */
package com.quasator.icc.constance;

import com.quasator.icc.util.SwingUtils;

import javax.swing.ImageIcon;

public class ImageConstance {

	// 操作按钮图片变量
	// 创建任务
	public static final ImageIcon CREATE_BUTTON_ICON = SwingUtils
			.getImageIcon("create_btn.png");

	// 背景图片变量
	// 面板logo
	public static final ImageIcon LOGO_ICON = SwingUtils
			.getImageIcon("logo.png");

	// 主页面背景
	public static final ImageIcon BACKGROUND_ICON = SwingUtils
			.getImageIcon("main.png");

	// 操作按钮图片变量
	// 创建任务（悬停）
	public static final ImageIcon CREATE_BUTTON_ROVERICON = SwingUtils
			.getImageIcon("create_rover_btn.png");

	// 开始
	public static final ImageIcon START_BUTTON_ICON = SwingUtils
			.getImageIcon("start_btn.png");

	// 开始（悬停）
	public static final ImageIcon START_BUTTON_ROVERICON = SwingUtils
			.getImageIcon("start_rover_btn.png");

	// 不能开始
	public static final ImageIcon START_BUTTON_DISABLEICON = SwingUtils
			.getImageIcon("start_disable_btn.png");

	// 停止
	public static final ImageIcon STOP_BUTTON_ICON = SwingUtils
			.getImageIcon("stop_btn.png");

	// 停止（悬停）
	public static final ImageIcon STOP_BUTTON_ROVER_ICON = SwingUtils
			.getImageIcon("stop_rover_btn.png");

	// 没法停
	public static final ImageIcon STOP_BUTTON_DISABLE_ICON = SwingUtils
			.getImageIcon("stop_disable_btn.png");

	/***********************************************
	 * 上传中背景
	 */
	public static final ImageIcon UPLOADING_BACKGROUND_ICON = SwingUtils
			.getImageIcon("uploading_background.png");

	// 删除
	public static final ImageIcon DELETE_BUTTON_ICON = SwingUtils
			.getImageIcon("delete_btn.png");

	// 删除（悬停）
	public static final ImageIcon DELETE_BUTTON_ROVER_ICON = SwingUtils
			.getImageIcon("delete_rover_btn.png");

	// 不能删除
	public static final ImageIcon DELETE_BUTTON_DISABLE_ICON = SwingUtils
			.getImageIcon("delete_disable_btn.png");

	// 已完成中删除按钮
	public static final ImageIcon UPLOADED_DELETE_BUTTON_ICON = SwingUtils
			.getImageIcon("uploaded_delete.png");
	/**
	 * Hover and disabled counterparts of UPLOADED_DELETE_BUTTON_ICON, completing the same
	 * three-state set used for the start, stop and delete buttons.
	 */
	public static final ImageIcon UPLOADED_DELETE_BUTTON_ROVER_ICON = SwingUtils
			.getImageIcon("uploaded_delete_rover.png");
	public static final ImageIcon UPLOADED_DELETE_BUTTON_DISABLE_ICON = SwingUtils
			.getImageIcon("uploaded_delete_disable.png");

}
