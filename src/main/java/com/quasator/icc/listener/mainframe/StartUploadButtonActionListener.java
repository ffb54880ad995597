/*
 * Runs when the user confirms the add-video dialog. It first copies the dialog's tags and chosen
 * category onto every VideoInfo in the static pending-upload map, then checks the network. If the
 * edit-now box is ticked, it opens a PreUploadingEditFrame and leaves the rest to that frame.
 * Otherwise it re-enables the main window, closes the dialog, starts the uploads, clears the
 * dialog's table, stores non-empty tags, and saves the chosen category id as the default for the
 * next time.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.PreUploadingEditFrame;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoCategory;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

// 开始上传视频的点击事件
public class StartUploadButtonActionListener implements ActionListener {
	private static Logger logger = Logger.getRootLogger();
	private AddVideoFrame addVideoFrame;
	private MainFrame mainFrame;

	public StartUploadButtonActionListener(AddVideoFrame addVideoFrame,
			MainFrame mainFrame) {
		this.addVideoFrame = addVideoFrame;
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Tags and category are applied before the network check, so pending entries carry them
		// even when the check fails and the user retries.
		setTagsAndCategory();

		// 判断网络是否连通
		if (!LocalNetChecker.check()) {
			logger.info("网络中断");
			JOptionPane.showMessageDialog(addVideoFrame, "无法连接网络，请检查网络设置",
					"信息", JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		// 视频信息立即修改

		if (addVideoFrame.updateVideoInfoNow.isSelected()) {
			// 立即更新视频选项被选中
			PreUploadingEditFrame editVideoInfoFrame = new PreUploadingEditFrame(
					addVideoFrame, mainFrame);
			editVideoInfoFrame.setVisible(true);

		} else {// 添加到任务
			// Re-enabling here undoes the disable done when files were chosen, so the add button
			// works again.
			mainFrame.setEnabled(true);

			addVideoFrame.dispose();
			UploadHelper.uploadVideos(mainFrame, addVideoFrame);

			addVideoFrame.addVideoTableModel.clear();// 添加后就清空，下次选择文件时上一次的记录就不存在了

			String tagValue = addVideoFrame.tagsField.getText();
			// An empty tags field, or one that shows only its hint, leaves the stored tag info
			// untouched.
			if (!"".equals(tagValue) && !"多个标签以空格隔开".equals(tagValue)) {
				UploadHelper.updateTagsInfo(tagValue);
			}
			// 完成添加上传任务后，记住这次选择的分类的id，下次可以自动选择这次选择的分类。
			String lastId = addVideoFrame.levelId==null?"-1":addVideoFrame.levelId;
			Config.getConfig().setDefaultSecondCategoryId(lastId);
			Config.saveConfig();
			addVideoFrame.levelName = "";
			addVideoFrame.levelId = "";
		}
	}

	// 为视频资料prepareUploadingVideoInfoMap表中所有的VideoInfo对象统一设置分类和标签
	private void setTagsAndCategory() {
		String tagValue = addVideoFrame.tagsField.getText();
		// The hint text counts as no tags, so in that case every pending entry gets an empty tag
		// string.
		if ("多个标签以空格隔开".equals(tagValue)) {
			tagValue = "";
		}

		String levelName = addVideoFrame.levelName;
		String levelId = addVideoFrame.levelId;
		VideoCategory videoCategory = new VideoCategory();
		videoCategory.setName(levelName);
		// Name and id are copied as they are, including null or "" when no category was picked.
		videoCategory.setValue(levelId);

		for (Map.Entry<String, VideoInfo> entry : PreUploadingEditFrame.prepareUploadingVideoInfoMap
				.entrySet()) {
			VideoInfo videoInfo = entry.getValue();
			videoInfo.setTags(tagValue);
			videoInfo.setSecondCategory(videoCategory);
		}
	}
}
