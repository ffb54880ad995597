/*
 * Lists the two upload failure kinds, each carrying the message text that UploadException uses.
 */
package com.quasator.upfile.exception;

/**
 * 上传异常的类型，带说明
 */
public enum ExceptionEnum {
    NET_CONNECT_FAILED("网络连接失败"),
    FILE_READ_FAILED("文件读取失败");

    private final String message;

    ExceptionEnum(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
