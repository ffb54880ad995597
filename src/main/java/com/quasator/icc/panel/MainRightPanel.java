/*
 * Holds the right-hand work area as a CardLayout of sections named "正在上传", "上传完成" and, when the
 * download flag is on, "新建任务", "正在下载" and "下载完成"; these are the same strings the left entries
 * carry as component names. Each section is a wrapper panel holding a one-tab JTabbedPane around a
 * content panel, and showPanels records that content panel under the section name. A drop target
 * on the uploading panel turns dropped files into VideoInfo objects, registers them in the shared
 * PreUploadingEditFrame map, lists them in a lazily created AddVideoFrame and then restyles that
 * window's table headers.
 */
package com.quasator.icc.panel;

import com.quasator.icc.bean.DownloadClassInfo;
import com.quasator.icc.constance.ImageConstance;
import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.PreUploadingEditFrame;
import com.quasator.icc.listener.mainframe.CreateButtonActionListener;
import com.quasator.icc.render.TableHeaderRenderer;
import com.quasator.icc.ui.CCTabbedPaneUI;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * 主界面右边的面板
 * 
 */
public class MainRightPanel extends JPanel {
	
	/**
	 * Records transfer failures from the drop handler.
	 */
	private static Logger logger = Logger.getLogger(MainRightPanel.class);
	
	// 选项卡的宽度
	public static final int TAB_WIDTH = 623;
	
	// 选项卡的高度
	public static final int TAB_HEIGHT = 497;
	
	// 主界面右边的面板的宽度
	public static final int RIGHT_PANEL_WIDTH = 623;
	
	// 主界面右边的面板的高度
	public static final int RIGHT_PANEL_HEIGHT = 510;
	
	// 主窗口面板
	private MainFrame mainFrame;
	
	// 布局管理器
	private SpringLayout springLayout = new SpringLayout();
	
	// 添加视频窗口
	private AddVideoFrame addVideoFrame;
	
	// 显示的面板
	private Map<String, JPanel> showPanels = new HashMap<String, JPanel>();
	
	public MainRightPanel(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
		setPreferredSize(new Dimension(RIGHT_PANEL_WIDTH, RIGHT_PANEL_HEIGHT));
		setSize(RIGHT_PANEL_WIDTH, RIGHT_PANEL_HEIGHT);
		setOpaque(false);
		// CardLayout shows the first card added, so the uploading section is visible until another
		// card is chosen.
		setLayout(new CardLayout());
		initComponents();
	}
	
	/**
	 * 初始化各个组件
	 */
	private void initComponents() {
		// 正在上传面板
		UploadingPanel uploadingPanel = new UploadingPanel(this.mainFrame, this.springLayout);
		// The order of addTabPanel calls fixes card order.
		this.addTabPanel(uploadingPanel, "正在上传");
		// 上传完成面板
		UploadedPanel uploadedPanel = new UploadedPanel(this.mainFrame, this.springLayout);
		this.addTabPanel(uploadedPanel, "上传完成");
		// 原片下载面板
		DownloadClassInfo downloadClassInfo = DownloadClassInfo.getInstance();
		if (downloadClassInfo.isHasDownloadFunction()) {
			this.addTabPanel(downloadClassInfo.getCreateTaskPanel(), "新建任务");
			this.addTabPanel(downloadClassInfo.getDownloadingPanel(), "正在下载");
			this.addTabPanel(downloadClassInfo.getDownloadedPanel(), "下载完成");
		}
		// 添加支持拖拽监听
		this.drag(uploadingPanel);
	}
	
	// 支持拖拽
	@SuppressWarnings({"serial", "unchecked" })
	public void drag(JPanel panelBackground) {
		// If the frame is disabled or the network check fails, no drop target is created for the
		// panel.
		if (!this.mainFrame.isEnabled()) {
			return;
		}
		// 检查网络是否可以用
		if (!LocalNetChecker.check()) {
			JOptionPane.showMessageDialog(this.mainFrame, "无法连接网络，请检查网络设置", "信息",
					JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		// 显示主窗口
		this.mainFrame.setVisible(true);
		// 拖拽的监听
		new DropTarget(panelBackground, DnDConstants.ACTION_COPY_OR_MOVE,
				new DropTargetAdapter() {
					@Override
					public void drop(DropTargetDropEvent event) {
						// Only file-list drops are accepted; any other flavor is rejected in the
						// else branch.
						if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
							event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
							// If getTransferData fails, the drop is reported as failed and no window
							// opens.
							List<File> fileList = new ArrayList<File>();
							try {
								fileList = (List<File>) event.getTransferable().getTransferData(
										DataFlavor.javaFileListFlavor);
							} catch (UnsupportedFlavorException e) {
								logger.error("", e);
								event.dropComplete(false);
								return;
							} catch (IOException e) {
								logger.error("", e);
								event.dropComplete(false);
								return;
							}
							// 拖进来后弹出视频的窗口
							if (addVideoFrame == null) {
								// The add-video window is created on the first successful drop and
								// reused afterwards, so later drops add rows to the same table
								// model.
								addVideoFrame = new AddVideoFrame(mainFrame);
							}
							// While the frame is disabled, a new call to drag returns at its first
							// check.
							mainFrame.setEnabled(false);
							for (File file : fileList) {
								// Missing files are skipped; if none exist the window still opens
								// with no new rows.
								if (!file.exists()) {
									continue;
								}
								VideoInfo videoInfo = UploadHelper.buildVideoInfo(file);
								// 加入待上传视频的map
								PreUploadingEditFrame.prepareUploadingVideoInfoMap.put(videoInfo
										.getId(), videoInfo);
								// 添加到视频窗口中
								addVideoFrame.addVideoTableModel.addFile(videoInfo);
							}
							addVideoFrame.setVisible(true);
							addVideoFrame.setDefaultFrame();
							// 画表头的样式
							paintHeaderBorder();
							// 计算剩余空间大小
							addVideoFrame.computeRemainSpace();
							// Success is reported only after the window has been filled and shown.
							event.dropComplete(true);
						} else {
							event.rejectDrop();
						}
					}
				});
	}
	
	/**
	 * 画入 title 的边框，以及设置对齐方式
	 */
	private void paintHeaderBorder() {
		// One renderer serves all four columns; each header value is a JLabel carrying both icon
		// and text.
		TableHeaderRenderer headerRender = new TableHeaderRenderer();
		// 设置表头的默认图标
		ImageIcon defaultIcon = SwingUtils.getImageIcon("table_header.png");
		// 设置表头的边框样式
		MatteBorder matteBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(163, 193,
				250));
		// 文件名那一列
		JLabel fileName = new JLabel("文件名", defaultIcon, JLabel.CENTER);
		fileName.setHorizontalTextPosition(JLabel.CENTER);
		fileName.setBorder(matteBorder);
		// Expects the table to have at least four columns (indexes 0..3); the headers are rebuilt
		// on every drop.
		TableColumn tableColumn = this.addVideoFrame.addVideoTable.getColumnModel().getColumn(0);
		tableColumn.setHeaderRenderer(headerRender);
		tableColumn.setHeaderValue(fileName);
		// 大小那一列
		JLabel fileSize = new JLabel("大小", defaultIcon, JLabel.CENTER);
		fileSize.setHorizontalTextPosition(JLabel.CENTER);
		fileSize.setBorder(matteBorder);
		tableColumn = this.addVideoFrame.addVideoTable.getColumnModel().getColumn(1);
		tableColumn.setHeaderRenderer(headerRender);
		tableColumn.setHeaderValue(fileSize);
		// 格式那一列
		JLabel fileFormat = new JLabel("格式", defaultIcon, JLabel.CENTER);
		fileFormat.setHorizontalTextPosition(JLabel.CENTER);
		fileFormat.setBorder(matteBorder);
		tableColumn = this.addVideoFrame.addVideoTable.getColumnModel().getColumn(2);
		tableColumn.setHeaderRenderer(headerRender);
		tableColumn.setHeaderValue(fileFormat);
		// 操作那一列
		JLabel operation = new JLabel("操作", defaultIcon, JLabel.CENTER);
		operation.setHorizontalTextPosition(JLabel.CENTER);
		tableColumn = this.addVideoFrame.addVideoTable.getColumnModel().getColumn(3);
		tableColumn.setHeaderRenderer(headerRender);
		tableColumn.setHeaderValue(operation);
	}
	
	/**
	 * 添加标签项
	 * 
	 * @param jPanel
	 *            标签中显示的面板
	 * @param name
	 *            标签的名字
	 */
	private void addTabPanel(JPanel jPanel, String name) {
		// 增加一层JPanel去扩展
		JPanel panel = new JPanel();
		// Every wrapper shares this panel's SpringLayout, which SpringLayout allows because it
		// keeps constraints per component.
		panel.setLayout(this.springLayout);
		panel.setOpaque(false);
		// 加入按钮
		if (jPanel instanceof UploadingPanel) {
			JButton createButton = SwingUtils.createTransparentButton(
					ImageConstance.CREATE_BUTTON_ICON, ImageConstance.CREATE_BUTTON_ROVERICON,
					ImageConstance.CREATE_BUTTON_ROVERICON);
			createButton.addActionListener(new CreateButtonActionListener(this.mainFrame));
			createButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// Added before the tab pane, so it is higher in z-order and is painted over the tab
			// pane where they overlap: the button starts 5 px from the top, the tabs 13 px.
			panel.add(createButton);
			this.springLayout.putConstraint(SpringLayout.EAST, createButton, -11,
					SpringLayout.EAST, panel);
			this.springLayout.putConstraint(SpringLayout.NORTH, createButton, 5,
					SpringLayout.NORTH, panel);
		}

		// 设置tab布局，让选项卡的宽度为 623， 高度 497
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addTab(name, jPanel);
		// 497 px plus the 13 px top offset gives 510, exactly RIGHT_PANEL_HEIGHT.
		tabbedPane.setPreferredSize(new Dimension(TAB_WIDTH, TAB_HEIGHT));
		tabbedPane.setUI(new CCTabbedPaneUI());
		tabbedPane.setFont(new Font("微软雅黑", Font.PLAIN, 14));
		panel.add(tabbedPane);
		springLayout.putConstraint(SpringLayout.NORTH, tabbedPane, 13, SpringLayout.NORTH, panel);
		// The name is both the card key and the showPanels key; a repeated name would replace the
		// map entry.
		this.add(panel, name);
		// 保存已显示的面板
		this.showPanels.put(name, jPanel);
	}
	
	public MainFrame getMainFrame() {
		return mainFrame;
	}
	
	public Map<String, JPanel> getShowPanels() {
		// Returns the live map, so callers see and affect the same entries.
		return showPanels;
	}
	
}
