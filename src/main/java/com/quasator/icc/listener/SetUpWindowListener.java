/*
 * Watches the setup window: closing it re-enables the main frame, and each time it loses
 * activation it requests focus back.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.SetupFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SetUpWindowListener extends WindowAdapter {
	
	private MainFrame mainFrame;
	private SetupFrame setupFrame;
	
	public SetUpWindowListener(MainFrame mainFrame, SetupFrame setupFrame) {
		this.mainFrame = mainFrame;
		this.setupFrame = setupFrame;
	}
	
	@Override
	public void windowClosing(WindowEvent e) {
		// A user close request fires windowClosing; disposing the frame from code does not.
		mainFrame.setEnabled(true);
	}
	
	@Override
	public void windowDeactivated(WindowEvent e) {
		setupFrame.requestFocus();
	}

}
