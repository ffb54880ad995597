/*
 * An empty panel whose public fields hold the chosen category tree node, its id and name, and a
 * text field for the name; the constructor ignores its arguments.
 */
package com.quasator.icc.download.panel;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 下载模块的新建任务面板：只有分类选择框回填的字段。下载模块本身不在本程序中，DownloadClassInfo找不到它时下载界面保持隐藏。
 */
public class CreateTaskPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public DefaultMutableTreeNode treeNode;

	public JTextField levelField = new JTextField();

	public String levelId;

	public String levelName;

	public CreateTaskPanel(String email, Integer width) {
	}
}
