/*
 * Appends the clicked tag button's text to the edit frame's tag field, with a space between tags,
 * then refreshes the length label, which reads as the count followed by "/20字".
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.AbstractEditFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 视频标签按钮事件<br>
 * 按钮事件发生时：<br>
 * 判断文本框是否为空！<br>
 * 不为空时，先添加一个空格，然后添加选中的标签内容<br>
 * 为空时，直接给文本框赋值<br>
 */
public class VideoTagActionListener implements ActionListener {

	private AbstractEditFrame editVideoInfoFrame;
	
	public VideoTagActionListener(AbstractEditFrame editVideoInfoFrame) {
		super();
		this.editVideoInfoFrame = editVideoInfoFrame;
	}

	public void actionPerformed(ActionEvent e) {
		JButton button = (JButton) e.getSource();
		
		String tag = editVideoInfoFrame.tagsField.getText();
		if (tag != null && !"".equals(tag)) {
			// --------------检查当前文本框中的字符串和按钮上的文字长度之和是否达到20字。是，则不添加，否则继续续写
			if (tag.length() + button.getText().length() >= 20) {
				return;
			}
			editVideoInfoFrame.tagsField.setText(tag + " " + button.getText());
		} else {
			editVideoInfoFrame.tagsField.setText(button.getText());
		}
		
		int tagLength = editVideoInfoFrame.tagsField.getText().length();
		editVideoInfoFrame.tagLengthLabel.setText(tagLength + "/20字");

	}
}
