/*
 * RSA helpers that take their keys as Base64 text. One checks a SHA1withRSA signature against an
 * X.509-encoded public key. The other encrypts bytes with a public key under PKCS#1 padding, one
 * block at a time. Both swallow every exception: verification then returns false and encryption
 * returns null.
 */
package com.ng.mangazone.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * The signed text is hashed as its UTF-8 bytes; the signature and the key are both Base64
     * decoded before use.
     */
    public static boolean verifySignature(String signText, String sign, String rsaContent) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] rsaArray = Base64Utils.decode(rsaContent);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(rsaArray));
            Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update(signText.getBytes("UTF-8"));
            return signature.verify(Base64Utils.decode(sign));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * The most plaintext bytes passed to the cipher in one doFinal call.
     */
    private static final int MAX_DECRYPT_BLOCK = 117;
    /**
     * Each chunk is encrypted on its own and the results are joined, then Base64 encoded. For
     * example, 300 bytes go in as chunks of 117, 117 and 66, giving three cipher blocks. Empty
     * input runs the loop zero times and encodes an empty array.
     */
    public static String encryptByPublicKey(byte[] bytes, String vip) {
        try {
            byte[] publicKey = Base64Utils.decode(vip);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey1 = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher2 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher2.init(Cipher.ENCRYPT_MODE, publicKey1);
            int inputLen = bytes.length;
            ByteArrayOutputStream out2 = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache2;
            int i = 0;
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache2 = cipher2.doFinal(bytes, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache2 = cipher2.doFinal(bytes, offSet, inputLen - offSet);
                }
                out2.write(cache2, 0, cache2.length);
                i++;
                // The offset is rebuilt from the chunk count rather than added to, so it always
                // lands on a multiple of the block size.
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] encryptedData = out2.toByteArray();
            out2.close();
            return Base64Utils.encode(encryptedData);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached only when an exception was caught above.
        return null;
    }
}
