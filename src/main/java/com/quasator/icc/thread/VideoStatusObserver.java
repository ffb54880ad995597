/*
 * Dispatches each status change of an observed VideoInfo to the matching UploadController action,
 * so setting a status is what starts, pauses, fails or finishes an upload. The main frame is
 * passed only to the start action.
 */
package com.quasator.icc.thread;

import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.util.UploadController;
import com.quasator.upfile.bean.VideoInfo;

import java.util.Observable;
import java.util.Observer;

public class VideoStatusObserver implements Observer {

	private MainFrame mainFrame;

	public VideoStatusObserver(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof VideoInfo) {
			VideoInfo videoInfo = (VideoInfo) o;
			switch (videoInfo.getStatus()) {
			case 0:
				UploadController.uploadWait(videoInfo);
				break;
			case 1:
				UploadController.uploadStart(videoInfo, mainFrame);
				break;
			case 2:
				UploadController.uploadPause(videoInfo);
				break;
			case 3:
				UploadController.uploadNetError(videoInfo);
				break;
			case 4:
				UploadController.uploadFail(videoInfo);
				break;
			case 5:
				UploadController.uploadSuccess(videoInfo);
				break;
			// Any status value outside 0 to 5 is treated as waiting.
			default:
				UploadController.uploadWait(videoInfo);
				break;
			}

		}

	}

}
