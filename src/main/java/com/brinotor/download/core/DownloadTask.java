/*
 * Downloads one HTTP resource to a local file, either as one stream or split into byte ranges
 * fetched by RangeDownloadThread workers that report back through the segment callbacks.
 * Construction registers the task in DownloadRegistry and saves its configuration. run then
 * follows redirects, sends a Range header when resuming a partial single-stream download, and
 * checks whether the server honoured it. A 2xx body is written either by writeResponseToFile on
 * the running thread or by segment threads into a preallocated ".downloading" file, while run
 * polls until the work is finished, failed or stopped. Progress, status changes and errors go to
 * the TaskCallback, and the entity's numeric status is the shared signal each loop checks to stop.
 */
package com.brinotor.download.core;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.brinotor.download.callback.TaskCallback;
import com.brinotor.download.listener.DownloadSegmentListener;
import com.brinotor.download.utils.DownloadFileUtils;
import com.brinotor.download.core.options.DownloadOptions;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.brinotor.http.util.FastJsonTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadTask implements DownloadSegmentListener, Runnable {
    protected DownloadOptions settings;
    protected DownloadFileConfiguration configuration;
    private TaskCallback listener;
    protected DownloadEntity entity;
    /**
     * Segment threads set these and run's wait loop reads them, so volatile makes each write
     * visible to the polling thread without locking.
     */
    private volatile boolean finished = false;
    private volatile boolean failed = false;
    /**
     * Both arrays are indexed by segment id and are only allocated by startSegmentedDownload when
     * the size is positive. They stay null in single-stream mode, so the segment callbacks must
     * only fire after that allocation.
     */
    private boolean[] taskFinished;
    private long[] taskProgress;

    /**
     * Registers the task by entity id before changing any state, so the registry can find it while
     * it is still waiting to run.
     */
    public DownloadTask(DownloadOptions settings, DownloadFileConfiguration configuration, TaskCallback listener) {
        this.listener = listener;
        this.settings = settings;
        this.configuration = configuration;
        this.entity = configuration.getDownloadEntity();
        DownloadRegistry.getInstance().putState(entity.getId(), this);
        // A stored status of 5 means a partial file may exist, so the download is switched to
        // resume mode.
        if (entity.getStatus() == 5) {
            configuration.setResume(true);
        }
        // updateStatus compares against the current entity status, so it must run before
        // setStatus(3). Otherwise the change would never be reported.
        updateStatus(configuration, listener, 3);
        entity.setStatus(3);
        DownloadRegistry.getInstance().saveConfiguration(configuration);
    }

    /**
     * Stops at once if the entity is already in status 1 or 2. Otherwise it resolves redirects,
     * checks resume support, and hands off to single-stream or segmented writing. It then blocks
     * until a terminal state is reached.
     */
    @Override
    public void run() {
        try {
            if (entity.getStatus() == 5) {
                configuration.setResume(true);
            }

            // Early returns still pass through the finally block, which unregisters the task and
            // reports the reset status.
            if (1 == entity.getStatus()) {
                listener.onStatusChanged(configuration, 1);
                return;
            }
            if (2 == entity.getStatus()) {
                listener.onStatusChanged(configuration, 2);
                return;
            }
            boolean redirect;
            HttpURLConnection connection;
            int status;
            // Also creates the parent directories, so the partial file can be created later.
            String path = resolveFilePath();
            String responseUrl = entity.getUrl();
            // Each pass opens a fresh connection to the latest Location. The loop only ends on a
            // non-redirect response or on a redirect without a Location header.
            do {
                String encoded = Uri.encode(responseUrl, "@#&=*+-_.,:!?()/~'%");//编码url
                connection = (HttpURLConnection) new URL(encoded).openConnection();
                // Custom headers come first, so the Referer and Range set below replace any
                // same-named custom values.
                if (entity.getHeaders() != null && entity.getHeaders().size() > 0) {
                    for (String s : entity.getHeaders().keySet()){
                        connection.addRequestProperty(s, entity.getHeaders().get(s));
                    }
                }
                connection.setConnectTimeout(settings.getConnectTimeout());
                connection.setReadTimeout(settings.getReadTimeout());
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Referer", configuration.getReferer());
                // 续传的 RANGE 要在连接前设置，连接后再设置请求头会抛出 IllegalStateException
                if (configuration.isResume() && !entity.isJson() && path != null && configuration.getDownloadTaskSize() <= 1) {
                    // Picks the partial file by the same rule writeResponseToFile uses: the
                    // ".downloading" file while fewer than 3 failures and temp mode is on, else
                    // the final path. The Range offset therefore matches the file that gets
                    // appended to.
                    File part = new File(configuration.getFailureCount() < 3 && configuration.isDownloadTmp() ? path + ".downloading" : path);
                    if (part.isFile() && part.length() > 0) {
                        connection.setRequestProperty("RANGE", "bytes=" + part.length() + "-");
                    }
                }
                updateStatus(configuration, listener, 0);
                entity.setStatus(0);

                // getResponseCode sends the request. Every request property above must already be
                // set by this point.
                status = connection.getResponseCode();
                redirect = isRedirectStatus(status);
                String location;
                if (redirect) {
                    location = connection.getHeaderField("Location");
                } else {
                    location = null;
                }
                // A redirect with no Location header cannot be followed, so it ends the task with
                // error code 2.
                if (redirect && location == null) {
                    failed = false;
                    entity.setStatus(6);
                    listener.onError(configuration, new DownloadException(2, "redirection failure"));
                    return;
                } else if (location != null) {
                    responseUrl = location;
                }
            } while (redirect);
            // Starts true only when resuming. It stays true only if a partial file exists and the
            // response shows no sign of range support.
            boolean conditionalGet = configuration.isResume();
            // Runs at most twice. A second pass finds the partial file deleted, so its size is 0
            // and conditionalGet turns false.
            do {
                File file = null;
                if (configuration.getDownloadTaskSize() <= 1) {
                    if (configuration.isResume() && path != null) {
                        if (configuration.getFailureCount() < 3 && configuration.isDownloadTmp()) {
                            file = new File(path + ".downloading");
                        } else {
                            file = new File(path);
                        }

                        // The range was sent before connecting from this file's size (for
                        // example, 1000 bytes on disk sent "bytes=1000-"); with no partial file
                        // the request is not conditional.
                        long size = file.isFile() && file.exists() ? file.length() : 0;
                        if (size <= 0) {
                            conditionalGet = false;
                        }
                    }
                }
                // Accept-Ranges other than "none", or a Content-Range(s) header, counts as the
                // server honouring the range, so the partial file is kept.
                if (connection.getHeaderField("Accept-Ranges") != null && !connection.getHeaderField("Accept-Ranges").equals("none") ||
                        connection.getHeaderField("Content-Ranges") != null || connection.getHeaderField("Content-Range") != null) {
                    conditionalGet = false;

                } else {
                    // As a fallback, any header whose first value starts with "bytes " is also
                    // taken as a ranged reply.
                    for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                        if (entry.getValue() != null && entry.getValue().size() > 0 && entry.getValue().get(0).startsWith("bytes ")) {
                            conditionalGet = false;
                            break;
                        }
                    }
                }
                // The server ignored the range and sent the whole body, so the partial file is
                // removed. writeResponseToFile then starts from zero instead of appending a full
                // copy after old bytes.
                if (conditionalGet && file != null) {
                    file.delete();
                } else {
                    conditionalGet = false;
                }
            } while (conditionalGet);
            // Any status outside 200 to 299 fails with error code 0, including 206, which is
            // inside the range.
            if (status < 200 || status > 299) {
                String errMsg = "response status error code:"+status;
                failed = true;
                entity.setStatus(6);
                listener.onError(configuration, new DownloadException(0, errMsg));
                return;
            }
            if (configuration.getDownloadTaskSize() <= 1) {
                writeResponseToFile(connection, path);
            } else {
                // getContentLength returns -1 when the length is unknown. startSegmentedDownload
                // then fails the task because segments need a positive size.
                int fileSize = connection.getContentLength();
                entity.setSize(fileSize);
                listener.onFileSizeKnown(configuration, fileSize);
                startSegmentedDownload(path, configuration.getDownloadTaskSize());
            }
            // In single-stream mode writeResponseToFile has usually set a final state already, so
            // this exits at once. In segmented mode it waits for the callbacks. Status 6 also ends
            // it, so errors that leave failed false still stop the wait.
            while (!finished && !failed && 2 != entity.getStatus() && 1 != entity.getStatus() && 6 != entity.getStatus()) {
                try {
                    // Interrupts are swallowed, so the loop keeps polling until one of its
                    // conditions changes.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        } catch (FileNotFoundException e) {
            // Each exception type maps to its own error code: 4 file not found, 7 connect timeout,
            // 8 socket timeout, 9 bad URL, 10 protocol, 2 other IO, 4 anything else. The
            // IOException subclasses must be caught before IOException.
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(4, e.getMessage()));
        } catch (ConnectTimeoutException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(7, e.getMessage()));
        } catch (SocketTimeoutException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(8, e.getMessage()));
        } catch (MalformedURLException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(9, e.getMessage()));
        } catch (ProtocolException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(10, e.getMessage()));
        } catch (IOException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(2, e.getMessage()));
        } catch (Exception e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(4, e.getMessage()));
        } finally {
            // Runs on every exit, including the early status 1 and 2 returns. It unregisters the
            // task and persists the configuration with its latest retry count.
            DownloadRegistry.getInstance().removeState(entity.getId());
            listener.onStatusReset(configuration, entity.getStatus());
            DownloadRegistry.getInstance().updateConfiguration(configuration);
        }
    }

    /**
     * Only notifies the listener. Callers set the entity status themselves afterwards.
     */
    private void updateStatus(DownloadFileConfiguration configuration, TaskCallback listener, int status) {
        if (entity.getStatus() != status) {//更新下载状态
            listener.onStatusChanged(configuration, status);
        }
    }

    /**
     * Covers 300, 301, 302, 303, 307 and 308. Other 3xx codes fall through to the 2xx check in run
     * and fail there.
     */
    private static boolean isRedirectStatus(int status) {
        return status == HttpURLConnection.HTTP_MOVED_PERM
                || status == HttpURLConnection.HTTP_MOVED_TEMP
                || status == HttpURLConnection.HTTP_SEE_OTHER
                || status == HttpURLConnection.HTTP_MULT_CHOICE
                || status == 307
                || status == 308;
    }

    /**
     * Streams the response body into a local or DocumentFile target. It appends when resuming and
     * renames the ".downloading" file to its final name when the byte count matches. It always
     * ends by setting status 4 or 6, or by returning on a stop status.
     */
    private void writeResponseToFile(HttpURLConnection connection, String localFilePath) {
        InputStream in = null;
        FileOutputStream out = null;

        try {
            File tmpFile = null;
            long totalSize = 0l;
            boolean isAppend = false;
            // A JSON entity is written straight to the final path even in temp mode, so no rename
            // is needed for it later.
            if (configuration.getFailureCount() < 3 && configuration.isDownloadTmp()) {
                if (entity.isJson()) {
                    tmpFile = new File(localFilePath);
                } else {
                    tmpFile = new File(localFilePath+".downloading");
                }
            } else {
                tmpFile = new File(localFilePath);
            }
            DocumentFile tmpDocFile = null;
            // With a content Uri, a DocumentFile named after the entity plus ".downloading" is
            // also prepared. It becomes the write target when DocumentFile use is possible.
            if (entity.getUri() != null) {
                Uri uri = entity.getUri();
                String savePath = DownloadFileUtils.getPathFromUri(settings.getContext(), uri);
                String saveFileName = entity.getName()+".downloading";
                tmpDocFile = DownloadFileUtils.createDocumentFile(settings.getContext(), savePath, entity.getSdcardDown(), uri, entity.getMangaId(), entity.getSectionId(), saveFileName);
            }
            try {
                // Only a failure to create the file is reported here, with code 4 and failed left
                // false.
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                }
            }catch(IOException e) {
                failed = false;
                entity.setStatus(6);
                listener.onError(configuration, new DownloadException(4, e.getMessage()));
                return;
            }
            // A file that still does not exist counts as a retryable failure, so the retry count
            // is raised by one.
            if (!tmpFile.exists()) {
                failed = true;
                entity.setStatus(6);
                int failureCount = configuration.getRetryCount();
                failureCount ++;
                configuration.setRetryCount(failureCount);
                listener.onError(configuration, new DownloadException(11, "failed to create file"));
                return;
            }

            // Status is checked again between setup steps so a stop request ends the task before
            // more work is done. Status 2 also discards the partial file, while status 1 keeps it.
            if (1 == entity.getStatus()) {
                listener.onStatusChanged(configuration, 1);
                return;
            }
            if (2 == entity.getStatus()) {
                tmpFile.delete();
                listener.onStatusChanged(configuration, 2);
                return;
            }

            // The DocumentFile stream always starts empty, so no earlier bytes are counted.
            if (tmpDocFile != null && DownloadFileUtils.canUseDocumentFile()) {
                out = (FileOutputStream) settings.getContext().getContentResolver().openOutputStream(tmpDocFile.getUri());
                isAppend = false;
            } else {
                // A JSON body is checked whole from memory, so it is written afresh, never resumed.
                if (configuration.isResume() && !entity.isJson()) {
                    // Resuming counts the bytes already on disk as written and opens the file for
                    // append, matching the Range offset sent in run.
                    int position = (int)tmpFile.length();
                    totalSize += position;
                    isAppend = true;
                    out = new FileOutputStream(tmpFile.getAbsoluteFile(), isAppend);
                } else {
                    isAppend = false;
                    out = new FileOutputStream(tmpFile.getAbsoluteFile());
                }
            }

            if (1 == entity.getStatus()) {
                listener.onStatusChanged(configuration, 1);
                return;
            }
            if (2 == entity.getStatus()) {
                tmpFile.delete();
                listener.onStatusChanged(configuration, 2);
                return;
            }
            in = connection.getInputStream();
            // With a range request, the content length covers only the remaining bytes, so the
            // bytes already on disk are added back. For example, 1000 on disk plus 4000 remaining
            // gives 5000. If the length is unknown, the size stays -1.
            int contentLength = connection.getContentLength();
            long fileSize = contentLength < 0 ? -1l : contentLength + totalSize;

            // fileSize may be -1 here. The read loop and completion checks treat -1 as "read until
            // the stream ends".
            entity.setSize(fileSize);
            listener.onFileSizeKnown(configuration, fileSize);

            if (1 == entity.getStatus()) {
                listener.onStatusChanged(configuration, 1);
                return;
            }
            // More bytes on disk than the full size means the partial file cannot belong to this
            // body, so it is deleted and the task is stopped.
            if ((fileSize != -1l && totalSize > fileSize) || 2 == entity.getStatus()) {
                tmpFile.delete();
                listener.onStatusChanged(configuration, 2);
                return;
            }
            byte[] buffer = new byte[4096];
            int readedBytes = 0;
            long beginTime = System.currentTimeMillis();
            String tempStr = "";
            // Stops on status 2, or once totalSize reaches a known fileSize. For example, with
            // 1000 resumed bytes and a size of 5000, it reads until 4000 more bytes arrive.
            while(2 != entity.getStatus() && (fileSize == -1l || totalSize < fileSize)) {

                readedBytes = in.read(buffer, 0, buffer.length);

                // read returns -1 at end of stream, which ends the loop even when the expected
                // size was not reached.
                if (readedBytes <= 0) {
                    break;
                }
                out.write(buffer, 0, readedBytes);
                // A JSON body is also kept as text so it can be parsed once the stream ends.
                if (entity.isJson()) {
                    tempStr += new String(buffer, 0, readedBytes, "UTF-8");
                }
                totalSize += readedBytes;
                if (1 == entity.getStatus()) {
                    listener.onStatusChanged(configuration, 1);
                    return;
                }
                // Progress is reported at most about once per second. A final report follows the
                // loop.
                if (System.currentTimeMillis() - beginTime > 1000) {
                    listener.onProgress(configuration, fileSize, totalSize);
                    beginTime = System.currentTimeMillis();
                }
            }
            // The JSON body must parse and carry a non-empty "response" value, or the task fails
            // with code 11.
            if (entity.isJson()) {
                HashMap<String, String> json = FastJsonTools.parseToMap(tempStr);
                if (json == null || TextUtils.isEmpty(json.get("response"))) {
                    failed = true;
                    entity.setStatus(6);
                    listener.onError(configuration, new DownloadException(11, "download errors"));
                    return;
                }
            }
            listener.onProgress(configuration, fileSize, totalSize);
            if (1 == entity.getStatus()) {
                listener.onStatusChanged(configuration, 1);
                return;
            }
            // A stop during the read leaves fewer bytes than expected, so the partial file is
            // removed.
            if (2 == entity.getStatus() && totalSize < fileSize) {
                tmpFile.delete();
                entity.setStatus(2);
                listener.onStatusChanged(configuration, 2);
                return;
            }

            // Completion needs an exact byte match, or, when the length was unknown, at least one
            // byte read.
            if(totalSize == fileSize || (fileSize == -1l && totalSize > 0)) {
                // The user id, when set, is written as UTF-8 bytes after the body while the stream
                // is still open.
                if (!TextUtils.isEmpty(entity.getUserId())) {
                    byte[] separatorBytes = entity.getUserId().getBytes("UTF-8");
                    out.write(separatorBytes, 0, separatorBytes.length);
                }
                boolean ok = false;
                // A DocumentFile is renamed to the entity name. A local ".downloading" file is
                // renamed to the path without that suffix, falling back to a copy when rename
                // fails.
                if (tmpDocFile != null) {
                    ok = tmpDocFile.renameTo(entity.getName());
                } else {
                    String path = tmpFile.getAbsolutePath();
                    if (path.endsWith(".downloading")) {
                        final String destPath = path.substring(0, path.length() - ".downloading".length());
                        ok = tmpFile.renameTo(new File(destPath)) || DownloadFileUtils.copyFile(path, destPath);
                    } else {
                        ok = true;
                    }
                }
                if (ok) {
                    finished = true;
                    entity.setStatus(4);
                    listener.onStatusChanged(configuration, 4);
                } else {
                    failed = true;
                    entity.setStatus(6);
                    int failureCount = configuration.getRetryCount();
                    failureCount ++;
                    configuration.setRetryCount(failureCount);
                    listener.onError(configuration, new DownloadException(11, "download file copying errors"));
                }
            } else if (totalSize != fileSize) {
                // Reached when the stream ended short of a known size, or when an unknown-length
                // body was empty.
                failed = true;
                entity.setStatus(6);
                listener.onError(configuration, new DownloadException(11, "download errors"));
            }
        } catch (FileNotFoundException e) {
            // File-not-found sets code 4 with failed false, while other IO errors set code 2 with
            // failed true. Both set status 6, which ends run's wait loop.
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(4, e.getMessage()));
        } catch (IOException e) {
            failed = true;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(2, e.getMessage()));
        } finally {
            // Streams are closed on every exit, including early returns, and errors from closing
            // are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {}

            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}

            }
        }
    }



    /**
     * 存储目录
     */
    protected String resolveFilePath() {
        // The parent directory is everything before the last "/", so the entity path must contain
        // a slash. For "a/b/c.zip" it creates "a/b" and returns the full path.
        String fullPath = entity.getPath();
        final String path = fullPath.substring(0, fullPath.lastIndexOf("/"));
        DownloadFileUtils.makeDirs(path);
        return fullPath;
    }

    /**
     * Preallocates the ".downloading" file to the full size, then starts one RangeDownloadThread
     * per segment, each writing its own byte range.
     */
    private void startSegmentedDownload(String path, int tasksize) {
        try {
            RandomAccessFile tmpFile = new RandomAccessFile(path+".downloading", "rw");
            // With a size of zero or less, no segment threads are started, the file is closed
            // unsized and the task fails.
            if (entity.getSize() > 0) {
                tmpFile.setLength(entity.getSize());
                tmpFile.close();
                // The arrays are allocated before any thread starts, so progress and status
                // callbacks always find their slot.
                taskFinished = new boolean[configuration.getDownloadTaskSize()];
                taskProgress =  new long[configuration.getDownloadTaskSize()];
                // Integer division leaves the remainder to the last segment. For a size of 1003
                // and 4 segments, each gets 250: 0-249, 250-499 and 500-749 in the loop, and the
                // last gets 750-1002.
                long sizePerTask = entity.getSize() / configuration.getDownloadTaskSize();
                for (int i = 0; i < configuration.getDownloadTaskSize() - 1; i++) {
                    RangeDownloadThread downloadThread = new RangeDownloadThread(this, path, sizePerTask * i, sizePerTask * (i + 1) - 1, i);
                    downloadThread.start();
                }
                // The last segment ends at size - 1, so it also takes the bytes the division
                // dropped.
                RangeDownloadThread downloadThread = new RangeDownloadThread(this, path, sizePerTask * (configuration.getDownloadTaskSize() - 1), entity.getSize() - 1,
                        configuration.getDownloadTaskSize() - 1);
                downloadThread.start();
            } else {
                tmpFile.close();
                failed = true;
                entity.setStatus(6);
                listener.onError(configuration, new DownloadException(11, "download errors"));
            }
        } catch (FileNotFoundException e) {
            failed = false;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(4, e.getMessage()));
        } catch (IOException e) {
            failed = true;
            entity.setStatus(6);
            listener.onError(configuration, new DownloadException(2, e.getMessage()));
        }
    }

    /**
     * Sums the latest count of every segment to get overall progress and stores it on the entity.
     */
    @Override
    public void onSegmentProgress(int id, long progress) {
        this.taskProgress[id] = progress;
        long totalProgress = 0;
        for (long tmpProgress : this.taskProgress) {
            totalProgress += tmpProgress;
        }
        // A sum above the known size is treated as a failed file: processFile runs on the target
        // path and status 6 is reported.
        if (totalProgress <= entity.getSize()) {
            entity.setCurrent(totalProgress);
            listener.onProgress(configuration, entity.getSize(), totalProgress);
            if (1 == entity.getStatus()) {
                listener.onStatusChanged(configuration, 1);
                return;
            }
            if (2 == entity.getStatus()) {
                listener.onStatusChanged(configuration, 1);
                return;
            }
        } else {
            DownloadFileUtils.processFile(resolveFilePath());
            listener.onStatusChanged(configuration, 6);
        }
    }

    /**
     * Synchronized so only one thread sees every segment done and performs the rename.
     */
    @Override
    public synchronized void onSegmentStatus(int id, int status) {
        // Status 6 is ignored here because segment errors arrive through onSegmentError.
        if (status == 6) {
            return;
        }

        if (status == 4) {
            this.taskFinished[id] = true;
        }
        // Returns until every segment has reported status 4.
        for (boolean i : this.taskFinished) {
            if (!i) return;
        }
        // The finished check stops a repeated completion report from renaming twice.
        if (finished) return;
        finished = true;
        String filePath = resolveFilePath();
        boolean ok = false;
        final String jsonPath = filePath+".downloading";
        File file = new File(jsonPath);
        if (jsonPath.endsWith(".downloading")) {
            final String destPath = jsonPath.substring(0, jsonPath.length() - ".downloading".length());
            // Renames the preallocated file to the final path, falling back to a copy. A failed
            // move raises the retry count and reports code 11.
            ok = file.renameTo(new File(destPath)) || DownloadFileUtils.copyFile(jsonPath, destPath);
        } else {
            ok = true;
        }
        // On success processFile runs on the final path before status 4 is reported.
        if (ok) {
            finished = true;
            entity.setStatus(4);
            DownloadFileUtils.processFile(filePath);
            listener.onStatusChanged(configuration, 4);
        } else {
            failed = true;
            entity.setStatus(6);
            int failureCount = configuration.getRetryCount();
            failureCount ++;
            configuration.setRetryCount(failureCount);
            listener.onError(configuration, new DownloadException(11, "download file copying errors"));
        }
    }

    /**
     * Any segment error fails the whole task. Setting failed and status 6 ends run's wait loop,
     * and the segment's exception is passed on unchanged.
     */
    @Override
    public void onSegmentError(int id, DownloadException e) {
        failed = true;
        entity.setStatus(6);
        listener.onError(configuration, e);
    }
}
