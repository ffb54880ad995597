/*
 * Copies one uploaded video's ID from the uploaded-files table to the system clipboard and
 * confirms with a dialog. Each instance is bound to the table row passed to its constructor, and
 * it registers itself as the clipboard owner.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadedPanel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

//复制视频id
public class CopyVIDButtonActionListener implements ActionListener,
		ClipboardOwner {
	//主窗口
	private MainFrame mainFrame;
	private int row;

	public CopyVIDButtonActionListener(MainFrame mainFrame, int row) {
		this.mainFrame = mainFrame;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Column 6 of the bound row is cast to String, so a non-String value in that cell throws
		// ClassCastException before anything is copied.
		StringSelection selection = new StringSelection((String) UploadedPanel.uploadedFileTable
				.getValueAt(row, 6));
		Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(selection, this);
		JOptionPane.showMessageDialog(mainFrame, "视频ID复制成功");
	}

	/**
	 * Losing clipboard ownership needs no action.
	 */
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {

	}

}
