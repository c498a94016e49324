/*
 * Sends one Request and returns the raw Apache HttpResponse, or fails with HttpException.
 */
package com.brinotor.http.base;

import com.brinotor.http.Request;
import com.brinotor.http.exception.HttpException;

import org.apache.http.HttpResponse;

/**
 * 执行一次 HTTP 请求的协议栈
 */
public interface HttpExecutor {

    HttpResponse execute(Request request) throws HttpException;
}
