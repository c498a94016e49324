/*
 * Serializable pair of a verification image held as raw bytes and its string key. The two are set
 * separately, and nothing checks that they belong together.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class GetVerificationCodeBean implements Serializable {
    private static final long serialVersionUID = -7849367659072207694L;
    //验证码图片
    private byte[] verificationCodeImage;
    //验证码KEY
    private String key;

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this bean's image;
     * it is null until set.
     */
    public byte[] getVerificationCodeImage() {
        return verificationCodeImage;
    }

    public String getKey() {
        return key;
    }

    public void setVerificationCodeImage(byte[] verificationCodeImage) {
        this.verificationCodeImage = verificationCodeImage;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
