/*
 * Builds the fixed 160×520 left sidebar: the user's email, a my-video link and an exit label at
 * the top, an upload section with two selectable entries, an optional download section with three
 * more, and settings and help at the bottom. The constructor must run initComponents before
 * initEvents, since initEvents attaches listeners to the labels and entries that initComponents
 * creates. Every selectable entry is collected in itemPanelSet, which is handed together with the
 * right panel to one shared switching listener. Both layout and event wiring consult the
 * DownloadClassInfo download flag, and the three download entries exist only when it is true.
 */
package com.quasator.icc.panel;

import com.quasator.icc.bean.DownloadClassInfo;
import com.quasator.icc.constance.ColorConstance;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.listener.LeftPanelItemMouseListenner;
import com.quasator.icc.listener.LinkMouseListener;
import com.quasator.icc.listener.NewLinkMouseListener;
import com.quasator.icc.listener.mainframe.MainFrameQuiteMouseListener;
import com.quasator.icc.listener.mainframe.MainFrameSetUpMouseListener;
import com.quasator.icc.render.AlphaPanelUI;
import com.quasator.icc.util.SwingUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * 主界面左边的操作面板
 * 
 */
public class MainLeftPanel extends JPanel {
	
	public static final long serialVersionUID = 1L;
	
	// 主界面左边的面板的宽度
	public static final int LEFT_FRAME_WIDTH = 160;
	
	// 主界面左边的面板的高度
	public static final int LEFT_FRAME_HEIGHT = 520;
	
	// 主窗口面板
	private final MainFrame mainFrame;
	
	// 主界面右边的面板
	private final MainRightPanel mainRightPanel;
	
	// 当前布局
	private final SpringLayout springLayout = new SpringLayout();
	
	//面板上方的用户邮箱
	private JLabel emailLabel;
	
	//我的视频按钮
	private JLabel myVideoLabel;
	
	// 帮助按钮
	private JLabel helpLabel;
	
	// 退出按钮
	private JLabel quiteLabel;
	
	// 所有的按钮面板
	private Set<LeftItemPanel> itemPanelSet = new HashSet<LeftItemPanel>();
	
	// 正在上传的按钮
	private LeftItemPanel uploadingPanel;
	
	// 上传完成的按钮
	private LeftItemPanel uploadedPanel;
	
	// 原片下载 新建任务按钮
	private LeftItemPanel panelTask;
	
	// 原片下载 正在下载
	private LeftItemPanel panelDownloading;
	
	// 原片下载 下载完成
	private LeftItemPanel panelDownloaded;
	
	// 面板转换按钮的listener
	private LeftPanelItemMouseListenner leftPanelItemMouseListenner;
	
	/**
	 * 构造函数
	 * 
	 * @param mainFrame
	 *            主窗口
	 * @param mainRightPanel
	 *            右面的工作面板
	 */
	public MainLeftPanel(MainFrame mainFrame, MainRightPanel mainRightPanel) {
		// Must be set before initComponents runs, because the top labels read the email from the
		// frame.
		this.mainFrame = mainFrame;
		setPreferredSize(new Dimension(LEFT_FRAME_WIDTH, LEFT_FRAME_HEIGHT));
		setSize(LEFT_FRAME_WIDTH, LEFT_FRAME_HEIGHT);
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(ColorConstance.BORDER_NORMAL, 1));
		setLayout(springLayout);
		// Must be set before initEvents, which passes it to the switching listener.
		this.mainRightPanel = mainRightPanel;
		// Non-opaque, so the panel does not fill its white background itself and what lies behind
		// shows through; the line border still draws.
		this.setOpaque(false);
		
		// 初始化各个组件
		initComponents();
		// 初始化各个事件
		initEvents();
	}
	
	/**
	 * 初始化界面各个组件
	 * 
	 */
	private void initComponents() {
		addTopComponents();
		addUploadComponents();
		// When the flag is false the download fields stay null, which initEvents relies on by
		// checking the same flag.
		if (DownloadClassInfo.getInstance().isHasDownloadFunction()) {
			addDownloadComponents();
		}
		// The bottom row is anchored to the panel's bottom edge, so it does not depend on which
		// sections were added above it.
		addBottomComponents();
	}
	
	/**
	 * 添加上面的邮箱，我的视频，退出按钮
	 */
	private void addTopComponents() {
		//显示用户邮箱地址
		emailLabel = new JLabel("<html><font color=\"#333333\" size=\"12px\">"+ mainFrame.getEmail() +"</html>");
		this.add(emailLabel);
		// Email sits at (20,20); the my-video and exit labels share y=58 below it.
		this.springLayout.putConstraint(SpringLayout.WEST, emailLabel, 20, SpringLayout.WEST,
				this);
		this.springLayout
				.putConstraint(SpringLayout.NORTH, emailLabel, 20, SpringLayout.NORTH, this);
		
		//我的视频按钮
		myVideoLabel = new JLabel("我的视频");
		myVideoLabel.setForeground(new Color(51, 51, 51));  
		this.add(myVideoLabel);
		myVideoLabel.setPreferredSize(new Dimension(48, 16));
		this.springLayout.putConstraint(SpringLayout.WEST, myVideoLabel, 20, SpringLayout.WEST,
				this);
		this.springLayout
				.putConstraint(SpringLayout.NORTH, myVideoLabel, 58, SpringLayout.NORTH, this);
		
		//退出按钮
		quiteLabel = new JLabel("<html><font size=\"12px\" color=\"#666666\">退出</font></html>");
		this.add(quiteLabel);
		// A negative pad against EAST puts the exit label's right edge 20 px inside the panel's
		// right edge.
		this.springLayout.putConstraint(SpringLayout.EAST, quiteLabel, -20, SpringLayout.EAST,
				this);
		this.springLayout
				.putConstraint(SpringLayout.NORTH, quiteLabel, 58, SpringLayout.NORTH, this);
		//插入分隔线
		JPanel lineLabel = new JPanel();
		// Separator is a 143×1 panel with a 1 px border; at x=9 it reaches x=152, leaving 8 px on
		// the right of the 160 px panel.
		lineLabel.setSize(143, 1);
		lineLabel.setPreferredSize(new Dimension(143, 1));
		lineLabel.setBorder(BorderFactory.createLineBorder(ColorConstance.BORDER_NORMAL, 1));
		// Each separator gets its own AlphaPanelUI with 0.19.
		lineLabel.setUI(new AlphaPanelUI(0.19f));
		add(lineLabel);
		springLayout.putConstraint(SpringLayout.WEST, lineLabel, 9, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, lineLabel, 82, SpringLayout.NORTH, this);
	}
	
	/**
	 * 添加中间上传的部分
	 */
	private void addUploadComponents() {
		// 视频上传管理
		JLabel uploadLabel = new JLabel("视频上传管理");
		uploadLabel.setFont(new Font("微软雅黑", Font.PLAIN, 14));
		uploadLabel.setForeground(new Color(51, 51, 51));
		this.add(uploadLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, uploadLabel, 20, SpringLayout.WEST,
				this);
		// Upload header at y=103, 21 px below the first separator at y=82.
		this.springLayout.putConstraint(SpringLayout.NORTH, uploadLabel, 103, SpringLayout.NORTH,
				this);
		
		// 正在上传
		this.uploadingPanel = new LeftItemPanel("正在上传", "up_icon.png");
		// Starts selected to match the right panel, whose CardLayout first shows the "正在上传" card
		// because it is added first.
		this.uploadingPanel.setSelected(true); // 默认选型中正在上传
		this.add(this.uploadingPanel);
		// Membership in itemPanelSet is what hands this entry to the shared listener built in
		// initEvents.
		this.itemPanelSet.add(this.uploadingPanel);
		this.springLayout.putConstraint(SpringLayout.WEST, this.uploadingPanel, 6,
				SpringLayout.WEST, this);
		// Entries stack by chaining NORTH to the previous component's SOUTH: 4 px under the
		// header, then 5 px between entries, so with 24 px entries the second begins 29 px below
		// the first's top.
		this.springLayout.putConstraint(SpringLayout.NORTH, this.uploadingPanel, 4,
				SpringLayout.SOUTH, uploadLabel);
		
		// 上传完成
		this.uploadedPanel = new LeftItemPanel("上传完成", "right_green.png");
		this.add(this.uploadedPanel);
		this.itemPanelSet.add(this.uploadedPanel);
		this.springLayout.putConstraint(SpringLayout.WEST, this.uploadedPanel, 6,
				SpringLayout.WEST, this);
		this.springLayout.putConstraint(SpringLayout.NORTH, this.uploadedPanel, 5,
				SpringLayout.SOUTH, this.uploadingPanel);
	}
	
	/**
	 * 加上原片下载部分
	 */
	private void addDownloadComponents() {
		// The local name is reused for the download header, which is pinned at fixed y=201 instead
		// of being chained to the upload entries.
		JLabel uploadLabel = new JLabel("原片下载管理");
		uploadLabel.setFont(new Font("微软雅黑", Font.PLAIN, 14));
		uploadLabel.setForeground(new Color(51, 51, 51));
		this.add(uploadLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, uploadLabel, 20, SpringLayout.WEST,
				this);
		this.springLayout.putConstraint(SpringLayout.NORTH, uploadLabel, 201, SpringLayout.NORTH,
				this);
		
		// 新建任务
		this.panelTask = new LeftItemPanel("新建任务", "new_task_icon.png");
		this.add(this.panelTask);
		this.itemPanelSet.add(this.panelTask);
		// Download entries sit at x=4, two pixels left of the upload entries at x=6.
		this.springLayout.putConstraint(SpringLayout.WEST, this.panelTask, 4, SpringLayout.WEST,
				this);
		this.springLayout.putConstraint(SpringLayout.NORTH, this.panelTask, 4, SpringLayout.SOUTH,
				uploadLabel);
		
		// 正在下载
		this.panelDownloading = new LeftItemPanel("正在下载", "down_icon.png");
		this.add(this.panelDownloading);
		this.itemPanelSet.add(this.panelDownloading);
		this.springLayout.putConstraint(SpringLayout.WEST, this.panelDownloading, 4,
				SpringLayout.WEST, this);
		this.springLayout.putConstraint(SpringLayout.NORTH, this.panelDownloading, 5,
				SpringLayout.SOUTH, this.panelTask);
		
		// 下载完成
		this.panelDownloaded = new LeftItemPanel("下载完成", "right_blue.png");
		this.add(this.panelDownloaded);
		this.itemPanelSet.add(this.panelDownloaded);
		this.springLayout.putConstraint(SpringLayout.WEST, this.panelDownloaded, 4,
				SpringLayout.WEST, this);
		this.springLayout.putConstraint(SpringLayout.NORTH, this.panelDownloaded, 5,
				SpringLayout.SOUTH, this.panelDownloading);
		
		// 分隔线
		JPanel lineLabel = new JPanel();
		lineLabel.setSize(143, 1);
		lineLabel.setPreferredSize(new Dimension(143, 1));
		lineLabel.setBorder(BorderFactory.createLineBorder(ColorConstance.BORDER_NORMAL, 1));
		lineLabel.setUI(new AlphaPanelUI(0.19f));
		add(lineLabel);
		springLayout.putConstraint(SpringLayout.WEST, lineLabel, 9, SpringLayout.WEST, this);
		// The separator at y=190 divides the upload and download sections; the one at y=317 closes
		// the download section.
		springLayout.putConstraint(SpringLayout.NORTH, lineLabel, 190, SpringLayout.NORTH, this);
		
		// 最底下的分隔线
		lineLabel = new JPanel();
		lineLabel.setSize(143, 1);
		lineLabel.setPreferredSize(new Dimension(143, 1));
		lineLabel.setBorder(BorderFactory.createLineBorder(ColorConstance.BORDER_NORMAL, 1));
		lineLabel.setUI(new AlphaPanelUI(0.19f));
		add(lineLabel);
		springLayout.putConstraint(SpringLayout.WEST, lineLabel, 9, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, lineLabel, 317, SpringLayout.NORTH, this);
	}
	
	/**
	 * 添加下面的部分
	 */
	private void addBottomComponents() {
		JPanel lineLabel = new JPanel();
		lineLabel.setSize(143, 1);
		lineLabel.setPreferredSize(new Dimension(143, 1));
		lineLabel.setBorder(BorderFactory.createLineBorder(ColorConstance.BORDER_NORMAL, 1));
		lineLabel.setUI(new AlphaPanelUI(0.19f));
		add(lineLabel);
		springLayout.putConstraint(SpringLayout.WEST, lineLabel, 9, SpringLayout.WEST, this);
		// Bottom separator lies 40 px above the panel's bottom edge through the negative offset.
		springLayout.putConstraint(SpringLayout.SOUTH, lineLabel, -40, SpringLayout.SOUTH, this);

		// 设置
		JLabel iconLabel = new JLabel(SwingUtils.getImageIcon("setting.png"));
		this.add(iconLabel);
		// Icons sit 11 px and texts 10–11 px above the bottom; setting icon x=28 with text x=47,
		// help icon x=91 with text x=110, a 19 px step in both pairs.
		this.springLayout.putConstraint(SpringLayout.WEST, iconLabel, 28, SpringLayout.WEST, this);
		this.springLayout.putConstraint(SpringLayout.SOUTH, iconLabel, -11, SpringLayout.SOUTH,
				this);

		JLabel setLabel = new JLabel(
				"<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#333333\">设置</font></a></html>");
		// The setup listener receives the label, two markup variants that differ only by the
		// no-underline style, and the frame.
		setLabel.addMouseListener(new MainFrameSetUpMouseListener(setLabel,
				"<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#333333\">设置</font></a></html>",
				"<html><a href=\"\"><font color=\"#333333\">设置</font></a></html>", mainFrame));
		this.add(setLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, setLabel, 47, SpringLayout.WEST, this);
		this.springLayout.putConstraint(SpringLayout.SOUTH, setLabel, -10, SpringLayout.SOUTH,
				this);

		//先插入帮助图标
		iconLabel = new JLabel(SwingUtils.getImageIcon("help.png"));
		this.add(iconLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, iconLabel, 91, SpringLayout.WEST, this);
		this.springLayout.putConstraint(SpringLayout.SOUTH, iconLabel, -11, SpringLayout.SOUTH, this);
		
		// 跳转帮助页面
		helpLabel = new JLabel("帮助");
		this.add(helpLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, helpLabel, 110, SpringLayout.WEST, this);
		this.springLayout.putConstraint(SpringLayout.SOUTH, helpLabel, -11, SpringLayout.SOUTH,
				this);
		
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvents() {
		// The exit listener gets the frame, the label and the same markup string twice.
		quiteLabel.addMouseListener(new MainFrameQuiteMouseListener(mainFrame, quiteLabel,
				"<html><font size=\"12px\" color=\"#666666\">退出</font></html>",
				"<html><font size=\"12px\" color=\"#666666\">退出</font></html>"));
		
		//跳转到帮助
		LinkMouseListener link2help = new LinkMouseListener();
		// The help and email links are configured through setters with text, target address and
		// color before being attached.
		link2help.setText("帮助");
		link2help.setUrl("http://support.video-platform.example/index.html");
		link2help.setColor("#333333");
		helpLabel.addMouseListener(link2help);
		
		//用户邮箱地址链接
		LinkMouseListener link2email = new LinkMouseListener();
		// Link text is the same email shown in emailLabel.
		link2email.setText(mainFrame.getEmail());
		link2email.setUrl("http://admin.video-platform.example");
		link2email.setColor("#000000");
		emailLabel.addMouseListener(link2email);
		
		//用户我的视频按钮链接
		NewLinkMouseListener myVideo = new NewLinkMouseListener("我的视频","http://admin.video-platform.example","#333333","#4B9DF2");
		// This listener takes text, target address and two colors through its constructor instead
		// of setters.
		myVideoLabel.addMouseListener(myVideo);
		
		// 上传面板切换监听
		this.leftPanelItemMouseListenner = new LeftPanelItemMouseListenner(this.mainRightPanel, itemPanelSet);
		// One listener instance serves every entry, all sharing the same set and right panel.
		this.uploadingPanel.addMouseListener(leftPanelItemMouseListenner);
		this.uploadedPanel.addMouseListener(leftPanelItemMouseListenner);
		// 原片下载监听
		if (DownloadClassInfo.getInstance().isHasDownloadFunction()) {
			// Guarded by the same flag as initComponents, since these fields are null when the
			// download section was not built.
			this.panelTask.addMouseListener(leftPanelItemMouseListenner);
			this.panelDownloading.addMouseListener(leftPanelItemMouseListenner);
			this.panelDownloaded.addMouseListener(leftPanelItemMouseListenner);
		}
	}
}
