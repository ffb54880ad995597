/*
 * Stores the process-wide API key and uid used by the upload code, and uploads one file
 * synchronously through VideoUploader, returning the server's video id.
 */
package com.quasator.upfile.main;

import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.send.VideoUploader;

import java.io.File;

/**
 * 上传库的入口：保存全局的用户ID和API Key，并提供单个文件的上传
 */
public class CCUploader {

    /** 用户的API Key，用来对请求签名 */
    public static String apiKey;

    /** 用户ID */
    public static String uid;

    /**
     * 上传一个文件，直到完成
     *
     * @param filePath    文件路径
     * @param title       标题，为null时取不带后缀的文件名
     * @param tags        标签，以空格分隔，可为null
     * @param description 描述，可为null
     * @param callBack    上传完成后服务器通知的地址，可为null
     * @return 服务器分配的视频ID，失败时返回null
     */
    public static String upload(String filePath, String title, String tags, String description, String callBack) {
        File file = new File(filePath);
        // A missing path or a folder returns null before any task is created.
        if (!file.isFile()) {
            return null;
        }
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        // For "movie.mp4", name is "movie" and the suffix is "mp4". With no dot, dot is -1, so
        // substring(0) makes the suffix the whole name.
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        VideoInfo videoInfo = new VideoInfo(file.getPath(), file.length(), fileName, fileName.substring(dot + 1),
                title == null ? name : title, tags == null ? "" : tags, description == null ? "" : description,
                callBack, "1");
        // Status must be 1 before uploading, because FileSender sends only while the status is 1.
        videoInfo.setStatus(1);
        if (!new VideoUploader(videoInfo).uploadVideo()) {
            return null;
        }
        // On success, the video id is read back from the task after the upload.
        return videoInfo.getVideoId();
    }
}
