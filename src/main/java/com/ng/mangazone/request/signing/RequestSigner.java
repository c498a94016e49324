/*
 * Produces a request's signature. Parameter names are sorted, and each name is followed by its
 * percent-encoded value. The result sits after a fixed string plus the HTTP method word and before
 * the same fixed string again. The whole string is then hashed with Md5Util. GET and POST differ
 * only in the method word, a temporary "body" entry for POST, and how an encoding failure is
 * handled.
 */
package com.ng.mangazone.request.signing;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

public class RequestSigner {

    public static int signVersion = 4;

    /**
     * 计算 GET 请求签名
     */
    public static String signGet(Map<String, String> params) {
        Object[] keys = params.keySet().toArray();
        // Keys are Strings, so they sort in case-sensitive natural order; "Zone" comes before
        // "age".
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        sb.append("YOUR_SIGN_SECRET");
        sb.append("GET");
        for(Object key : keys) {
            sb.append(key);
            try {
                // URLEncoder writes a space as "+", escapes "~" and leaves "*" alone, and the
                // replacements turn these into "%20", "~" and "%2A". For example, "a b*~" becomes
                // "a%20b%2A~". If encoding fails, the key stays in with no value and signing
                // continues.
                sb.append(URLEncoder.encode(params.get(key), RequestParams.getParamsEncoding()).replace("+", "%20").replace("%7E", "~").replace("*", "%2A"));
            } catch(UnsupportedEncodingException e) {
            }
        }
        sb.append("YOUR_SIGN_SECRET");
        String stringSignature = sb.toString();
        return Md5Util.md5(stringSignature);
    }

    /**
     * 计算 POST 请求签名，请求体以 body 参数参与签名
     */
    public static String signPost(byte[] data,  Map<String, String> params) throws HttpException {
        // Puts the body into the caller's map under "body" so it sorts in with the other keys. A
        // null body signs as an empty value, and other bytes are decoded with the platform default
        // charset.
        if(data == null) {
            params.put("body", "");
        } else {
            params.put("body", new String(data));
        }
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        sb.append("YOUR_SIGN_SECRET");
        sb.append("POST");
        for(Object key : keys) {
            sb.append(key);
            try {
                sb.append(URLEncoder.encode(params.get(key), RequestParams.getParamsEncoding()).replace("+", "%20").replace("%7E", "~").replace("*", "%2A"));
            } catch(UnsupportedEncodingException e) {
                // Unlike signGet, an encoding failure aborts signing with HttpException code 6.
                // The "body" entry is then left in the caller's map.
                throw new HttpException(6, e.getMessage());
            }
        }
        sb.append("YOUR_SIGN_SECRET");
        String stringSignature = sb.toString();
        // Removing the entry restores the map before returning. It also removes any "body"
        // parameter the caller had already put in.
        params.remove("body");
        return Md5Util.md5(stringSignature);
    }

}
