/*
 * Confirms a level pick for the create-task panel: it copies the LevelFrame's treeNode, levelId
 * and levelName into the panel and shows the name in its level field. It then disposes the picker
 * and re-enables the panel.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.LevelFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * 目录管理的确认事件监听
 */
public class CreateTaskPanelLevelConfirmActionListener implements ActionListener{
	
	private static Logger logger = Logger.getLogger(CreateTaskPanelLevelConfirmActionListener.class);
	
	private LevelFrame levelFrame;
	
	public CreateTaskPanelLevelConfirmActionListener(LevelFrame levelFrame){
		this.levelFrame = levelFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Unlike the other confirm listeners, this one also passes on the selected tree node, not
		// only the id and name.
		levelFrame.createTaskPanel.treeNode = levelFrame.treeNode;
		levelFrame.createTaskPanel.levelField.setText(levelFrame.levelName);
		levelFrame.createTaskPanel.levelId = levelFrame.levelId;
		levelFrame.createTaskPanel.levelName = levelFrame.levelName;
		levelFrame.dispose();
		levelFrame.createTaskPanel.setEnabled(true);
		logger.info("销毁levelFrame");
	}
	
}
