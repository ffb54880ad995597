/*
 * Runs the login button of the login form. A press checks that the account and password fields are
 * filled, then shows a pending footer and a busy cursor. The release repeats those checks,
 * disables the button and saves the remember and auto-login choices and the account through
 * UserLogin, Config and UserInfoXMLUtils. If LocalNetChecker.check() passes, it calls login, which
 * runs loginBySpark and then SparkAPI.getUserInfo. Each failure branch shows a red footer and
 * re-enables loginBtn. On success the login frame is replaced by a MainFrame, and the static
 * upload tables get their header labels.
 */
package com.quasator.icc.listener.loginframe;

import com.quasator.icc.bean.UserLogin;
import com.quasator.icc.frame.LoginFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.SettingFrame;
import com.quasator.icc.key.UserKey;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.render.TableHeaderRenderer;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.DES;
import com.quasator.icc.util.StringUtils;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.UserInfoXMLUtils;
import com.quasator.upfile.bean.UserInfo;
import com.quasator.upfile.sparkapi.SparkAPI;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class LoginButtonMouseListener extends MouseAdapter{
	private static Logger logger = Logger.getLogger(LoginButtonMouseListener.class);
	/**
	 * The icon and footerLabel are built once per listener, and showLoginFooter reuses that same
	 * label for every message.
	 */
	private ImageIcon footerIcon = SwingUtils.getImageIcon("login_footer.png");
	public JLabel footerLabel = new JLabel(footerIcon);
	
	/**
	 * The listener reads and changes this frame's public fields: accountField, passwordField,
	 * loginBtn, rememberPassword, autoLogin and springLayout.
	 */
	private LoginFrame loginFrame;
	
	public LoginButtonMouseListener(LoginFrame loginFrame) {
		this.loginFrame = loginFrame;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		//1.验证合法性
		if(loginFrame.accountField.getText().trim().length() == 0) {
			// Setting the text to null clears input that was only whitespace, so an entry of "   "
			// leaves an empty field with the focus in it.
			loginFrame.accountField.setText(null);
			loginFrame.accountField.requestFocus();
			return;
		} 
		
		if(loginFrame.passwordField.getPassword().length == 0) {
			loginFrame.passwordField.requestFocus();
			return;
		} 
		// The press only gives feedback. The work happens on release, which repeats the checks
		// itself because it fires even when the press returned early.
		showLoginFooter("登录中...", false);		//提示登录
		loginFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); //设置为繁忙光标
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		//1.验证合法性
		if(loginFrame.accountField.getText().trim().length() == 0) {
			loginFrame.accountField.setText(null);
			loginFrame.accountField.requestFocus();
			return;
		} 
		
		if(loginFrame.passwordField.getPassword().length == 0) {
			loginFrame.passwordField.requestFocus();
			return;
		} 
		
		// The button stays disabled while the blocking calls below run, and each failure branch
		// turns it back on.
		loginFrame.loginBtn.setEnabled(false);
		
		// The account is checked in trimmed form but used untrimmed, so " bob" is saved and sent
		// with its leading space.
		String account = loginFrame.accountField.getText();
		String password = new String(loginFrame.passwordField.getPassword());
		
		boolean rememberSelected = loginFrame.rememberPassword.isSelected();
		boolean autoLoginSelected = loginFrame.autoLogin.isSelected();
		//先保存本地用户名,密码信息
		if(rememberSelected) { //记住密码
			// The stored password is the DES.encrypt output, and the remember flag is "1". When
			// remembering is off, an empty password and "0" are stored instead.
			UserLogin.getInstance().setPassword(DES.encrypt(password));
			Config.getConfig().setRememberPwd("1");
		} else {
			UserLogin.getInstance().setPassword("");
			Config.getConfig().setRememberPwd("0");
		}
		
		//记住用户名
		UserLogin.getInstance().setEmail(account);
		//自动登录
		if(autoLoginSelected) {
			Config.getConfig().setAutoLogin("1");
		} else {
			Config.getConfig().setAutoLogin("0");
		}
		
		//保存本地用户登录信息
		UserInfoXMLUtils.saveUserLogin(UserLogin.getInstance());
		
		//验证用户是否可登录
		if(LocalNetChecker.check()) {
			// login runs on the calling event thread, so the frame does not respond until it
			// returns, and only then is the default cursor restored.
			login(account, password); //登录
		} else {
			showLoginFooter("网络异常", true); //提示
			loginFrame.loginBtn.setEnabled(true);
		}
		
		//恢复显示默认光标
		loginFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns true only when userKey and userId are both set, getUser throws nothing, and the
	 * error is none of PERMISSION_DENY, INVALID_REQUEST or SERVICE_EXPIRED. Any other error, for
	 * example "FOO", counts as success.
	 */
	private boolean loginBySpark(String account, String password) {
		UserKey userKey = UserKey.getInstance();
		// If the key or id is blank, the SettingFrame opens and no server call is made.
		if(StringUtils.isBlank(userKey.getUserKey()) || StringUtils.isBlank(userKey.getUserId())) {
			showLoginFooter("请配置用户Id和加密key", true);		//提示登录
			loginFrame.loginBtn.setEnabled(true);
			logger.info("用户配置userId和key");
			new SettingFrame().setVisible(true);
			return false;
		}
		UserInfo userInfo = null;	//验证用户信息
		try {
			userInfo = SparkAPI.getUser(account, password); //根据用户名，密码获取用户信息
		} catch (Exception e1) {
			showLoginFooter("网络中断,请重新登录",true);
			loginFrame.loginBtn.setEnabled(true);
			logger.info("网络中断,请重新登录");
			return false;
		}
		// This log line also runs on success, when the error is null.
		logger.info("error:"+userInfo.getError());
		if(null != userInfo.getError() && userInfo.getError().equals("PERMISSION_DENY")) {
			showLoginFooter("用户可能已经过期，咨询电话：400-000-0000", true); //提示
			loginFrame.loginBtn.setEnabled(true);
			logger.info("用户可能已经过期，咨询电话：400-000-0000");
			return false;
		}
		if(null != userInfo.getError() && userInfo.getError().equals("INVALID_REQUEST")) {
			showLoginFooter("用户名或密码错误", true); //提示
			loginFrame.loginBtn.setEnabled(true);
			logger.info("用户名或密码错误");
			return false;
		}
		if(null != userInfo.getError() && userInfo.getError().equals("SERVICE_EXPIRED")) {
			showLoginFooter("您暂时没有该权限，咨询热线：400-000-0000", true);		//提示
			loginFrame.loginBtn.setEnabled(true);
			logger.info("用户被封禁上传播放");
			return false;
		}
		return true;
	}
	
	/**
	 * Each failing step shows a red footer, re-enables the button and returns, leaving the login
	 * frame open so the user can try again.
	 */
	public void login(String account, String password) {
		boolean success = loginBySpark(account, password);
		if(!success) return;
		//2.登录成功 通过加密id获取用户isv私有id
		UserInfo userInfo = null;
		try {
			// The second lookup is keyed by the configured userId from UserKey, not by the typed
			// account.
			userInfo = SparkAPI.getUserInfo(UserKey.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
			showLoginFooter("网络连接中断，请重试", true); //提示
			loginFrame.loginBtn.setEnabled(true);
			return;
		}
		if(null != userInfo.getError() && userInfo.getError().equals("SERVICE_EXPIRED")) {
			showLoginFooter("您暂时没有该权限，咨询热线：400-000-0000", true);		//提示
			loginFrame.loginBtn.setEnabled(true);
			logger.info("用户被封禁上传");
			return;
		}
		if(null != userInfo.getError() && userInfo.getError().equals("INVALID_REQUEST")) {
			showLoginFooter("加密ID错误", true); //提示
			loginFrame.loginBtn.setEnabled(true);
			logger.info("加密ID错误");
			return;
		}
		//3.登录成功,显示主界面
		userInfo.setPassword(password);	//设置私有密码
		//关闭登录界面
		loginFrame.dispose();
		// paintMainFrameTableHeaderBorder runs after this and reads the static
		// UploadingPanel.uploadingFileTable and UploadedPanel.uploadedFileTable directly.
		MainFrame mainFrame = new MainFrame(account);
		mainFrame.setVisible(true);
		
		//绘制表头边框
		LoginButtonMouseListener.paintMainFrameTableHeaderBorder();
	}
	
	/**
	 * 显示下部label
	 */
	public void showLoginFooter(String text, boolean isError) {
		// Adding footerLabel at index 1 on every call moves the one existing label rather than
		// adding another, since Swing removes a component from its current parent first.
		Container contentPane = loginFrame.getContentPane();
		footerLabel.setText(text);
		if(isError) {
			footerLabel.setForeground(Color.RED);
		} else {
			// Non-error text takes the look-and-feel default label colour, which resets any red
			// from an earlier error.
			footerLabel.setForeground(UIManager.getColor("Label.foreground"));
		}
		footerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		footerLabel.setFont(new Font("微软雅黑", Font.PLAIN, 12));
		contentPane.add(footerLabel, 1);
		// The label is pinned 7 pixels from the left edge and 8 pixels above the bottom. validate
		// and repaint are needed because the frame is already showing.
		loginFrame.springLayout.putConstraint(SpringLayout.WEST, footerLabel, 7, SpringLayout.WEST, contentPane);
		loginFrame.springLayout.putConstraint(SpringLayout.SOUTH, footerLabel, -8, SpringLayout.SOUTH, contentPane);
		loginFrame.validate();
		loginFrame.repaint();
	}
	
	/**
	 * One renderer, one icon and one border are shared by every header. The border is a 1-pixel
	 * right edge in grey (175,175,175) that marks each column boundary.
	 */
	private static void paintMainFrameTableHeaderBorder() {
		TableHeaderRenderer tableHeaderRenderer = new TableHeaderRenderer();
		ImageIcon icon = SwingUtils.getImageIcon("uploading_table_header.png");
		MatteBorder border = BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(175,175,175));
		JLabel name = new JLabel("视频名称", icon, SwingConstants.CENTER);
		name.setHorizontalTextPosition(SwingConstants.CENTER);
		name.setBorder(border);
		
		TableColumn column = UploadingPanel.uploadingFileTable.getColumnModel().getColumn(0);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(name);
		
		JLabel format = new JLabel("格式", icon, SwingConstants.CENTER);
		format.setHorizontalTextPosition(SwingConstants.CENTER);
		format.setBorder(border);
		
		column = UploadingPanel.uploadingFileTable.getColumnModel().getColumn(1);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(format);
		
		JLabel progress = new JLabel("进度", icon, SwingConstants.CENTER);
		progress.setHorizontalTextPosition(SwingConstants.CENTER);
		progress.setBorder(border);
		
		column = UploadingPanel.uploadingFileTable.getColumnModel().getColumn(2);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(progress);
		
		//状态
		JLabel status = new JLabel("状态", icon, SwingConstants.CENTER);
		status.setHorizontalTextPosition(SwingConstants.CENTER);
		status.setBorder(border);
		
		column = UploadingPanel.uploadingFileTable.getColumnModel().getColumn(3);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(status);
		
		//大小
		JLabel size = new JLabel("大小", icon, SwingConstants.CENTER);
		size.setHorizontalTextPosition(SwingConstants.CENTER);
		size.setBorder(border);
		
		column = UploadingPanel.uploadingFileTable.getColumnModel().getColumn(4);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(size);
		
		//上传时间
		JLabel time = new JLabel("上传时间", icon, SwingConstants.CENTER);
		// This column 5 label is the only one in the uploading table set without a border.
		time.setHorizontalTextPosition(SwingConstants.CENTER);
		
		column = UploadingPanel.uploadingFileTable.getColumnModel().getColumn(5);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(time);
		
		
		
		//1.上传完成表格
		//视频名称
		column = UploadedPanel.uploadedFileTable.getColumnModel().getColumn(0);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(name);
		
		//格式
		column = UploadedPanel.uploadedFileTable.getColumnModel().getColumn(2);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(format);
		
		//大小
		column = UploadedPanel.uploadedFileTable.getColumnModel().getColumn(1);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(size);
		
		//上传时间
		time = new JLabel("上传时间", icon, SwingConstants.CENTER);
		time.setHorizontalTextPosition(SwingConstants.CENTER);
		time.setBorder(border);
		
		column = UploadedPanel.uploadedFileTable.getColumnModel().getColumn(3);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(time);
		
		//完成时间
		time = new JLabel("完成时间", icon, SwingConstants.CENTER);
		time.setHorizontalTextPosition(SwingConstants.CENTER);

		column = UploadedPanel.uploadedFileTable.getColumnModel().getColumn(4);
		column.setHeaderRenderer(tableHeaderRenderer);
		column.setHeaderValue(time);
	}

}
