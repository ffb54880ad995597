/*
 * Formats byte counts, speeds and second counts for display, and checks file extensions against
 * Constants. It also checks the upload response flag and asks SparkAPI for the current user's
 * remaining space, so that lackSpace can compare that space with a total file size.
 */
package com.quasator.upfile.util;

import com.quasator.upfile.bean.UserInfo;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.main.CCUploader;
import com.quasator.upfile.sparkapi.SparkAPI;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UploadUtils {
	private static Logger logger = Logger.getLogger(UploadUtils.class);

	/**
	 * 将Byte字节转换成M单位，保留两位小数
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String changeByte2M(long fileSize) {
		// Truncates rather than rounds to two decimals: 1572864 bytes gives 150 hundredths, shown
		// as "1.5M". The float cast limits precision for very large sizes.
		double fileSize_M = Math.floor(100 * (float) fileSize / 1024 / 1024) / 100;
		return String.valueOf(fileSize_M) + "M";
	}

	public static String changeByte2KB(long fileSize) {
		double fileSize_KB = Math.floor(100 * (float) fileSize / 1024) / 100;
		return String.valueOf(fileSize_KB) + "KB";
	}

	/**
	 * 求出上传的流量大小,速率
	 * 
	 * @param flow
	 * @return
	 */

	public static String getUploadRate(long flow) {
		// Units are tested from largest to smallest with a strict greater-than, so exactly 1024
		// bytes stays "1024.0B/s", while 1536 gives 150 hundredths of a KB, shown as "1.5KB/s".
		long G = 1024 * 1024 * 1024;
		if (flow > G) {
			double fileSize = Math
					.floor(100 * (float) flow / 1024 / 1024 / 1024) / 100;
			return String.valueOf(fileSize) + "GB/s";
		}
		long M = 1024 * 1024;
		if (flow > M) {
			double fileSize = Math.floor(100 * (float) flow / 1024 / 1024) / 100;
			return String.valueOf(fileSize) + "MB/s";
		}

		long K = 1024;
		if (flow > K) {
			double fileSize = Math.floor(100 * (float) flow / 1024) / 100;
			return String.valueOf(fileSize) + "KB/s";
		}

		double fileSize = Math.floor(100 * (float) flow) / 100;
		return String.valueOf(fileSize) + "B/s";

	}

	public static String changeByte2G(long fileSize) {
		double fileSize_G = Math.floor(100 * (float) fileSize / 1024 / 1024
				/ 1024) / 100;
		return String.valueOf(fileSize_G) + "G";
	}

	/**
	 * 将Byte字节转换成合适的M或者G单位，1024M及以上以G为单位
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String changeByte2MorG(float fileSize) {
		long G = 1024 * 1024 * 1024;
		// Unlike changeByte2M, this rounds and uses >=, so 1.5 GiB (1610612736 bytes) gives "1.5G"
		// and anything below 1 GiB is shown in M.
		if (fileSize >= G) {
			float fileSize_G = Math
					.round(100 * fileSize / 1024 / 1024 / 1024) / 100f;
			return String.valueOf(fileSize_G) + "G";
		} else {
			float fileSize_M = Math.round(100 * fileSize / 1024 / 1024)
					/ 100f;
			return String.valueOf(fileSize_M) + "M";
		}
	}

	/**
	 * 将Byte字节转换成合适的M或者G单位，保留一位小数
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String changeByte2MorGWithOneDecimal(float fileSize) {
		long G = 1024 * 1024 * 1024;
		if (fileSize >= G) {
			// Same split as changeByte2MorG but rounded to tenths: 1.26 GiB gives 12.6 tenths,
			// which rounds to 13 and is shown as "1.3G".
			float fileSize_G = Math.round(10 * fileSize / 1024 / 1024
					/ 1024) / 10f;
			return String.valueOf(fileSize_G) + "G";
		} else {
			float fileSize_M = Math.round(10 * fileSize / 1024 / 1024)
					/ 10f;
			return String.valueOf(fileSize_M) + "M";
		}
	}

	/**
	 * 获得当前日期，格式如下2015-12-29
	 * 
	 * @return
	 */
	public static String getCurrentDate() {
		// Creates a fresh SimpleDateFormat on each call, so no formatter instance is shared
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}

	/**
	 * 将秒时间转换为时分秒时间
	 * 
	 * @param second
	 * @return
	 */
	public static String getTimeInHHMMSS(long second) {
		long ONE_HOUR_SECOND = 60 * 60;
		long ONE_MINUTE_SECOND = 60;
		long h = 0;
		long m = 0;
		long s = 0;
		// Worked example: 3725 s gives h=1, remainder 125, m=2 and s=5, formatted as "01:02:05".
		// Below an hour only m and s are set, so 59 gives "00:00:59". Hours are not capped at 24
		// and are printed unpadded once they reach 10.
		long temp = second % ONE_HOUR_SECOND;// 取余
		if (second >= ONE_HOUR_SECOND) {
			h = second / ONE_HOUR_SECOND;// 取得小时
			if (temp != 0) {
				if (temp >= ONE_MINUTE_SECOND) {
					m = temp / ONE_MINUTE_SECOND;
					if (temp % ONE_MINUTE_SECOND != 0) {
						s = temp % ONE_MINUTE_SECOND;
					}
				} else {
					// 如果小于一分钟
					s = temp;
				}
			}
		} else {
			m = second / ONE_MINUTE_SECOND;
			if (second % ONE_MINUTE_SECOND != 0) {
				s = second % ONE_MINUTE_SECOND;
			}
		}
		StringBuffer sb = new StringBuffer();
		if (h < 10) {
			sb.append("0" + h);
		} else {
			sb.append(h);
		}

		if (m < 10) {
			sb.append(":0" + m);
		} else {
			sb.append(":" + m);
		}

		if (s < 10) {
			sb.append(":0" + s);
		} else {
			sb.append(":" + s);
		}

		return sb.toString();
	}

	/**
	 * 获取用户选择文件的格式（小写后缀名）
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getVideoFormat(String fileName) {
		// With no dot, lastIndexOf returns -1 and the whole name comes back lowercased, so
		// "README" becomes "readme".
		return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
	}

	/**
	 * 返回该文件视频格式的结果，用于判断是否是视频文件
	 * 
	 * @param format
	 * @return
	 */
	public static boolean validateFormat(String format) {
		String lowerCaseFormat = format.toLowerCase();
		return Constants.getValidVideoSuffix().contains("." + lowerCaseFormat);
	}

	/**
	 * 验证上传请求返回的结果是否为1
	 * 
	 * @param result
	 * @param videoInfo
	 * @return
	 */
	public static boolean isUploadSuccess(String result, VideoInfo videoInfo) {
		logger.debug("upload result:" + result);
		// Only the trimmed text "1" counts as success; any other response, including an empty one,
		// is a failure.
		if ("1".equals(result.trim())) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public static float getRemainSpace() throws IOException{

		UserInfo userInfo = SparkAPI.getUserInfo(CCUploader.uid);
		if (StringUtils.isNotBlank(userInfo.getError())) {
			throw new IOException(userInfo.getError());
		}
		// A non-blank error from SparkAPI is raised as an IOException. Otherwise the gigabyte
		// figure is rounded to one decimal before conversion to bytes, so 2.34 becomes 2.3 and is
		// returned as 2.3 × 1073741824.
		float remainSpace = Math.round(userInfo.getRemainSpace()*10)/10f;
		logger.info("您的剩余空间："+remainSpace + "GB");
		return remainSpace * 1024 * 1024 * 1024;
	}
	
	public static boolean lackSpace(long totalFileSize){
		float remainSpace = 0;
		// 获取剩余空间失败时一直重试
		while (true) {
			try {
				remainSpace = UploadUtils.getRemainSpace();
				break;
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
		}
		return totalFileSize > remainSpace;
	}


}
