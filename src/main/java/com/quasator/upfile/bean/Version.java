/*
 * Version strings; CCUPLOADER is sent as the version query parameter.
 */
package com.quasator.upfile.bean;

/**
 * 版本常量类
 */
public class Version {
    /**
     * ICC版本
     */
    public final static String ICC = "icc_2.1.1";
    public final static String CCUPLOADER = "ccuploader_2.1.8";
}
