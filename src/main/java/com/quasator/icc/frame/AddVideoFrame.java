/*
 * Runs an undecorated Swing window where the user gathers video files into a table, enters tags
 * and picks a category level before starting an upload. The constructor disables the main window
 * and lays out every widget with one SpringLayout; the table's scroll pane must exist before the
 * widgets anchored below it. It also builds a hidden LevelFrame for choosing categories and adds
 * the background label last, so it paints beneath the rest. computeRemainSpace sums the sizes of
 * the files listed in the table and compares the total with the account's remaining space from
 * SparkAPI, then sets the info label and enables or disables the start button. Both the close
 * button and the window-closing event clear the shared
 * PreUploadingEditFrame.prepareUploadingVideoInfoMap and re-enable the main window.
 */
package com.quasator.icc.frame;

import com.quasator.icc.bean.FixedLengthTextField;
import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.key.UserKey;
import com.quasator.icc.listener.AddButtonActionListener;
import com.quasator.icc.listener.AddVideoFrameLevelCancelActionListener;
import com.quasator.icc.listener.AddVideoFrameLevelConfirmActionListener;
import com.quasator.icc.listener.AddVideoWindowListener;
import com.quasator.icc.listener.MoveWindowListener;
import com.quasator.icc.listener.addVideoTableMouseListener;
import com.quasator.icc.listener.addvideoframe.RemoveVideoMouseAdapter;
import com.quasator.icc.listener.mainframe.StartUploadButtonActionListener;
import com.quasator.icc.model.AddVideoTableModel;
import com.quasator.icc.render.CellRender;
import com.quasator.icc.render.DeleteCellRender;
import com.quasator.icc.render.TableHeaderRenderer;
import com.quasator.icc.util.SwingUtils;
import com.quasator.upfile.main.CCUploader;
import com.quasator.upfile.sparkapi.SparkAPI;
import com.quasator.upfile.util.UploadUtils;
import com.quasator.upfile.bean.VideoInfo;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class AddVideoFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getRootLogger();

	/**
	 * These instance fields hide the ImageObserver WIDTH and HEIGHT constants that JFrame
	 * inherits, so inside this class they hold the window size in pixels.
	 */
	private int WIDTH = 565;
	private int HEIGHT = 466;
	private ImageIcon backgroundIcon = SwingUtils.getImageIcon("addvideo.png");

	public static ImageIcon editIcon = SwingUtils.getImageIcon("addvideo_delete.png");
	public static ImageIcon editIcon_rover = SwingUtils.getImageIcon("addvideo_delete_rover.png");

	private JScrollPane videoListScrollPane;
	/**
	 * The model keeps every column, including the ones addJTable shrinks to zero width; column 4
	 * must hold the file path as a String because getTotalFileSize casts it.
	 */
	public AddVideoTableModel addVideoTableModel = new AddVideoTableModel();
	public JTable addVideoTable = new JTable(addVideoTableModel);

	private JButton closeBtn;

	/**
	 * computeRemainSpace writes either a black summary or a red error into this label and sets its
	 * colour to match.
	 */
	public JLabel infoLabel = new JLabel();

	JButton addvideoBtn;
	JButton startBtn;

	// tag(标签)
	public FixedLengthTextField tagsField = new FixedLengthTextField(20);
	// 分类
	public FixedLengthTextField levelField = new FixedLengthTextField(20);

	/**
	 * A character counter for tagsField, reset to "0/20字" by setDefaultTagTip and rewritten on
	 * each key release.
	 */
	public JLabel tagLengthLabel = new JLabel("0/20字");

	/**
	 * Italic font used while a field shows its placeholder text; the focus and click handlers swap
	 * in a plain font once real input starts.
	 */
	final Font tipFont = new Font("", Font.ITALIC, 12);

	// 立即编辑
	public JCheckBox updateVideoInfoNow;

	/**
	 * Self-reference assigned in the constructor before any listener is built, so the anonymous
	 * handlers and the listener objects receive a non-null frame.
	 */
	private AddVideoFrame addVideoFrame;

	/**
	 * Disabled while this window is open and re-enabled by both close paths.
	 */
	private final MainFrame mainFrame;

	final ImageIcon nextStepIcon = SwingUtils.getImageIcon("addvideo_next.png");
	final ImageIcon nextStepHoverIcon = SwingUtils.getImageIcon("addvideo_next_hover.png");

	final ImageIcon startButtonIcon = SwingUtils.getImageIcon("addvideo_start.png");
	final ImageIcon startButtonRoverIcon = SwingUtils.getImageIcon("addvideo_start_hover.png");

	/**
	 * Created hidden by initLevelFrame and shown each time the category field is clicked.
	 */
	public LevelFrame levelFrame;
	public String levelId;
	public String levelName;

	public static ImageIcon buttonIcon = SwingUtils.getImageIcon("button.png");
	public static ImageIcon buttonRoverIcon = SwingUtils.getImageIcon("button_rover.png");

	public AddVideoFrame(final MainFrame mainFrame) {
		this.mainFrame = mainFrame;
		// Blocks input to the main window, which makes this frame behave like a modal dialog until
		// one of the close paths calls setEnabled(true) again.
		mainFrame.setEnabled(false);
		this.setIconImage(LoginFrame.frameIconImage);
		SwingUtils.initGlobalFontSetting("微软雅黑", Font.PLAIN, 12);
		// Must come before the add* calls below, because they pass addVideoFrame to listener
		// constructors and would otherwise pass null.
		addVideoFrame = this;
		this.setUndecorated(true);
		SwingUtils.setWindowOpaque(this, false);
		this.setSize(WIDTH, HEIGHT);
		SwingUtils.centerFrame(this, WIDTH, HEIGHT);
		this.setResizable(false);
		this.setTitle("上传视频");
		// WINDOW_CLOSING never reaches this default, because processWindowEvent handles that event
		// itself and does not call super.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		Container contentPane = this.getContentPane();
		SpringLayout layout = new SpringLayout();
		contentPane.setLayout(layout);

		// 关闭按钮
		addCloseButton(contentPane, layout);
		// 信息提示 选择多少个视频 空间剩余...
		addInfoLabel(contentPane, layout);
		// 添加视频按钮
		addAddVideoButton(mainFrame, contentPane, layout);
		// jtable
		addJTable(contentPane, layout);

		// tag标签输入
		addTagLabel(contentPane, layout);

		// Like addTagLabel, this anchors to videoListScrollPane, so it has to run after addJTable.
		addLevelLabel(contentPane, layout);
		
		// Only the levelField click handler dereferences levelFrame, so building it after
		// addLevelLabel is fine.
		initLevelFrame();
		// 上传按钮 开始上传
		addStartButton(mainFrame, contentPane, layout);

		// The checkbox listener swaps icons on startBtn, so addStartButton must create the button
		// before this call.
		addUpdateVideoInfoCheckbox(contentPane, layout);

		// The undecorated window has no title bar, so this full-size background label carries the
		// drag-to-move listener. Because it is added last it has the lowest z-order and paints
		// under the controls.
		final JLabel label = new JLabel(backgroundIcon);
		MoveWindowListener listener = new MoveWindowListener(this);
		label.addMouseListener(listener);
		label.addMouseMotionListener(listener);
		contentPane.add(label);

		// 增加删除视频的鼠标监听器
		addVideoTable.addMouseListener(new RemoveVideoMouseAdapter(addVideoFrame));

		// Window events other than WINDOW_CLOSING reach this listener through
		// super.processWindowEvent.
		this.addWindowListener(new AddVideoWindowListener(mainFrame, addVideoFrame));
	}

	/**
	 * Example: a reported 1.25 GB rounds to 1.3 GB, about 1.396e9 bytes. With 500 MB of files
	 * selected (524288000 bytes), lackSpace is false and the label shows 1 file, the total and
	 * about 0.8 GB left.
	 */
	public void computeRemainSpace() {
		long totalFileSize = addVideoFrame.getTotalFileSize();
		float remainSpace;
		try {
			remainSpace = getRemainSpace();
		} catch (IOException e) {
			addVideoFrame.infoLabel.setText("获取剩余空间失败，请重试");
			addVideoFrame.infoLabel.setForeground(Color.RED);
			startBtn.setEnabled(false);
			// Returning here skips the space check, so the start button stays disabled until a
			// later call succeeds.
			return;
		}
		if (lackSpace(totalFileSize, remainSpace)) {
			addVideoFrame.infoLabel.setText("上传空间不足，请删除部分视频或购买空间后进行操作");
			addVideoFrame.infoLabel.setForeground(Color.RED);
			startBtn.setEnabled(false);
		} else {
			// With an empty table the total is 0, so this branch runs and enables the start button
			// unless the reported space is negative.
			int rowCount = addVideoFrame.addVideoTableModel.getRowCount();
			String totalSizeText = UploadUtils.changeByte2MorG(totalFileSize);
			// Both operands meet as floats, so the remaining space shown is an approximation at
			// the scale of gigabytes.
			String remainSpaceText = UploadUtils.changeByte2MorGWithOneDecimal(remainSpace - totalFileSize);
			addVideoFrame.infoLabel.setText("选择了" + rowCount + "个视频, " + totalSizeText + ", 空间剩余 " + remainSpaceText);
			addVideoFrame.infoLabel.setForeground(Color.BLACK);
			startBtn.setEnabled(true);
		}
	}

	/**
	 * The comparison is strict, so a selection exactly equal to the free space still counts as
	 * enough; the long total is widened to float before comparing.
	 */
	private boolean lackSpace(long totalSize, float remainSpace) {
		boolean flag = false;
		if (totalSize > remainSpace) {
			// 空间不足
			flag = true;
		}
		return flag;
	}

	private float getRemainSpace() throws IOException {
		// round(x * 10) / 10 keeps one decimal of the gigabyte value, and it can round up; for
		// example 0.96 becomes 1.0, so the byte figure may exceed the raw value by up to 0.05 GB.
		float remainSpace = Math.round(SparkAPI.getUserInfo(UserKey.getInstance().getUserId()).getRemainSpace() * 10.0f) / 10f;
		logger.info("用户剩余空间：" + remainSpace);
		// GB 换算为字节
		return remainSpace * 1024 * 1024 * 1024;
	}

	/**
	 * 获得用户所选的所有视频文件大小
	 */
	private long getTotalFileSize() {
		// File.length() returns 0 for a path that no longer exists, so a file removed from disk
		// adds nothing to the total.
		long totalSize = 0;
		int rowCount = addVideoFrame.addVideoTableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			String filePath = (String) addVideoFrame.addVideoTableModel.getValueAt(i, 4);
			File file = new File(filePath);
			totalSize += file.length();
		}
		return totalSize;
	}

	/**
	 * The label sits 14 px under the table and the field 16 px under it; the counter is placed 150
	 * px right of the field's left edge.
	 */
	private void addTagLabel(Container contentPane, SpringLayout layout) {

		Dimension dimension = new Dimension(60, 20);
		JLabel label1 = new JLabel("标签  ");
		label1.setPreferredSize(dimension);
		contentPane.add(label1);
		layout.putConstraint(SpringLayout.WEST, label1, 30, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, label1, 14, SpringLayout.SOUTH, videoListScrollPane);

		tagsField.setColumns(13);
		Border border1 = BorderFactory.createLineBorder(new Color(175, 175, 175), 1);
		tagsField.setBorder(border1);
		final Font plainFont = new Font("", Font.PLAIN, 12);

		// Shows the placeholder at start-up; the focus handler below recognises the placeholder
		// only by this exact text.
		setDefaultTagTip();

		tagsField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Counts UTF-16 chars of the current text and does not block input beyond 20; any
				// limit comes from FixedLengthTextField.
				int length = tagsField.getText().length();
				tagLengthLabel.setText(length + "/" + 20 + "字");
			}
		});
		tagsField.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				// The placeholder is detected by string equality, so it is cleared on focus only
				// when the text still matches setDefaultTagTip exactly.
				if ("多个标签以空格隔开".equals(tagsField.getText())) {
					tagsField.setFont(plainFont);
					tagsField.setText("");

				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Whitespace-only input counts as empty, which restores the placeholder, the
				// italic font and the 0/20 counter.
				if (tagsField.getText().trim().length() == 0) {
					setDefaultTagTip();
				}
			}
		});
		contentPane.add(tagsField);
		layout.putConstraint(SpringLayout.WEST, tagsField, 60, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, tagsField, 16, SpringLayout.SOUTH, videoListScrollPane);

		tagLengthLabel.setPreferredSize(dimension);
		contentPane.add(tagLengthLabel);
		layout.putConstraint(SpringLayout.WEST, tagLengthLabel, 150, SpringLayout.WEST, tagsField);
		layout.putConstraint(SpringLayout.NORTH, tagLengthLabel, 14, SpringLayout.SOUTH, videoListScrollPane);

	}

	/**
	 * Builds the category row 43 px below the table. The field acts like a button: releasing the
	 * mouse on it opens levelFrame, and the placeholder "点击选择层级" returns whenever focus leaves an
	 * empty field.
	 */
	private void addLevelLabel(Container contentPane, SpringLayout layout) {

		Dimension dimension = new Dimension(60, 20);
		JLabel label1 = new JLabel("分类 ");
		label1.setPreferredSize(dimension);
		contentPane.add(label1);
		layout.putConstraint(SpringLayout.WEST, label1, 30, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, label1, 43, SpringLayout.SOUTH, videoListScrollPane);

		levelField.setColumns(13);
		Border border1 = BorderFactory.createLineBorder(new Color(175, 175, 175), 1);
		levelField.setBorder(border1);
		final Font plainFont = new Font("", Font.PLAIN, 12);
		// The field starts with the italic tip font, and the first click switches it to plainFont.
		levelField.setFont(tipFont);
		levelField.setText("点击选择层级");

		contentPane.add(levelField);
		layout.putConstraint(SpringLayout.WEST, levelField, 60, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, levelField, 43, SpringLayout.SOUTH, videoListScrollPane);

		levelField.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				levelField.setFont(plainFont);

				if ("点击选择层级".equals(levelField.getText())) {
					levelField.setText("");
				}
				
				// Disabling this frame leaves the level chooser as the only window taking input
				// while it is visible.
				addVideoFrame.setEnabled(false);
				// Reassigned on every click so the level frame always points back to this
				// instance.
				levelFrame.addVideoFrame = addVideoFrame;
				levelFrame.setVisible(true);
			}
		});

		levelField.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (levelField.getText().trim().length() == 0) {
					levelField.setText("点击选择层级");
				}
			}
		});

	}

	/**
	 * The disabled icon is what the user sees when computeRemainSpace turns the button off; the
	 * listener receives both frames so it can act on them when clicked.
	 */
	private void addStartButton(MainFrame mainFrame, Container contentPane, SpringLayout layout) {
		ImageIcon disableIcon = SwingUtils.getImageIcon("addvideo_start_disable.png");
		startBtn = SwingUtils.createTransparentButton(startButtonIcon, startButtonRoverIcon, startButtonRoverIcon);
		startBtn.setDisabledIcon(disableIcon);
		startBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		startBtn.addActionListener(new StartUploadButtonActionListener(addVideoFrame, mainFrame));
		startBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		contentPane.add(startBtn);
		layout.putConstraint(SpringLayout.EAST, startBtn, -25, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, startBtn, 16, SpringLayout.SOUTH, videoListScrollPane);
	}

	private void addUpdateVideoInfoCheckbox(Container contentPane, SpringLayout layout) {
		updateVideoInfoNow = SwingUtils.createJCheckBox("立即修改视频");
		updateVideoInfoNow.setSelected(false);
		updateVideoInfoNow.setContentAreaFilled(false);

		// Selecting the box shows the next-step icons and clearing it shows the start icons; the
		// button's action listener is unchanged.
		updateVideoInfoNow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (updateVideoInfoNow.isSelected()) {
					startBtn.setIcon(nextStepIcon);
					startBtn.setRolloverIcon(nextStepHoverIcon);
					startBtn.setPressedIcon(nextStepHoverIcon);
				} else {
					startBtn.setIcon(startButtonIcon);
					startBtn.setRolloverIcon(startButtonRoverIcon);
					startBtn.setPressedIcon(startButtonRoverIcon);
				}
			}
		});
		contentPane.add(updateVideoInfoNow);
		layout.putConstraint(SpringLayout.EAST, updateVideoInfoNow, -140, SpringLayout.EAST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, updateVideoInfoNow, 14, SpringLayout.SOUTH, videoListScrollPane);
	}

	/**
	 * Columns are looked up by header name, and JTable.getColumn throws IllegalArgumentException
	 * when no column has that identifier, so these names must match the model's column names.
	 */
	private void addJTable(Container contentPane, SpringLayout layout) {
		centerCellFont();
		addVideoTable.setShowVerticalLines(false);

		// 文件全路径
		TableColumn fullPathColumn = addVideoTable.getColumn("文件全称");
		// A min and max width of 0 hides a column while its data stays in the model for listeners
		// and getTotalFileSize to read.
		fullPathColumn.setMinWidth(0);
		fullPathColumn.setMaxWidth(0);

		// 标题
		TableColumn titleColumn = addVideoTable.getColumn("标题");
		titleColumn.setMinWidth(0);
		titleColumn.setMaxWidth(0);
		// 标签
		TableColumn tagsColumn = addVideoTable.getColumn("标签");
		tagsColumn.setMinWidth(0);
		tagsColumn.setMaxWidth(0);

		TableColumn level1Column = addVideoTable.getColumn("分类一");
		level1Column.setMinWidth(0);
		level1Column.setMaxWidth(0);

		TableColumn level2Column = addVideoTable.getColumn("分类二");
		level2Column.setMinWidth(0);
		level2Column.setMaxWidth(0);

		TableColumn videoIdColumn = addVideoTable.getColumn("videoid");
		videoIdColumn.setMinWidth(0);
		videoIdColumn.setMaxWidth(0);

		TableColumn createTimeColumn = addVideoTable.getColumn("createtime");
		createTimeColumn.setMinWidth(0);
		createTimeColumn.setMaxWidth(0);

		TableColumn serviceTypeColumn = addVideoTable.getColumn("servicetype");
		serviceTypeColumn.setMinWidth(0);
		serviceTypeColumn.setMaxWidth(0);

		TableColumn priorityColumn = addVideoTable.getColumn("priority");
		priorityColumn.setMinWidth(0);
		priorityColumn.setMaxWidth(0);

		TableColumn encodeTypeColumn = addVideoTable.getColumn("encodetype");
		encodeTypeColumn.setMinWidth(0);
		encodeTypeColumn.setMaxWidth(0);

		TableColumn serverColumn = addVideoTable.getColumn("server");
		serverColumn.setMinWidth(0);
		serverColumn.setMaxWidth(0);

		// A margin of 0 leaves no gap between cells, in keeping with the hidden vertical grid
		// lines.
		addVideoTable.getColumnModel().setColumnMargin(0);

		CellRender render = new CellRender();

		TableColumn nameColumn = addVideoTable.getColumn("文件名");
		nameColumn.setCellRenderer(render);
		nameColumn.setPreferredWidth(133);

		TableColumn formatColumn = addVideoTable.getColumn("格式");
		formatColumn.setCellRenderer(render);
		formatColumn.setPreferredWidth(85);

		// setCellRenderer replaces the centred renderer that centerCellFont installed on this
		// column earlier.
		TableColumn sizeColumn = addVideoTable.getColumn("大小");
		sizeColumn.setCellRenderer(render);
		sizeColumn.setPreferredWidth(71);

		// The "操作" column gets its own renderer here, in place of the one from centerCellFont.
		TableColumn column = addVideoTable.getColumn("操作");
		column.setCellRenderer(new DeleteCellRender(addVideoTable));

		JTableHeader header = addVideoTable.getTableHeader();
		header.setReorderingAllowed(false);
		// 设置表格头的内容居中
		DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer) header.getDefaultRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		header.setBackground(new Color(175, 175, 175));
		header.setPreferredSize(new Dimension(0, 30));

		addVideoTable.setRowHeight(30);

		// Created here, after the table is configured; the tag, level, start and checkbox rows all
		// position themselves relative to this pane.
		videoListScrollPane = new JScrollPane(addVideoTable);
		videoListScrollPane.setPreferredSize(new Dimension(508, 292));
		videoListScrollPane.getViewport().setBackground(Color.white);

		Border border2 = BorderFactory.createLineBorder(new Color(163, 193, 250));
		videoListScrollPane.setBorder(border2);
		contentPane.add(videoListScrollPane);
		layout.putConstraint(SpringLayout.WEST, videoListScrollPane, 30, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, videoListScrollPane, 100, SpringLayout.NORTH, contentPane);

		// This is a second mouse listener on the table, in addition to the RemoveVideoMouseAdapter
		// registered in the constructor; both receive every mouse event.
		addVideoTable.addMouseListener(new addVideoTableMouseListener(addVideoTable, addVideoFrame));

	}

	private void addAddVideoButton(MainFrame mainFrame, Container contentPane, SpringLayout layout) {
		ImageIcon icon = SwingUtils.getImageIcon("addvideo_btn.png");
		ImageIcon roverIcon = SwingUtils.getImageIcon("addvideo_btn_hover.png");
		addvideoBtn = SwingUtils.createTransparentButton(icon, roverIcon, roverIcon);
		addvideoBtn.addActionListener(new AddButtonActionListener(addVideoFrame, mainFrame));
		addvideoBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		contentPane.add(addvideoBtn);
		layout.putConstraint(SpringLayout.EAST, addvideoBtn, -25, SpringLayout.EAST, contentPane);
		// Aligned at 62 px from the top, the same row as infoLabel.
		layout.putConstraint(SpringLayout.NORTH, addvideoBtn, 62, SpringLayout.NORTH, contentPane);
	}

	private void addInfoLabel(Container contentPane, SpringLayout layout) {
		Font font = new Font("微软雅黑", Font.PLAIN, 14);
		infoLabel.setFont(font);
		infoLabel.setPreferredSize(new Dimension(350, 20));
		contentPane.add(infoLabel);
		layout.putConstraint(SpringLayout.WEST, infoLabel, 35, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, infoLabel, 62, SpringLayout.NORTH, contentPane);
	}

	private void addCloseButton(Container contentPane, SpringLayout layout) {
		ImageIcon closeIcon = SwingUtils.getImageIcon("close.png");
		ImageIcon closeRoverIcon = SwingUtils.getImageIcon("close_rover.png");
		closeBtn = SwingUtils.createTransparentButton(closeIcon, closeRoverIcon, closeRoverIcon);
		closeBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		closeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Choosing NO keeps the frame open, while any other result discards the queued
				// upload task.
				int backVideoList = JOptionPane.showConfirmDialog(addVideoFrame, "<html><span style=\"font-weight:bold\">确认离开此界面？</span><br>确认后将放弃该上传任务<html>", "消息", JOptionPane.YES_NO_OPTION);
				// Only NO keeps the frame open. Dismissing the dialog returns CLOSED_OPTION, which
				// falls through and discards the task just like YES.
				if (backVideoList == JOptionPane.NO_OPTION) {
					return;
				}
				// The lock on the shared map is held while the iterator removes the entries one by
				// one and logs each key.
				synchronized (PreUploadingEditFrame.prepareUploadingVideoInfoMap) {
					Set<Entry<String, VideoInfo>> entrySet = PreUploadingEditFrame.prepareUploadingVideoInfoMap.entrySet();
					Iterator<Entry<String, VideoInfo>> iter = entrySet.iterator();
					while (iter.hasNext()) {
						Map.Entry<String, VideoInfo> entry = iter.next();
						iter.remove();
						logger.info("从prepareUploadingVideoInfoMap中删除:" + entry.getKey());
					}
				}
				// The table rows are cleared as well, so the next AddVideoFrame does not see stale
				// files.
				addVideoFrame.addVideoTableModel.clear();
				logger.info("prepareUploadingVideoInfoMap size = " + PreUploadingEditFrame.prepareUploadingVideoInfoMap.size());
				mainFrame.setEnabled(true);
				addVideoFrame.dispose();
			}
		});
		contentPane.add(closeBtn);
		// An absolute 500 px offset inside the 565 px window places the button at the top-right
		// corner.
		layout.putConstraint(SpringLayout.WEST, closeBtn, 500, SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, closeBtn, 8, SpringLayout.NORTH, contentPane);
	}

	/**
	 * 设置默认字体的对齐方式为居中
	 */
	private void centerCellFont() {
		// Installs a centred renderer on "大小" and "操作"; addJTable calls this first and then sets
		// other renderers on both columns.
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		addVideoTable.getColumn("大小").setCellRenderer(tcr);
		addVideoTable.getColumn("操作").setCellRenderer(tcr);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// This path empties the shared map with clear() without taking its lock, leaves the table
		// model untouched, and then re-enables the main window and disposes.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			PreUploadingEditFrame.prepareUploadingVideoInfoMap.clear();
			mainFrame.setEnabled(true);
			dispose();
		} else {
			super.processWindowEvent(e);
		}
	}

	/**
	 * 程序入口
	 */
	public static void main(String[] args) {
		CCUploader.apiKey = UserKey.getInstance().getUserKey();
		CCUploader.uid = UserKey.getInstance().getUserId();
		AddVideoFrame frame = new AddVideoFrame(new MainFrame("test@vendor.example"));
		frame.setVisible(true);

		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();// 表头渲染器
		ImageIcon icon = SwingUtils.getImageIcon("table_header.png");// 设置列名图标
		Border border = UIManager.getBorder("TableHeader.cellBorder");// 获取边框

		// 准备列名 "文件名" 组件
		JLabel nameLabel = new JLabel("文件名", icon, JLabel.CENTER);
		nameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		nameLabel.setBorder(border);

		// 设置列名"文件名" 组件
		TableColumn nameColumn = frame.addVideoTable.getColumnModel().getColumn(0);
		nameColumn.setHeaderRenderer(headerRenderer);
		nameColumn.setHeaderValue(nameLabel);

		// 准备列名 "大小" 组件
		JLabel sizeLabel = new JLabel("大小", icon, JLabel.CENTER);
		sizeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		sizeLabel.setBorder(border);
		// 设置列名 "大小" 组件
		TableColumn sizeColumn = frame.addVideoTable.getColumnModel().getColumn(1);
		sizeColumn.setHeaderRenderer(headerRenderer);
		sizeColumn.setHeaderValue(sizeLabel);

		// 准备列名 "格式" 组件
		JLabel formatLabel = new JLabel("格式", icon, JLabel.CENTER);
		formatLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		formatLabel.setBorder(border);
		// 设置列名 "格式" 组件
		TableColumn formatColumn = frame.addVideoTable.getColumnModel().getColumn(2);
		formatColumn.setHeaderRenderer(headerRenderer);
		formatColumn.setHeaderValue(formatLabel);

		// 准备列名 "操作" 组件
		JLabel operationLabel = new JLabel("操作", icon, JLabel.CENTER);
		operationLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		operationLabel.setBorder(border);
		// 设置列名 "操作" 组件
		TableColumn operationColumn = frame.addVideoTable.getColumnModel().getColumn(3);
		operationColumn.setHeaderRenderer(headerRenderer);
		operationColumn.setHeaderValue(operationLabel);
	}

	/**
	 * Restores the italic placeholder and the zero counter; focusGained in addTagLabel compares
	 * against this same text.
	 */
	public void setDefaultTagTip() {
		tagsField.setFont(tipFont);
		addVideoFrame.tagsField.setText("多个标签以空格隔开");
		addVideoFrame.tagLengthLabel.setText("0/20字");
	}

	public void setDefaultFrame() {
		addVideoFrame.setDefaultTagTip();
		// setSelected does not fire an ActionEvent, so the button icons are reset by hand below to
		// match the cleared checkbox.
		addVideoFrame.updateVideoInfoNow.setSelected(false);
		startBtn.setIcon(startButtonIcon);
		startBtn.setRolloverIcon(startButtonRoverIcon);
		startBtn.setPressedIcon(startButtonRoverIcon);
	}

	public void initLevelFrame() {
		// The category tree comes from SystemInformation as JSON and is handed to LevelFrame; the
		// confirm and cancel listeners are attached once, here.
		JsonNode root = SystemInformation.getInstance().getLevels();
		levelFrame = new LevelFrame(root);
		levelFrame.confirmBtn.addActionListener(new AddVideoFrameLevelConfirmActionListener(levelFrame));
		levelFrame.cancelBtn.addActionListener(new AddVideoFrameLevelCancelActionListener(levelFrame));
		levelFrame.setVisible(false);
	}

}
