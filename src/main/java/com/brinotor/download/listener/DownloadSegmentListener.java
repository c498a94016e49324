/*
 * Lets each range thread report its progress, completion or failure to its task, tagged with the
 * segment's number.
 */
package com.brinotor.download.listener;

import com.brinotor.download.exception.DownloadException;

/**
 * 分段下载线程(RangeDownloadThread)回报给任务的事件，id 为分段序号
 */
public interface DownloadSegmentListener {

    // progress 为该分段已下载的字节数
    void onSegmentProgress(int id, long progress);

    // status 4 表示该分段完成
    void onSegmentStatus(int id, int status);

    /**
     * Timeouts arrive as code 8, other IO failures as code 2, a non-206 response as code 0, and an
     * early end of stream as code 11.
     */
    void onSegmentError(int id, DownloadException e);
}
