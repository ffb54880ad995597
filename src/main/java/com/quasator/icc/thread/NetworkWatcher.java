/*
 * Background thread that first waits on MainFrame.threadLock until an uploading thread reports a
 * lost connection. It then checks the local network every 10 seconds. Once the network is
 * reachable, it sets the shared status to 1, which notifies the observers, and waits on the same
 * lock again for the next failure.
 */
package com.quasator.icc.thread;

import com.quasator.icc.frame.MainFrame;
import com.quasator.upfile.util.LocalNetChecker;

import org.apache.log4j.Logger;

/**
 * 网络监听线程
 */
public class NetworkWatcher extends Thread {

	private static Logger logger = Logger.getLogger(NetworkWatcher.class);

	@Override
	public void run() {
		synchronized (MainFrame.threadLock) {
			// 等待某个上传线程检测到网络断开并通知当前线程开始工作
			try {
				MainFrame.threadLock.wait();
			} catch (InterruptedException e) {
				logger.error(e.getMessage(), e);
			}
		}
		// 开始工作
		while (true) {

			if (!LocalNetChecker.check()) {
				try {
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					logger.error(e.getMessage(), e);
				}
			} else {
				logger.info("*******************Network connected!");
				// 网络已经联通
				synchronized (MainFrame.threadLock) {
					// The status is set only when it is not already 1, which avoids a redundant
					// notification to observers.
					if (1 != MainFrame.networkObservable.getConnectStatus()) {
						MainFrame.networkObservable
								.setConnectStatus(1);
					}

					try {
						MainFrame.threadLock.wait();
					} catch (InterruptedException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}

		}
	}

}
