/*
 * Uploads one video file with resume support: uploadVideo makes sure the shared VideoInfo has a
 * video id and an MD5, asks the server for the offset to resume from, stores it in VideoInfo, then
 * passes VideoInfo to FileSender and checks the response. Negative offsets are status codes, which
 * validateRange turns into log text.
 */
package com.quasator.upfile.send;

import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.exception.UploadException;
import com.quasator.upfile.main.CCUploader;
import com.quasator.upfile.util.Hashlib;
import com.quasator.upfile.util.UploadUtils;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class VideoUploader {

	private Logger logger = Logger.getLogger(VideoUploader.class);
	
	private VideoInfo videoInfo ;
	
	public VideoUploader(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public boolean uploadVideo() {
		
		// Upload info is built only when no video id exists yet, and a failed build ends the
		// upload.
		if(videoInfo.getVideoId() == null){
			if(!videoInfo.buildUploadVideoInfo()){
				return false;
			}
		}
		
		// An MD5 that is already set is reused, so the file is hashed only when the value is
		// blank.
		if(StringUtils.isBlank(videoInfo.getMd5())){
			logger.debug("正在计算MD5值...");
			String md5 = Hashlib.md5(new File(videoInfo.getFilePath()));
			videoInfo.setMd5(md5);
		}
		
		
		long range = getFileRangeFromServer();
		// Count starts at 1, so there are at most nine retries after the first request, one second
		// apart. The retries also stop once the status is no longer 1.
		int count = 1;
		// retry while the server answers with an unknown error and the upload is still active
		while(range == RangeRequester.UNKNOW_ERROR && videoInfo.getStatus() == 1 && count <10){
			try {
				Thread.sleep(1000);
				count = count +1;
				logger.debug("获取文件断点，重试第"+count+"次");
			} catch (InterruptedException e) {
				logger.error(e.getMessage(),e);
			}
			range = getFileRangeFromServer();
		}
			
		videoInfo.setRange(range);
		videoInfo.setFirstOrResume("2");
		
		// A range that is still UNKNOW_ERROR after the retries passes this check and goes on to
		// sending.
		if(!validateRange(range) && range != RangeRequester.UNKNOW_ERROR){
			logger.error("获取断点位置失败,range="+range);
			return false;
		}
		
		// The server already holds the whole file. This check is needed because validateRange
		// returns true for this code.
		if(range == RangeRequester.FINAL_SUCCESS){
			return true;
		}
		
		FileSender sender = new FileSender(videoInfo);
		logger.info("准备发送文件...");
		String responseResult = null;
		try {
			responseResult = sender.send();
		} catch (UploadException e) {
			logger.error(e.getMessage());
			return false;
		}
		
		return UploadUtils.isUploadSuccess(responseResult,videoInfo);
	}
	
	private long getFileRangeFromServer() {
		logger.debug(videoInfo.getVideoId()+",status:"+videoInfo.getStatus()+","+videoInfo.getFileName()+",获取断点");
		RangeRequester requester = new RangeRequester(videoInfo,CCUploader.uid);
		long result = requester.getRange();	
		logger.debug(videoInfo.getVideoId()+",status:"+videoInfo.getStatus()+","+videoInfo.getFileName()+",获取断点range="+result);
		return result;
	}
	
	/**
	 * Non-negative values are valid offsets. Negative values are matched as int codes, and only
	 * FINAL_SUCCESS passes, decided by comparing its detail text.
	 */
	private boolean validateRange(long result){
		
		if(result >= 0){
			return true;
		}
	
		int responseResult = (int)result;
		
		String detail = "";
		
		switch(responseResult){
		case RangeRequester.FINAL_FAIL:
			detail = "最终上传失败";
			break;
			
		case RangeRequester.INTERNAL_ERROR:
			detail = "内部处理错误";
			break;
			
		case RangeRequester.INVALID_PARAM:
			detail = "非法参数";
			break;
			
		case RangeRequester.FINAL_SUCCESS:
			detail = "最终接受成功完成";
			break;
			
		case RangeRequester.DUPLICATE_VID:
			detail = "重复VID";
			break;
			
		case RangeRequester.UNKNOW_ERROR:
			detail = "未知错误";
			break;
			
		default:
			detail = "未知错误";
			break;
		}
		
		logger.debug(videoInfo.getVideoId()+",status:"+videoInfo.getStatus()+","+videoInfo.getFileName()+","+detail);
		
		if(detail.equals("最终接受成功完成")){
			return true;
		}else{
			return false;
		}
	}
}
