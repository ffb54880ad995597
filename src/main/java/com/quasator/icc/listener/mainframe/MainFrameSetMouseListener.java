/*
 * On mouse release over the settings button, builds a popup menu with setup, help and about items
 * and shows it near the pointer. Setup and about hand off to their own listeners with the main
 * frame. Help opens the URL given to the constructor in the system browser.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.listener.AboutActionListener;
import com.quasator.icc.listener.SetupActionListener;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

//设置按钮弹出菜单（设置、帮助、关于）的事件
public class MainFrameSetMouseListener extends MouseAdapter {
	private MainFrame mainFrame;
	//帮助界面的地址
	private String indexUrl;

	public MainFrameSetMouseListener(MainFrame mainFrame, String indexUrl) {
		this.mainFrame = mainFrame;
		this.indexUrl = indexUrl;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// A new popup and new listeners are created on each release, so nothing carries over
		// between clicks.
		JPopupMenu popup = new JPopupMenu("");
		JMenuItem setupItem = new JMenuItem("设置");
		JMenuItem helpItem = new JMenuItem("帮助");
		JMenuItem aboutItem = new JMenuItem("关于");
		setupItem.setPreferredSize(new Dimension(100, 20));
		popup.add(setupItem);
		popup.add(helpItem);
		popup.add(aboutItem);

		// The point comes from the event, so it is in the coordinates of the component that fired
		// it and is used relative to setBtn. The offset of 10 puts the menu below the pointer.
		// Attaching listeners after show still works because items are only clicked later.
		popup.show(mainFrame.setBtn, e.getPoint().x, e.getPoint().y + 10);
		// 设置
		setupItem.addActionListener(new SetupActionListener(mainFrame));
		// 关于
		aboutItem.addActionListener(new AboutActionListener(mainFrame));
		// 帮助
		helpItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				URI uri;
				try {
					uri = new URI(indexUrl);
					// If Desktop is unsupported the click does nothing; a malformed URL or a
					// browse failure only prints a stack trace.
					if (Desktop.isDesktopSupported()) {
						Desktop desktop = Desktop.getDesktop();
						desktop.browse(uri);
					}
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});

	}
}
