/*
 * Log categories; LogWriter picks the output file name from the category.
 */
package com.ng.mangazone.common.log;

/**日志类型*/
public enum LogType {
    /**阅读图片异常*/
    READING_PIC_ERROR,
    /**ads 异常*/
    ADS_ERROR,
    ADS_REQUEST,//ads请求
    ;
}
