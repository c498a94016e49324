/*
 * Checks the gateway signing by recomputing the expected gsn from the parameters the listener
 * leaves behind. A GET signs every URL parameter, including the added gts. A POST signs its JSON
 * body under the key "body". A change to one value must change the signature.
 */
package com.ng.mangazone.request.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.utils.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MHRCallbackListener 在发送前加上网关参数和签名 gsn:
 * md5(密钥 + 方法 + 按键排序的 键+URL编码值 + 密钥)，POST 时请求体以 "body" 参与
 */
@RunWith(RobolectricTestRunner.class)

public class MHRCallbackListenerTest {

    // RequestSigner 中的签名密钥
    private static final String SECRET = "YOUR_SIGN_SECRET";

    /**
     * Gets the UserInfoManager instance with the Robolectric application before any listener runs;
     * the result is not used.
     */
    @Before
    public void setUp() {
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void getIsSignedOverAllUrlParams() throws Exception {
        RequestParams params = new RequestParams();
        // 0 is signed as GET here, and 1 is signed as POST in the next test.
        params.setMethod(0);
        params.put("mangaId", "7");
        // The space, * and ~ exercise the encoding fix-ups in expected(): "one piece*~" becomes
        // "one%20piece%2A~".
        params.put("keywords", "one piece*~");
        new Listener().onAsyncLastParams(params);

        // The TreeMap gives the key order the signature is built in, and gsn is taken out because
        // it is not part of its own input.
        Map<String, String> signed = new TreeMap<>(params.getParams());
        String gsn = signed.remove("gsn");
        assertTrue(signed.containsKey("gts"));
        assertEquals(expected("GET", signed), gsn);

        RequestParams other = new RequestParams();
        other.setMethod(0);
        other.put("mangaId", "8");
        other.put("keywords", "one piece*~");
        new Listener().onAsyncLastParams(other);
        // The second request differs only in mangaId, 8 instead of 7, and that alone must change
        // gsn.
        assertNotEquals(gsn, other.getParams().get("gsn"));
    }

    @Test
    public void postIsSignedOverUrlParamsAndJsonBody() throws Exception {
        RequestParams params = new RequestParams();
        params.setMethod(1);
        // The Object cast picks the put overload that sends the value in the JSON body; the checks
        // below show that neither email nor body is left among the URL parameters.
        params.put("email", (Object) "a@b.c");
        new Listener().onAsyncLastParams(params);

        Map<String, String> signed = new TreeMap<>(params.getParams());
        String gsn = signed.remove("gsn");
        assertFalse(signed.containsKey("body"));
        assertFalse(signed.containsKey("email"));
        // "body" is added to the sorted map, so it is signed at its alphabetical place among the
        // other keys.
        signed.put("body", new String(params.getJsonBytes(), "UTF-8"));
        assertEquals("{\"email\":\"a@b.c\"}", signed.get("body"));
        assertEquals(expected("POST", signed), gsn);
    }

    /**
     * The smallest concrete listener; its callbacks are empty because no request is ever sent.
     */
    private static class Listener extends MHRCallbackListener<String> {
        @Override
        public void onFailure(HttpException e) {
        }

        @Override
        public void onCustomException(String tag, String message) {
        }
    }

    private static String expected(String method, Map<String, String> sorted) throws Exception {
        StringBuilder sb = new StringBuilder(SECRET).append(method);
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // URLEncoder's form encoding is changed to percent style: + becomes %20, %7E becomes ~
            // and * becomes %2A.
            sb.append(entry.getKey()).append(URLEncoder.encode(entry.getValue(), "UTF-8")
                    .replace("+", "%20").replace("%7E", "~").replace("*", "%2A"));
        }
        sb.append(SECRET);
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits for each of the 16 digest bytes give a 32-character string.
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
