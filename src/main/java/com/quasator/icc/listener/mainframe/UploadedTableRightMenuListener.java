package com.quasator.icc.listener.mainframe;

import com.quasator.icc.panel.UploadedPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class UploadedTableRightMenuListener extends MouseAdapter {


	public UploadedTableRightMenuListener() {
	}

	/** Linux reports the popup gesture on press, Windows on release: both are tested. */
	@Override
	public void mousePressed(MouseEvent e) {
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// An empty table gets no menu, and rows with no selection
		// get the disabled variant.
		if (e.isPopupTrigger()) {
			if (UploadedPanel.uploadedFileTable.getRowCount() <= 0)
				return;
			if (UploadedPanel.uploadedFileTable.getSelectedRowCount() > 0)
					UploadedPanel.uploadedRightMenu.showRightMenu(e);
			else
					UploadedPanel.uploadedRightMenu.showRightMenuDisable(e);
		}
	}
}
