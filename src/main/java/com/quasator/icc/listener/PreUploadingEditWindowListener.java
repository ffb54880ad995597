/*
 * Watches the pre-upload edit window: closing it re-enables the main frame, and each time it is
 * deactivated it requests focus again.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.PreUploadingEditFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PreUploadingEditWindowListener extends WindowAdapter {
	
	private PreUploadingEditFrame preUploadingEditFrame;
	private MainFrame mainFrame;

	public PreUploadingEditWindowListener(PreUploadingEditFrame preUploadingEditFrame, MainFrame mainFrame) {
		this.preUploadingEditFrame = preUploadingEditFrame;
		this.mainFrame = mainFrame;
	}
	
	@Override
	public void windowClosing(WindowEvent e) {
		// windowClosing fires for a user close request, not when the frame is disposed from code.
		mainFrame.setEnabled(true);
	}
	
	@Override
	public void windowDeactivated(WindowEvent e) {
		preUploadingEditFrame.requestFocus();
	}

}
