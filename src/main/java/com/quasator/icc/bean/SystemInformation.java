/*
 * Holds the signed-in account and password in an eagerly created singleton and builds the paths of
 * the application's files under the user's default documents folder. Config, user info and
 * settings live in icc/conf, shared by all users. Task lists and video JSON live in a folder named
 * by UserKey's current user id, which is read at each call so the paths follow whoever is signed
 * in.
 */
package com.quasator.icc.bean;

import com.quasator.icc.key.UserKey;
import com.quasator.upfile.bean.VideoCategory;
import com.quasator.upfile.sparkapi.SparkAPI;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

public class SystemInformation {
	
	/**
	 * Resolved once at class load and reused by every path builder below.
	 */
	public static final String defaultDocumentPath = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
	/** 用户信息 **/
	private String account;
	private String password;
	
	public static final SystemInformation systemInformation = new SystemInformation();
	
	private SystemInformation(){}

	public static SystemInformation getInstance(){
		return systemInformation;
	}
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Nothing is cached here; each call passes the current user id to SparkAPI again.
	 */
	public List<VideoCategory> getCategoryList() {
		return SparkAPI.getCategory(UserKey.getInstance().getUserId());
	}
	public JsonNode getLevels() {
		return SparkAPI.getLevels(UserKey.getInstance().getUserId());
	}
	public static String getConfigFilePath(){
		// Example: with documents folder D this returns D/icc/conf/config.json, joined with the
		// platform's separator.
		return defaultDocumentPath + File.separator + "icc" + File.separator + "conf" + File.separator +  "config.json";
	}
	
	public static String getUserInfoFilePath(){
		return defaultDocumentPath + File.separator + "icc" + File.separator + "conf" + File.separator + "userinfo.xml";
	}

	public static String getUserSettingFilePath(){
		return defaultDocumentPath + File.separator + "icc" + File.separator + "conf" + File.separator + "usersetting.xml";
	}
	
	public static String getUploadingFilePath(){
		return defaultDocumentPath + File.separator + "icc"  + File.separator + UserKey.getInstance().getUserId() + File.separator + "uploading.json";
	}
	
	public static String getUploadFinishFilePath(){
		return defaultDocumentPath + File.separator + "icc"  + File.separator + UserKey.getInstance().getUserId() + File.separator + "upload_finish.json";
	}
	
	public static String getDownloadingTaskFilePath(){
		return defaultDocumentPath + File.separator + "icc"  + File.separator + UserKey.getInstance().getUserId() + File.separator + "downloading_task.json";
	}

	public static String getDownloadedTaskFilePath(){
		return defaultDocumentPath + File.separator + "icc"  + File.separator + UserKey.getInstance().getUserId() + File.separator + "download_finish_task.json";
	}
	
	public static String getDownloadVideoJsonFilePath(Integer videoId){
		// Example: user id u1 and videoId 42 give
		// <documents>/icc/u1/video_json/video_json_42.json; a null videoId yields
		// video_json_null.json through string concatenation.
		return defaultDocumentPath + File.separator + "icc"  + File.separator + UserKey.getInstance().getUserId() + File.separator + "video_json" + File.separator + "video_json_" + videoId + ".json";
	}
}
