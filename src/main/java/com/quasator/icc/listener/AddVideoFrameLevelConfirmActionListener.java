/*
 * Confirms a level pick for the add-video window: it shows the chosen levelName in that window's
 * level field and copies levelId and levelName into its fields. It then disposes the LevelFrame
 * and re-enables the add-video window.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.LevelFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class AddVideoFrameLevelConfirmActionListener implements ActionListener{
	
	private static Logger logger = Logger.getLogger(AddVideoFrameLevelConfirmActionListener.class);
	
	private LevelFrame levelFrame;
	
	public AddVideoFrameLevelConfirmActionListener(LevelFrame levelFrame){
		this.levelFrame = levelFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// The text and the stored name come from one value, so the display and the saved level
		// cannot disagree.
		levelFrame.addVideoFrame.levelField.setText(levelFrame.levelName);
		levelFrame.addVideoFrame.levelId = levelFrame.levelId;
		levelFrame.addVideoFrame.levelName = levelFrame.levelName;
		levelFrame.dispose();
		levelFrame.addVideoFrame.setEnabled(true);
		logger.info("销毁levelFrame");
	}
	
}
