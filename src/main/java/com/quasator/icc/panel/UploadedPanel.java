/*
 * Builds the tab that lists finished uploads: a white strip holding a delete button sits above a
 * scrollable table, and on construction the table is filled from the records UploadedJsonUtils
 * returns. The table, its model, the button strip and the scroll pane are static, so every
 * UploadedPanel and any other class share one instance of each. The constructor must build the
 * components before wiring events, because the delete button only exists once the strip is built,
 * and it loads data last.
 */
package com.quasator.icc.panel;

import com.quasator.icc.bean.UploadedFileTable;
import com.quasator.icc.bean.UploadedRightMenu;
import com.quasator.icc.constance.ImageConstance;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.listener.UploadedFileTableMouseListener;
import com.quasator.icc.listener.mainframe.DeleteUploadedButtonActionListener;
import com.quasator.icc.listener.mainframe.UploadedTableRightMenuListener;
import com.quasator.icc.model.UploadedFileTableModel;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.UploadedJsonUtils;
import com.quasator.upfile.bean.VideoInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

public class UploadedPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Matches the 603-pixel width of the table's scroll pane, so the button strip lines up above
	 * it.
	 */
	private static final int SCROLL_TABLE_WIDTH = 603;
	
	public static JPanel uploadedFileBtnPanel = new JPanel();
	public static UploadedFileTableModel uploadedFileTableModel = new UploadedFileTableModel();
	public static UploadedFileTable uploadedFileTable = new UploadedFileTable(uploadedFileTableModel);
	private static JScrollPane uploadedFileScrollPanel =new JScrollPane(uploadedFileTable);
	public static UploadedRightMenu uploadedRightMenu;
	
	public static JButton deleteUploadedBtn;	
	
	private MainFrame mainFrame;
	private SpringLayout springLayout;
	
	public UploadedPanel(MainFrame mainFrame, SpringLayout springLayout) {
		this.setLayout(null);
		this.mainFrame = mainFrame;
		this.springLayout = springLayout;
		// Replaced on every construction, so the static field holds the menu of the newest panel.
		uploadedRightMenu = new UploadedRightMenu(mainFrame);
		initComponents();
		initEvents();
		initData();
	}

	private void initComponents() {

		this.add(uploadedFileScrollPanel, BorderLayout.CENTER);
		uploadedFileScrollPanel.setRowHeaderView(uploadedFileTable.getRowHeadTable());
		uploadedFileScrollPanel.setCorner(JScrollPane.UPPER_LEFT_CORNER,uploadedFileTable.getLeftTopCornor());
		uploadedFileScrollPanel.getRowHeader().setBackground(Color.WHITE);
		this.setLayout(null);
		// With no layout manager, setBounds alone places each component; the table starts at y=40,
		// just under the 34-pixel button strip placed at y=3 (3 + 34 = 37).
		uploadedFileScrollPanel.setBounds(10, 40, 603, 406);
		uploadedFileScrollPanel.getViewport().setBackground(Color.WHITE);
		this.add(uploadedFileScrollPanel, BorderLayout.CENTER);
		
		// add buttons to uploadedFilePanel
		addUploadedPanelButtons(springLayout, this);
	}
	
	private void initEvents()
	{
		// deleteUploadedBtn stays null until addUploadedPanelButtons runs, so this method must
		// follow initComponents.
		deleteUploadedBtn.addActionListener(new DeleteUploadedButtonActionListener(mainFrame));
		uploadedFileTable.addMouseListener(new UploadedFileTableMouseListener(uploadedFileTable, mainFrame));
		// The right-menu listener goes on both the scroll pane and the table, so clicks outside
		// the rows can reach it as well.
		uploadedFileScrollPanel.addMouseListener(new UploadedTableRightMenuListener());
		uploadedFileTable.addMouseListener(new UploadedTableRightMenuListener());
	}
	
	private void initData()
	{
		//显示已经上传信息
		showUploadedVideoInfo();
	}

	/**
	 * 添加上传列表按钮
	 * */
	private void addUploadedPanelButtons(SpringLayout springLayout, JPanel panel) {
		// Both constraints pin the button at offset 0 from the strip's west and north edges, its
		// top-left corner; the button starts disabled and shows the disabled icon.
		uploadedFileBtnPanel.setLayout(springLayout);
		deleteUploadedBtn = SwingUtils.createTransparentButton(ImageConstance.UPLOADED_DELETE_BUTTON_ICON, 
				ImageConstance.UPLOADED_DELETE_BUTTON_ROVER_ICON, ImageConstance.UPLOADED_DELETE_BUTTON_ROVER_ICON);
		deleteUploadedBtn.setDisabledIcon(ImageConstance.UPLOADED_DELETE_BUTTON_DISABLE_ICON);
		deleteUploadedBtn.setEnabled(false);
		uploadedFileBtnPanel.add(deleteUploadedBtn);
		springLayout.putConstraint(SpringLayout.WEST, deleteUploadedBtn, 0,
				SpringLayout.WEST, uploadedFileBtnPanel);
		springLayout.putConstraint(SpringLayout.NORTH, deleteUploadedBtn, 0,
				SpringLayout.NORTH, uploadedFileBtnPanel);
		uploadedFileBtnPanel.setBounds(10, 3, SCROLL_TABLE_WIDTH, 34);
		uploadedFileBtnPanel.setBorder(BorderFactory.createEmptyBorder());
		uploadedFileBtnPanel.setBackground(Color.WHITE);
		panel.add(uploadedFileBtnPanel);
	}
	
	/**
	 * 显示uploaded的视频信息
	 * */
	public void showUploadedVideoInfo()
	{
		Map<String, VideoInfo> uploadedVideos = UploadedJsonUtils.getUploadedVideoInfos();
		// A null or empty result leaves the table unchanged.
		if(uploadedVideos == null || uploadedVideos.isEmpty()){
			return;
		}
		
		for(Map.Entry<String, VideoInfo> entry : uploadedVideos.entrySet()){
			VideoInfo info = entry.getValue();
			// Each record adds one row: first an unchecked Boolean cell through the table's model
			// field, then the VideoInfo through the shared UploadedFileTableModel; the map key is
			// not used.
			uploadedFileTable.model.addRow(new Boolean[]{Boolean.FALSE});
			uploadedFileTableModel.addUploadedFile(info);
		}	
	}
}
