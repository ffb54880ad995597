/*
 * Builds an undecorated, fixed-size 565×466 window for editing the title, tags and category of
 * videos listed in a table, and lays out every control with one shared SpringLayout. The
 * constructor calls the layout helpers in a fixed order because later constraints hang off
 * components created earlier. It adds a background label last so that it paints beneath
 * everything, then creates a hidden category-picker frame that the category field opens. This
 * frame is handed to the tag, copy, paste and picker listeners, and public fields expose the
 * edited text, chosen level and copied values. Static helpers validate a VideoInfo, and
 * callSparkAPIUpdate sends edits through SparkAPI.
 */
package com.quasator.icc.frame;

import com.quasator.icc.bean.FixedLengthTextField;
import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.bean.UserLogin;
import com.quasator.icc.listener.AbstractFrameLevelCancelActionListener;
import com.quasator.icc.listener.AbstractFrameLevelConfirmActionListener;
import com.quasator.icc.listener.CopyInfoMouseAdapter;
import com.quasator.icc.listener.MoveWindowListener;
import com.quasator.icc.listener.PastInfoMouseAdapter;
import com.quasator.icc.listener.VideoTagActionListener;
import com.quasator.icc.model.EditVideoTableModel;
import com.quasator.icc.util.SwingUtils;
import com.quasator.upfile.bean.VideoCategory;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.sparkapi.SparkAPI;
import com.quasator.upfile.util.Constants;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class AbstractEditFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Logs through the root logger, so output goes wherever log4j's root appenders are configured
	 * to send it.
	 */
	private static Logger logger = Logger.getRootLogger();
	
	//窗口宽度
	private int WIDTH = 565;
	//窗口高度
	private int HEIGHT = 466;
	
	//表格每行高度
	private final static int ROW_HEIGHT = 35;
	
	//背景图片
	private ImageIcon backgroundIcon = SwingUtils.getImageIcon("editvideo.png");
	
	/**
	 * Tag buttons use this short pair for tags of at most three characters and the long pair
	 * otherwise; the rover icon is passed for both of the last two icon arguments.
	 */
	private ImageIcon tagIcon = SwingUtils.getImageIcon("tag.png");
	private ImageIcon tagRoverIcon = SwingUtils.getImageIcon("tag_rover.png");
	
	private ImageIcon longTagIcon = SwingUtils.getImageIcon("long_tag.png");
	private ImageIcon longTagRoverIcon = SwingUtils.getImageIcon("long_tag_hover.png");
	/**
	 * Shared by the save, edit-next and back buttons; protected, so subclasses can build matching
	 * buttons.
	 */
	protected ImageIcon buttonIcon = SwingUtils.getImageIcon("button.png");
	protected ImageIcon buttonRoverIcon = SwingUtils.getImageIcon("button_rover.png");
	
	private ImageIcon disabledIcon = SwingUtils.getImageIcon("disabled.png");
	
	/**
	 * Each normal/hover pair differs only in the text-decoration none style, so the link text is
	 * underlined only in the hover version; the pairs are handed to the copy and paste mouse
	 * adapters.
	 */
	String normalCopyHtml = "<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#006ae9\" size=\"12px\">复制视频信息</font></a></html>";
	String hoverCopyHtml = "<html><a href=\"\"><font color=\"#006ae9\" size=\"12px\">复制视频信息</font></a></html>";
	
	String normalPastHtml = "<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#006ae9\" size=\"12px\">粘贴视频信息</font></a></html>";
	String hoverPastHtml = "<html><a href=\"\"><font color=\"#006ae9\" size=\"12px\">粘贴视频信息</font></a></html>";
	
	//按钮
	protected JButton closeBtn, backButton, editNextBtn, saveBtn;
	
	//视频列表滚动面板
	protected JScrollPane videoListScrollPane;
	
	//表格模型
	protected EditVideoTableModel editVideoTableModel = new EditVideoTableModel();
	
	//视频列表
	protected JTable editVideoTable = new JTable(editVideoTableModel);
	
	/**
	 * Self-reference assigned in the constructor before any listener is built; listener
	 * constructors receive this field, so if it were assigned later they would get null.
	 */
	private AbstractEditFrame editVideoInfoFrame;
	
	//容器
	protected Container contentPane;
	
	//弹簧布局管理器
	protected SpringLayout springLayout;
	
	public int lastSelectedRow = 0;
	
	
	//视频标题
	public FixedLengthTextField titleField = new FixedLengthTextField(100);
	//视频标签
	public FixedLengthTextField tagsField = new FixedLengthTextField(20);
	//视频分类输入框
	public FixedLengthTextField levelField = new FixedLengthTextField(20);
	//视频标题字数显示
	public JLabel titleLengthLabel = new JLabel("0/100字");
	//视频标签字数显示
	public JLabel tagLengthLabel = new JLabel("0/20字");
	
	public String copyedTitle;
	public String copyedTag;
	public VideoCategory copyedCategory1;
	public VideoCategory copyedCategory2;
	public static final int TYPE_PRE_UPLOADING = 0;
	public static final int TYPE_UPLOADING = 1;
	public static final int TYPE_UPLOADED = 2;
	
	final Font tipFont = new Font("",Font.ITALIC,12);
	//选择视频类别窗口
	public LevelFrame levelFrame;
	
	
    /**
     * Name and id of the chosen category level, with a second pair for copied values alongside
     * copyedTitle and copyedTag.
     */
    public String levelName; 
    public String levelId;
    
    public String copyLevelName;
    public String copyLevelId;
    
	public AbstractEditFrame() {
		this.setIconImage(LoginFrame.frameIconImage);
		
		SwingUtils.initGlobalFontSetting("微软雅黑", Font.PLAIN, 12);
		
		// Must run before addCopyAndPast and fillVideoInfoPanel, which pass this field to listener
		// constructors.
		this.editVideoInfoFrame = this;
		
		//设置关闭窗口时退出程序
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		//设置窗口大小
		this.setSize(WIDTH, HEIGHT);
		
		SwingUtils.centerFrame(this, WIDTH, HEIGHT);
		
		//设置窗口不可调整大小
		this.setResizable(false);
		this.setTitle("编辑视频信息");
		
		//去除windows窗口最大化、最小化、关闭等按钮
		this.setUndecorated(true);
		
		SwingUtils.setWindowOpaque(this, false);
		//获取容器
		contentPane = this.getContentPane();
		
		springLayout = new SpringLayout();
		// One SpringLayout positions every component; each helper adds its components and pins
		// their WEST or EAST and NORTH edges, mostly against the content pane.
		contentPane.setLayout(springLayout);
		
		//添加关闭按钮
		addCloseButton(contentPane, springLayout);
		
		//填充文件列表面板
		fillVideoListPanel(contentPane, springLayout);
		
		// The list panel is filled first because the info panel's constraints measure from
		// videoListScrollPane's east edge, so that pane must already exist.
		addCopyAndPast(contentPane, springLayout);
		
		//填充视频信息面板
		fillVideoInfoPanel(contentPane, springLayout);
		
		//填充按钮面板
		fillButtonPanel(contentPane, springLayout);
		
		// Added after all controls: Swing paints components added earlier on top, so the
		// background added last stays underneath them.
		JLabel backgroundLabel = new JLabel(backgroundIcon);
		
		// One listener handles both button and motion events on the background; the window has no
		// title bar to drag.
		MoveWindowListener listener = new MoveWindowListener(this);
		backgroundLabel.addMouseListener(listener);
		backgroundLabel.addMouseMotionListener(listener);
		getContentPane().add(backgroundLabel);
		
		
		// The category field's listener reads levelFrame on mouse release, so it must be set
		// before the window is shown.
		initLevelFrame();
	}
	
	/**
	 * Creates the copy and paste link labels side by side at y=80, level with the video list. The
	 * copy adapter also receives the paste label and its listener, so the copy action can act on
	 * the paste link. The paste label sits 27px right of the copy label's east edge, so it follows
	 * that label's width.
	 */
	private void addCopyAndPast(Container contentPane, SpringLayout springLayout) {
		
		PastInfoMouseAdapter pastListener = new PastInfoMouseAdapter(normalPastHtml, hoverPastHtml, editVideoInfoFrame);
		
		final JLabel pastLabel = new JLabel(normalPastHtml);
		pastLabel.setEnabled(true);
		pastLabel.addMouseListener(pastListener);
		
		JLabel copyLabel = new JLabel(normalCopyHtml);
		copyLabel.addMouseListener(new CopyInfoMouseAdapter(normalCopyHtml, hoverCopyHtml, editVideoInfoFrame, pastLabel,pastListener));
		
		contentPane.add(copyLabel);
		springLayout.putConstraint(SpringLayout.WEST, copyLabel, 275, SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, copyLabel, 80, SpringLayout.NORTH, contentPane);
		
		contentPane.add(pastLabel);
		springLayout.putConstraint(SpringLayout.WEST, pastLabel, 27, SpringLayout.EAST, copyLabel);
		springLayout.putConstraint(SpringLayout.NORTH, pastLabel, 80, SpringLayout.NORTH, contentPane);
		
		
		
	}

	/**
	 * 添加关闭按钮
	 * @param contentPane
	 * @param springLayout
	 */
	private void addCloseButton(Container contentPane, SpringLayout springLayout) {
		// Close button at x=500, y=8, near the top-right of the 565-wide window; no action is
		// attached here.
		ImageIcon closeIcon = SwingUtils.getImageIcon("close.png");
		ImageIcon closeRoverIcon = SwingUtils.getImageIcon("close_rover.png");
		
		closeBtn = SwingUtils.createTransparentButton(closeIcon, closeRoverIcon, closeRoverIcon);
		contentPane.add(closeBtn);
		springLayout.putConstraint(SpringLayout.WEST, closeBtn, 500, SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, closeBtn, 8, SpringLayout.NORTH, contentPane);
	}
	
	/**
	 * Places a 14-point heading at y=30 and the video list at y=80, both 23px from the left edge.
	 */
	private void fillVideoListPanel(Container contentPane, SpringLayout springLayout) {
		
		Font font = new Font("微软雅黑", Font.PLAIN, 14);
		JLabel topLabel = new JLabel("选择一个视频，在右侧进行编辑");
		topLabel.setFont(font);
		
		topLabel.setPreferredSize(new Dimension(260, 60));
		contentPane.add(topLabel);
		springLayout.putConstraint(SpringLayout.WEST, topLabel, 23, SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, topLabel, 30, SpringLayout.NORTH, contentPane);
		
		//隐藏表格的header
		hiddenTableHeader();
		
		// getColumn looks the column up by identifier and throws IllegalArgumentException if no
		// such column exists; min and max widths of 0 keep ccvid and title in the model while the
		// columns take no width.
		TableColumn ccvidColumn = editVideoTable.getColumn("ccvid");		
		ccvidColumn.setMinWidth(0);
		ccvidColumn.setMaxWidth(0);
		
		TableColumn titleColumn = editVideoTable.getColumn("标题");		
		titleColumn.setMinWidth(0);
		titleColumn.setMaxWidth(0);
		
		// With 35px rows, the 295px-high pane shows about 8 rows (295/35 ≈ 8.4) before scrolling.
		editVideoTable.setRowHeight(ROW_HEIGHT);
		
		videoListScrollPane = new JScrollPane(editVideoTable);
		// The info form's x positions are measured from this pane's east edge, so changing the
		// width of 177 shifts every control to its right.
		videoListScrollPane.setPreferredSize(new Dimension(177,295));
		videoListScrollPane.getViewport().setBackground(Color.WHITE);
		videoListScrollPane.setBorder(BorderFactory.createLineBorder(new Color(163, 193, 250), 1));
		
		contentPane.add(videoListScrollPane);
		springLayout.putConstraint(SpringLayout.WEST, videoListScrollPane, 23, SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, videoListScrollPane, 80, SpringLayout.NORTH, contentPane);
	}
	
	/**
	 * 填充视频基本信息面板
	 * @param contentPane
	 * @param springLayout
	 */
	private void fillVideoInfoPanel(Container contentPane, SpringLayout springLayout) {
		// Lays out a form to the right of the video list, with labels 14px and inputs 75px from
		// the list's east edge. Rows sit at y=110 (title), 160 (tags), 190 (tip), 210 (common
		// tags) and 310 (category).
		Dimension pDimension = new Dimension(60,20);
		JLabel titleLabel = new JLabel("标题*  ");
		titleLabel.setPreferredSize(pDimension);
		contentPane.add(titleLabel);
		springLayout.putConstraint(SpringLayout.WEST, titleLabel, 14, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, titleLabel, 110, SpringLayout.NORTH, contentPane);
		
		
		titleField.setColumns(16);
		titleField.setBorder(BorderFactory.createLineBorder(new Color(175, 175, 175), 1));
		
		// Recounts after every key release, so typing a ten-character title shows "10/100字";
		// setText calls from code do not fire this listener, and 100 matches the field's limit.
		titleField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				int length = titleField.getText().length();
				titleLengthLabel.setText(length+"/"+100 + "字");
				
			}
			
			
			
		});
		contentPane.add(titleField);
		springLayout.putConstraint(SpringLayout.WEST, titleField, 75, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, titleField, 110, SpringLayout.NORTH, contentPane);
		
		//标题字数显示
		titleLengthLabel.setPreferredSize(pDimension);
		contentPane.add(titleLengthLabel);
		springLayout.putConstraint(SpringLayout.WEST, titleLengthLabel, 16, SpringLayout.EAST, titleField);
		springLayout.putConstraint(SpringLayout.NORTH, titleLengthLabel, 110, SpringLayout.NORTH, contentPane);
		
		
		JLabel tagLabel = new JLabel("标签  ");
		tagLabel.setPreferredSize(pDimension);
		contentPane.add(tagLabel);
		springLayout.putConstraint(SpringLayout.WEST, tagLabel, 14, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, tagLabel, 160, SpringLayout.NORTH, contentPane);
		
		
		tagsField.setColumns(16);
		tagsField.setBorder(BorderFactory.createLineBorder(new Color(175, 175, 175), 1));
		// Same counter for tags, against the 20-character limit that checkVideoInfo also enforces.
		tagsField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				int length = tagsField.getText().length();
				tagLengthLabel.setText(length+"/"+20 + "字");
				
			}
			
			
			
		});
		contentPane.add(tagsField);
		springLayout.putConstraint(SpringLayout.WEST, tagsField, 75, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, tagsField, 160, SpringLayout.NORTH, contentPane);
		
		
		
		tagLengthLabel.setPreferredSize(pDimension);
		contentPane.add(tagLengthLabel);
		springLayout.putConstraint(SpringLayout.WEST, tagLengthLabel, 16, SpringLayout.EAST, tagsField);
		springLayout.putConstraint(SpringLayout.NORTH, tagLengthLabel, 160, SpringLayout.NORTH, contentPane);
		
		//showLabel
		JLabel tipLabel =  new JLabel("多个标签容易被推荐,不同标签用空格隔开");
		tipLabel.setForeground(new Color(152,152,152));
		contentPane.add(tipLabel);
		springLayout.putConstraint(SpringLayout.WEST, tipLabel, 75, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, tipLabel, 190, SpringLayout.NORTH, contentPane);
		//common tag 
		JLabel commonTagLabel = new JLabel("常用标签: ");
		commonTagLabel.setPreferredSize(pDimension);
		contentPane.add(commonTagLabel);
		springLayout.putConstraint(SpringLayout.WEST, commonTagLabel, 14, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, commonTagLabel, 218, SpringLayout.NORTH, contentPane);
		
		JPanel tagPanel = new JPanel();
		// Fixed 280×60 size with a left-aligned FlowLayout, so buttons wrap into rows and any rows
		// beyond 60px fall outside the visible panel.
		tagPanel.setPreferredSize(new Dimension(280,60));
		tagPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tagPanel.setBackground(new Color(241, 244, 246));
		
		// The copy is taken from the logged-in user's tags, and a null list would make the
		// ArrayList constructor throw NullPointerException. All buttons share one
		// VideoTagActionListener.
		List<String> tags = new ArrayList<String>(UserLogin.getInstance().getTags());
		
		VideoTagActionListener serTagListener = new VideoTagActionListener(this.editVideoInfoFrame);
		for(String tag:tags){
			JButton tagButton = null;
			// A two-character tag gets tag.png, while a five-character one gets long_tag.png.
			if(tag.length() <= 3){
				tagButton = SwingUtils.createTransparentButton(tagIcon, tagRoverIcon, tagRoverIcon);
			}else{
				tagButton = SwingUtils.createTransparentButton(longTagIcon, longTagRoverIcon, longTagRoverIcon);
			}
			tagButton.setText(tag);
			// Centres the tag text over the icon instead of placing it beside it.
			tagButton.setHorizontalTextPosition(SwingConstants.CENTER);
			tagButton.addActionListener(serTagListener);
			
			tagPanel.add(tagButton);
		}
		
		contentPane.add(tagPanel);
		springLayout.putConstraint(SpringLayout.WEST, tagPanel, 75, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, tagPanel, 210, SpringLayout.NORTH, contentPane);
		
		//videoLevel
		JLabel videoLevelLabel = new JLabel("分类：");
		contentPane.add(videoLevelLabel);
		springLayout.putConstraint(SpringLayout.WEST, videoLevelLabel, 30, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, videoLevelLabel, 310, SpringLayout.NORTH, contentPane);
		
		//videolevel field
		levelField.setPreferredSize(new Dimension(125, 18));
		levelField.setColumns(13);
		levelField.setBorder(BorderFactory.createLineBorder(new Color(175, 175, 175), 1));
		
		// The placeholder starts in italic tipFont, and the first mouse release switches the field
		// to this plain font.
		final Font plainFont = new Font("",Font.PLAIN,12);
		levelField.setFont(tipFont);
		levelField.setText("点击选择层级");
		contentPane.add(levelField);
		springLayout.putConstraint(SpringLayout.WEST, levelField, 70, SpringLayout.EAST, videoListScrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, levelField, 310, SpringLayout.NORTH, contentPane);
		
		// On release, this clears only the placeholder text and keeps a real value. It then
		// disables this frame so it takes no input while the picker is open, gives the picker a
		// reference to this frame and shows it.
		levelField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				levelField.setFont(plainFont);
				String text = levelField.getText();
				if("点击选择层级".equals(text)){
					levelField.setText("");
				}
				editVideoInfoFrame.setEnabled(false);
				levelFrame.editVideoInfoFrame = editVideoInfoFrame;
				levelFrame.setVisible(true);

				
			}
			
		});
		
		// On focus loss, empty or whitespace-only text is replaced by the placeholder; focus gain
		// does nothing.
		levelField.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				String text = levelField.getText();
				if(text.trim().length()==0){
					levelField.setText("点击选择层级");
				}
				
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				
				
			}
		});
		
		
	}
	
	/**
	 * 填充按钮面板
	 * @param contentPane
	 * @param springLayout
	 */
	private void fillButtonPanel(Container contentPane, SpringLayout springLayout) {
		
		//保存按钮
		saveBtn = SwingUtils.createTransparentButton(buttonIcon, buttonRoverIcon, buttonRoverIcon);
		// Places three buttons on one row at y=400, anchored by their east edges 40, 140 and 240px
		// left of the content pane's right edge, so save is rightmost and back is leftmost; no
		// actions are attached here.
		saveBtn.setText("保存");

		saveBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		contentPane.add(saveBtn);
		springLayout.putConstraint(SpringLayout.EAST, saveBtn, -40, SpringLayout.EAST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, saveBtn, 400, SpringLayout.NORTH, contentPane);
		
		
		// The only button built with the extra disabledIcon argument.
		editNextBtn = SwingUtils.createTransparentButton(buttonIcon,buttonRoverIcon,buttonRoverIcon,disabledIcon);
		editNextBtn.setText("编辑下一个");
		editNextBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		
		contentPane.add(editNextBtn);
		springLayout.putConstraint(SpringLayout.EAST, editNextBtn, -140, SpringLayout.EAST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, editNextBtn, 400, SpringLayout.NORTH, contentPane);
		
		//返回上一步按钮
		backButton = SwingUtils.createTransparentButton(buttonIcon, buttonRoverIcon, buttonRoverIcon);
		backButton.setText("返回上一步");
		backButton.setHorizontalTextPosition(SwingConstants.CENTER);
		contentPane.add(backButton);
		springLayout.putConstraint(SpringLayout.EAST, backButton, -240, SpringLayout.EAST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, backButton, 400, SpringLayout.NORTH, contentPane);
	}
	
	/**
	 * Prefers the second-level category, sending videoCategory2's value when it is present and
	 * videoCategory1's otherwise. If both are null, getValue throws NullPointerException. The
	 * description argument is always an empty string.
	 */
	public void callSparkAPIUpdate(VideoCategory videoCategory1,VideoCategory videoCategory2, String ccvid, final String title, final String tags) {
		logger.info("准备调用SparkAPI修改视频信息");

		if (videoCategory2 != null) {
			SparkAPI.updateVideoInfo(ccvid, title, "", tags, videoCategory2.getValue());
			logger.info("调用SparkAPI修改视频信息:" +ccvid+","+title+","+ videoCategory2.getValue());
		}else{
			SparkAPI.updateVideoInfo(ccvid, title, "", tags, videoCategory1.getValue());
			logger.info("调用SparkAPI修改视频信息:" +ccvid+","+title+","+ videoCategory1.getValue());
		}
	}
	
	/**
	 * The zero-size default renderer makes the header ask for no height, in addition to being
	 * hidden.
	 */
	private void hiddenTableHeader() {
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
		tableCellRenderer.setPreferredSize(new Dimension(0, 0));
		editVideoTable.getTableHeader().setVisible(false);
		editVideoTable.getTableHeader().setDefaultRenderer(tableCellRenderer);
	}
	
	/**
	 * 检查视频信息是否正确
	 * @param videoInfo
	 * @return
	 */
	protected static boolean checkVideoInfo(VideoInfo videoInfo, JFrame frame) {
		
		// Checks run in this order and stop at the first failure, showing one error dialog over
		// frame: empty or null title, unsupported suffix, tags over 20 characters, then a file
		// missing on disk. A null tags string or file path throws NullPointerException instead of
		// showing a dialog.
		String title = videoInfo.getTitle();
		
		if (title == null || title.equals("")) {
			
			JOptionPane.showMessageDialog(frame, "请填写视频标题！", "错误消息", JOptionPane.ERROR_MESSAGE);
			return false;
		} 
		
		if (!isValidFile(videoInfo.getFilePath())) { //文件格式
			
			JOptionPane.showMessageDialog(frame, "文件\"" + title + "\"格式不支持！", "错误消息", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (videoInfo.getTags().length() > 20) { //标签不能超过20个字符
			
			JOptionPane.showMessageDialog(frame, "文件\"" + title + "\"标签不合法！", "错误消息", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Existence is checked last, so a missing file with a bad suffix reports the format error.
		File uploadedFile = new File(videoInfo.getFilePath());
		
		if (!uploadedFile.exists()) {
			
			JOptionPane.showMessageDialog(frame, "文件\"" + title + "\"不存在！", "错误消息", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Takes everything from the last dot, including the dot, lowercases it and looks it up in
	 * Constants.getValidVideoSuffix(). For example "D:\videos\Clip.MP4" gives ".mp4", while
	 * "movie" has no dot and returns false.
	 */
	protected static boolean isValidFile(final String filepath){

		int dotIndex = filepath.lastIndexOf(".");
		//没有后缀名的文件不支持
		if (dotIndex < 0) {
			return false;
		}

		//文件后缀名（小写）
		String filesuffix = filepath.substring(dotIndex).toLowerCase();
		
		return Constants.getValidVideoSuffix().contains(filesuffix);
	}
	
	

	/**
	 * Builds the picker from the level tree in SystemInformation and wires its confirm and cancel
	 * buttons to listeners that receive the picker. The picker stays hidden until the category
	 * field is clicked. Calling this again replaces levelFrame with a new picker.
	 */
	public void initLevelFrame() {
		JsonNode levels = SystemInformation.getInstance().getLevels();
		levelFrame = new LevelFrame(levels);
		levelFrame.confirmBtn.addActionListener(new AbstractFrameLevelConfirmActionListener(levelFrame));
		
		levelFrame.cancelBtn.addActionListener(new AbstractFrameLevelCancelActionListener(levelFrame));
		levelFrame.setVisible(false);
	}
	
	

}
