/*
 * Cancels a level pick started from the add-video window: it disposes the LevelFrame, discards its
 * selection, re-enables the add-video window and logs the disposal.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.LevelFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class AddVideoFrameLevelCancelActionListener implements ActionListener{

	private static Logger logger = Logger.getLogger(AddVideoFrameLevelCancelActionListener.class);
	
	private LevelFrame levelFrame;
	
	public AddVideoFrameLevelCancelActionListener(LevelFrame levelFrame){
		this.levelFrame = levelFrame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The add-video window keeps its previous levelId and levelName.
		levelFrame.dispose();
		levelFrame.addVideoFrame.setEnabled(true);
		logger.info("销毁levelFrame");
	}

}
