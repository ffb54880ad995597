/*
 * Cancels a level pick opened from the create-task panel: it disposes the LevelFrame without
 * copying anything back, re-enables the panel and logs the disposal.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.LevelFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * 创建任务面板目录管理的取消事件监听
 */
public class CreateTaskPanelLevelCancelActionListener implements ActionListener{

	private static Logger logger = Logger.getLogger(CreateTaskPanelLevelCancelActionListener.class);
	
	private LevelFrame levelFrame;
	
	public CreateTaskPanelLevelCancelActionListener(LevelFrame levelFrame){
		this.levelFrame = levelFrame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		levelFrame.dispose();
		// The panel's earlier levelId, levelName and treeNode are left as they were.
		levelFrame.createTaskPanel.setEnabled(true);
		logger.info("销毁levelFrame");
	}
	
}
