package com.ng.mangazone.request;

/**
 * 账号相关页面引用的签名工具，即 signing.RequestSigner
 */
public class RequestSigner extends com.ng.mangazone.request.signing.RequestSigner {
}
