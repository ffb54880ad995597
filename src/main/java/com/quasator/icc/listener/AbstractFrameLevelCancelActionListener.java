/*
 * Cancels a level pick: it disposes the LevelFrame without copying its selection back, re-enables
 * the edit frame that LevelFrame points to, and logs the disposal.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.LevelFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * 目录管理的取消事件监听
 *
 */
public class AbstractFrameLevelCancelActionListener implements ActionListener{

    private static Logger logger = Logger.getLogger(AbstractFrameLevelCancelActionListener.class);
    
	private LevelFrame levelFrame;
	
	public AbstractFrameLevelCancelActionListener(LevelFrame levelFrame){
		this.levelFrame = levelFrame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		levelFrame.dispose();
		// Nothing is copied back, so the edit frame keeps whatever level it had before the picker
		// opened.
		levelFrame.editVideoInfoFrame.setEnabled(true);
		logger.info("销毁levelFrame");
	}
	
}
