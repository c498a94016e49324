/*
 * Holds the per-file settings and live state of one download. The caller, DownloadDispatcher, the
 * handler messages and DownloadRegistry all share it by reference, and the registry keys it by the
 * entity's id. Its protected setters can be reached only from this package, where the dispatcher
 * writes notifying and the exception and the registry sets resume.
 */
package com.brinotor.download.core;

import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;

import java.io.Serializable;

/**
 * DownloadFileConfiguration The configuration file for the download file
 */
public class DownloadFileConfiguration implements Serializable {

    private static final long serialVersionUID = 9075751954732917630L;

    private boolean downloadTmp = true;
    private String referer;
    /**
     * No getter reads it in this class. The dispatcher sets it true while the registry notifies
     * observers and false before posting a handler message.
     */
    private boolean notifying = false;
    private boolean resume = false;
    private boolean priority = false;
    private int failureCount = 0;
    private int retryCount = 0;
    private int downloadTaskSize;
    /**
     * DownloadRegistry skips a configuration whose entity or entity id is null, so both must be
     * set before it can be stored or observed.
     */
    private DownloadEntity downloadEntity;
    /**
     * May be null: the dispatcher and the manager's handler check it before each call.
     */
    private DownloadCallback downloadListener;
    /**
     * Set by the dispatcher when a task fails and read by the manager's handler to pass to
     * onError.
     */
    private DownloadException downloadException;

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    protected void setNotifying(boolean enable) {
        this.notifying = enable;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public boolean isDownloadTmp() {
        return this.downloadTmp;
    }

    public void setDownloadTmp(boolean downloadTmp) {
        this.downloadTmp = downloadTmp;
    }

    public int getDownloadTaskSize() {
        return this.downloadTaskSize;
    }

    public void setDownloadTaskSize(int downloadTaskSize) {
        this.downloadTaskSize = downloadTaskSize;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    protected int getRetryCount() {
        return retryCount;
    }

    protected void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public void setDownloadEntity(DownloadEntity entity) {
        this.downloadEntity = entity;
    }

    public DownloadCallback getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadCallback downloadListener) {
        this.downloadListener = downloadListener;
    }

    public DownloadException getDownloadException() {
        return downloadException;
    }

    protected void setDownloadException(DownloadException e) {
        this.downloadException = e;
    }

    /**
     * Prints only the referer, resume, task size, entity, listener and exception; the priority and
     * tmp flags, notifying and both counts are left out.
     */
    @Override
    public String toString() {
        return "DownloadFileConfiguration{" +
                "referer='" + referer + '\'' +
                ", isResume=" + resume +
                ", downloadTaskSize=" + downloadTaskSize +
                ", downloadEntity=" + downloadEntity +
                ", downloadListener=" + downloadListener +
                ", downloadException=" + downloadException +
                '}';
    }

}
