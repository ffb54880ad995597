/*
 * Provides the paste link on an edit frame. A click writes the stored copy fields back into the
 * title and tag fields and refreshes their length counters. It also restores the level name and
 * id. Entering and leaving the source label switches its HTML.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.AbstractEditFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * 粘贴按钮的监听事件
 */
public class PastInfoMouseAdapter extends MouseAdapter{

	private String normalHtml;
	private String hoverHtml;
	private AbstractEditFrame editVideoInfoFrame;
	
	public PastInfoMouseAdapter(String normalHtml, String hoverHtml, AbstractEditFrame editVideoInfoFrame){
		this.normalHtml = normalHtml;
		this.hoverHtml = hoverHtml;
		this.editVideoInfoFrame = editVideoInfoFrame;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
        // copyedTitle and copyedTag must be non-null here, because length() is called on them; the
        // copy action is what fills them.
        editVideoInfoFrame.titleField.setText(editVideoInfoFrame.copyedTitle);
        // The counters show the pasted length against fixed limits: a 12-character title shows
        // 12/100字 and a 3-character tag shows 3/20字. Nothing here cuts longer text.
        editVideoInfoFrame.titleLengthLabel.setText(""+editVideoInfoFrame.copyedTitle.length()+ "/" + 100 + "字");
        editVideoInfoFrame.tagsField.setText(editVideoInfoFrame.copyedTag);
        editVideoInfoFrame.tagLengthLabel.setText(""+editVideoInfoFrame.copyedTag.length()+ "/20字");
        editVideoInfoFrame.levelField.setText(editVideoInfoFrame.copyLevelName);
        editVideoInfoFrame.levelId = editVideoInfoFrame.copyLevelId;
        editVideoInfoFrame.levelName = editVideoInfoFrame.copyLevelName;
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
