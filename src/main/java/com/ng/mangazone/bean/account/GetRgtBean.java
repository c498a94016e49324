/*
 * Serializable result holding an int result code and a nested token result. The code reads 0 until
 * set, and tokenResult stays null until setTokenResult runs.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class GetRgtBean implements Serializable {
    private static final long serialVersionUID = 1215099239541312644L;
    private int code;// 注册结果码
    private TokenResultBean tokenResult;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TokenResultBean getTokenResult() {
        return tokenResult;
    }

    public void setTokenResult(TokenResultBean tokenResult) {
        this.tokenResult = tokenResult;
    }
}
