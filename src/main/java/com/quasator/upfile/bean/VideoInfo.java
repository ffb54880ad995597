/*
 * Describes one upload task and its saved state: file facts, user metadata, chosen categories,
 * progress, and the server details fetched by buildUploadVideoInfo. It extends Observable, but
 * only setStatus marks it changed and notifies, so the progress setters stay silent. Jackson reads
 * and writes it through its getters and setters, skipping the size label and any unknown JSON
 * keys.
 */
package com.quasator.upfile.bean;

import com.quasator.upfile.main.CCUploader;
import com.quasator.upfile.sparkapi.SparkAPI;
import com.quasator.upfile.util.UploadUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Observable;
import java.util.UUID;

/**
 * 一个上传任务。id是本地任务的键，videoId是服务器分配的VID。
 * status：0等待上传，1正在上传，2上传暂停，3网络异常，4上传失败，5上传成功；设置时通知观察者。
 * range是已发送的字节数，或RangeRequester返回的负数错误码。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo extends Observable {

    /**
     * The local key, set by the file constructor or restored from JSON; UploadedJsonUtils and
     * UploadingJsonUtils map tasks by it.
     */
    private String id;
    private String videoId;
    /**
     * Volatile, so a change made on one thread is seen by another; FileSender keeps sending only
     * while the value is 1.
     */
    private volatile int status;
    private String displayStatus;
    /**
     * Starts empty rather than null, and buildUploadVideoInfo overwrites it with the server's
     * error, which may be null.
     */
    private String error = "";
    private String filePath;
    /**
     * The total byte count, sent to the server as a decimal string; for example, 1048576 becomes
     * "1048576".
     */
    private long fileByteSize;
    private String fileName;
    private String fileNameSuffix;
    private String title;
    private String tags;
    private String description;
    private String callBack;
    private VideoCategory firstCategory;
    private VideoCategory secondCategory;
    /**
     * Stored as set; nothing here derives it from range and fileByteSize.
     */
    private int uploadedPercent;
    /**
     * Volatile because FileSender advances it to the file pointer after each write while other
     * threads read it; FileSender also seeks to it and puts it in the URL to resume.
     */
    private volatile long range;
    /**
     * CCUploader.upload passes "1" here.
     */
    private String firstOrResume;
    private String md5;
    private String server;
    private String servicetype;
    private String priority;
    private String encodetype;
    private String startDate;
    private String endDate;

    /**
     * The no-argument constructor lets Jackson build tasks from JSON, leaving id unset until the
     * JSON supplies it.
     */
    public VideoInfo() {
    }

    public VideoInfo(String filePath, long fileByteSize, String fileName, String fileNameSuffix, String title,
                     String tags, String description, String callBack, String firstOrResume) {
        // A random UUID with its four dashes removed gives 32 hex characters, so each new task
        // gets its own key.
        this.id = UUID.randomUUID().toString().replace("-", "");
        this.filePath = filePath;
        this.fileByteSize = fileByteSize;
        this.fileName = fileName;
        this.fileNameSuffix = fileNameSuffix;
        this.title = title;
        this.tags = tags;
        this.description = description;
        this.callBack = callBack;
        this.firstOrResume = firstOrResume;
    }

    /**
     * 向服务器申请VID及上传服务器等信息
     *
     * @return 失败时返回false，错误码在error中
     */
    public boolean buildUploadVideoInfo() {
        // Only the second-level category is sent, and without one the category id is null.
        String categoryId = secondCategory == null ? null : secondCategory.getValue();
        VideoInfo result = SparkAPI.getUploadInfo(fileName, "" + fileByteSize, CCUploader.uid, title, description,
                tags, callBack, categoryId);
        // The error is copied before the check, so a failure leaves the server's error code here.
        error = result.getError();
        // A missing video id signals failure, and the other fields then stay as they were.
        if (result.getVideoId() == null) {
            return false;
        }
        // On success, the server-chosen video id, start date, service type, priority, encode type
        // and upload server are copied; FileSender builds its URL from server and videoId.
        videoId = result.getVideoId();
        startDate = result.getStartDate();
        servicetype = result.getServicetype();
        priority = result.getPriority();
        encodetype = result.getEncodetype();
        server = result.getServer();
        return true;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Observable skips notification unless setChanged comes first; observers receive no
        // argument.
        setChanged();
        notifyObservers();
    }

    /**
     * Kept out of JSON so the derived label is not saved; UploadUtils.changeByte2MorG formats the
     * size.
     */
    @JsonIgnore
    public String getFileSizeWithSuitableUnit() {
        return UploadUtils.changeByte2MorG(fileByteSize);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileByteSize() {
        return fileByteSize;
    }

    public void setFileByteSize(long fileByteSize) {
        this.fileByteSize = fileByteSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameSuffix() {
        return fileNameSuffix;
    }

    public void setFileNameSuffix(String fileNameSuffix) {
        this.fileNameSuffix = fileNameSuffix;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public VideoCategory getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(VideoCategory firstCategory) {
        this.firstCategory = firstCategory;
    }

    public VideoCategory getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(VideoCategory secondCategory) {
        this.secondCategory = secondCategory;
    }

    public int getUploadedPercent() {
        return uploadedPercent;
    }

    public void setUploadedPercent(int uploadedPercent) {
        this.uploadedPercent = uploadedPercent;
    }

    public long getRange() {
        return range;
    }

    /**
     * Unlike setStatus, this does not notify observers.
     */
    public void setRange(long range) {
        this.range = range;
    }

    public String getFirstOrResume() {
        return firstOrResume;
    }

    public void setFirstOrResume(String firstOrResume) {
        this.firstOrResume = firstOrResume;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getEncodetype() {
        return encodetype;
    }

    public void setEncodetype(String encodetype) {
        this.encodetype = encodetype;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
