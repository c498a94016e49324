/*
 * Holds a single status code. An unset int is 0, so a missing status reads as the
 * insufficient-balance case, not as success.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Result of buying chapters; status 0 余额不足, 1 支付成功, 2 服务器异常.
 */
public class PurchaseChapterBean implements Serializable {
    private static final long serialVersionUID = 4530411759329481190L;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
