package com.quasator.icc.bean;

import com.quasator.icc.thread.UploadingThread;
import com.quasator.upfile.bean.VideoInfo;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Keeps at most one uploading thread per video id.
 */
public class UploadVideoLock {
	
	private static Logger logger = Logger.getLogger(UploadVideoLock.class);
	
	private static ConcurrentHashMap<String, UploadingThread> videoInfoLock = new ConcurrentHashMap<String, UploadingThread>();
	
	/**
	 * A new thread for the same video stops the previous one and takes its place.
	 */
	public static UploadingThread getLock(VideoInfo v, UploadingThread thread){
		UploadingThread uploadingThread = videoInfoLock.get(v.getId());
		if(uploadingThread != null){
			uploadingThread.stopWork();
		}
		videoInfoLock.put(v.getId(), thread);
		logger.info(v.getId() + " get new thread... ");
		return thread;
	}
	
	public static void releaseLock(VideoInfo v, UploadingThread thread){
		// Removes the entry only while that thread holds it, so an older thread that ends late
		// leaves the newer one registered.
		videoInfoLock.remove(v.getId(), thread);
		logger.info(v.getId() + " release lock ");
	}
	
	public static boolean isAllLockReleased(){
		// True when no video has a thread registered.
		return videoInfoLock.isEmpty();
	}
	
}
