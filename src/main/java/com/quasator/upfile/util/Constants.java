/*
 * Holds shared limits and buffer sizes, plus the list of accepted media file suffixes that
 * UploadUtils.validateFormat checks a lowercased extension against.
 */
package com.quasator.upfile.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *存储常量信息
 * 
 */
public class Constants {

	public static final int MAX_TITLE_LENGTH = 100;// 最大的标题长度
	public static final int MAX_TAGS_LENGTH = 20;// 一个标签的最大长度
	public static final int MAX_TAGS_NUM = 6;// 一个视频最多标签数量
	public static final int MAX_SMALL_TAG_NUM = 3;
	public static final int NETWORK_CONNECTED = 1;// 网络连通
	public static final int NETWORK_DISCONNECTED = 0;// 网络未连通
	public static final int BUFFER_SIZE = 1024;//文件读取缓冲区大小
	public static final int CHUNK_BUFFER_SIZE = 1024;
	

	/**
	 * 获得视频的合法格式后缀名，统一对格式进行验证处理
	 * 
	 * @return
	 */
	public static List<String> getValidVideoSuffix() {
		// Builds a new mutable list on every call, so a caller that adds or removes entries
		// changes only its own copy. Every entry is lowercase and keeps its leading dot, which is
		// why validateFormat prepends "." before calling contains.
		List<String> validSuffix = new ArrayList<String>();
		validSuffix.add(".wmv");
		validSuffix.add(".wm");
		validSuffix.add(".asf");
		validSuffix.add(".asx");
		validSuffix.add(".rm");
		validSuffix.add(".rmvb");
		validSuffix.add(".ra");
		validSuffix.add(".ram");
		validSuffix.add(".mpg");
		validSuffix.add(".mpeg");
		validSuffix.add(".mpe");
		validSuffix.add(".vob");
		validSuffix.add(".dat");
		validSuffix.add(".mov");
		validSuffix.add(".3gp");
		validSuffix.add(".mp4");
		validSuffix.add(".mp4v");
		validSuffix.add(".m4v");
		validSuffix.add(".mkv");
		validSuffix.add(".avi");
		validSuffix.add(".flv");
		validSuffix.add(".f4v");
		validSuffix.add(".mts");
		// From here on, audio extensions are accepted as well as video ones.
		validSuffix.add(".mp3");
		validSuffix.add(".aac");
		validSuffix.add(".m4a");
		validSuffix.add(".wav");
		validSuffix.add(".aif");
		validSuffix.add(".aiff");
		validSuffix.add(".au");
		validSuffix.add(".snd");
		validSuffix.add(".voc");
		validSuffix.add(".ra");
		validSuffix.add(".mid");
		validSuffix.add(".rmi");
		validSuffix.add(".wma");
		validSuffix.add(".ape");
		validSuffix.add(".flac");
		validSuffix.add(".vqf");
		return validSuffix;
	}
}
