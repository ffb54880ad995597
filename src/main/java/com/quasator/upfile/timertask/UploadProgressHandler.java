package com.quasator.upfile.timertask;

/**
 * 上传进度的显示，FlowTask每秒调用一次
 */
public interface UploadProgressHandler {

	/**
	 * @param rate       上传速率，如"1.5KB/s"
	 * @param remainTime 剩余时间，以约1秒的间隔计
	 * @param percent    已上传的百分比，0..100
	 */
	void showProcess(String rate, long remainTime, int percent);
}
