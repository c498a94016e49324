/*
 * Downloads one inclusive byte range of a file on its own thread and writes it into the shared
 * ".downloading" file at the matching offset. It reads the URL, headers and stop status from the
 * owning DownloadTask. It reports results back through that task's segment callbacks using its
 * segment id. Several threads can fill one file at the same time because each seeks to its own
 * start offset.
 */
package com.brinotor.download.core;

import android.net.Uri;

import com.brinotor.download.exception.DownloadException;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 分段下载线程: 请求 [start, end] 字节区间，写入 path + ".downloading" 的对应位置，
 * 并把进度/完成/出错回报给所属的 DownloadTask
 */
public class RangeDownloadThread extends Thread {

    private final DownloadTask task;
    private final String path;
    private final long start;
    private final long end;
    private final int id;

    public RangeDownloadThread(DownloadTask task, String path, long start, long end, int id) {
        this.task = task;
        this.path = path;
        this.start = start;
        this.end = end;
        this.id = id;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            // Characters in the allowed list stay as they are, so existing %xx escapes and the
            // URL's own separators survive. Other characters, such as spaces, are percent-escaped.
            String encoded = Uri.encode(task.entity.getUrl(), "@#&=*+-_.,:!?()/~'%");
            connection = (HttpURLConnection) new URL(encoded).openConnection();
            if (task.entity.getHeaders() != null) {
                for (String key : task.entity.getHeaders().keySet()) {
                    connection.addRequestProperty(key, task.entity.getHeaders().get(key));
                }
            }
            connection.setConnectTimeout(task.settings.getConnectTimeout());
            connection.setReadTimeout(task.settings.getReadTimeout());
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Referer", task.configuration.getReferer());
            // The range is inclusive at both ends. For example, start 0 and end 1023 asks for 1024
            // bytes.
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
            int status = connection.getResponseCode();
            // 只接受 206，200 表示服务器忽略了区间
            if (status != HttpURLConnection.HTTP_PARTIAL) {
                task.onSegmentError(id, new DownloadException(0, "response status error code:" + status));
                return;
            }
            in = connection.getInputStream();
            // Mode "rw" opens or creates the file without truncating it, so bytes written by other
            // segments are kept.
            out = new RandomAccessFile(path + ".downloading", "rw");
            out.seek(start);
            byte[] buffer = new byte[4096];
            long done = 0;
            // For example, start 1024 and end 2047 gives length 1024.
            long length = end - start + 1;
            int count;
            // The loop ends when the whole range has arrived or the stream ends. A stream that
            // ends early is caught by the check after the loop.
            while (done < length && (count = in.read(buffer)) != -1) {
                // 暂停或等待时停止
                if (task.entity.getStatus() == 1 || task.entity.getStatus() == 2) {
                    // A paused or waiting task makes the thread return quietly. It reports neither
                    // an error nor completion.
                    return;
                }
                // Any bytes past the requested range are cut off, so this segment never writes
                // into the next segment's region.
                count = (int) Math.min(count, length - done);
                out.write(buffer, 0, count);
                done += count;
                // done counts bytes for this segment only, not for the whole file.
                task.onSegmentProgress(id, done);
            }
            if (done < length) {
                task.onSegmentError(id, new DownloadException(11, "download errors"));
                return;
            }
            task.onSegmentStatus(id, 4);
        } catch (SocketTimeoutException e) {
            // This catch must come before the IOException one, because SocketTimeoutException is a
            // subclass of IOException and would otherwise be reported as code 2.
            task.onSegmentError(id, new DownloadException(8, e.getMessage()));
        } catch (IOException e) {
            task.onSegmentError(id, new DownloadException(2, e.getMessage()));
        } finally {
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (IOException e) {
                // 忽略
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
