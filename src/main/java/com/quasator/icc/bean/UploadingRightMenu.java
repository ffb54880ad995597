/*
 * Builds the right-click menu of the upload list: eight menu items are created once and wired to
 * their listeners in the constructor, and each show method asks getPopupMenu for a new popup
 * holding them, with the first four enabled by the state of the selection. The popup is placed at
 * the click by turning the event's screen position into mainFrame coordinates. The enabled flags
 * stay on the shared items from one popup to the next, and the four whole-list items are never
 * disabled here.
 */
package com.quasator.icc.bean;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.UploadingEditFrame;
import com.quasator.icc.listener.EditUploadingAllListener;
import com.quasator.icc.listener.mainframe.DeleteUploadingAllActionListener;
import com.quasator.icc.listener.mainframe.DeleteUploadingButtonActionListener;
import com.quasator.icc.listener.mainframe.ResumeButtonActionListener;
import com.quasator.icc.listener.mainframe.StopButtonActionListener;
import com.quasator.icc.listener.rightmenu.ResumeAllListener;
import com.quasator.icc.listener.rightmenu.StopAllListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 待上传文件页面:上传右键菜单
 *
 */
public class UploadingRightMenu {

	/**
	 * 未选中任何文件（上传空白处）
	 */
	public static final int TYPE_NONE_SELECTED = 0;
	/**
	 * 选中视频正在排队上传
	 */
	public static final int TYPE_SELECTED_START = 1;
	/**
	 * 选中视频暂停上传
	 */
	public static final int TYPE_SELECTED_STOP = 2;
	/**
	 * 选中视频上传失败
	 */
	public static final int TYPE_SELECTED_ERROR = 3;
	/**
	 * 选中视频状态不在上面状态中的视频（上传成功、等待转码、等待发布）
	 */
	public static final int TYPE_SELECTED_OTHER = 4;

	/*****右键菜单项*******/
	/**
	 * 开始上传
	 */
	public JMenuItem startItem = new JMenuItem("开始任务");
	/**
	 * 暂停上传
	 */
	public JMenuItem stopItem = new JMenuItem("暂停任务");
	/**
	 * 编辑
	 */
	public JMenuItem editItem = new JMenuItem("编辑任务");
	/**
	 * 删除
	 */
	public JMenuItem deleteItem = new JMenuItem("删除任务");
	/**
	 * 开始所有上传
	 */
	public JMenuItem startAllItem = new JMenuItem("开始全部任务");
	/**
	 * 暂停所有上传
	 */
	public JMenuItem stopAllItem = new JMenuItem("暂停全部任务");
	/**
	 * 编辑所有上传
	 */
	public JMenuItem editAllItem = new JMenuItem("编辑全部任务");
	/** 删除所有上传 */
	public JMenuItem deleteAllItem = new JMenuItem("删除全部任务");
	/**
	 * 主页面
	 */
	private final MainFrame mainFrame;

	public UploadingRightMenu(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
		startItem.addActionListener(new ResumeButtonActionListener(mainFrame));// 开始
		stopItem.addActionListener(new StopButtonActionListener(mainFrame));// 暂停
		editItem.addActionListener(new ActionListener() {// 编辑
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new edit frame; nothing here reuses or closes an earlier one.
				new UploadingEditFrame(mainFrame).setVisible(true);
			}
		});
		deleteItem.addActionListener(new DeleteUploadingButtonActionListener(mainFrame));// 删除
		startAllItem.addActionListener(new ResumeAllListener(mainFrame));// 全部开始
		stopAllItem.addActionListener(new StopAllListener(mainFrame));// 全部暂停
		editAllItem.addActionListener(new EditUploadingAllListener(mainFrame));// 全部编辑
		deleteAllItem.addActionListener(new DeleteUploadingAllActionListener(mainFrame));// 全部删除
	}

	/**
	 * 未选中视频右键菜单
	 * 
	 * @param e
	 */
	public void showRightMenuDisable(MouseEvent e) {
		// Screen position minus the frame's origin gives frame-relative coordinates; a click at
		// screen (500, 300) with the frame at (100, 50) shows the menu at (400, 250).
		getPopupMenu(TYPE_NONE_SELECTED).show(mainFrame, e.getXOnScreen() - mainFrame.getX(),
				e.getYOnScreen() - mainFrame.getY());
	}
	
	/**
	 * 正在排队上传视频右键菜单
	 * 
	 * @param e
	 */
	public void showRightMenuDisableStart(MouseEvent e) {
		// Same placement as showRightMenuDisable; the five show methods differ only in the type
		// constant they pass.
		getPopupMenu(TYPE_SELECTED_START).show(mainFrame, e.getXOnScreen() - mainFrame.getX(),
				e.getYOnScreen() - mainFrame.getY());
	}

	/**
	 * 暂停上传右键菜单
	 * 
	 * @param e
	 */
	public void showRightMenuDisableStop(MouseEvent e) {
		getPopupMenu(TYPE_SELECTED_STOP).show(mainFrame, e.getXOnScreen() - mainFrame.getX(),
				e.getYOnScreen() - mainFrame.getY());
	}

	/**
	 * 上传失败右键菜单
	 * 
	 * @param e
	 */
	public void showRightMenuDisableError(MouseEvent e) {
		getPopupMenu(TYPE_SELECTED_ERROR).show(mainFrame, e.getXOnScreen() - mainFrame.getX(),
				e.getYOnScreen() - mainFrame.getY());
	}
	
	/**
	 * 其他状态视频右键菜单
	 * 
	 * @param e
	 */
	public void showRightMenuDisableNone(MouseEvent e) {
		// Despite the None suffix this passes TYPE_SELECTED_OTHER, which enables every item;
		// showRightMenuDisable is the one used for no selection.
		getPopupMenu(TYPE_SELECTED_OTHER).show(mainFrame, e.getXOnScreen() - mainFrame.getX(),
				e.getYOnScreen() - mainFrame.getY());
	}

	/**
	 * 根据选中视频类型，显示不同菜单项
	 * 
	 * @param type
	 * @return
	 */
	private JPopupMenu getPopupMenu(int type) {
		// A new popup per call; since a Swing component has one parent, adding the shared items
		// here moves them out of any earlier popup.
		JPopupMenu popmenu = new JPopupMenu();
		popmenu.add(startItem);
		popmenu.add(stopItem);
		popmenu.add(editItem);
		popmenu.add(deleteItem);
		popmenu.addSeparator();
		popmenu.add(startAllItem);
		popmenu.add(stopAllItem);
		popmenu.add(editAllItem);
		popmenu.add(deleteAllItem);
		// Enabled flags live on the shared items, so each branch sets all four.
		if (TYPE_NONE_SELECTED == type) {// 未选中
			startItem.setEnabled(false);
			stopItem.setEnabled(false);
			editItem.setEnabled(false);
			deleteItem.setEnabled(false);
		}
		
		if (TYPE_SELECTED_START == type) {// 排队上传
			startItem.setEnabled(false);
			stopItem.setEnabled(true);
			editItem.setEnabled(true);
			deleteItem.setEnabled(true);
		}

		if (TYPE_SELECTED_STOP == type) {// 暂停上传
			startItem.setEnabled(true);
			stopItem.setEnabled(false);
			editItem.setEnabled(true);
			deleteItem.setEnabled(true);
		}

		// A failed upload can be restarted or deleted, but edit stays off.
		if (TYPE_SELECTED_ERROR == type) {// 上传失败
			startItem.setEnabled(true);
			stopItem.setEnabled(false);
			editItem.setEnabled(false);
			deleteItem.setEnabled(true);
		}

		// Rows of different states: every item is offered, as the buttons are.
		if (TYPE_SELECTED_OTHER == type) {
			startItem.setEnabled(true);
			stopItem.setEnabled(true);
			editItem.setEnabled(true);
			deleteItem.setEnabled(true);
		}
		// A type matching no constant changes no flag, so the items keep whatever the previous
		// popup left.
		return popmenu;
	}

}
