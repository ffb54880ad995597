/*
 * Reads and writes maps of VideoInfo keyed by id as JSON through one shared Jackson ObjectMapper.
 * The uploading list comes from and goes to the uploading file, and UploadedJsonUtils reuses read
 * and write for the finished list.
 */
package com.quasator.icc.util;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.panel.UploadingPanel;
import com.quasator.upfile.bean.VideoInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 正在上传的任务列表，保存在&lt;documents&gt;/icc/&lt;userId&gt;/uploading.json，以VideoInfo的id为键
 */
public class UploadingJsonUtils {

	private static Logger logger = Logger.getLogger(UploadingJsonUtils.class);

	static final ObjectMapper MAPPER = new ObjectMapper();

	/** 读取保存的任务，没有时返回空的Map */
	public static Map<String, VideoInfo> getUploadingVideoInfos() {
		return read(SystemInformation.getUploadingFilePath());
	}

	/** 保存UploadingPanel.uploadingVideoInfoMap */
	public static void saveUploadingVideoInfo() {
		// Locking the panel's map keeps it from changing while Jackson walks it, as long as
		// writers lock the same object.
		synchronized (UploadingPanel.uploadingVideoInfoMap) {
			write(SystemInformation.getUploadingFilePath(), UploadingPanel.uploadingVideoInfoMap);
		}
	}

	static Map<String, VideoInfo> read(String path) {
		File file = new File(path);
		if (file.isFile()) {
			try {
				// A LinkedHashMap keeps the file's entry order, and a parse error is logged and
				// falls through to an empty map.
				return MAPPER.readValue(file, new TypeReference<LinkedHashMap<String, VideoInfo>>() {
				});
			} catch (IOException e) {
				logger.error(path + ": " + e.getMessage(), e);
			}
		}
		return new LinkedHashMap<String, VideoInfo>();
	}

	static void write(String path, Map<String, VideoInfo> videoInfos) {
		File file = new File(path);
		// Missing parent folders are created first, and write errors are logged rather than
		// thrown.
		file.getParentFile().mkdirs();
		try {
			MAPPER.writeValue(file, videoInfos);
		} catch (IOException e) {
			logger.error(path + ": " + e.getMessage(), e);
		}
	}
}
