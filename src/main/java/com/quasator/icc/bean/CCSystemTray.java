/*
 * Puts the application into the desktop system tray with an icon whose Swing popup menu drives the
 * main frame: show it, upload, start or pause all tasks, settings, about and exit. The main frame
 * must be set, by constructor or setter, before initTrayIcon, because each menu listener is built
 * with the value it has at that moment. initTrayIcon must also run before minimizeToTray or
 * removeTray, since both work on the icon it creates. A plain action on the icon itself reads the
 * main frame field at event time.
 */
package com.quasator.icc.bean;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.listener.AboutActionListener;
import com.quasator.icc.listener.SetupActionListener;
import com.quasator.icc.listener.mainframe.CreateButtonActionListener;
import com.quasator.icc.listener.rightmenu.ExitListener;
import com.quasator.icc.listener.rightmenu.ResumeAllListener;
import com.quasator.icc.listener.rightmenu.ShowMainFrameListener;
import com.quasator.icc.listener.rightmenu.StopAllListener;
import com.quasator.icc.util.SwingUtils;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CCSystemTray {

	private TrayIcon trayIcon;
	private SystemTray tray;
	private MainFrame mainFrame;
	
	public CCSystemTray(MainFrame mainFrame) {
		// SystemTray.getSystemTray throws UnsupportedOperationException on platforms without a
		// tray, so construction fails there before any isSupported check runs.
		tray = SystemTray.getSystemTray();
		this.mainFrame = mainFrame;
	}
	/**
	 * Leaves the main frame null; call setMainFrame before initTrayIcon.
	 */
	public CCSystemTray() {
		tray = SystemTray.getSystemTray();
	}
	
	
	public MainFrame getMainFrame() {
		return mainFrame;
	}
	public void setMainFrame(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	/**
	 * 移除系统托盘
	 */
	public void removeTray() {
		tray.remove(trayIcon);
	}
	/**
	 * 最小化到系统托盘
	 */
	public void minimizeToTray() {
		if(SystemTray.isSupported()) {   
			try {
				//添加系统图标
				if (tray.getTrayIcons().length == 0) {
					tray.add(trayIcon);   
				}
	        } catch (AWTException ex) {   
	            // The failure is only printed; the icon is not shown and the caller is not told.
	            ex.printStackTrace();   
	        }   
	    }  
	}
	/**
	 * 初始化系统托盘图标
	 */
	public void initTrayIcon() {
		final Image image = SwingUtils.getImage("trayIcon.png");
		
		final ImageIcon optionIcon = SwingUtils.getImageIcon("option_icon.png");
		final ImageIcon beginIcon = SwingUtils.getImageIcon("begin_icon.png");
		final ImageIcon stopIcon = SwingUtils.getImageIcon("stop_icon.png");
		final ImageIcon uploadIcon = SwingUtils.getImageIcon("upload_icon.png");
		
		trayIcon = new TrayIcon(image, "ICC", null);    
		//创建弹出式菜单
	    final JPopupMenu popup = new JPopupMenu();
		final JMenuItem exitItem = new JMenuItem("退出");
		final JMenuItem aboutItem = new JMenuItem("关于");
		final JMenuItem setupItem = new JMenuItem("设置",optionIcon);
		final JMenuItem pauseAllItem = new JMenuItem("暂停全部任务",stopIcon);
		final JMenuItem resumeAllItem = new JMenuItem("开始全部任务",beginIcon);
		final JMenuItem uploadItem = new JMenuItem("上传视频",uploadIcon);
		final JMenuItem showItem = new JMenuItem("显示主界面");
		
		//构建弹出式菜单
		popup.add(showItem);
		popup.add(uploadItem);
		popup.add(resumeAllItem);
		popup.add(pauseAllItem);
		popup.addSeparator();
		popup.add(setupItem);
		popup.addSeparator();
		popup.add(aboutItem);
		popup.addSeparator();
		popup.add(exitItem);
		//为弹出式菜单的菜单项添加监听
		exitItem.addActionListener(new ExitListener(mainFrame, trayIcon));
		showItem.addActionListener(new ShowMainFrameListener(mainFrame));
		uploadItem.addActionListener(new CreateButtonActionListener(mainFrame));
		resumeAllItem.addActionListener(new ResumeAllListener(mainFrame));
		pauseAllItem.addActionListener(new StopAllListener(mainFrame));
		aboutItem.addActionListener(new AboutActionListener(mainFrame));
		setupItem.addActionListener(new SetupActionListener(mainFrame));
		
		
		//点击系统托盘时的响应
		trayIcon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mainFrame.setVisible(true);
			}
		});
		
		trayIcon.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// The popup gesture is tested on press, where Linux reports it, and on release,
				// where Windows reports it.
				if(e.isPopupTrigger()) {
					// Shifts the menu 140 left and 200 up from the event point, so it opens above
					// and to the left of the pointer.
					popup.setLocation(e.getX()-140, e.getY() - 200);
					// TrayIcon is not a Swing component, so the menu is given itself as invoker.
					popup.setInvoker(popup);
					popup.setVisible(true);
				}
			}
		});
	}
}
