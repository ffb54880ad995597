/*
 * Reacts to network status changes. When the status becomes 1, every video in the panel's shared
 * uploading map that has status 3 (waiting because of a network error) is moved back to status 0,
 * so the scheduler can pick it up again.
 */
package com.quasator.icc.thread;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.upfile.bean.VideoInfo;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class NetworkObserver implements Observer {

	private MainFrame mainFrame;

	public NetworkObserver(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof NetworkObservable) {
			NetworkObservable networkStatus = (NetworkObservable) o;
			// Only a change to connected is handled; any other status value is ignored.
			if (1 == networkStatus.getConnectStatus()) {
				// 如果变为已联通，则需要将“由网络异常导致正在等待上传”的状态转变为“正在等待上传”

				for (Map.Entry<String, VideoInfo> entry : UploadingPanel.uploadingVideoInfoMap
						.entrySet()) {
					VideoInfo video = entry.getValue();
					if (video.getStatus() == 3) {
						video.setStatus(0);
					}
				}

			}
		}
	}

}
