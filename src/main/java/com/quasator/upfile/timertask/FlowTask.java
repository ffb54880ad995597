/*
 * Computes upload speed, estimated remaining time and percent done for one VideoInfo each time the
 * timer fires. It compares the current upload offset from getRange() with the offset saved on the
 * previous run, then hands all three values to UploadProgressHandler.showProcess.
 */
package com.quasator.upfile.timertask;

import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.util.UploadUtils;

import java.util.TimerTask;

/***
 * 实现上传进度的显示
 *
 */
public class FlowTask extends TimerTask {
	private VideoInfo videoInfo;
	/**
	 * Offset from the last accepted run; it starts at the range seen at construction, so the first
	 * run measures only bytes sent after the task was created.
	 */
	private long lastFilePointer;
	private long fileByteSize;
	private UploadProgressHandler uploadProgressHandler;
	public static final int TIME_INTERVAL = 1000;// 时间间隔为1000ms

	public FlowTask(VideoInfo videoInfo,
			UploadProgressHandler uploadProgressHandler) {
		this.lastFilePointer = videoInfo.getRange();
		this.fileByteSize = videoInfo.getFileByteSize();
		this.videoInfo = videoInfo;
		this.uploadProgressHandler = uploadProgressHandler;
	}

	@Override
	public void run() {
		long pointer = videoInfo.getRange();
		// If the offset moved backwards, the run is skipped and the old baseline is kept. For
		// example, with a baseline of 5000 and a new offset of 3000, nothing is shown until the
		// offset passes 5000.
		if (pointer < lastFilePointer) {
			return;
		}
		// 处理流量的单位B/s
		long spanByte = pointer - lastFilePointer;// 时间间隔内流量的差值

		// Rounds the byte difference down to a multiple of 1000, so 2500 becomes 2000.
		long flow = (spanByte / FlowTask.TIME_INTERVAL)
				* FlowTask.TIME_INTERVAL;// 乘以时间间隔

		String rate = UploadUtils.getUploadRate(flow);

		// 处理上传流量变化大小
		lastFilePointer = pointer;

		// 处理剩余时间
		long remainTime = 0;
		int percent = 0;

		if (spanByte > 0) {
			long remainSize = (fileByteSize - lastFilePointer);
			// Counts the remaining runs at the current pace, so 8000 bytes left at 2000 bytes per
			// run gives 4; it stays 0 when no bytes moved.
			remainTime = remainSize / spanByte;// 剩余时间
		}

		percent = (int) Math.floor(lastFilePointer * 1.0F / fileByteSize * 1.0F
				* 100);

		// 将速度和剩余时间一起显示
		uploadProgressHandler.showProcess(rate, remainTime, percent);

	}

}
