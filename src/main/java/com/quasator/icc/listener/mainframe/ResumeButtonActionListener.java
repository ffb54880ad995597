/*
 * Resumes the selected uploads. If the network check fails, it logs the failure, shows an error
 * and leaves every status unchanged. Otherwise it sets the selected uploading videos' status to 0
 * through UploadHelper.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

// 恢复正在上传视频的点击事件
public class ResumeButtonActionListener implements ActionListener {
	//主窗口
	private MainFrame mainFrame;
	private Logger logger = Logger.getLogger(ResumeButtonActionListener.class);

	public ResumeButtonActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// 判断网络是否连通
		if (!LocalNetChecker.check()) {
			logger.info("网络中断");
			JOptionPane.showMessageDialog(mainFrame, "无法连接网络，请检查网络设置",
					"信息", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		// 0：上传中
		UploadHelper.setSelectedUploadingVideoStatus(0);
	}

}
