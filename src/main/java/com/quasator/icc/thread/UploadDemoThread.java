/*
 * Scheduler loop that wakes once a second. While fewer uploads run than the configured maximum and
 * the network status is not 0, it promotes one waiting video (status 0) to started (status 1) and
 * moves one network-failed video (status 3) back to waiting.
 */
package com.quasator.icc.thread;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoInfo;

import org.apache.log4j.Logger;

/**
 * 监听线程：定期查询上传文件的状态，并进行”开始“状态和”重试“状态的切换
 */
public class UploadDemoThread extends Thread {

	private static Logger logger = Logger.getLogger(UploadDemoThread.class);

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			int maxUploadingCount = Config.getConfig()
					.getMaxUploadingNum();
			if (MainFrame.uploadingThreadMap.size() < maxUploadingCount
					&& MainFrame.networkObservable.getConnectStatus() != 0) {
				selectStart();
				// Because the retry runs after the start, a requeued video waits at least one more
				// tick before it can start.
				selectRetry();
			}

		}
	}

	// 开始状态
	private void selectStart() {
		// 获取一个状态为等待的上传文件 对象
		VideoInfo videoInfo = UploadHelper
				.selectVideoInfoByStatus(0);
		// 直接将上传文件的状态切换为开始状态
		if (videoInfo != null) {
			videoInfo.setStatus(1);
		}
	}

	// 重试状态
	private void selectRetry() {
		// 获取状态为网络异常的上传文件对象
		VideoInfo videoInfo = UploadHelper
				.selectVideoInfoByStatus(3);
		if (videoInfo != null) {
			videoInfo.setStatus(0);
		}
	}

}
