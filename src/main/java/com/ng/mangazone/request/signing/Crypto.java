/*
 * One static helper that DES-encrypts a UTF-8 string under a key string and returns the ciphertext
 * as single-line Base64.
 */
package com.ng.mangazone.request.signing;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 参数加密: DES/ECB/PKCS5Padding，密钥取调用方传入字符串的 UTF-8 字节(前 8 字节)，
 * 结果为不换行的 Base64 文本
 */
public class Crypto {

    public static String encrypt(String value, String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // PKCS5 padding always adds 1 to 8 bytes; e.g. a 5-byte value gives 8 cipher bytes and 12
        // Base64 characters.
        return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
