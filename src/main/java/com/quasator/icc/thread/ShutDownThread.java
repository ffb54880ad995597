/*
 * Waits one minute, then calls UploadHelper.saveData and runs the Windows shutdown command;
 * setStop from another thread cancels the wait.
 */
package com.quasator.icc.thread;

import com.quasator.icc.util.UploadHelper;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 关机倒计时：1分钟后若未被取消，保存数据并关机，与"立即关机"按钮相同
 */
public class ShutDownThread extends Thread {

	private static Logger logger = Logger.getLogger(ShutDownThread.class);

	private static final long COUNTDOWN_MILLIS = 60 * 1000;

	private volatile boolean stop = false;

	public void setStop(boolean stop) {
		this.stop = stop;
		// The interrupt wakes the sleeping thread at once, and because stop is volatile the loop
		// sees the new value.
		interrupt();
	}

	@Override
	public void run() {
		long end = System.currentTimeMillis() + COUNTDOWN_MILLIS;
		while (!stop && System.currentTimeMillis() < end) {
			try {
				// Sleeps for the time left, at least 1 ms. After an interrupt, the loop re-checks
				// stop and the deadline and sleeps again if neither has ended it.
				Thread.sleep(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				logger.debug("关机倒计时被中断");
			}
		}
		if (stop) {
			logger.info("取消关机");
			return;
		}
		try {
			UploadHelper.saveData();
			Runtime.getRuntime().exec("shutdown.exe -s -f -t 0");
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}
}
