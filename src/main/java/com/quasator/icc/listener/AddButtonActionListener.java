/*
 * Handles the add button of the add-video window in three steps. First it checks that the network
 * is reachable, then it fetches the current user's info and stops for denied or expired accounts,
 * and then it shows the shared multi-select file chooser. Each chosen file that still exists
 * becomes a VideoInfo, which is stored in PreUploadingEditFrame's shared map under its id and
 * added to the add-video table model. The remaining space is recomputed once at the end. Each
 * failure stops with a message and adds nothing.
 */
package com.quasator.icc.listener;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.PreUploadingEditFrame;
import com.quasator.icc.key.UserKey;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.UserInfo;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.sparkapi.SparkAPI;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 添加视频窗口的添加监听
 * 
 */
public class AddButtonActionListener implements ActionListener{
	
	private AddVideoFrame addVideoFrame;
	
	private MainFrame mainFrame;
	
	public AddButtonActionListener(AddVideoFrame addVideoFrame, MainFrame mainFrame) {
		this.addVideoFrame = addVideoFrame;
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		
		// If no add-video window was given, the dialog uses the main frame as its parent instead.
		if(!LocalNetChecker.check()) {
			if(addVideoFrame!=null) {
				JOptionPane.showMessageDialog(addVideoFrame, "无法连接网络，请检查网络设置", "信息", JOptionPane.ERROR_MESSAGE, null);
			} else {
				JOptionPane.showMessageDialog(mainFrame, "无法连接网络，请检查网络设置", "信息", JOptionPane.ERROR_MESSAGE, null);
			}
			return;
		}
		
		// 获取用户信息
		UserInfo userInfo = null;
		// Any exception from the user lookup is reported as a dropped connection and ends the
		// action.
		try {
			userInfo = SparkAPI.getUserInfo(UserKey.getInstance().getUserId());
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(mainFrame, "网络连接中断，请重试", "信息", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		
		// START 判断用户是否无权限、服务是否过期
		if(null != userInfo.getError() && userInfo.getError().equals("PERMISSION_DENY")) {
			JOptionPane.showMessageDialog( mainFrame , "您暂时没有该权限，咨询热线：400-000-0000", "错误消息", JOptionPane.ERROR_MESSAGE );
			return;
		} else if(null != userInfo.getError() && userInfo.getError().equals("SERVICE_EXPIRED")) {
			JOptionPane.showMessageDialog( mainFrame , "您暂时没有该权限，咨询热线：400-000-0000", "错误消息", JOptionPane.ERROR_MESSAGE );
			return;
		}
		// END 判断用户是否无权限、服务是否过期
		
		JFileChooser jFileChooser = MainFrame.jFileChooser;
		// 移除默认文件过滤器
		jFileChooser.removeChoosableFileFilter(jFileChooser.getAcceptAllFileFilter());
		// 添加定制文件过滤器
		jFileChooser.addChoosableFileFilter(MainFrame.fileFilter);
		// The chooser is static and shared, so its title, selection and mode are set again on
		// every use; clearing the selected file stops the last pick from being preselected.
		jFileChooser.setDialogTitle("请选择要上传的文件...");
		jFileChooser.setSelectedFile(new File(""));
		jFileChooser.setApproveButtonText("确定");
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jFileChooser.setMultiSelectionEnabled(true); // 设置多选

		if (JFileChooser.APPROVE_OPTION == jFileChooser.showOpenDialog(mainFrame)) {
			// The network is checked a second time because the dialog may stay open for a while;
			// this time the failure is shown in the window's info label instead of a dialog.
			if(!LocalNetChecker.check()) {
				addVideoFrame.infoLabel.setText("无法连接网络，请稍后再试");
				addVideoFrame.infoLabel.setForeground(Color.RED);
				return;
			}
			File[] selectedFileList = jFileChooser.getSelectedFiles();
			VideoInfo videoInfo = null;
			for(File selectedFile:selectedFileList){
				// Files that no longer exist are skipped without any message.
				if (selectedFile.exists()) {
					videoInfo = UploadHelper.buildVideoInfo(selectedFile);
					PreUploadingEditFrame.prepareUploadingVideoInfoMap.put(videoInfo.getId(), videoInfo);
					addVideoFrame.addVideoTableModel.addFile(videoInfo);
				}
			}
			// This runs once for the whole batch, even when every file was skipped.
			addVideoFrame.computeRemainSpace();
		}
		
	}

	
	
}
