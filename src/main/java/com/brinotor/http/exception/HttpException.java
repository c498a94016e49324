/*
 * Carries a request failure as a checked exception. It holds a numeric stage type, plus either an
 * HTTP status code or an application error code, and a message that can be replaced. The
 * overloaded constructors all route through the two-argument one, so exceptionType and
 * errorMessage are always set.
 */
package com.brinotor.http.exception;

/**
 * 请求异常。exceptionType 表示出错的环节:
 * 0 参数/方法错误, 1 协议错误, 2 IO 错误, 3 无响应, 4 找不到上传文件, 5 已取消, 6 编码错误,
 * 7 自定义(服务器/应用)错误, 8 HTTP 状态码错误, 9 连接超时, 10 读取超时, 11 连接失败.
 */
public class HttpException extends Exception {
    private int exceptionType;
    private int statusCode;
    private String errorCode;
    private String errorMessage;

    public HttpException(int exceptionType, String errorMessage) {
        super(errorMessage);
        this.exceptionType = exceptionType;
        this.errorMessage = errorMessage;
    }

    /**
     * Only this constructor sets statusCode. Exceptions built any other way report 0.
     */
    public HttpException(int exceptionType, int statusCode, String errorMessage) {
        this(exceptionType, errorMessage);
        this.statusCode = statusCode;
    }

    /**
     * Only this constructor sets errorCode. Otherwise it stays null.
     */
    public HttpException(int exceptionType, String errorCode, String errorMessage) {
        this(exceptionType, errorMessage);
        this.errorCode = errorCode;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * This replaces only the stored field. getMessage still returns the text passed to the
     * constructor.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    // 记下原始异常(作为 cause)
    public void setException(Exception exception) {
        // Throwable.initCause works only once, so a second call throws IllegalStateException.
        initCause(exception);
    }
}
