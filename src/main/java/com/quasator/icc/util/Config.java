/*
 * Keeps the client's settings in one shared Config object that is loaded from and written back to
 * a JSON file with Jackson. getConfig() builds it on first use: init() starts from the constructor
 * defaults, writes them out when the file is missing, and otherwise replaces them with what the
 * file holds. Other code changes fields through the setters and then calls saveConfig(), which
 * serializes that same static object over the whole file. On/off settings are held as the strings
 * NO and YES rather than as booleans.
 */
package com.quasator.icc.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class Config {

	private static final Logger logger = Logger.getLogger(Config.class);

	public static final String NO = "0";

	public static final String YES = "1";

	/**
	 * Marks a category id that has not been chosen; both default category ids start with it.
	 */
	public static final String INVALID = "-1";
	
	/**
	 * 是否开机自动启动，0代表不自动启动，1代表自动启动
	 */
	private String autoStart;
	
	/**
	 * 是否自动登录，0代表不自动登录，1代表自动登录
	 */
	private String autoLogin;
	
	/**
	 * 是否自动上传，0代表不自动上传，1代表自动上传
	 */
	private String autoUploading; // 用于判断启动时，是否自动上传
	
	/**
	 * 是否自动下载，0代表不自动下载，1代表自动下载
	 */
	private String autoDownload; // 用于判断启动时，是否自动下载

	private String rememberPwd;
	
	/**
	 * 是否去自动检测升级，0代表不自动升级，1代表自动自动升级
	 */
	private String autoUpdate; // 用于判断是否自动检查升级
	
	/**
	 * 是否自动关机，0代表不自动关机，1代表自动关机
	 */
	private String autoShutdown;

	/**
	 * 同时上传的最大数量
	 */
	private Integer maxUploadingNum;
	
	/**
	 * 同时下载的最大数量
	 */
	private Integer maxDownloadNum;
	
	/**
	 * 升级时是否会有提示
	 */
	private String remindUpdate;
	
	private String defaultFirstCategoryId;

	private String defaultSecondCategoryId;

	private String callBack;
	
	/**
	 * 客户端的下载目录
	 */
	private String downloadDirectory = "";
	
	/**
	 * 运营商
	 */
	private String isp="1";

	public static int i = 0;

	/**
	 * Stays null until the first getConfig() call; saveConfig() writes whatever this holds at that
	 * moment.
	 */
	private static Config config = null;
	
	/**
	 * The first call runs init(), which reads or creates the file; later calls return the cached
	 * object without touching the disk, so later edits to the file are not seen.
	 */
	public static Config getConfig(){
		if(config == null){
			config = init();
		}
		return config;
	}

	/**
	 * Jackson also builds instances through this constructor when reading, so a property missing
	 * from the file keeps the default set here; for example, a file without maxDownloadNum still
	 * yields 3.
	 */
	private Config() {
		autoLogin = NO;
		autoShutdown = NO;
		autoStart = YES;
		autoUpdate = "1";
		autoUploading = NO;
		autoDownload = "1";
		maxUploadingNum = 3;
		maxDownloadNum = 3;
		rememberPwd = NO;
		remindUpdate = NO;
		defaultFirstCategoryId = INVALID;
		defaultSecondCategoryId = INVALID;
		callBack = "";
	}

	public String getAutoStart() {
		return autoStart;
	}

	public void setAutoStart(String autoStart) {
		this.autoStart = autoStart;
	}

	public String getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(String autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getAutoUploading() {
		return autoUploading;
	}

	public void setAutoUploading(String autoUpload) {
		this.autoUploading = autoUpload;
	}

	public String getRememberPwd() {
		return rememberPwd;
	}

	public void setRememberPwd(String rememberPwd) {
		this.rememberPwd = rememberPwd;
	}

	public String getAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(String autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public String getAutoShutdown() {
		return autoShutdown;
	}

	public void setAutoShutdown(String autoShutdown) {
		this.autoShutdown = autoShutdown;
	}

	public Integer getMaxUploadingNum() {
		return maxUploadingNum;
	}

	public void setMaxUploadingNum(Integer maxUploadingNum) {
		this.maxUploadingNum = maxUploadingNum;
	}

	public String getRemindUpdate() {
		return remindUpdate;
	}

	public void setRemindUpdate(String remindUpdate) {
		this.remindUpdate = remindUpdate;
	}

	public String getDefaultFirstCategoryId() {
		return defaultFirstCategoryId;
	}

	public void setDefaultFirstCategoryId(String defaultFirstCategoryId) {
		this.defaultFirstCategoryId = defaultFirstCategoryId;
	}

	public String getDefaultSecondCategoryId() {
		return defaultSecondCategoryId;
	}

	public void setDefaultSecondCategoryId(String defaultSecondCategoryId) {
		this.defaultSecondCategoryId = defaultSecondCategoryId;
	}

	public String getAutoDownload() {
		return autoDownload;
	}

	public void setAutoDownload(String autoDownload) {
		this.autoDownload = autoDownload;
	}

	public Integer getMaxDownloadNum() {
		return maxDownloadNum;
	}

	public void setMaxDownloadNum(Integer maxDownloading) {
		this.maxDownloadNum = maxDownloading;
	}

	/**
	 * 初始化,先读取配置文件，如果有读取配置文件，如果没有，则创建新的配置文件，并返回新建的Config
	 */
	private static Config init() {
		// The defaults go into the static field first because saveConfig() writes that field, and
		// a failed read below falls back to it.
		config = new Config();
		File file = new File(ConfigConstants.CONFIG_JSON);
		if (!file.exists()) {
			saveConfig();
			return config;
		}
		ObjectMapper mapper = new ObjectMapper();
		try {
			// On success the parsed object replaces the defaults; on any caught exception the
			// error is only logged, the defaults stay in memory and the file is left unchanged.
			config = mapper.readValue(file, Config.class);
		} catch (JsonParseException e) {
			logger.error(e.getMessage(),e);
		} catch (JsonMappingException e) {
			logger.error(e.getMessage(),e);
		} catch (IOException e) {
			logger.error(e.getMessage(),e);
		}
		
		// A null here means the file held no object; deleting it and calling init() again takes
		// the missing-file branch, which writes the defaults and returns.
		if(config == null) {
			file.delete();
			return init();
		}
	
		return config;
		
	}
	
	/**
	 * 根据内存中的配置信息，重新生配置文件
	 */
	public static void saveConfig()
	{
		File file = new File(ConfigConstants.CONFIG_JSON);
		if(!file.exists())
		{
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				logger.error(e.getMessage(),e);
			}
		}

		ObjectMapper mapper = new ObjectMapper();
		try {
			// Overwrites the file with the whole shared object, one JSON property per getter and
			// setter pair; failures are only logged, so callers are not told the save was lost.
			mapper.writeValue(new File(ConfigConstants.CONFIG_JSON), config);
		} catch (JsonGenerationException e) {
			logger.error(e.getMessage(),e);
		} catch (JsonMappingException e) {
			logger.error(e.getMessage(),e);
		} catch (IOException e) {
			logger.error(e.getMessage(),e);
		}
	}

	public String getCallBack() {
		return callBack;
	}

	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}

	public String getDownloadDirectory() {
		return downloadDirectory;
	}

	public void setDownloadDirectory(String downloadDirectory) {
		this.downloadDirectory = downloadDirectory;
	}

	public String getIsp() {
		return isp;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}
	
}
