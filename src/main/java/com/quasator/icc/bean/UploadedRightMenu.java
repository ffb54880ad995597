/*
 * Builds and shows the right-click menu for the uploaded-files table. Each show call makes a fresh
 * popup through getPopupMenu, so its listeners capture the row under the pointer at that click.
 * The two show methods differ only in the type they pass, which decides whether the per-task edit
 * and delete items are enabled. Every item's action goes to a listener built with the main frame.
 */
package com.quasator.icc.bean;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.UploadedEditFrame;
import com.quasator.icc.listener.EditUploadedAllListener;
import com.quasator.icc.listener.mainframe.CopyVIDButtonActionListener;
import com.quasator.icc.listener.mainframe.DeleteUploadedAllActionListener;
import com.quasator.icc.listener.mainframe.DeleteUploadedButtonActionListener;
import com.quasator.icc.panel.UploadedPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 上传完成右键菜单
 */
public class UploadedRightMenu {
	
	/**
	 * Only TYPE_NOT_SELECTED is tested in getPopupMenu; any other int leaves the per-task items
	 * enabled.
	 */
	public static final int TYPE_SELECTED = 0;  //有选中项
	public static final int TYPE_NOT_SELECTED = 1; //未有选中项

	private MainFrame mainFrame;
	
	public UploadedRightMenu(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	
	public void showRightMenuDisable(MouseEvent e){
		// show() needs coordinates relative to the frame: a click at screen (500, 400) with the
		// frame at (100, 50) opens the menu at (400, 350).
		getPopupMenu(TYPE_NOT_SELECTED, e).show(mainFrame, e.getXOnScreen() - mainFrame.getX(), e.getYOnScreen() - mainFrame.getY());
	}
	
	public void showRightMenu(MouseEvent e){
		getPopupMenu(TYPE_SELECTED, e).show(mainFrame, e.getXOnScreen() - mainFrame.getX(), e.getYOnScreen() - mainFrame.getY());
	}
	
	/**
	 * Called once per right-click, so items and listeners are never reused between menus.
	 */
	private JPopupMenu getPopupMenu(int type, MouseEvent e){
		
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem copyVidItem = new JMenuItem("复制视频ID");
		JMenuItem editUploadItem = new JMenuItem("编辑任务");
		JMenuItem deleteUploadItem = new JMenuItem("删除任务");
		JMenuItem editUploadAllItem = new JMenuItem("编辑全部任务");
		JMenuItem deleteUploadAllItem = new JMenuItem("删除全部任务");
		
		//构建菜单组件
		popupMenu.add(copyVidItem);
		popupMenu.addSeparator();
		popupMenu.add(editUploadItem);
		popupMenu.add(deleteUploadItem);
		popupMenu.addSeparator();
		popupMenu.add(editUploadAllItem);
		popupMenu.add(deleteUploadAllItem);
		
		//为菜单项添加监听
		editUploadItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new edit frame, given only the main frame.
				UploadedEditFrame uploadedEditFrame = new UploadedEditFrame(mainFrame);
				uploadedEditFrame.setVisible(true);
			}
		});
		
		// A view row index; -1 when the click is not on a row.
		final int rowInView = UploadedPanel.uploadedFileTable.rowAtPoint(e.getPoint());
		
		// The view row goes unconverted to the listener, unlike UploadedFileTable.getRealRows,
		// which maps to model rows.
		copyVidItem.addActionListener(new CopyVIDButtonActionListener(mainFrame, rowInView));
		deleteUploadItem.addActionListener(new DeleteUploadedButtonActionListener(mainFrame));
		// The all-task items stay enabled in both menu types.
		editUploadAllItem.addActionListener(new EditUploadedAllListener(mainFrame));
		deleteUploadAllItem.addActionListener(new DeleteUploadedAllActionListener(mainFrame));
		
		// Without a selection, the per-task items are disabled; copying the ID depends only on the
		// row under the pointer.
		if(TYPE_NOT_SELECTED == type){
			editUploadItem.setEnabled(false);
			deleteUploadItem.setEnabled(false);
		}
		if(rowInView == -1){
			copyVidItem.setEnabled(false);
		}
		
		return popupMenu;
	}
}
