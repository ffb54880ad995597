package com.quasator.upfile.exception;

/**
 * 上传异常的类型，带错误码和说明
 */
public enum ExceptionEnum {
    NET_CONNECT_FAILED(1, "网络连接失败");

    private final int code;
    private final String message;

    ExceptionEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
