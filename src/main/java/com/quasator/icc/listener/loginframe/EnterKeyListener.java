/*
 * Makes Enter on the login form act like the login button. It moves focus to the account field or
 * the password field when that field is empty. When both are filled, it runs the login code of the
 * button's listener.
 */
package com.quasator.icc.listener.loginframe;

import com.quasator.icc.frame.LoginFrame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.apache.log4j.Logger;

/**
 * 处理键盘回车事件 <br>
 * 帐号框为空（或只有空白）时：<br>
 * 给帐号框赋null值，且使之获得焦点<br>
 * 密码框为空时：<br>
 * 密码框获得焦点<br>
 * 两者都不为空时，调用LoginButtonMouseListener中的mouseReleased方法<br>
 */
public class EnterKeyListener extends KeyAdapter {
	LoginFrame loginFrame;
	private LoginButtonMouseListener loginMouseListener;
	
	Logger logger = Logger.getLogger(EnterKeyListener.class);
	
	public EnterKeyListener(LoginFrame loginFrame) {
		this.loginFrame = loginFrame;
		this.loginMouseListener = new LoginButtonMouseListener(loginFrame);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		char pressedKey = e.getKeyChar();

		if (pressedKey == '\n') {
			// Trimming makes a whitespace-only account count as empty, and the field is then
			// cleared.
			if (loginFrame.accountField.getText().trim().length() == 0) {
				loginFrame.accountField.setText(null);
				loginFrame.accountField.requestFocus();
				return;
			}
			if (loginFrame.passwordField.getPassword().length == 0) {
				loginFrame.passwordField.requestFocus();
				return;
			}
			// The listener built in the constructor is reused, and null is passed as its event.
			loginMouseListener.mouseReleased(null);
		}
		
	}
}
