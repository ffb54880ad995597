/*
 * Static helpers that keep the shared upload state in step: the uploading-video map keyed by id,
 * the id-to-row index map, the uploading and uploaded table models, and the upload-thread map.
 * Videos enter through uploadVideos, which moves entries from the pre-upload map into the
 * uploading map and table. They leave through removeUploadingVideoInfo, which drops the map entry
 * and the table row and then re-saves the JSON. Button enabling is derived from the status column
 * of the selected rows. exit pauses every video, waits on UploadVideoLock, and saves all data
 * before stopping the JVM.
 */
package com.quasator.icc.util;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.bean.UploadVideoLock;
import com.quasator.icc.bean.UserLogin;
import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.PreUploadingEditFrame;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.thread.VideoStatusObserver;
import com.quasator.upfile.bean.VideoCategory;
import com.quasator.upfile.bean.VideoInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UploadHelper {

	private static Logger logger = Logger.getLogger(UploadHelper.class);

	public static void removeRow(String id) {
		// Looks up the row by id, removes it, then shifts the stored indices so the map matches
		// the model again. For example, with a=0, b=1 and c=2, removing b keeps a at 0, drops b's
		// entry and moves c to 1. An id with no entry throws NullPointerException when the value
		// is unboxed.
		int rowIndex = UploadingPanel.infoIdRowIndexMap.get(id);
		// Remove a row from the table model
		UploadingPanel.uploadingFileTableModel.removeRow(rowIndex);
		
		// Iterate through the map and update the row indices
		Iterator<Map.Entry<String, Integer>> it = UploadingPanel.infoIdRowIndexMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Integer> pair = it.next();
			int currentRowIndex = pair.getValue();

			if (currentRowIndex == rowIndex) {
				// Remove the corresponding entry from the map
				it.remove();
			} else if (currentRowIndex > rowIndex) {
				// Decrement the row index for entries below the deleted row
				pair.setValue(currentRowIndex - 1);
			}
		}
	}

	/**
	 * Returns 0 for null or empty input. Any other non-numeric text, including blanks, lets
	 * NumberFormatException propagate.
	 */
	public static int parseInteger(String param) {
		int res = 0;
		if (param != null && !"".equals(param)) {
			res = Integer.parseInt(param);
		}
		return res;
	}

	public static String getVideoFormat(String param) {
		// Takes the text after the last dot and lower-cases it, so "clip.MP4" gives "mp4". With no
		// dot, lastIndexOf is -1 and the whole string comes back lower-cased.
		return param.substring(param.lastIndexOf(".") + 1).toLowerCase();
	}

	public static boolean isStatusSame(int[] rows) {
		// Column 3 holds the displayed status text. rows must be non-empty because rows[0] is read
		// first; every other row is compared to that first row's text using the grouping in
		// isStatusEqual.
		String status = (String) UploadingPanel.uploadingFileTableModel.getValueAt(rows[0], 3);
		for(int i = 1;i < rows.length;i++) {
			if(!isStatusEqual((String) UploadingPanel.uploadingFileTableModel.getValueAt(rows[i], 3),status)) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean isStatusEqual(String tmpVal,String val) {
		if(tmpVal.equals(val)) {
			return true;
		}
		// Besides exact equality, two fixed groups of display strings count as the same status.
		// Any two of the three literals checked here match each other, and so do the two literals
		// checked below, so a selection mixing members of one group is treated as one status.
		if("<html><font color='red'>\u4e0a\u4f20\u5931\u8d25</font><br><font color='red'>\u8bf7\u91cd\u8bd5</font></html>".equals(tmpVal) || "<html><font color='red'>\u7f51\u7edc\u5f02\u5e38</font></html>".equals(tmpVal) || "\u4e0a\u4f20\u6682\u505c".equals(tmpVal)) {
			if("<html><font color='red'>\u4e0a\u4f20\u5931\u8d25</font><br><font color='red'>\u8bf7\u91cd\u8bd5</font></html>".equals(val) || "<html><font color='red'>\u7f51\u7edc\u5f02\u5e38</font></html>".equals(val) || "\u4e0a\u4f20\u6682\u505c".equals(val)) {
				return true;
			}
		}
		if("\u7b49\u5f85\u4e0a\u4f20".equals(tmpVal) || "\u6b63\u5728\u4e0a\u4f20".equals(tmpVal)) {
			if("\u7b49\u5f85\u4e0a\u4f20".equals(val) || "\u6b63\u5728\u4e0a\u4f20".equals(val)) {
				return true;
			}
		}
		return false;
	}
	
	public static int getStatusByRow(int row) {
		// Column 7 holds the video id. Returns that video's numeric status from the uploading map,
		// and throws NullPointerException if the id is no longer in the map.
		return getVideoInfoFromUploadingMapById((String) UploadingPanel.uploadingFileTableModel.getValueAt(row, 7)).getStatus();
	}

	public static void removeThread(String videoInfoId) {
		MainFrame.uploadingThreadMap.remove(videoInfoId);
	}

	public static void removeUploadingVideoInfo(String videoInfoId) {
		// Locks the shared map so that removing the entry, removing the table row and saving the
		// JSON happen as one step relative to other code synchronizing on it. The save comes last
		// so the file no longer lists the video.
		synchronized (UploadingPanel.uploadingVideoInfoMap) {
			UploadingPanel.uploadingVideoInfoMap.remove(videoInfoId);
			removeRecordInUploadingTable(videoInfoId);
			logger.info("id:" + videoInfoId + ",从上传区域删除 ");
			UploadingJsonUtils.saveUploadingVideoInfo();
		}

	}

	public static void removePrepareUploadingVideoInfo(String videoInfoId) {
		PreUploadingEditFrame.prepareUploadingVideoInfoMap.remove(videoInfoId);
	}

	public static VideoInfo selectVideoInfoByStatus(int status) {
		// Scans in table order, so the first matching row on screen wins. Rows whose id is missing
		// from the map are skipped, and null means no row matched.
		for (int i = 0; i < UploadingPanel.uploadingFileTable.getRowCount(); i++) {
			String videoInfoId = (String) UploadingPanel.uploadingFileTableModel.getValueAt(i, 7);
			VideoInfo videoInfo = UploadingPanel.uploadingVideoInfoMap.get(videoInfoId);
			if (videoInfo != null && videoInfo.getStatus() == status) {
				return videoInfo;
			}
		}
		return null;
	}

	public static void removeRecordInUploadingTable(String videoInfoId) {
		// Uses the same index shifting as removeRow, but removes the row at the same index from
		// both uploadingFileTable.model and uploadingFileTableModel, so both must hold the row at
		// that position.
		int rowIndex = UploadingPanel.infoIdRowIndexMap.get(videoInfoId); // lay row chua ban ghi
		UploadingPanel.uploadingFileTable.model.removeRow(rowIndex);
		UploadingPanel.uploadingFileTableModel.removeRow(rowIndex);

		Iterator<Map.Entry<String, Integer>> iterator = UploadingPanel.infoIdRowIndexMap.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator.next();
			int row = entry.getValue();

			if (row == rowIndex) {
				// Remove the entry corresponding to the specified row
				iterator.remove();
			} else if (row > rowIndex) {
				// If the row index is greater than the specified row, decrement it
				entry.setValue(row - 1);
			}
		}
	}

	public static Integer getRowIndexByVideoId(String videoInfoId) {
		return UploadingPanel.infoIdRowIndexMap.get(videoInfoId);
	}

	public static void updateUploadingFileTableModelCellVal(String val, int rowIndex, int columnIndex) {
		UploadingPanel.uploadingFileTableModel.setValueAt(val, rowIndex, columnIndex);
	}

	public static void deleteSelectedUploadingVideo() {
		int[] rows = UploadingPanel.uploadingFileTable.getSelectedRows();
		// Deleting from the highest index down keeps the lower selected indices valid, since each
		// removal shifts only the later rows up.
		Arrays.sort(rows); // de dam bao lua chon tu duoi len xoa

		for (int i = rows.length - 1; i >= 0; i--) {
			int row = rows[i];
			String videoInfoId = (String) UploadingPanel.uploadingFileTableModel.getValueAt(row, 7);
			VideoInfo videoInfo = UploadingPanel.uploadingVideoInfoMap.get(videoInfoId);
			// 1 = uploading, 2 = paused
			if (videoInfo.getStatus() == 1) {
				logger.debug("vieoinfo id:" + videoInfo.getId() + ",设置为暂停");
				videoInfo.setStatus(2);
				// The thread is dropped from MainFrame.uploadingThreadMap after the status change
				// and before the record itself is removed.
				removeThread(videoInfo.getId());
			}
			removeUploadingVideoInfo(videoInfoId);
		}
	}

	public static void setSelectedUploadingVideoStatus(int status) {
		int[] rows = UploadingPanel.uploadingFileTable.getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--) {
			int row = rows[i];
			String videoInfoId = (String) UploadingPanel.uploadingFileTableModel.getValueAt(row, 7);
			VideoInfo videoInfo = UploadingPanel.uploadingVideoInfoMap.get(videoInfoId);
			// videos already waiting (0) or uploading (1) are not set to waiting again
			if(status == 0 && (videoInfo.getStatus() == 1 || videoInfo.getStatus() == 0)) {
				continue;
			}
			logger.info("videoinfo id:" + videoInfo.getId() + ",设置为：" + status);
			// Every selected video gets the new status except in the case skipped above. A row
			// whose id is missing from the map throws NullPointerException.
			videoInfo.setStatus(status);
		}
	}
	
	public static void deleteSelectedUploadedVideo() {
		synchronized (UploadedPanel.uploadedFileTableModel) {
			int[] rows = UploadedPanel.uploadedFileTable.getSelectedRows();
			Arrays.sort(rows);
			for (int i = rows.length - 1; i >= 0; i--) {
				// Selected indices are view indices; converting them to model indices matters when
				// the table is sorted or filtered. Removal runs from the highest view index down.
				int row = UploadedPanel.uploadedFileTable.convertRowIndexToModel(rows[i]);
				String videoInfoId = (String) UploadedPanel.uploadedFileTableModel.getValueAt(row, 5);
				// The JSON entry is deleted before the rows, using the id from column 5 of the
				// uploaded model.
				UploadedJsonUtils.deleteFromUploadedJson(videoInfoId);
				UploadedPanel.uploadedFileTable.model.removeRow(row);
				UploadedPanel.uploadedFileTableModel.removeRow(row);
			}
		}
	}

	public static VideoInfo getVideoInfoFromUploadingMapById(String videoInfoId) {
		return UploadingPanel.uploadingVideoInfoMap.get(videoInfoId);
	}

	/**
	 * update cac tag
	 */
	public static void updateTagsInfo(String tagsStr) {
		// Splits on single spaces and removes duplicates. Empty pieces from repeated spaces are
		// skipped, as are tags longer than 20 characters, measured before trimming. The user login
		// is then saved to XML.
		String[] tags = tagsStr.split(" ");
		tags = StringUtils.array_unique(tags);
		for (String tag : tags) {
			if(!tag.trim().equals("") && tag.length() <= 20)
			UserLogin.getInstance().setTag(tag.trim());
		}
		UserInfoXMLUtils.saveUserLogin(UserLogin.getInstance());
	}

	public static void changeButtonsUsability() {
		changeButtonsUsability(UploadingPanel.uploadingFileTable.getSelectedRows());
	}

	public static void changeButtonsUsability(int[] rows) {
		// With nothing selected, all three buttons are disabled.
		if (rows.length <= 0) {
			UploadingPanel.startBtn.setEnabled(false);
			UploadingPanel.stopBtn.setEnabled(false);
			UploadingPanel.deleteUploadingBtn.setEnabled(false);
			return;
		}
		if (UploadHelper.isStatusSame(rows)) {
			processUploadingButtonStatus(UploadHelper.getStatusByRow(rows[0]));
		} else {
			// Mixed statuses enable every button.
			UploadingPanel.startBtn.setEnabled(true);
			UploadingPanel.stopBtn.setEnabled(true);
			UploadingPanel.deleteUploadingBtn.setEnabled(true);
		}
	}

	private static void processUploadingButtonStatus(int status) {
		// 0 = waiting, 1 = uploading
		if (status == 0 || status == 1) {
			// Waiting or uploading videos can be stopped or deleted but not started. Any other
			// status enables start and disables stop.
			UploadingPanel.startBtn.setEnabled(false);
			UploadingPanel.stopBtn.setEnabled(true);
			UploadingPanel.deleteUploadingBtn.setEnabled(true);
		} else {
			UploadingPanel.startBtn.setEnabled(true);
			UploadingPanel.stopBtn.setEnabled(false);
			UploadingPanel.deleteUploadingBtn.setEnabled(true);
		}

	}

	public static void uploadVideos(MainFrame mainFrame, AddVideoFrame addVideoFrame) {
		// Iterates over a copy because removePrepareUploadingVideoInfo removes entries from the
		// source map inside the loop. LinkedHashMap keeps the copy in the source's iteration
		// order.
		Map<String, VideoInfo> tempMap = new LinkedHashMap<String, VideoInfo>(
				PreUploadingEditFrame.prepareUploadingVideoInfoMap);
		Iterator<Map.Entry<String, VideoInfo>> iterator = tempMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, VideoInfo> entry = iterator.next();
			VideoInfo videoInfo = entry.getValue();

			// show vao bang
			int index = UploadingPanel.showUploadingInfo(videoInfo);
			// The row index returned by showUploadingInfo is recorded so removeRow and
			// removeRecordInUploadingTable can find and shift it later.
			UploadingPanel.infoIdRowIndexMap.put(videoInfo.getId(), index);

			// add observer, set status la dang doi
			videoInfo.addObserver(new VideoStatusObserver(mainFrame));

			// Chuyển elemet từ PrepareUploading sang Uploading
			String videoInfoId = videoInfo.getId();
			removePrepareUploadingVideoInfo(videoInfoId);
			UploadingPanel.uploadingVideoInfoMap.put(videoInfoId, videoInfo);
			// The status is set only after the observer is attached and the entry is placed in the
			// uploading map.
			videoInfo.setStatus(0);
		}
		// One save after the loop persists all the moved entries.
		UploadingJsonUtils.saveUploadingVideoInfo();
	}

	public static VideoInfo buildVideoInfo(File file) {

		String filePath = file.getPath();
		String fileName = file.getName();
		// Title and format are split at the last dot, so "a.b.mp4" gives title "a.b" and format
		// "mp4". A name without a dot makes substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		String title = fileName.substring(0, fileName.lastIndexOf("."));
		String format = fileName.substring(fileName.lastIndexOf(".") + 1);

		long length = file.length();
		VideoInfo videoInfo = new VideoInfo(filePath, // provider's video filePath
				length, // file length
				fileName, // file bean name, with extcent name
				format, // provider's video file format
				title, // provider's video title
				"",
				"",
				Config.getConfig().getCallBack(), // call back URL
				"1" // const "1"
		);

		/**
		 * Set category1 >>>>>>>>>>>>
		 */
		List<VideoCategory> firstCategory = SystemInformation.getInstance().getCategoryList();
		// Defaults the video to the first top-level category and to that category's first
		// subcategory. Either is left unset when its list is null or empty.
		if (null != firstCategory && firstCategory.size() > 0) {
			VideoCategory categoryOne = firstCategory.get(0);
			videoInfo.setFirstCategory(categoryOne);
			// select category two of category one
			List<VideoCategory> secondCategoryList = categoryOne.getSubVieoCategory();
			if (secondCategoryList != null && secondCategoryList.size() > 0) {
				VideoCategory categoryTwo = secondCategoryList.get(0);
				videoInfo.setSecondCategory(categoryTwo);
			}
		}
		/**
		 * <<<<<<<<<<< Set category1
		 */

		return videoInfo;

	}
	
	public static void exit(MainFrame mainFrame) {
		mainFrame.setVisible(false);
		// Every uploading video is set to status 2. The loop below then polls once a second until
		// UploadVideoLock reports all locks released; an interrupt is only printed, so the waiting
		// continues.
		for (Map.Entry<String, VideoInfo> entry : UploadingPanel.uploadingVideoInfoMap.entrySet()) {
			VideoInfo videoInfo = entry.getValue();
			videoInfo.setStatus(2);
		}

		while (!UploadVideoLock.isAllLockReleased()) {
			try {
				Thread.sleep(1000);
				logger.debug("等待释放锁资源...");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Data is saved only after the locks are released, and the tray icon is removed before
		// System.exit.
		saveData();
		mainFrame.ccSystemTray.removeTray();
		logger.info("程序退出");
		System.exit(0);
	}

	public static void saveData() {
		// Writes the uploading JSON, the uploaded JSON and the config in that order; no result is
		// checked.
		UploadingJsonUtils.saveUploadingVideoInfo();
		UploadedJsonUtils.saveUploadedJson();
		Config.saveConfig();
	}
	
	public static boolean canShutDown() {
		String autoShutdown = Config.getConfig().getAutoShutdown();
		// Shutdown is allowed only when auto-shutdown is set to something other than "0" and the
		// uploading table has no rows left.
		if (null == autoShutdown || autoShutdown.equals("0")) {
			return false;
		}

		int rows = UploadingPanel.uploadingFileTableModel.getRowCount();
		if (rows > 0) {
			return false;
		}
		return true;
	}

}
