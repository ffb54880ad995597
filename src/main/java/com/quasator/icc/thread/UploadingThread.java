/*
 * Runs one video upload on its own thread. It first fetches the current user's info and stops with
 * an error dialog if the request fails or the account is expired or denied. It then starts a
 * one-second FlowTask timer for progress and calls the uploader. The outcome is written back as
 * the video's status (5 success, 4 failure, 3 network error), and observers of the video act on
 * that status. Each return path releases the video's lock in UploadVideoLock. A network error also
 * sets the shared network status to 0 and wakes NetworkWatcher through MainFrame.threadLock.
 */
package com.quasator.icc.thread;

import com.quasator.icc.bean.UploadVideoLock;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.key.UserKey;
import com.quasator.upfile.bean.UserInfo;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.send.VideoUploader;
import com.quasator.upfile.sparkapi.SparkAPI;
import com.quasator.upfile.timertask.FlowTask;
import com.quasator.upfile.timertask.UploadProgressHandler;
import com.quasator.upfile.util.LocalNetChecker;

import java.util.Timer;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class UploadingThread extends Thread {

	private static Logger logger = Logger.getLogger(UploadingThread.class);

	/**
	 * 上传文件信息
	 */
	private VideoInfo videoInfo;
	/**
	 * 主窗体
	 */
	private MainFrame mainFrame;

	/**
	 * 计时器，用于每秒获得当前上传的进度
	 */
	private Timer timer;

	/**
	 * 上传进度接口，传入FlowTask用于处理上传进度
	 */
	private UploadProgressHandler uploadProgressHandler;

	public static final int THREAD_STATUS_ALIVE = 1;
	public static final int THREAD_STATUS_DONE = 0;

	public UploadingThread(VideoInfo videoInfo, MainFrame mainFrame,
			UploadProgressHandler uploadProgressHandler) {
		this.videoInfo = videoInfo;
		this.mainFrame = mainFrame;
		this.uploadProgressHandler = uploadProgressHandler;
	}

	@Override
	public void run() {

		// 从UserKey获取最新的用户信息
		UserInfo userinfo = null;
		try {
			userinfo = SparkAPI
					.getUserInfo(UserKey.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this.mainFrame, "网络连接中断，请重试",
					"错误消息", JOptionPane.ERROR_MESSAGE);
			UploadVideoLock.releaseLock(videoInfo, this);
			return;
		}

		// An error value other than the two checked here lets the upload go ahead.
		if ((null != userinfo.getError())
				&& (userinfo.getError().equals("SERVICE_EXPIRED"))) {
			JOptionPane.showMessageDialog(this.mainFrame, "您暂时没有该权限，咨询热线：400-123-4567",
					"错误消息", JOptionPane.ERROR_MESSAGE);
			UploadVideoLock.releaseLock(videoInfo, this);
			return;
		}
		if ((null != userinfo.getError())
				&& (userinfo.getError().equals("PERMISSION_DENY"))) {
			JOptionPane.showMessageDialog(this.mainFrame, "您暂时没有该权限，咨询热线：400-123-4567",
					"错误消息", JOptionPane.ERROR_MESSAGE);
			UploadVideoLock.releaseLock(videoInfo, this);
			return;
		}

		logger.debug("start upload...");
		VideoUploader videoUploader = new VideoUploader(videoInfo);
		FlowTask flowTimerTask = new FlowTask(videoInfo, uploadProgressHandler);
		timer = new Timer();
		// The progress task runs immediately and then every second until stopSelfWork cancels the
		// timer.
		timer.schedule(flowTimerTask, 0, 1 * 1000);

		boolean result;
		try {
			result = videoUploader.uploadVideo();
		} catch (Exception e) {
			logger.error(e.getMessage());
			stopSelfWork();
			// 状态为开始状态才修改为上传失败状态
			if (videoInfo.getStatus() == 1) {
				videoInfo.setStatus(4);
			}
			return;
		}

		if (result) {
			stopSelfWork();
			logger.debug(videoInfo.getId() + " upload success.........");
			videoInfo.setStatus(5);
		} else {
			// 状态为上传开始
			if (videoInfo.getStatus() == 1) {
				// A false result is classified by rechecking the network: if the network is
				// reachable, the upload itself failed (4); if it is unreachable, this is a network
				// error (3).
				if (LocalNetChecker.check()) {
					// 网络正常，上传失败
					stopSelfWork();
					logger.debug(videoInfo.getId()
							+ " upload fail.........");
					videoInfo.setStatus(4);
				} else {
					// 网络异常
					stopSelfWork();
					logger.debug(videoInfo.getId()
							+ " network error.........");
					videoInfo.setStatus(3);
					// 修改网络状态为已断开
					MainFrame.networkObservable.setConnectStatus(0);
					// 唤醒网络检测线程开始检测网络，直到网络恢复后再设置网络状态为“网络已联通”
					synchronized (MainFrame.threadLock) {
						// This wakes the thread waiting on this lock, normally NetworkWatcher;
						// notify must be called while holding the monitor.
						MainFrame.threadLock.notify();
					}
				}
			} else {
				// For any status other than started, such as a pause, only resources are released
				// and the status stays unchanged.
				stopSelfWork();
			}
		}

	}

	/**
	 * 上传工作完成后进行的一些必要清理工作 如 1.释放videoInfo对应的Thread锁 2.停止对应的Timer并进行相应的清理
	 */
	private void stopSelfWork() {
		/*--------------释放videoInfo处理完毕后的锁 ----------*/
		UploadVideoLock.releaseLock(videoInfo, this);
		/*-------------------停止对应的Timer-------------------*/
		if (timer != null) {
			// Setting the timer to null makes a repeated call, from both run and stopWork, skip
			// the timer part.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 在当前Thread进行视频上传时，如果收到了停止上传的请求
	 * 
	 * 1.判断当前Thread状态是否为TIMED_WAITING，如果是则调用 Thread.interrupt发出“阻断”
	 * 2.若当前Thread仍存活，则休眠100毫秒，再进行生命周期收尾操作。
	 */
	public void stopWork() {

		/*------------------抛出阻断异常------------------*/
		if (getState() == Thread.State.TIMED_WAITING) {
			// Only a thread in a timed wait, such as a sleep, is interrupted here; a thread that
			// is running or blocked in another way is not.
			interrupt();
		}
		/*-----------------判断当前Thread是否继续存活----------------*/
		if (isAlive()) {
			try {
				// The short sleep gives run a chance to finish its own cleanup first, so
				// stopSelfWork can end up running twice for the same video.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		stopSelfWork();
	}

}
