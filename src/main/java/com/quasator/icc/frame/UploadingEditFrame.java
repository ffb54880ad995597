/*
 * Lets the user edit the title, tags and level of the videos selected in the uploading table, one
 * video at a time, while the main frame stays disabled. The constructor copies the selected rows
 * into the edit table, keyed by info id, and selects the first row. After that, each selection
 * change writes the form back to the previously shown video (lastSelectedRow) and then loads the
 * new one. The levelName and levelId fields carry the level between these two steps. Videos in the
 * uploading map are changed in memory, and the others go through the uploaded JSON store.
 */
package com.quasator.icc.frame;

import com.quasator.icc.listener.UploadingEditWindowListener;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.panel.UploadingPanel;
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

public class UploadingEditFrame extends AbstractEditFrame {
	
	private static Logger logger = Logger.getLogger(UploadingEditFrame.class);
	
	/**
	 * Self reference, so the inner listener classes and the window listener can check against,
	 * pass or dispose this frame.
	 */
	private UploadingEditFrame uploadingEditFrame;
	
	private MainFrame mainFrame;
	
	public UploadingEditFrame(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
		
		this.uploadingEditFrame = this;
		
		// Save, the close button and window closing re-enable the main frame only after every row
		// passes checkVideoInfo; on a failed check it stays disabled and this frame stays open.
		mainFrame.setEnabled(false);
		
		backButton.setVisible(false);
		
		showVideoInfoInFrame();
		
		// Single selection keeps exactly one video in the form, which the
		// save-previous-then-show-next logic in the selection listener relies on.
		editVideoTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		editVideoTable.getSelectionModel().addListSelectionListener(new EditVideoTableSelectionListener());
		closeBtn.addActionListener(new closeBtnActionListener());
		editNextBtn.addActionListener(new NextBtnActionListener());
		saveBtn.addActionListener(new saveBtnActionListener());
		
		addWindowListener(new UploadingEditWindowListener(mainFrame, uploadingEditFrame));
	}

	/**
	 * Holds the uploading table model's lock while the selected rows and their ids in column 7 are
	 * read. Only the first selected video fills the form. Every selected video becomes a row of
	 * file name, title and info id, with the id in column 2.
	 */
	private void showVideoInfoInFrame(){
		
		synchronized (UploadingPanel.uploadingFileTableModel) {
			
			int[] selectedRows = UploadingPanel.uploadingFileTable.getSelectedRows();

			boolean first = true;
			
			for (int i = 0; i < selectedRows.length; i++) {
				
				String rowInfoId = (String) UploadingPanel.uploadingFileTableModel.getValueAt(selectedRows[i], 7);
				
				VideoInfo videoInfo = UploadHelper.getVideoInfoFromUploadingMapById(rowInfoId);
				
				if(first){
					first = false;
					titleField.setText(videoInfo.getTitle());
					titleLengthLabel.setText(videoInfo.getTitle().length() + "/" + 100 + "字");
					tagsField.setText(videoInfo.getTags());
					tagLengthLabel.setText(videoInfo.getTags().length() + "/20字");
					if(null != videoInfo.getSecondCategory() && null != videoInfo.getSecondCategory().getName()
							&& null != videoInfo.getSecondCategory().getValue()){
						levelName = videoInfo.getSecondCategory().getName();
						levelId = videoInfo.getSecondCategory().getValue();
						levelField.setText(levelName);
					} else {
						levelField.setText("点击选择层级");
					}
				}
				
				editVideoTableModel.addFile(videoInfo.getFileName(), videoInfo.getTitle(), rowInfoId);
				
			}			
			
			// With one selected video there is nothing to step to, so the next button is hidden.
			if(selectedRows.length <= 1){
				editNextBtn.setVisible(false);
			}
		}
		
		
		// Selecting row 0 fires the selection listener, which saves the row at lastSelectedRow and
		// then shows the first video.
		editVideoTable.getSelectionModel().setSelectionInterval(0, 0);
	}

	/**
	 * Splits the tags field on single spaces and passes the pieces through
	 * StringUtils.array_unique. It then rejoins them with one space each and trims the trailing
	 * space.
	 */
	private String getLastTags(){
		String lastTags = tagsField.getText();
		String[] tagsArray = lastTags.split(" ");
		tagsArray = StringUtils.array_unique(tagsArray);	
		lastTags = "";
		for (int i = 0; i < tagsArray.length; i++) {
			lastTags += tagsArray[i] + " ";
		}
		lastTags = lastTags.trim();
		return lastTags;
	}
	
	private void saveVideoInfo(String infoId){
		
		String lastTitle = titleField.getText();
		String lastTags = getLastTags();
		// The level comes from levelName and levelId as last set by a show. Clearing them
		// afterwards means a second save with no show in between stores a category whose name and
		// value are null.
		VideoCategory lastSecondCategory = new VideoCategory();
		lastSecondCategory.setName(levelName);
		lastSecondCategory.setValue(levelId);
		levelName = null;
		levelId = null;
		// Only a non-empty tag string is passed to UploadHelper.updateTagsInfo.
		if(!"".equals(lastTags)){
			UploadHelper.updateTagsInfo(lastTags);
		}
		
		//保存到内存，更新列名显示
		VideoInfo videoInfo=UploadHelper.getVideoInfoFromUploadingMapById(infoId);
		// When the id is not in the uploading map, the record is read from the uploaded JSON store
		// and written back there. In that case the uploaded table's title cell is updated instead
		// of the uploading table's.
		if(null == videoInfo) {
			videoInfo = UploadedJsonUtils.getUploadedVideoInfoById(infoId);
			videoInfo.setTitle(lastTitle);
			videoInfo.setTags(lastTags);
			videoInfo.setSecondCategory(lastSecondCategory);
			logger.debug("修改upload_finish.xml中的视频信息为：lastTitle=" + lastTitle + ",lastTags=" + lastTags + ",lastSecondCategory=" + lastSecondCategory.getName() );
			updateUploadedDisplayTitle(videoInfo.getVideoId(), lastTitle);
			UploadedJsonUtils.writeOrUpdateUploaded(videoInfo);
			return;
		} else {
			// The fields are set under the uploadingVideoInfoMap lock, the same lock the save
			// button holds while it reads these records.
			synchronized (UploadingPanel.uploadingVideoInfoMap) {
				videoInfo.setTitle(lastTitle);
				videoInfo.setTags(lastTags);
				videoInfo.setSecondCategory(lastSecondCategory);
			}
		}
		
		updateUploadingDisplayTitle(lastTitle, videoInfo);
		
		logger.debug("保存的视频信息为：lastTitle=" + lastTitle + ",lastTags=" + lastTags + ",lastSecondCategory=" + lastSecondCategory.getName() );
	}
	
	/**
	 * Finds the uploading table row through UploadingPanel.infoIdRowIndexMap, keyed by info id,
	 * and writes the title into column 0.
	 */
	private void updateUploadingDisplayTitle(String lastTitle, VideoInfo videoInfo){
		int rowIndex = UploadingPanel.infoIdRowIndexMap.get(videoInfo.getId());
		UploadHelper.updateUploadingFileTableModelCellVal(lastTitle, rowIndex, 0);
	}
	
	/**
	 * Scans the uploaded table for the first row whose column 5 equals the video id and writes the
	 * title into that row's column 0.
	 */
	private void updateUploadedDisplayTitle(String videoId, String lastTitle){
		int rowCount = UploadedPanel.uploadedFileTable.getRowCount();
		int rowIndex = 0;
		for (int i = 0; i < rowCount; i++) {
			if(((String)UploadedPanel.uploadedFileTableModel.getValueAt(i, 5)).equals(videoId)){
				rowIndex = i;
				break;
			}
		}
		UploadedPanel.uploadedFileTableModel.setValueAt(lastTitle, rowIndex, 0);
	}
	
	
	/**
	 * Loads the selected row's video into the form and into levelName and levelId, taking it from
	 * the uploading map or else from the uploaded JSON store. This is what a later saveVideoInfo
	 * writes back as the level.
	 */
	private void showCurrentSelectedVideoInfo(){
		int selectedRow = editVideoTable.getSelectedRow();
		String infoId = (String) editVideoTableModel.getValueAt(selectedRow, 2);
		VideoInfo videoInfo = UploadHelper.getVideoInfoFromUploadingMapById(infoId);
		if(null == videoInfo) {
			videoInfo = UploadedJsonUtils.getUploadedVideoInfoById(infoId);
		}
		titleField.setText(videoInfo.getTitle());
		titleLengthLabel.setText(videoInfo.getTitle().length() + "/" + 100 + "字");
		tagsField.setText(videoInfo.getTags());
		tagLengthLabel.setText(videoInfo.getTags().length() + "/20字");
		if(null != videoInfo.getSecondCategory() && null != videoInfo.getSecondCategory().getName()){
			levelName = videoInfo.getSecondCategory().getName();
			levelId = videoInfo.getSecondCategory().getValue();
			levelField.setText(videoInfo.getSecondCategory().getName());
		} else {
			levelField.setText("点击选择层级");
		}
		
		// Recorded so the next selection change knows which video the form currently holds.
		lastSelectedRow = selectedRow;
	}

	/**
	 * Closing the window runs the same per-row check as the close button. If any row fails, the
	 * method returns without calling super, so the frame stays open. All other window events get
	 * the default handling.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			
			synchronized (UploadingPanel.uploadingFileTableModel) {
				int count = editVideoTableModel.getRowCount();	
				
				for (int i = 0; i < count; i++) {
					String infoId = (String) editVideoTableModel.getValueAt(i, 2);
					VideoInfo videoInfo = UploadingPanel.uploadingVideoInfoMap.get(infoId);
					if(!checkVideoInfo(videoInfo, uploadingEditFrame))
						return;
				}
			}
			
			mainFrame.setEnabled(true);
			this.dispose();
		}
		else {
			super.processWindowEvent(e);
		}
	}
	
	private class EditVideoTableSelectionListener implements ListSelectionListener{

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if(e.getValueIsAdjusting()) 
				return;
			// A ctrl-click that empties the selection selects the row shown again.
			if(editVideoTable.getSelectedRow() < 0) {
				editVideoTable.getSelectionModel().setSelectionInterval(lastSelectedRow, lastSelectedRow);
				return;
			}
			
			// lastSelectedRow still points at the video whose values are in the form, so that
			// video is saved first. showCurrentSelectedVideoInfo then overwrites the form and
			// moves lastSelectedRow to the new row; calling the two in the other order would lose
			// the edits.
			String infoId = (String) editVideoTableModel.getValueAt(lastSelectedRow, 2);
			saveVideoInfo(infoId);
			showCurrentSelectedVideoInfo();
			
		}
	}
	
	/**
	 * Checks every row without saving the form first, so unsaved edits to the shown video are not
	 * written.
	 */
	private class closeBtnActionListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			synchronized (UploadingPanel.uploadingFileTableModel) {
				//窗口关闭时，检查所有信息是否有效
				int count = editVideoTableModel.getRowCount();	
				
				for (int i = 0; i < count; i++) {
					String infoId = (String) editVideoTableModel.getValueAt(i, 2);
					VideoInfo videoInfo = UploadingPanel.uploadingVideoInfoMap.get(infoId);
					if(!checkVideoInfo(videoInfo, uploadingEditFrame)){
						return;
					}
				}
			}
			mainFrame.setEnabled(true);
			uploadingEditFrame.dispose();
		}
		
	}
	
	private class NextBtnActionListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// The selection listener saves the current video when the selection moves; saving it
			// here as well would save it twice, the second time without its level.
			int nextRowNum = 0;
			int currentSelectedRow = editVideoTable.getSelectedRow();
			// Wraps round: with 3 rows and row 2 selected, nextRowNum stays 0 and the first row is
			// selected again. Changing the selection fires the listener, which does the saving.
			if(currentSelectedRow < editVideoTable.getRowCount()-1){
				nextRowNum = currentSelectedRow+1;
			}
			editVideoTable.getSelectionModel().setSelectionInterval(nextRowNum, nextRowNum);
			editVideoTable.scrollRectToVisible(editVideoTable.getCellRect(nextRowNum,0,true));	
		}
		
	}
	
	/**
	 * Saves the shown video, then checks and sends every row. A failed check returns and leaves
	 * the frame open with the main frame disabled.
	 */
	private class saveBtnActionListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			int selectedRow = editVideoTable.getSelectedRow();
			String infoId = (String) editVideoTableModel.getValueAt(selectedRow, 2);
			saveVideoInfo(infoId);
			// Shows what was saved, level included, so a save again after a failed check keeps it.
			showCurrentSelectedVideoInfo();
			logger.debug("调用SparkAPI修改视频信息");
			synchronized (UploadingPanel.uploadingVideoInfoMap) {
				int count = editVideoTableModel.getRowCount();	
				
				for (int i = 0; i < count; i++) {
					String rowInfoId = (String) editVideoTableModel.getValueAt(i, 2);
					VideoInfo videoInfo = UploadHelper.getVideoInfoFromUploadingMapById(rowInfoId);
					if(!checkVideoInfo(videoInfo, uploadingEditFrame))
						return;
					
					// Rows missing from the uploading map are read from the uploaded JSON store.
					// Uploading videos without a video id are skipped, because the API call is
					// keyed by video id.
					if(null == videoInfo){
						videoInfo = UploadedJsonUtils.getUploadedVideoInfoById(rowInfoId);
					}else if (videoInfo.getVideoId() == null){
						continue;
					}
					
					String secondCategory = "";
					if(null != videoInfo.getSecondCategory()){
						secondCategory =  videoInfo.getSecondCategory().getValue();
					}
					// A missing category is sent as an empty string, and the third argument is
					// passed as an empty string.
					SparkAPI.updateVideoInfo(videoInfo.getVideoId(), videoInfo.getTitle(), "", videoInfo.getTags(), secondCategory);					
				}				
			}
			mainFrame.setEnabled(true);
			uploadingEditFrame.dispose();
		}
		
	}
	
}
