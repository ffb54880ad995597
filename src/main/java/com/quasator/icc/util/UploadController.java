/*
 * Moves one video's upload through its on-screen states. Most methods write a status text into
 * column 3 of the row that UploadingPanel.infoIdRowIndexMap gives for the video id, update the
 * upload thread kept for that id, and then call UploadHelper.changeButtonsUsability() so the
 * buttons match. uploadStart starts or reuses a thread, while pause, failure, network error and
 * success drop it through UploadHelper.removeThread. Success also moves the record to the uploaded
 * list and writes it to the uploaded records.
 */
package com.quasator.icc.util;

import com.quasator.icc.bean.UploadVideoLock;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.ShutDownFrame;
import com.quasator.icc.panel.UploadedPanel;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.thread.UploadingThread;
import com.quasator.icc.timertask.DefaultUploadProgressHandler;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.util.UploadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 用于控制一些操作视频上传的按钮可用还是不可用。
 *
 */
public class UploadController {
		private static Logger logger = Logger.getLogger(UploadController.class);
		
	/**
	 * 视频文件等待上传时要进行的一些操作，包含在上传列表中修改其状态。
	 * @param videoInfo
	 */
	public static void uploadWait(VideoInfo videoInfo)
	{
		UploadHelper.updateUploadingFileTableModelCellVal("等待上传", UploadingPanel.infoIdRowIndexMap.get(videoInfo.getId()), 3);
		logger.debug("" + videoInfo.getVideoId() +"\"的视频上传界面上的状态修改为上传等待");
		UploadHelper.changeButtonsUsability();
	}
	
	/**
	 * 视频文件开始上传时要进行的一些操作，包含在上传列表中修改其状态，启动线程，对上传列表的文件进行上传。
	 * @param videoInfo 视频对应的VideoInfo
	 * @param frame MainFrame，将其传递到线程中，以便用它来对按钮进行控制。
	 */
	public static void uploadStart(VideoInfo videoInfo,MainFrame frame)
	{
		UploadHelper.updateUploadingFileTableModelCellVal("正在上传", UploadingPanel.infoIdRowIndexMap.get(videoInfo.getId()), 3);
		UploadingThread uploadingThread = new UploadingThread(videoInfo, frame,new DefaultUploadProgressHandler(videoInfo));
		// The thread returned by UploadVideoLock.getLock, not necessarily the one just built, is
		// the one started and stored, and a thread already alive is not started again.
		UploadingThread lockedThread = UploadVideoLock.getLock(videoInfo,uploadingThread);
		if(!lockedThread.isAlive()) {
			lockedThread.start();
		}
		// Stored under the video id so removeThread in the other methods can find it.
		MainFrame.uploadingThreadMap.put(videoInfo.getId(), lockedThread);
		UploadHelper.changeButtonsUsability();
	}
	
	/**
	 * 暂停上传时要进行的一些操作，包含在上传列表中修改其状态，将其线程停止掉。
	 * @param videoInfo 视频对应的VideoInfo
	 */
	public static void uploadPause(VideoInfo videoInfo)
	{
		UploadHelper.updateUploadingFileTableModelCellVal("上传暂停", UploadingPanel.infoIdRowIndexMap.get(videoInfo.getId()), 3);
		UploadHelper.removeThread(videoInfo.getId());
		
		logger.debug("" + videoInfo.getVideoId() +"\"的视频上传界面上的状态修改为上传暂停");
		UploadHelper.changeButtonsUsability();
	}
	
	/**
	 * 由于一些意外的错误，上传时，使得该文件无法上传了,要进行的一些操作，包含在上传列表中将其修改为失败状态，将其线程停止掉。
	 * @param videoInfo 视频对应的VideoInfo
	 */
	public static void uploadFail(VideoInfo videoInfo)
	{
		UploadHelper.removeThread(videoInfo.getId());
		// Unboxed to int, so the video must already have a row in the map or this line throws
		// NullPointerException.
		int index = UploadingPanel.infoIdRowIndexMap.get(videoInfo.getId());
		// A range of -5 requeues the video: it is rebuilt and set to status 0 with range 0, and
		// the method returns before the error texts and the button refresh.
		if(videoInfo.getRange()==-5)	{//断网 
			try{
				videoInfo.buildUploadVideoInfo();
			}catch(Exception e){
			}
			videoInfo.setStatus(0);//等待
			videoInfo.setRange(0L);
			return;
		}
		// Error -101 shows the upload-count text, -100 shows the space text, and any other code
		// shows the retry text; getError() must not return null here.
		if(videoInfo.getError().equals("-101"))
			UploadHelper.updateUploadingFileTableModelCellVal("<html><font color='red'>上传数量</font><br><font color='red'>超限</font></html>", index, 3);
		else if(videoInfo.getError().equals("-100")){
			UploadHelper.updateUploadingFileTableModelCellVal("<html><font color='red'>空间超限</font></html>", index, 3);
		}
		else
			UploadHelper.updateUploadingFileTableModelCellVal("<html><font color='red'>上传失败</font><br><font color='red'>请重试</font></html>", index, 3);
		
		logger.debug("" + videoInfo.getVideoId() +"\"的视频上传界面上的状态修改为上传失败");
		UploadHelper.changeButtonsUsability();
	}
	
	/**
	 * 由于网络完全断开，上传时，使得该文件无法上传了,要进行的一些操作，包含在上传列表中将其修改为网络错误状态，将其线程停止掉。
	 * @param videoInfo 视频对应的VideoInfo
	 */
	public static void uploadNetError(VideoInfo videoInfo)
	{
		UploadHelper.removeThread(videoInfo.getId());

		UploadHelper.updateUploadingFileTableModelCellVal("<html><font color='red'>网络异常</font></html>", UploadingPanel.infoIdRowIndexMap.get(videoInfo.getId()), 3);
		logger.debug("" + videoInfo.getVideoId() +"\"的视频上传界面上的状态修改为网络错误");
		UploadHelper.changeButtonsUsability();
	}
	
	/**
	 * 上传成功后，将视频显示到已上传界面并写入已上传记录，从上传列表中移除。
	 * 
	 * @param videoInfo 视频对应的VideoInfo
	 */
	public static void uploadSuccess(VideoInfo videoInfo)
	{
		//修改完成时间
		String timestr = new SimpleDateFormat("HH:mm:ss").format(new Date());
		// Finishing at 14:05:09 gives an HTML end date of the current date, a line break, then
		// 14:05:09, so the table cell shows two lines.
		videoInfo.setEndDate("<html>"+UploadUtils.getCurrentDate()+"<br>" + timestr + "</html>");
		// The record is shown and saved before it leaves the uploading list and thread map, so the
		// button refresh and shutdown check below run after it is gone from both.
		showInUploadedPanel(videoInfo);
		//存入到已完成上传中
		UploadedJsonUtils.writeOrUpdateUploaded(videoInfo);
		//将正在上传中的触发器中的字序列删除
		UploadHelper.removeUploadingVideoInfo(videoInfo.getId());
	
		//上传完成了，就要将上传线程清除掉，将停止的按钮开始状态改变
		UploadHelper.removeThread(videoInfo.getId());
		
		logger.debug(videoInfo.getVideoId() + ",status:" + videoInfo.getStatus() + "," +videoInfo.getFileName() +"");
		
		UploadHelper.changeButtonsUsability();
		if(UploadHelper.canShutDown())
		{
			ShutDownFrame.getInstance().setVisible(true);
		}
	}

	/**
	 * 将视频的相关信息显示到已上传界面中.
	 * @param videoInfo
	 * @throws NumberFormatException
	 */
	private static void showInUploadedPanel(VideoInfo videoInfo)
			throws NumberFormatException {
		// The new row's first cell is false; the video's details are then added through
		// uploadedFileTableModel.
		UploadedPanel.uploadedFileTable.model.addRow(new Boolean[]{false});
		UploadedPanel.uploadedFileTableModel.addUploadedFile(videoInfo);
	}
	
}
