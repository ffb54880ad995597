/*
 * A checked exception whose message is the given ExceptionEnum's text.
 */
package com.quasator.upfile.exception;

/**
 * 上传过程中的异常，消息取自ExceptionEnum
 */
public class UploadException extends Exception {

    private static final long serialVersionUID = 1L;

    public UploadException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMessage());
    }
}
