package com.quasator.upfile.util;

import com.quasator.upfile.sparkapi.SparkAPI;

/**
 * 检查网络是否可用：API服务器有应答即为可用
 */
public class LocalNetChecker {

	private static final int TIMEOUT = 3000;

	public static boolean check() {
		// Any response, even an error status or an empty body, counts as online; only null from
		// retrieve counts as offline.
		return new HttpWrapper().retrieve(SparkAPI.API_HOST + "/", HttpWrapper.HttpMethod.GET, null, TIMEOUT) != null;
	}
}
