/*
 * Shows a single-instance, borderless Swing window for editing a saved user ID and user key. The
 * constructor first takes an exclusive lock on a marker file in the temp directory, and the JVM
 * exits if another process holds it. It then places fixed-offset controls with SpringLayout and
 * fills the two fields from the UserKey singleton. Save writes a new UserKey through
 * UserInfoXMLUtils, reloads the singleton and copies its values into CCUploader's static fields
 * before disposing. Cancel and close only dispose, and the inner listener recolors field borders
 * on hover.
 */
package com.quasator.icc.frame;

import com.quasator.icc.key.UserKey;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.UserInfoXMLUtils;
import com.quasator.upfile.main.CCUploader;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * 设置窗口
 * 
 */
@SuppressWarnings("serial")
public class SettingFrame extends JFrame {

	/** 日志记录对象 */
	private static Logger logger = Logger.getLogger(LoginFrame.class);

	/*** 窗口图标 */
	public static Image frameIconImage = SwingUtils.getImage("frameIcon.png");

	/** logo图片 */
	public static ImageIcon iccIcon = SwingUtils.getImageIcon("icc.png");

	/** 关闭按钮 */
	public static ImageIcon closeButtonIcon = SwingUtils
			.getImageIcon("close.png");

	/** 关闭按钮鼠标进入 */
	public static ImageIcon closeButtonRoverIcon = SwingUtils
			.getImageIcon("close_rover.png");

	/** 加密ID输入框 */
	public JTextField accountField;

	/** 用户Key输入框 */
	public JPasswordField passwordField;

	/** 主界面使用的spring布局管理器 */
	public SpringLayout springLayout = new SpringLayout();

	/** 背景图 */
	private ImageIcon backgroundIcon = SwingUtils.getImageIcon("login.png");

	/** 保存按钮的禁用状态 */
	private ImageIcon loginButtonDisableIcon = SwingUtils
			.getImageIcon("login_disable_btn.png");

	/** 关闭按钮 */
	private JButton closeBtn = SwingUtils.createTransparentButton(
			closeButtonIcon, closeButtonRoverIcon, closeButtonRoverIcon);

	/** 保存按钮 */
	public JButton loginBtn;
	
	/** 取消按钮 */
	private JButton cancelBtn;

	/** 设置窗口本身 */
	private SettingFrame settingFrame;

	/** 设置窗口宽高 */
	private static int WIDTH = 346, HEIGHT = 252;
	
	//程序运行时的程序在计算机上的唯一标识
	public static String singleId = "cc_file_setting";
	//判断程序是否运行的文件锁
	public static FileLock lock = null;

	/** 构造函数 */
	public SettingFrame() {
		// The lock check runs before any component is built, so a second process exits without
		// creating a window; the acquired lock is kept in the static lock field.
		makeSingle(singleId);
		
		// The anonymous listeners below close this window through this reference.
		this.settingFrame = this;

		this.setTitle("ICC配置");
		this.setIconImage(frameIconImage);

		SwingUtils.initGlobalFontSetting("微软雅黑", Font.PLAIN, 12);

		// With no system title bar, the custom close, save and cancel buttons are the only ways
		// this code closes the window.
		this.setUndecorated(true);
		SwingUtils.setWindowOpaque(this, false);

		this.setSize(WIDTH, HEIGHT);
		SwingUtils.centerFrame(this, WIDTH, HEIGHT);
		
		this.setResizable(false);

		//
		// 获取frame的顶层容器,并为其设置布局管理器
		//
		Container con = this.getContentPane();
		// Each putConstraint below pins one edge of a component at a pixel offset from the
		// container or from another component.
		con.setLayout(springLayout);

		// 关闭按钮
		closeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settingFrame.dispose();
			}
		});
		con.add(closeBtn);
		// In the 346-pixel-wide window, x = 290 puts the close button near the right edge.
		springLayout.putConstraint(SpringLayout.WEST, closeBtn, 290,
				SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, closeBtn, 6,
				SpringLayout.NORTH, con);

		// 标题图标
		JLabel label = new JLabel(iccIcon);
		con.add(label);
		springLayout.putConstraint(SpringLayout.WEST, label, 20,
				SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, label, 12,
				SpringLayout.NORTH, con);

		//
		// 添加加密ID和用户Key文本框
		//

		// 设置输入框大小
		Dimension inputSize = new Dimension(60, 22);

		// 普通状态下的文本输入框边框颜色
		Color normalColor = new Color(175, 175, 175);

		// 高亮状态下的输入框边框颜色
		Color highlightColor = new Color(116, 166, 250);

		// 初始化鼠标监听器
		TextFieldMouseListener mouseListener = new TextFieldMouseListener(
				normalColor, highlightColor);

		// 加密ID输入框
		JLabel accountLabel = new JLabel("加密 ID ");
		accountField = new JTextField(16);
		// The initial gray matches normalColor, so the hover-exit border looks the same as the
		// starting one.
		accountField.setBorder(BorderFactory.createLineBorder(new Color(175,
				175, 175), 1));
		// A set preferred size takes the place of the 16-column width, so SpringLayout sizes the
		// field to 60 by 22.
		accountField.setPreferredSize(inputSize);
		accountField.addMouseListener(mouseListener);
		con.add(accountLabel);
		con.add(accountField);
		springLayout.putConstraint(SpringLayout.WEST, accountLabel, 50,
				SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, accountLabel, 99,
				SpringLayout.NORTH, con);
		// The field starts 10 pixels past the label's right edge, and its top sits 4 pixels above
		// the label's top (95 against 99).
		springLayout.putConstraint(SpringLayout.WEST, accountField, 10,
				SpringLayout.EAST, accountLabel);
		springLayout.putConstraint(SpringLayout.NORTH, accountField, 95,
				SpringLayout.NORTH, con);
		
		// 用户Key输入框
		JLabel passwordLabel = new JLabel("用户Key");
		passwordField = new JPasswordField(16);
		passwordField.setBorder(BorderFactory.createLineBorder(new Color(175,
				175, 175), 1));
		passwordField.setPreferredSize(inputSize);
		passwordField.addMouseListener(mouseListener);
		con.add(passwordLabel);
		con.add(passwordField);
		// This row repeats the ID row 30 pixels lower (129 and 125).
		springLayout.putConstraint(SpringLayout.WEST, passwordLabel, 50,
				SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, passwordLabel, 129,
				SpringLayout.NORTH, con);
		springLayout.putConstraint(SpringLayout.WEST, passwordField, 10,
				SpringLayout.EAST, passwordLabel);
		springLayout.putConstraint(SpringLayout.NORTH, passwordField, 125,
				SpringLayout.NORTH, con);

		// 保存按钮
		loginBtn = new JButton();
		loginBtn.setDisabledIcon(loginButtonDisableIcon);
		loginBtn.setText("保存");

		loginBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UserKey userKey = new UserKey();
				userKey.setUserId(accountField.getText());
				userKey.setUserKey(passwordField.getText());
				// The order matters: the file is written first, then the singleton is reloaded,
				// and only then are the values copied, so CCUploader gets what reload produced
				// rather than the raw field text.
				UserInfoXMLUtils.saveUserKey(userKey);
				// 重新读取UserInfo.xml
				UserKey.getInstance();
				UserKey.reload();
				// 修改CCUploader的userkey和uid
				CCUploader.apiKey = UserKey.getInstance().getUserKey();
				CCUploader.uid = UserKey.getInstance().getUserId();
				settingFrame.dispose();
			}
		});
		con.add(loginBtn);
		// Save sits at x = 165 and cancel 10 pixels to its right, with both at y = 185.
		springLayout.putConstraint(SpringLayout.WEST, loginBtn, 165,
				SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, loginBtn, 185,
				SpringLayout.NORTH, con);

		// 取消按钮
		cancelBtn = new JButton();
		cancelBtn.setText("取消");

		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settingFrame.dispose();
			}
		});
		// The background label is added after every control, and Swing paints later-added children
		// underneath, so the image stays behind them.
		con.add(cancelBtn);
		springLayout.putConstraint(SpringLayout.WEST, cancelBtn, 10,
				SpringLayout.EAST, loginBtn);
		springLayout.putConstraint(SpringLayout.NORTH, cancelBtn, 185,
				SpringLayout.NORTH, con);
		
		// 背景图片
		con.add(new JLabel(backgroundIcon));
		
		//读取当前保存的用户ID和Key
		String userId = UserKey.getInstance().getUserId();
		String userKey = UserKey.getInstance().getUserKey();
		
		// The fields are prefilled, so pressing Save without edits writes back the current values.
		accountField.setText(userId);
		passwordField.setText(userKey);
	}

	/**
	 * 通过文件锁保证程序只运行一个实例
	 * @param singleId 程序标识
	 */
	private void makeSingle(String singleId) {
		// The marker file is found by name in java.io.tmpdir, for example cc_file_setting.single,
		// so separate processes contend for the same file.
		File fi=new File(System.getProperty("java.io.tmpdir"), singleId + ".single");  
		FileChannel fc = null;
		try {
			// Whether the file already exists does not matter, because the lock decides. The file
			// is only removed when the JVM that holds the lock exits normally.
			fi.createNewFile();  
			RandomAccessFile rf = new RandomAccessFile(fi, "rw");  
			fc = rf.getChannel();  
			// tryLock does not block; it returns null when another process already holds the lock.
			lock = fc.tryLock();  
			if(lock == null){  
				logger.info("获取文件锁时失败，程序退出");
				// Exiting here ends the whole JVM before any part of the UI is built.
				System.exit(0);  
			}else{  
				fi.deleteOnExit();
				logger.info("获取文件锁成功");
			}  
		}catch (Exception e) {
			// Any exception, such as an overlapping lock within this same JVM, is only printed,
			// and construction continues with lock left null.
			e.printStackTrace(); 
		}
	}
	
	public static void main(String[] args) {
		// Running standalone shows the window directly, subject to the single-instance check in
		// the constructor.
		SettingFrame settings = new SettingFrame();
		settings.setVisible(true);
	}

	/** 鼠标移入输入框时边框变色 */
	public class TextFieldMouseListener extends MouseAdapter {

		private Color normal;

		private Color highlight;

		public TextFieldMouseListener(Color normal, Color highlight) {
			this.normal = normal;
			this.highlight = highlight;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// One listener instance serves both fields, so the event source decides which border
			// to change.
			if (e.getSource() instanceof JComponent) {
				JComponent comp = (JComponent) e.getSource();
				// A new one-pixel line border is created on every enter and exit event.
				comp.setBorder(BorderFactory.createLineBorder(highlight, 1));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (e.getSource() instanceof JComponent) {
				JComponent comp = (JComponent) e.getSource();
				comp.setBorder(BorderFactory.createLineBorder(normal, 1));
			}
		}
	}

}
