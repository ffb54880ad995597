/*
 * Edits the title, tags and level of the uploaded videos selected in UploadedPanel's table, one
 * video at a time. Building the dialog disables the main window and copies each selected video
 * into the edit table. It then shows the first video's stored info in the fields. Moving the
 * selection saves the fields into the record of the row last shown, then loads the newly selected
 * record, and the next button only moves that selection. "Save" stores the current fields and
 * validates every video before pushing each to SparkAPI, while "close" and the window's close box
 * only validate. Any failed check keeps the dialog open and the main window disabled.
 */
package com.quasator.icc.frame;

import com.quasator.icc.listener.UploadedEditWindowListener;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.util.StringUtils;
import com.quasator.icc.util.UploadHelper;
import com.quasator.icc.util.UploadedJsonUtils;
import com.quasator.upfile.bean.VideoCategory;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.sparkapi.SparkAPI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * 编辑对话框
 */
public class UploadedEditFrame extends AbstractEditFrame {
	private static Logger logger = Logger.getLogger(UploadedEditFrame.class);
	
	private MainFrame mainFrame;
	/**
	 * Kept so the inner listeners can dispose this dialog and pass it to checkVideoInfo.
	 */
	private UploadedEditFrame uploadedEditFrame;
	
	public UploadedEditFrame(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
		uploadedEditFrame = this;
		// 编辑期间禁用主窗口
		mainFrame.setEnabled(false);

		/** 隐藏返回按钮 */
		backButton.setVisible(false);

		/** 把所有视频信息显示在界面上 */
		showVideoInfoInFrame();
		
		// 编辑列表表格设置单选当前选中行
		editVideoTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		editVideoTable.getSelectionModel().addListSelectionListener(new EditVideoTableSelectionListener());
		closeBtn.addActionListener(new closeBtnActionListener());
		editNextBtn.addActionListener(new NextBtnActionListener());
		saveBtn.addActionListener(new saveBtnActionListener());
		
		addWindowListener(new UploadedEditWindowListener(mainFrame, uploadedEditFrame));
	}

	/** 把选择的视频文件信息，全部显示在对话框中 */
	private void showVideoInfoInFrame() {
		synchronized(UploadedPanel.uploadedFileTableModel){
			// 1.获取选中的视频
			int[] selectedRows = UploadedPanel.uploadedFileTable.getSelectedRows();

			// 2.把所有选择的视频信息都显示在对话框中。
			boolean first = true;
			for (int i = 0; i < selectedRows.length; i++) {
				// Column 5 of the panel's model holds the video id; the edit table keeps that same
				// id in its column 2, which later lookups use.
				String videoId = (String) UploadedPanel.uploadedFileTableModel.getValueAt(
						selectedRows[i], 5);
				VideoInfo vi = UploadedJsonUtils.getUploadedVideoInfoById(videoId);

				if (first) {// 第一个视频信息显示在标题、标签、分类中
					first = false;
					titleField.setText(vi.getTitle());// 显示标题至对话框
					titleLengthLabel.setText(vi.getTitle().length() + "/"
							+ 100
							+ "字");

					tagsField.setText(vi.getTags());
					tagLengthLabel.setText(vi.getTags().length() + "/20字");

					// On opening the level is shown only when name and value are both set, while
					// showCurrentSelectedVideoInfo needs only the name.
					if(vi.getSecondCategory() != null && 
					  vi.getSecondCategory().getName() != null &&
					  vi.getSecondCategory().getValue() != null)
					{
						levelName = vi.getSecondCategory().getName();
						levelId = vi.getSecondCategory().getValue();
						levelField.setText(levelName);
					}
					else
					{					
						levelField.setText("点击选择层级");
					}
				}
				// 把视频信息添加到编辑列表中
				editVideoTableModel.addFile(vi.getFileName(), vi.getTitle(), videoId);
			}
			if (selectedRows.length <= 1) {
				// 隐藏掉下一步按钮
				editNextBtn.setVisible(false);
			}
		} 
		// 默认选中第一个，编辑视频 默认加载选中的第一个视频显示在界面上，表格选择第一行
		editVideoTable.getSelectionModel().setSelectionInterval(0, 0);
	}

	/** 获取去重后的标签，以空格分隔 */
	private String getLastTags() {
		// Tokens are joined with a trailing space and trimmed, so "a b" gives "a b"; an empty
		// field splits to one empty token and yields "", which saveVideoInfo treats as no tags.
		String[] tags = StringUtils.array_unique(tagsField.getText().split(" "));
		String result = "";
		for (int i = 0; i < tags.length; i++) {
			result = result + tags[i] + " ";
		}
		return result.trim();
	}

	/** 点击下一步按钮，保存当前编辑的视频信息，并且切换至下一个视频进行编辑 */
	private class NextBtnActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The selection listener saves the current video when the selection moves; saving it
			// here as well would save it twice, the second time without its level.

			// 1.重新选择，刷新表格中的被选择的视频
			int index = editVideoTable.getSelectedRow();
			int currIndex = 0;
			// Wraps around: with 3 rows, row 0 goes to 1 and row 2 goes back to 0.
			if (index < (editVideoTable.getRowCount() - 1))// 不是最后一行，可以选择下一个行。如果是最后一行，则选择第一行。
			{
				currIndex = index + 1;
			}
			editVideoTable.getSelectionModel().setSelectionInterval(currIndex,
					currIndex);
			editVideoTable.scrollRectToVisible(editVideoTable.getCellRect(
					currIndex, 0, true));
		}
	}

	/** 保存编辑的视频标题、标签、分类信息至文件中，并且显示在任务列表中 */
	private void saveVideoInfo(String videoId) {
		String lastTitle = titleField.getText();
		String lastTags = getLastTags();
		// The level comes from levelName and levelId, which are cleared right after, so a video
		// shown without a level can't inherit the previous video's level.
		VideoCategory lastSecondCategory = new VideoCategory();
		lastSecondCategory.setName(levelName);
		lastSecondCategory.setValue(levelId);
		levelName = null;
		levelId = null;
		
		// 处理标签，保存新添加的标签信息
		if(!"".equals(lastTags))
			UploadHelper.updateTagsInfo(lastTags);

		VideoInfo vi = UploadedJsonUtils.getUploadedVideoInfoById(videoId);	
		vi.setTitle(lastTitle);
		vi.setTags(lastTags);
		vi.setSecondCategory(lastSecondCategory);
		logger.debug("修改upload_finish.xml中的视频信息为：lastTitle="+lastTitle+",lastTags="+lastTags+",lastSecondCategory="+lastSecondCategory.getName());
		
		// 保存至表格
		updateUploadedDisplayTitle(videoId, lastTitle);
		
		UploadedJsonUtils.writeOrUpdateUploaded(vi);
	}

	/** 更新任务列表中视频的标题 */
	private void updateUploadedDisplayTitle(String videoId, String title) {
		// The match is searched among the panel's selected rows, which stay as they were when the
		// dialog opened because the main window is disabled meanwhile.
		int[] selectedRows = UploadedPanel.uploadedFileTable.getSelectedRows();
		int currIndex = 0;
		for (int i = 0; i < selectedRows.length; i++) {
			int index = selectedRows[i];
			String vId = (String) UploadedPanel.uploadedFileTableModel.getValueAt(index, 5);
			if (vId.equals(videoId)) {
				currIndex = index;
				break;
			}
		}
		UploadedPanel.uploadedFileTableModel.setValueAt(title, currIndex, 0);
	}

	/** 显示被选中要编辑的视频信息 */
	private void showCurrentSelectedVideoInfo() {
		int currSelectedRow = editVideoTable.getSelectedRow();
		VideoInfo vi = UploadedJsonUtils.getUploadedVideoInfoById((String)editVideoTableModel.getValueAt(currSelectedRow, 2));

		/** 编辑点击的视频 */
		titleField.setText(vi.getTitle());// 显示标题至对话框
		titleLengthLabel.setText(vi.getTitle().length() + "/"
				+ 100 + "字");

		tagsField.setText(vi.getTags());
		tagLengthLabel.setText(vi.getTags().length() + "/20字");
		
		// Only the name is required here; levelId may be taken as null when the stored value is
		// missing.
		if(vi.getSecondCategory() != null
				&& vi.getSecondCategory().getName() != null)
		{
			levelName = vi.getSecondCategory().getName();
			levelId = vi.getSecondCategory().getValue();
			levelField.setText(vi.getSecondCategory().getName());
		}
		else
		{
			levelField.setText("点击选择层级");
		}

		// 设置当前选中行
		lastSelectedRow = currSelectedRow;
	}

	/** 监听编辑视频列表表格内容选择事件 */
	private class EditVideoTableSelectionListener implements
			ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}
			// A ctrl-click that empties the selection selects the row shown again.
			if (editVideoTable.getSelectedRow() < 0) {
				editVideoTable.getSelectionModel().setSelectionInterval(lastSelectedRow, lastSelectedRow);
				return;
			}
			// The fields still hold the previously shown row, so it is saved under
			// lastSelectedRow's id before the new row's info replaces the fields; swapping these
			// calls would lose the edits.
			String videoId = (String) editVideoTableModel.getValueAt(lastSelectedRow, 2);
			saveVideoInfo(videoId);

			showCurrentSelectedVideoInfo();
		}
	}

	/** 点击完成按钮后触发事件 */
	private class saveBtnActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// 先编辑保存当前视频的信息
			int currRow = editVideoTable.getSelectedRow();
			String videoId = (String) editVideoTableModel.getValueAt(currRow, 2);
			saveVideoInfo(videoId);
			// Shows what was saved, level included, so a save again after a failed check keeps it.
			showCurrentSelectedVideoInfo();

			// 遍历所有的视频信息，提交修改
			logger.debug("调用SparkAPI修改视频信息");
			// Holding the panel model's monitor keeps code that synchronizes on the same model out
			// while the videos are checked and sent.
			synchronized (UploadedPanel.uploadedFileTableModel) {
				int rowCount = editVideoTableModel.getRowCount();
				for (int i = 0; i < rowCount; i++) {
					VideoInfo vi = UploadedJsonUtils.getUploadedVideoInfoById((String) editVideoTableModel.getValueAt(i, 2));
					// The loop returns at the first invalid video, so updates already sent for
					// earlier rows stay sent and the dialog stays open.
					if (!checkVideoInfo(vi, uploadedEditFrame)) {
						return;
					}
					// A video with no level is sent with an empty category value.
					String categoryValue = "";
					if(null!=vi.getSecondCategory())
						categoryValue = vi.getSecondCategory().getValue();
					// 调用SparkAPI修改视频信息
					SparkAPI.updateVideoInfo(vi.getVideoId(),
							vi.getTitle(), "", vi.getTags(),
							categoryValue);
				}
			}

			// 完成按钮点击后，回复主窗口可用，关闭当前对话框
			mainFrame.setEnabled(true);
			uploadedEditFrame.dispose();
		}
	}
	
	/** 关闭窗口,触发事件 */
	private class closeBtnActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// 校验所有的视频信息
			synchronized (UploadedPanel.uploadedFileTableModel) {
				int rowCount = editVideoTableModel.getRowCount();
				for (int i = 0; i < rowCount; i++) {
					VideoInfo vi = UploadedJsonUtils.getUploadedVideoInfoById((String) editVideoTableModel.getValueAt(i, 2));
					if (!checkVideoInfo(vi, uploadedEditFrame)) {
						return;
					}
				}
			}

			// 恢复主窗口可用，关闭当前对话框
			mainFrame.setEnabled(true);
			uploadedEditFrame.dispose();
		}
	}
	
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Closing is not passed to super, so registered window listeners, the
		// UploadedEditWindowListener included, never get WINDOW_CLOSING, and a failed check leaves
		// the window open.
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			synchronized (UploadedPanel.uploadedFileTableModel) {
				int rowCount = editVideoTableModel.getRowCount();
				for (int i = 0; i < rowCount; i++) {
					VideoInfo vi = UploadedJsonUtils.getUploadedVideoInfoById((String) editVideoTableModel.getValueAt(i, 2));
					if (!checkVideoInfo(vi, uploadedEditFrame)) {
						return;
					}
				}
			}

			// 恢复主窗口可用，关闭当前对话框
			mainFrame.setEnabled(true);
			uploadedEditFrame.dispose();
		}else{
			super.processWindowEvent(e);
		}
	}
}
