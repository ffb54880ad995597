/*
 * Shows a fixed-size dialog that asks whether to power the machine off now or cancel an automatic
 * shutdown. A single shared instance is built on first request, and building it starts the
 * background ShutDownThread. "Shut down now" saves data through UploadHelper and runs the Windows
 * shutdown command. "Cancel" stops the thread, turns the auto-shutdown setting off and saves.
 * Closing the window stops the thread and ends the whole process.
 */
package com.quasator.icc.frame;

import com.quasator.icc.thread.ShutDownThread;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.UploadHelper;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

public class ShutDownFrame extends JFrame {
		
	private JLabel infoLabel = new JLabel("上传任务完成,计算机将在1分钟之后关闭");// 信息标签
	
	private ImageIcon buttonIcon = SwingUtils.getImageIcon("button.png");
	private ImageIcon buttonRoverIcon = SwingUtils.getImageIcon("button_rover.png");
	private JButton confirmBtn = SwingUtils.createTransparentButton(buttonIcon,buttonRoverIcon,buttonRoverIcon);
	private JButton cancelBtn = SwingUtils.createTransparentButton(buttonIcon,buttonRoverIcon,buttonRoverIcon);
	/**
	 * The thread starts in the constructor, so its run begins when getInstance first builds the
	 * frame, even if the frame is never shown.
	 */
	final ShutDownThread shutDownThread = new ShutDownThread();
	
	private String shutDownTime;// 关闭计算机时间
	
	private static ShutDownFrame shutDownFrame;
	/**
	 * The button listeners dispose through the static field, which is only assigned after the
	 * constructor returns, so the frame must come from here; a second call returns the same frame,
	 * thread included.
	 */
	public static ShutDownFrame getInstance(){
		if(shutDownFrame == null){
			shutDownFrame = new ShutDownFrame();
		}
		return shutDownFrame;
	}
	
	// 对话框大小
	private static int WIDTH = 346;
	private static int HEIGHT = 252;
		
	private ShutDownFrame() {
		/** 设置ICON */
		this.setIconImage(LoginFrame.frameIconImage);
		/** 设置全局字体 */
		SwingUtils.initGlobalFontSetting("微软雅黑", Font.PLAIN, 12);
		
		// 设置对话框大小和居中
		setSize(WIDTH, HEIGHT);
		SwingUtils.centerFrame(this,WIDTH, HEIGHT);
		
		// 禁止对话框大小可以被改变
		setResizable(false);

		// 设置一个弹性布局
		SpringLayout layout = new SpringLayout();
		Container con = getContentPane();
		con.setLayout(layout);

		// 添加、设置信息标签
		con.add(infoLabel);
		layout.putConstraint(SpringLayout.WEST, infoLabel, 60,SpringLayout.WEST, con);
		layout.putConstraint(SpringLayout.NORTH, infoLabel, 40,SpringLayout.NORTH, con);

		// 设置立即关机按钮
		confirmBtn.setText("立即关机");
		confirmBtn.setHorizontalTextPosition(JButton.CENTER);		
		con.add(confirmBtn);
		layout.putConstraint(SpringLayout.WEST, confirmBtn, 80,SpringLayout.WEST, con);
		layout.putConstraint(SpringLayout.NORTH, confirmBtn, 120,SpringLayout.NORTH, con);
		
		// 设置取消关机按钮
		cancelBtn.setText("取消关机");
		cancelBtn.setHorizontalTextPosition(JButton.CENTER);		
		con.add(cancelBtn);
		layout.putConstraint(SpringLayout.WEST, cancelBtn, 200,SpringLayout.WEST, con);
		layout.putConstraint(SpringLayout.NORTH, cancelBtn, 120,SpringLayout.NORTH, con);
		
		// 启动Thread
		shutDownThread.start();

		confirmBtn.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						shutDownFrame.dispose();
						// 关机						
						try {
							UploadHelper.saveData();
							// -s powers off, -f closes running programs without asking, and -t 0
							// removes the delay, so data is saved before the command runs.
							String cmd = "shutdown.exe -s -f -t 0";
							Runtime.getRuntime().exec(cmd);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				});

		cancelBtn.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// 取消关机,停止Thread
						shutDownThread.setStop(true);
						shutDownFrame.dispose();
						// Writing "0" turns the auto-shutdown setting off, and saveData right
						// after persists it together with the rest of the data.
						Config.getConfig().setAutoShutdown("0");
						UploadHelper.saveData();
					}
				});
	}
	
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Closing calls System.exit, which ends the whole program rather than only this dialog;
		// the thread is flagged to stop first, and every other window event keeps its default
		// handling.
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			shutDownThread.setStop(true);			
			System.exit(0);
		}else{
			super.processWindowEvent(e);
		}
	}
	
	public static void main(String[] args){		
		getInstance().setVisible(true);
	}
}
