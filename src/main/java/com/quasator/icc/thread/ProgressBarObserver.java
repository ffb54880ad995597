/*
 * Parses progress messages of the form "progress:videoId" and writes the progress into column 2 of
 * the uploading table; for example, "42:abc" writes 42 to the row for video abc.
 */
package com.quasator.icc.thread;

import com.quasator.icc.util.UploadHelper;

import java.util.Observable;
import java.util.Observer;

public class ProgressBarObserver implements Observer {

	@Override
	public void update(Observable o, Object arg) {
		String progressBarMsg = (String) arg;
		if (null != progressBarMsg && !("".equals(progressBarMsg))) {
			String progressBarMsgs[] = progressBarMsg.split(":");
			// Messages that do not split into exactly two parts are ignored.
			if (progressBarMsgs.length == 2) {
				int progress = Integer.parseInt(progressBarMsgs[0]);
				String videoId = progressBarMsgs[1];
				UploadHelper.updateUploadingFileTableModelCellVal(videoId,
						progress, 2);
			}
		}

	}
}
