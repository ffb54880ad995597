/*
 * Keeps finished uploads in memory, keyed by VideoInfo id, and rewrites the whole finish file
 * after each change; the map is reloaded whenever the file path differs from the one last loaded.
 */
package com.quasator.icc.util;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.upfile.bean.VideoInfo;

import java.util.Map;

/**
 * 上传完成的任务列表，保存在&lt;documents&gt;/icc/&lt;userId&gt;/upload_finish.json，以VideoInfo的id为键，读入后留在内存中
 */
public class UploadedJsonUtils {

	private static Map<String, VideoInfo> uploadedVideoInfos;

	private static String loadedPath;

	public static synchronized Map<String, VideoInfo> getUploadedVideoInfos() {
		String path = SystemInformation.getUploadFinishFilePath();
		// A changed path, such as another user's folder, reloads the map, and a missing or
		// unreadable file gives an empty one.
		if (!path.equals(loadedPath)) {
			uploadedVideoInfos = UploadingJsonUtils.read(path);
			loadedPath = path;
		}
		return uploadedVideoInfos;
	}

	public static synchronized VideoInfo getUploadedVideoInfoById(String id) {
		return getUploadedVideoInfos().get(id);
	}

	public static synchronized void writeOrUpdateUploaded(VideoInfo videoInfo) {
		getUploadedVideoInfos().put(videoInfo.getId(), videoInfo);
		// The whole map is rewritten, and an existing entry with the same id is replaced.
		saveUploadedJson();
	}

	/** 删除一条记录，记录不存在时什么也不做 */
	public static synchronized void deleteFromUploadedJson(String id) {
		// Saving only when something was removed avoids a write for unknown ids.
		if (getUploadedVideoInfos().remove(id) != null) {
			saveUploadedJson();
		}
	}

	public static synchronized void saveUploadedJson() {
		UploadingJsonUtils.write(SystemInformation.getUploadFinishFilePath(), getUploadedVideoInfos());
	}
}
