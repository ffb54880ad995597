/*
 * Switches an upload between paused and queued when its row in the uploading table is
 * double-clicked. If the local network check fails, nothing changes and an error dialog is shown.
 * Otherwise the row's status text in column 3 and the VideoInfo found by the id in column 7 choose
 * the new status. Running or waiting uploads get status 2. Paused, network-failed or failed
 * uploads get 0, which puts them back in the queue.
 */
package com.quasator.icc.listener;

import com.quasator.icc.bean.UploadingFileTable;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 双击“正在上传”或“等待上传”状态的文件时，其状态会变成“上传暂停”<br/>
 * 双击“上传暂停”、“网络异常”或“上传失败”状态的文件，会使其重新进入等待队列。
 */
public class UploadingFileTableMouseListener extends MouseAdapter {
	private static Logger logger = Logger.getRootLogger();
	private UploadingFileTable table;
	private MainFrame mainFrame;
	
	public UploadingFileTableMouseListener(UploadingFileTable table, MainFrame mainFrame) {
		this.table = table;
		this.mainFrame = mainFrame;
	}
	
	public void mousePressed(MouseEvent e) {
		if(e.getClickCount() == 2) {
			boolean isNetNormal = LocalNetChecker.check();
			if(!isNetNormal) {
				logger.info("网络中断");
				JOptionPane.showMessageDialog(mainFrame, "无法连接网络，请检查网络设置", "信息", JOptionPane.ERROR_MESSAGE, null);
				return;
			}

			int selectedRow = e.getY()/table.getRowHeight();
			String status = (String)(UploadingPanel.uploadingFileTableModel.getValueAt(selectedRow, 3));
			
			VideoInfo videoInfo = UploadHelper.getVideoInfoFromUploadingMapById((String)UploadingPanel.uploadingFileTableModel.getValueAt(selectedRow, 7));
			if("正在上传".equals(status) || "等待上传".equals(status) || videoInfo.getStatus() == 1) {				
				// Active or waiting uploads are set to status 2, the paused state per the class
				// comment. While an upload runs its status cell shows the rate, so the status
				// itself is asked too.
				videoInfo.setStatus(2);
			}
			// The status text was read before the first branch, so setting status 2 above does not
			// affect this test, which looks only at the table text.
			if("上传暂停".equals(status) || "<html><font color='red'>网络异常</font></html>".equals(status) || "<html><font color='red'>上传失败</font><br><font color='red'>请重试</font></html>".equals(status)) {
				videoInfo.setStatus(0);
			}
		}
	}
}
