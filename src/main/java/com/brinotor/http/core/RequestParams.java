/*
 * Collects a request's parameters into three insertion-ordered maps and renders them on demand.
 * The output can be a plain or URL-encoded query string, a JSON body, a URL-encoded form body, or
 * a multipart body. Rendered order follows the order of the put calls. A repeated key replaces its
 * value but keeps its first position. File contents are read fully into memory when they are
 * added, so entities are built from byte arrays and can be rebuilt any number of times.
 * getFormEntity chooses multipart whenever any file is present, and a url-encoded form otherwise.
 */
package com.brinotor.http.core;

import com.brinotor.http.util.FastJsonTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 请求参数，分三类:
 * URL 参数 (put(String, String) / addParam)，拼在地址后面，GET 签名时全部参与;
 * Body 参数 (put(String, Object))，POST 时按 JSON 或表单写入请求体;
 * 文件参数 (put(String, File) / put(String, InputStream, String))，以 multipart 上传.
 */
public class RequestParams {

    private static final String charset = "UTF-8";
    private static final String paramsEncoding = "UTF-8";

    // URL 参数
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    // Body 参数
    private final Map<String, Object> bodyParams = new LinkedHashMap<>();
    // 文件参数
    private final Map<String, FileWrapper> fileParams = new LinkedHashMap<>();
    // 请求方式 0 GET, 1 POST
    private int method = 0;

    public RequestParams() {
    }

    /**
     * 添加 URL 参数，值为 null 时不添加
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /**
     * 添加 Body 参数，非字符串的值在请求体中转成 JSON
     */
    public void put(String key, Object value) {
        // A null value is kept. It renders as an empty string in form and multipart bodies.
        if (key != null) {
            bodyParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            // A null file reports the key in the exception message, and a missing file reports its
            // absolute path.
            throw new FileNotFoundException(file == null ? key : file.getAbsolutePath());
        }
        FileInputStream in = new FileInputStream(file);
        try {
            put(key, in, file.getName());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // 已读完
            }
        }
    }

    /**
     * 流的内容在此处读入内存，调用方之后可以关闭它
     */
    public void put(String key, InputStream stream, String fileName) {
        if (key != null && stream != null) {
            // A null key or stream is ignored. A second file under the same key replaces the
            // first.
            fileParams.put(key, new FileWrapper(readAll(stream), fileName));
        }
    }

    /**
     * 添加公共(网关)参数，与 put(String, String) 写入同一组 URL 参数
     */
    public void addParam(String key, String value) {
        put(key, value);
    }

    /**
     * URL 参数，签名时直接使用(签名器会临时放入 "body" 再移除)
     */
    public Map<String, String> getParams() {
        // The live map is returned, so changes made through it change the URL parameters directly.
        return urlParams;
    }

    public Map<String, FileWrapper> getFileParams() {
        return fileParams;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public static String getCharset() {
        return charset;
    }

    public static String getParamsEncoding() {
        return paramsEncoding;
    }

    /**
     * 未编码的 URL 参数串，如 a=1&b=x y
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Values are neither escaped nor encoded. getEncodedParamString is the escaped form.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * URL 编码后的 URL 参数串
     */
    public String getEncodedParamString() {
        // URLEncoder escapes spaces as '+'. For example, b=x y becomes b=x+y.
        return encode(urlParams);
    }

    /**
     * Body 参数的 JSON 字节，没有 Body 参数时为 null
     */
    public byte[] getJsonBytes() {
        if (bodyParams.isEmpty()) {
            return null;
        }
        // The whole body map is serialized as one JSON object. For example, n=5 and s="a" give
        // {"n":5,"s":"a"}.
        return toBytes(FastJsonTools.toJson(bodyParams));
    }

    /**
     * Body 参数的表单字节，没有 Body 参数时为 null
     */
    public byte[] getFormBytes() {
        if (bodyParams.isEmpty()) {
            return null;
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : bodyParams.entrySet()) {
            // Each value is first flattened to text by valueOf, so a list [1,2] is sent as the
            // encoded text of its JSON.
            form.put(entry.getKey(), valueOf(entry.getValue()));
        }
        return toBytes(encode(form));
    }

    public HttpEntity getJsonEntity() {
        byte[] body = getJsonBytes();
        if (body == null) {
            return null;
        }
        ByteArrayEntity entity = new ByteArrayEntity(body);
        entity.setContentType("application/json; charset=" + charset);
        return entity;
    }

    /**
     * 有文件参数时为 multipart 请求体，否则为表单请求体
     */
    public HttpEntity getFormEntity() {
        if (!fileParams.isEmpty()) {
            // The boundary is "----" followed by a random UUID with its dashes removed. Each call
            // makes a new boundary, so two entities built from the same parameters differ.
            String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            ByteArrayEntity entity = new ByteArrayEntity(getMultipartBytes(boundary));
            entity.setContentType("multipart/form-data; boundary=" + boundary);
            return entity;
        }
        byte[] body = getFormBytes();
        if (body == null) {
            return null;
        }
        ByteArrayEntity entity = new ByteArrayEntity(body);
        entity.setContentType("application/x-www-form-urlencoded; charset=" + charset);
        return entity;
    }

    private byte[] getMultipartBytes(String boundary) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> entry : bodyParams.entrySet()) {
                // Body parameters are written first as text parts, then files as octet-stream
                // parts. Each part starts with "--boundary" and CRLF lines, and the body ends with
                // "--boundary--".
                out.write(toBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n"
                        + valueOf(entry.getValue()) + "\r\n"));
            }
            for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
                FileWrapper file = entry.getValue();
                out.write(toBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"; filename=\"" + file.fileName
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
                out.write(file.data);
                out.write(toBytes("\r\n"));
            }
            out.write(toBytes("--" + boundary + "--\r\n"));
        } catch (IOException e) {
            // ByteArrayOutputStream 不会抛出
        }
        return out.toByteArray();
    }

    private static String valueOf(Object value) {
        if (value == null) {
            return "";
        }
        // null gives "", a String is used as is, and anything else becomes its JSON text. For
        // example, 5 gives "5" and true gives "true".
        return value instanceof String ? (String) value : FastJsonTools.toJson(value);
    }

    private static String encode(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            try {
                sb.append(URLEncoder.encode(entry.getKey(), paramsEncoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), paramsEncoding));
            } catch (UnsupportedEncodingException e) {
                // If the encoding is unavailable, the pair is appended unescaped.
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    private static byte[] toBytes(String text) {
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // This falls back to the platform's default charset.
            return text.getBytes();
        }
    }

    private static byte[] readAll(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // 读到多少上传多少
        }
        return out.toByteArray();
    }

    /**
     * 待上传的文件内容
     */
    public static class FileWrapper {
        /**
         * These are the file's bytes as they were read at put time. Later changes to the file on
         * disk are not seen.
         */
        private final byte[] data;
        private final String fileName;

        FileWrapper(byte[] data, String fileName) {
            this.data = data;
            this.fileName = fileName;
        }
    }
}
