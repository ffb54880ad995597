/*
 * Confirms a level pick for an edit frame: it copies the LevelFrame's levelName and levelId into
 * that frame, disposes the picker, re-enables the edit frame and logs the disposal.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.LevelFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * 目录管理的确认事件监听
 */
public class AbstractFrameLevelConfirmActionListener implements ActionListener{
	
    private static Logger logger = Logger.getLogger(AbstractFrameLevelConfirmActionListener.class);
    
	private LevelFrame levelFrame;
	
	public AbstractFrameLevelConfirmActionListener(LevelFrame levelFrame){
		this.levelFrame = levelFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// The field text and the stored levelName come from the same value, so the name the user
		// sees matches the name saved with the id.
		levelFrame.editVideoInfoFrame.levelField.setText(levelFrame.levelName);
		levelFrame.editVideoInfoFrame.levelId = levelFrame.levelId;
		levelFrame.editVideoInfoFrame.levelName = levelFrame.levelName;
		levelFrame.dispose();
		levelFrame.editVideoInfoFrame.setEnabled(true);
		logger.info("销毁levelFrame");
	}
	
}
