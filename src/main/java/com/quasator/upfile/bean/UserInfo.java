/*
 * Holds an account's profile: identity, version and expiry strings, an error code, and space and
 * traffic figures.
 */
package com.quasator.upfile.bean;

/**
 * 用户信息，空间和流量以GB为单位；error为空表示成功，否则为PERMISSION_DENY、INVALID_REQUEST或SERVICE_EXPIRED
 */
public class UserInfo {

    private String uid;
    private String account;
    private String password;
    private String version;
    private String expired;
    private String error;
    /**
     * The figures are floats, so fractions are kept; for example, 0.5 is half a gigabyte.
     */
    private float totalSpace;
    private float usedSpace;
    /**
     * remainSpace is stored as it is set and is not computed from total and used space.
     */
    private float remainSpace;
    private float totalTraffic;
    private float usedTraffic;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setTotalSpace(float totalSpace) {
        this.totalSpace = totalSpace;
    }

    public void setUsedSpace(float usedSpace) {
        this.usedSpace = usedSpace;
    }

    public float getRemainSpace() {
        return remainSpace;
    }

    public void setRemainSpace(float remainSpace) {
        this.remainSpace = remainSpace;
    }

    public void setTotalTraffic(float totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public void setUsedTraffic(float usedTraffic) {
        this.usedTraffic = usedTraffic;
    }
}
