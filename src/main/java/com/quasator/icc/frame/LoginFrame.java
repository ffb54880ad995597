/*
 * Runs the client's login window and its start-up work. The constructor first takes an exclusive
 * file lock in the temp directory so that only one client runs. It then copies the user key and id
 * into CCUploader, kills the update.exe process and promotes any ".bak" update files. After that
 * it builds the undecorated login form and fills it from the saved login and config.
 * createAndShowLoginFrame shows the frame and, when auto-login is selected, logs in straight away
 * through LoginButtonMouseListener. main calls UpdateClient.startUpdate first and opens the login
 * window only when that returns false.
 */
package com.quasator.icc.frame;

import com.quasator.icc.bean.UserLogin;
import com.quasator.icc.key.UserKey;
import com.quasator.icc.listener.LinkMouseListener;
import com.quasator.icc.listener.MoveWindowListener;
import com.quasator.icc.listener.loginframe.EnterKeyListener;
import com.quasator.icc.listener.loginframe.LoginButtonMouseListener;
import com.quasator.icc.update2.UpdateClient;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.DES;
import com.quasator.icc.util.SwingUtils;
import com.quasator.upfile.main.CCUploader;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

public class LoginFrame extends JFrame {
	private static Logger logger = Logger.getLogger(LoginFrame.class);

	/**
	 * These static images are loaded through SwingUtils when the class is initialised, before any
	 * frame exists.
	 */
	public static Image frameIconImage = SwingUtils.getImage("frameIcon.png");

	public static ImageIcon iccIcon = SwingUtils.getImageIcon("icc.png");
	public static ImageIcon closeButtonIcon = SwingUtils
			.getImageIcon("close.png");
	public static ImageIcon closeButtonRoverIcon = SwingUtils
			.getImageIcon("close_rover.png");

	public JTextField accountField;
	public JPasswordField passwordField;
	public JCheckBox rememberPassword;
	public JCheckBox autoLogin;
	public SpringLayout springLayout = new SpringLayout();

	public LoginButtonMouseListener loginMouseListener;
	private ImageIcon backgroundIcon = SwingUtils.getImageIcon("login.png");
	private ImageIcon loginButtonIcon = SwingUtils
			.getImageIcon("login_btn.png");
	private ImageIcon loginButtonRoverIcon = SwingUtils
			.getImageIcon("login_btn_rover.png");
	private ImageIcon loginButtonDisableIcon = SwingUtils
			.getImageIcon("login_disable_btn.png");
	private ImageIcon cancelButtonIcon = SwingUtils
			.getImageIcon("cancel_btn.png");
	private ImageIcon cancelButtonRoverIcon = SwingUtils
			.getImageIcon("cancel_btn_rover.png");
	private String registerHtml = "<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#0f649a\">注册新账号</font></a></html>";
	private String registerLabelText = "注册新账号";
	private String registerUrl = "http://admin.uploader.example/register.bo";
	/**
	 * Each link label shows the HTML string. The matching plain text and URL are given separately
	 * to the LinkMouseListener that handles clicks.
	 */
	private String forgetPasswordHtml = "<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#aaaaaa\">忘记密码</font></a></html>";
	private String forgetPasswordLabelText = "忘记密码";
	private String forgetPasswordUrl = "http://admin.uploader.example/sendresetemail.bo";

	private ImageIcon setupButtonIcon = SwingUtils
			.getImageIcon("setup_btn.png");
	private ImageIcon setupButtonRoverIcon = SwingUtils
			.getImageIcon("setup_btn_rover.png");
	private JButton settingBtn = SwingUtils.createTransparentButton(
			setupButtonIcon, setupButtonRoverIcon, setupButtonRoverIcon);
	private JButton closeBtn = SwingUtils.createTransparentButton(
			closeButtonIcon, closeButtonRoverIcon, closeButtonRoverIcon);

	public JButton loginBtn;
	private JButton cancelBtn;
	/**
	 * Refers to this frame. It is assigned in the constructor after makeSingle has run, and the
	 * anonymous and helper listeners use it.
	 */
	private LoginFrame loginFrame;

	private static int WIDTH = 346;
	private static int HEIGHT = 252;
	
	public static String singleId = "cc_file_uploader";
	/**
	 * Kept in a static field so the lock stays held for the life of the process; the channel is
	 * not closed here, so the lock is released only when the process ends.
	 */
	public static FileLock  lock = null;
	public LoginFrame() {
		// Runs before anything else, so a second instance exits before it kills update.exe or
		// touches the update files.
		makeSingle(singleId);
		CCUploader.apiKey = UserKey.getInstance().getUserKey();
		CCUploader.uid = UserKey.getInstance().getUserId();
		// A Windows command that force-kills update.exe, so the two rename steps that follow can
		// replace update.exe and update.jar.
		SwingUtils.performCommand("taskkill /f /im update.exe");
		reNameUpdateJarFile();
		reNameUpdateExeFile();
		this.loginFrame = this;
		setTitle("ICC登录");
		setIconImage(frameIconImage);
		SwingUtils.initGlobalFontSetting("微软雅黑", Font.PLAIN, 12);
		// 去除窗体装饰
		setUndecorated(true);
		// The frame has no title bar and is not opaque, so the background image gives it its look.
		// closeBtn and the drag listener on the background take over closing and moving the
		// window.
		SwingUtils.setWindowOpaque(this, false);
		setSize(WIDTH, HEIGHT);
		SwingUtils.centerFrame(this, WIDTH, HEIGHT);
		setResizable(false);

		// Built here because loginFrame was assigned just above; the same listener is attached to
		// loginBtn further down.
		loginMouseListener = new LoginButtonMouseListener(loginFrame);

		Container contentPane = getContentPane();
		// 设置JFrame是布局管理器为SpringLayout
		contentPane.setLayout(springLayout);

		// This replaces the button created in the field initializer, and the listener is attached
		// to this new instance.
		settingBtn = SwingUtils.createTransparentButton(setupButtonIcon,
				setupButtonRoverIcon, setupButtonRoverIcon);
		settingBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new SettingFrame.
				new SettingFrame().setVisible(true);
			}
		});
		contentPane.add(settingBtn);
		springLayout.putConstraint(SpringLayout.WEST, settingBtn, 245,
				SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, settingBtn, 6,
				SpringLayout.NORTH, contentPane);

		closeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Close disposes the frame and then ends the JVM; the cancel button below calls
				// System.exit directly.
				loginFrame.dispose();
				System.exit(0);
			}

		});
		contentPane.add(closeBtn);
		springLayout.putConstraint(SpringLayout.WEST, closeBtn, 290,
				SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, closeBtn, 6,
				SpringLayout.NORTH, contentPane);

		JLabel iccLabel = new JLabel(iccIcon);
		contentPane.add(iccLabel);
		springLayout.putConstraint(SpringLayout.WEST, iccLabel, 20,
				SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, iccLabel, 12,
				SpringLayout.NORTH, contentPane);
		// The preferred size of 60x22 overrides the 16-column width when SpringLayout sizes the
		// text fields.
		Dimension inputSize = new Dimension(60, 22);
		// 监听鼠标行为，鼠标移入文本框时边框为蓝色
		Color defaultColor = new Color(0xafafaf);
		Color highlightColor = new Color(0x74a6fa);
		// One listener instance serves both text fields, because it works on whichever component
		// is the event source.
		TextFieldMouseListener mouseListener = new TextFieldMouseListener(
				defaultColor, highlightColor);
		// 监听文本框的键盘行为
		EnterKeyListener enterKeyListener = new EnterKeyListener(loginFrame);

		// 邮箱布局
		JLabel emailLabel = new JLabel("邮箱");
		accountField = new JTextField(16);
		accountField.setBorder(BorderFactory.createLineBorder(new Color(
				0xafafaf), 1));
		accountField.setPreferredSize(inputSize);
		accountField.addMouseListener(mouseListener);
		// Pressing Enter in either field goes through the shared EnterKeyListener.
		accountField.addKeyListener(enterKeyListener);
		contentPane.add(emailLabel);
		contentPane.add(accountField);
		springLayout.putConstraint(SpringLayout.WEST, emailLabel, 50,
				SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, emailLabel, 99,
				SpringLayout.NORTH, contentPane);
		springLayout.putConstraint(SpringLayout.WEST, accountField, 10,
				SpringLayout.EAST, emailLabel);
		springLayout.putConstraint(SpringLayout.NORTH, accountField, 95,
				SpringLayout.NORTH, contentPane);

		// 密码布局
		JLabel passwordLabel = new JLabel("密码");
		passwordField = new JPasswordField(16);

		passwordField.setBorder(BorderFactory.createLineBorder(new Color(
				0xafafaf), 1));
		passwordField.setPreferredSize(inputSize);
		passwordField.addMouseListener(mouseListener);
		passwordField.addKeyListener(enterKeyListener);
		contentPane.add(passwordLabel);
		contentPane.add(passwordField);
		springLayout.putConstraint(SpringLayout.WEST, passwordLabel, 50,
				SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, passwordLabel, 129,
				SpringLayout.NORTH, contentPane);
		springLayout.putConstraint(SpringLayout.WEST, passwordField, 10,
				SpringLayout.EAST, passwordLabel);
		springLayout.putConstraint(SpringLayout.NORTH, passwordField, 125,
				SpringLayout.NORTH, contentPane);
		
		JLabel forgetPasswordLabel = new JLabel(forgetPasswordHtml);
		LinkMouseListener forgetPasswordListener = new LinkMouseListener();
		forgetPasswordListener.setText(forgetPasswordLabelText);
		forgetPasswordListener.setUrl(forgetPasswordUrl);
		forgetPasswordLabel.addMouseListener(forgetPasswordListener);
		contentPane.add(forgetPasswordLabel);
		// Placed 10 pixels to the right of the password field, on roughly the same row.
		springLayout.putConstraint(SpringLayout.WEST,forgetPasswordLabel, 10,
				SpringLayout.EAST, passwordField);
		springLayout.putConstraint(SpringLayout.NORTH, forgetPasswordLabel,128,
				SpringLayout.NORTH, contentPane);

		// 记住密码、自动登录布局
		rememberPassword = SwingUtils.createJCheckBox("记住密码");
		contentPane.add(rememberPassword);
		springLayout.putConstraint(SpringLayout.WEST, rememberPassword, 80,
				SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, rememberPassword, 150,
				SpringLayout.NORTH, contentPane);
		autoLogin = SwingUtils.createJCheckBox("自动登录");
		contentPane.add(autoLogin);
		springLayout.putConstraint(SpringLayout.WEST, autoLogin, 20,
				SpringLayout.EAST, rememberPassword);
		springLayout.putConstraint(SpringLayout.NORTH, autoLogin, 150,
				SpringLayout.NORTH, contentPane);

		// 自动登录功能监听器，如果勾选自动登录自动也勾选记住密码并不可选
		autoLogin.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (autoLogin.isSelected()) {
					rememberPassword.setSelected(true);
					rememberPassword.setEnabled(false);
				} else {
					rememberPassword.setEnabled(true);
				}

			}
		});

		// 登录按钮
		loginBtn = SwingUtils.createTransparentButton(loginButtonIcon,
				loginButtonRoverIcon, loginButtonRoverIcon);
		// This image shows while createAndShowLoginFrame disables the button during auto-login.
		loginBtn.setDisabledIcon(loginButtonDisableIcon);
		// Login is wired through a mouse listener rather than an ActionListener.
		loginBtn.addMouseListener(loginMouseListener);
		contentPane.add(loginBtn);
		springLayout.putConstraint(SpringLayout.WEST, loginBtn, 165,
				SpringLayout.WEST, contentPane);
		springLayout.putConstraint(SpringLayout.NORTH, loginBtn, 185,
				SpringLayout.NORTH, contentPane);

		// 取消按钮
		cancelBtn = SwingUtils.createTransparentButton(cancelButtonIcon,
				cancelButtonRoverIcon, cancelButtonRoverIcon);
		cancelBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}

		});
		contentPane.add(cancelBtn);
		springLayout.putConstraint(SpringLayout.WEST, cancelBtn, 10,
				SpringLayout.EAST, loginBtn);
		springLayout.putConstraint(SpringLayout.NORTH, cancelBtn, 185,
				SpringLayout.NORTH, contentPane);

		// The background label has no constraints, so it sits at (0,0). Added last, it is lowest
		// in the container's z-order and paints beneath the controls. It also carries the listener
		// that drags the window.
		JLabel backgroundLabel = new JLabel(backgroundIcon);
		MoveWindowListener moveListener = new MoveWindowListener(loginFrame);
		backgroundLabel.addMouseListener(moveListener);
		backgroundLabel.addMouseMotionListener(moveListener);
		contentPane.add(backgroundLabel);

		String account = UserLogin.getInstance().getEmail();
		String password = UserLogin.getInstance().getPassword();
		accountField.setText(account);
		// The stored password is DES-encrypted, so it is decrypted before filling the field; the
		// fields therefore hold plain text for the login call.
		passwordField.setText(DES.decrypt(password));
		String autoLoginVal = Config.getConfig().getAutoLogin();
		String rememberPwd = Config.getConfig().getRememberPwd();
		// The auto-shutdown setting is reset to "0" on every start of the login window.
		Config.getConfig().setAutoShutdown("0");
		// Both flags are the string "1" when on, and a null value counts as off.
		if (null != rememberPwd && rememberPwd.equals("1")) {
			rememberPassword.setSelected(true);
		}
		if (null != autoLoginVal && autoLoginVal.equals("1")) {
			autoLogin.setSelected(true);
			// Matches the auto-login listener's state on start-up, so "remember password" stays
			// locked while auto-login is ticked.
			rememberPassword.setEnabled(false);
		}

		addWindowListener(new WindowAdapter() {
			// Because the window is undecorated and not opaque, it is re-laid-out and repainted
			// each time it is activated.
			public void windowActivated(WindowEvent e) {
				loginFrame.validate();
				loginFrame.repaint();
			}
		});
	}

	/**
	 * If update.jar.bak exists, any old update.jar is deleted and the .bak file is renamed into
	 * its place. When the rename fails the method returns and leaves the .bak file to be tried on
	 * the next start.
	 */
	private void reNameUpdateJarFile() {
		File file = new File("update.jar.bak");
		if (file.exists()) {

			File oldFile = new File("update.jar");
			if (oldFile.exists()) {
				oldFile.delete();
				logger.debug("删除旧的update.jar文件");
			}
			if (!file.renameTo(new File("update.jar"))) {
				return;
			}
			logger.debug("重命名update.jar.bak文件为update.jar");
			file.delete();
			logger.debug("删除update.jar.bak文件");
		}

	}
	
	/**
	 * Same steps as reNameUpdateJarFile, applied to update.exe.bak and update.exe.
	 */
	private void reNameUpdateExeFile() {
		File file = new File("update.exe.bak");
		if (file.exists()) {

			File oldFile = new File("update.exe");
			if (oldFile.exists()) {
				oldFile.delete();
				logger.debug("删除旧的update.exe文件");
			}
			if (!file.renameTo(new File("update.exe"))) {
				return;
			}
			logger.debug("重命名update.exe.bak文件为update.exe");
			file.delete();
			logger.debug("删除update.exe.bak文件");
		}

	}

	public static void createAndShowLoginFrame() {
		LoginFrame loginFrame = new LoginFrame();
		loginFrame.setVisible(true);
		loginFrame.accountField.requestFocusInWindow();
		if (loginFrame.autoLogin.isSelected()) {
			loginFrame.loginBtn.setEnabled(false);
			// A new listener instance drives auto-login; it is separate from the frame's own
			// loginMouseListener.
			LoginButtonMouseListener mouseListener = new LoginButtonMouseListener(
					loginFrame);
			mouseListener.showLoginFooter("自动登录中...", false);
			// If the network check fails, an error message appears in the footer and the login
			// button is enabled again so the user can retry by hand.
			if (LocalNetChecker.check()) {
				String email = loginFrame.accountField.getText();
				String password = new String(loginFrame.passwordField
						.getPassword());
				CCUploader.apiKey = UserKey.getInstance().getUserKey();
				CCUploader.uid = UserKey.getInstance().getUserId();
				// The key and id are copied again just before login, which then uses the prefilled
				// email and the decrypted password from the fields.
				mouseListener.login(email, password);
			} else {
				mouseListener.showLoginFooter("网络异常", true);
				loginFrame.loginBtn.setEnabled(true);
			}
			loginFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// 通过临时文件上的文件锁保证只运行一个客户端
	private void makeSingle(String id) {
		// The lock file is named after the id, for example "cc_file_uploader.single" in
		// java.io.tmpdir.
		File file = new File(System.getProperty("java.io.tmpdir"), id + ".single");
		try {
			file.createNewFile();
			FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
			// tryLock returns null when another process holds the lock. Any exception here is only
			// printed, and start-up continues without the lock.
			lock = channel.tryLock();
			if(lock == null) {
				logger.info("获取文件锁时失败，程序退出");
				// loginFrame is still null at this point, because makeSingle runs before it is
				// assigned, so the dialog has no parent frame.
				JOptionPane.showMessageDialog(loginFrame, "已经有一个客户端在运行", "错误消息", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			// Only the instance that holds the lock removes the file when it exits.
			file.deleteOnExit();
			logger.info("获取文件锁成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void main(String[] args) {
		
		// When startUpdate returns true, no login window is created.
		if(!UpdateClient.startUpdate()) {
			SwingUtils.setLookAndFeel();
			createAndShowLoginFrame();
		}
	}

	/**
	 * An inner class that swaps a component's one-pixel border to the highlight colour when the
	 * mouse enters and back to the normal colour when it leaves.
	 */
	public class TextFieldMouseListener extends MouseAdapter {
		private Color normal;
		private Color highlight;

		public TextFieldMouseListener(Color normal, Color highlight) {
			this.normal = normal;
			this.highlight = highlight;
		}

		public void mouseEntered(MouseEvent e) {
			if (e.getSource() instanceof JComponent) {
				final JComponent component = (JComponent) e.getSource();
				component.setBorder(BorderFactory.createLineBorder(highlight, 1));
			}
		}

		public void mouseExited(MouseEvent e) {
			if (e.getSource() instanceof JComponent) {
				final JComponent component = (JComponent) e.getSource();
				component.setBorder(BorderFactory.createLineBorder(normal, 1));
			}
		}
	}
}
