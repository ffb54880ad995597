/*
 * Carries the result of the client update check: the version, description, download address, a
 * force flag and an error text.
 */
package com.quasator.upfile.bean;

/**
 * 客户端更新信息；forceUpdate为1时必须更新，error不为空表示获取失败
 */
public class ICCUpdateInfo {

    private String version;
    private String description;
    private String downloadUrl;
    /**
     * UpdateClient treats 1 as a forced update; the default 0 is not forced.
     */
    private int forceUpdate;
    /**
     * A non-null value means the check failed, and UpdateClient then does nothing.
     */
    private String error;

    public ICCUpdateInfo() {
    }

    public ICCUpdateInfo(String version, String description, String downloadUrl, String date, int forceUpdate) {
        this.version = version;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
