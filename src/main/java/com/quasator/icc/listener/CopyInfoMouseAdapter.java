/*
 * Provides the copy link on an edit frame. A click saves the frame's current title, tags, levelId
 * and levelName into its copy fields and turns the paste label into a blue link. Entering and
 * leaving the source label switches it between the hover and normal HTML.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.AbstractEditFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

/**
 * 复制按钮的监听事件
 */
public class CopyInfoMouseAdapter extends MouseAdapter{

	
	private String normalHtml;
	private String hoverHtml;
	private AbstractEditFrame editVideoInfoFrame;
	
	private JLabel pastLabel;
	private MouseListener pastMouseListener;
	
	public CopyInfoMouseAdapter(String normalHtml, String hoverHtml, AbstractEditFrame editVideoInfoFrame, JLabel pastLabel, MouseListener pastMouseListener){
		this.normalHtml = normalHtml;
		this.hoverHtml = hoverHtml;
		this.editVideoInfoFrame = editVideoInfoFrame;
		this.pastLabel = pastLabel;
		this.pastMouseListener = pastMouseListener;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// The listener is removed before it is added, so the paste listener stays attached exactly
		// once, however often copy is clicked.
		pastLabel.removeMouseListener(pastMouseListener);
		pastLabel.addMouseListener(pastMouseListener);
		pastLabel.setText("<html><a href=\"\" style=\"text-decoration: none\"><font color=\"#006ae9\" size=\"12px\">粘贴视频信息</font></a></html>");
        // The values are a snapshot taken at click time; later edits to the fields do not change
        // the copied values until copy is clicked again.
        editVideoInfoFrame.copyedTitle = editVideoInfoFrame.titleField.getText();
        editVideoInfoFrame.copyedTag = editVideoInfoFrame.tagsField.getText();
        editVideoInfoFrame.copyLevelId = editVideoInfoFrame.levelId;
        editVideoInfoFrame.copyLevelName = editVideoInfoFrame.levelName;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if(e.getSource() instanceof JLabel){
			JLabel l = (JLabel) e.getSource();
			l.setText(hoverHtml);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if(e.getSource() instanceof JLabel){
			JLabel l = (JLabel) e.getSource();
			l.setText(normalHtml);
		}
	}
	
}
