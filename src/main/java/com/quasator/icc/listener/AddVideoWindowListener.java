/*
 * Watches the add-video window: closing it re-enables the main frame, and each time it is
 * deactivated it requests focus again, pulling input back to it while it stays open.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.frame.MainFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AddVideoWindowListener extends WindowAdapter {
	
	private MainFrame mainFrame;
	private AddVideoFrame addVideoFrame;
	
	public AddVideoWindowListener(MainFrame mainFrame, AddVideoFrame addVideoFrame) {
		this.mainFrame = mainFrame;
		this.addVideoFrame = addVideoFrame;
	}
	
	@Override
	public void windowClosing(WindowEvent e) {
		mainFrame.setEnabled(true);
	}
	
	@Override
	public void windowDeactivated(WindowEvent e) {
		addVideoFrame.requestFocus();
	}

}
