/*
 * Builds a borderless, fixed-size About window that uses SpringLayout to stack captions and values
 * under a company line, all drawn over a background image. Each row's caption lines up with the
 * left edge of the caption above it and sits LINE_HEIGHT below it. Each value sits COLUMN_SIZE to
 * the right of its caption. Dragging the background moves the window, the website value gets a
 * LinkMouseListener, and the close button disposes the frame.
 */
package com.quasator.icc.frame;

import com.quasator.icc.listener.LinkMouseListener;
import com.quasator.icc.listener.MoveWindowListener;
import com.quasator.icc.util.SwingUtils;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

/**
 * 关于窗体
 */
public class AboutFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Used both for setSize and for SwingUtils.centerFrame, so the two stay in step if the size
	 * changes.
	 */
	private int WIDTH = 565;
	private int HEIGHT = 466;

	private Font labelFont = new Font("Arial", Font.PLAIN, 12);

	private Font titleFont = new Font("微软雅黑", Font.PLAIN, 12);

	/**
	 * Lets the anonymous close listener reach the frame, since this inside that listener refers to
	 * the listener itself.
	 */
	private AboutFrame aboutFrame;

	/**
	 * Vertical gap in pixels between caption rows; COLUMN_SIZE is the horizontal gap from a
	 * caption to its value.
	 */
	private final int LINE_HEIGHT = 12;
	private final int COLUMN_SIZE = 5;

	private ImageIcon backgroundIcon = SwingUtils.getImageIcon("about.png");

	public AboutFrame() {

		aboutFrame = this;

		setIconImage(LoginFrame.frameIconImage);

		setSize(WIDTH, HEIGHT);

		SwingUtils.centerFrame(this, WIDTH, HEIGHT);

		// Must run before the frame is first made displayable, or AWT throws
		// IllegalComponentStateException.
		setUndecorated(true);

		SwingUtils.setWindowOpaque(this, false);

		setResizable(false);

		Container contentPane = getContentPane();

		SpringLayout layout = new SpringLayout();

		contentPane.setLayout(layout);

		// The hover icon is passed for both of the last two icon arguments.
		final JButton closeButton = SwingUtils.createTransparentButton(
				LoginFrame.closeButtonIcon, LoginFrame.closeButtonRoverIcon,
				LoginFrame.closeButtonRoverIcon);

		closeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				aboutFrame.dispose();
			}
		});

		contentPane.add(closeButton);

		// 设置位置
		layout.putConstraint(SpringLayout.WEST, closeButton, 305,
				SpringLayout.WEST, contentPane);
		layout.putConstraint(SpringLayout.NORTH, closeButton, 8,
				SpringLayout.NORTH, contentPane);

		JLabel companyLb = new JLabel("示例公司版权所有");
		contentPane.add(companyLb);
		companyLb.setFont(titleFont);

		layout.putConstraint(SpringLayout.WEST, companyLb, 26,
				SpringLayout.WEST, contentPane);
		// The company line at (26, 100) anchors the column: the version caption's top is the
		// company line's bottom plus 12, and each later caption repeats that step.
		layout.putConstraint(SpringLayout.NORTH, companyLb, 100,
				SpringLayout.NORTH, contentPane);

		// 版本
		JLabel versionTitleLb = new JLabel("版本：");
		contentPane.add(versionTitleLb);
		versionTitleLb.setFont(titleFont);

		layout.putConstraint(SpringLayout.WEST, versionTitleLb, 0,
				SpringLayout.WEST, companyLb);
		layout.putConstraint(SpringLayout.NORTH, versionTitleLb, LINE_HEIGHT,
				SpringLayout.SOUTH, companyLb);

		JLabel versionLb = new JLabel("icc V3.2.4");
		contentPane.add(versionLb);
		versionLb.setFont(labelFont);

		layout.putConstraint(SpringLayout.WEST, versionLb, COLUMN_SIZE,
				SpringLayout.EAST, versionTitleLb);
		// Bottom edges are matched rather than tops, so value and caption line up even though they
		// use different fonts.
		layout.putConstraint(SpringLayout.SOUTH, versionLb, 0,
				SpringLayout.SOUTH, versionTitleLb);

		// 网址
		JLabel websiteTitleLb = new JLabel("网址：");
		contentPane.add(websiteTitleLb);
		websiteTitleLb.setFont(titleFont);

		layout.putConstraint(SpringLayout.WEST, websiteTitleLb, 0,
				SpringLayout.WEST, versionTitleLb);
		layout.putConstraint(SpringLayout.NORTH, websiteTitleLb, LINE_HEIGHT,
				SpringLayout.SOUTH, versionTitleLb);

		JLabel websiteLb = new JLabel("http://www.videohost.example");
		contentPane.add(websiteLb);
		websiteLb.setFont(labelFont);
		// The listener receives the same string as both its text and its URL.
		LinkMouseListener linkMouseListener = new LinkMouseListener();
		linkMouseListener.setText("http://www.videohost.example");
		linkMouseListener.setUrl("http://www.videohost.example");
		websiteLb.addMouseListener(linkMouseListener);

		layout.putConstraint(SpringLayout.WEST, websiteLb, COLUMN_SIZE,
				SpringLayout.EAST, websiteTitleLb);
		layout.putConstraint(SpringLayout.SOUTH, websiteLb, 0,
				SpringLayout.SOUTH, websiteTitleLb);

		// 客服电话
		JLabel phoneTitleLb = new JLabel("客服电话：");
		contentPane.add(phoneTitleLb);
		phoneTitleLb.setFont(titleFont);

		layout.putConstraint(SpringLayout.WEST, phoneTitleLb, 0,
				SpringLayout.WEST, websiteTitleLb);
		layout.putConstraint(SpringLayout.NORTH, phoneTitleLb, LINE_HEIGHT,
				SpringLayout.SOUTH, websiteTitleLb);

		JLabel phoneLb = new JLabel("400-555-0100");
		contentPane.add(phoneLb);
		phoneLb.setFont(labelFont);

		layout.putConstraint(SpringLayout.WEST, phoneLb, COLUMN_SIZE,
				SpringLayout.EAST, phoneTitleLb);
		layout.putConstraint(SpringLayout.SOUTH, phoneLb, 0,
				SpringLayout.SOUTH, phoneTitleLb);

		// 客服邮箱
		JLabel emailTitleLb = new JLabel("客服邮箱：");
		contentPane.add(emailTitleLb);
		emailTitleLb.setFont(titleFont);

		layout.putConstraint(SpringLayout.WEST, emailTitleLb, 0,
				SpringLayout.WEST, phoneTitleLb);
		layout.putConstraint(SpringLayout.NORTH, emailTitleLb, LINE_HEIGHT,
				SpringLayout.SOUTH, phoneTitleLb);

		JLabel emailLb = new JLabel("service@videohost.example");
		contentPane.add(emailLb);
		emailLb.setFont(labelFont);

		layout.putConstraint(SpringLayout.WEST, emailLb, COLUMN_SIZE,
				SpringLayout.EAST, emailTitleLb);
		layout.putConstraint(SpringLayout.SOUTH, emailLb, 0,
				SpringLayout.SOUTH, emailTitleLb);

		// 问题反馈
		JLabel feedbackTitleLb = new JLabel("问题反馈：");
		contentPane.add(feedbackTitleLb);
		feedbackTitleLb.setFont(titleFont);

		layout.putConstraint(SpringLayout.WEST, feedbackTitleLb, 0,
				SpringLayout.WEST, emailTitleLb);
		layout.putConstraint(SpringLayout.NORTH, feedbackTitleLb, LINE_HEIGHT,
				SpringLayout.SOUTH, emailTitleLb);

		JLabel feedbackLb = new JLabel("feedback@videohost.example");
		contentPane.add(feedbackLb);
		feedbackLb.setFont(labelFont);

		layout.putConstraint(SpringLayout.WEST, feedbackLb, COLUMN_SIZE,
				SpringLayout.EAST, feedbackTitleLb);
		// Unlike the rows above, this value is aligned to its caption by its top edge.
		layout.putConstraint(SpringLayout.NORTH, feedbackLb, 0,
				SpringLayout.NORTH, feedbackTitleLb);

		// 背景图，拖动可移动窗口
		JLabel backgroundLb = new JLabel(backgroundIcon);
		MoveWindowListener moveListener = new MoveWindowListener(this);
		// Registered as both mouse and motion listener, so empty areas of the background act as a
		// drag handle for the undecorated window.
		backgroundLb.addMouseListener(moveListener);
		backgroundLb.addMouseMotionListener(moveListener);
		contentPane.add(backgroundLb);
	}

	public static void main(String[] args) {
		// Shows the frame on its own, without the rest of the application.
		new AboutFrame().setVisible(true);
	}

}
