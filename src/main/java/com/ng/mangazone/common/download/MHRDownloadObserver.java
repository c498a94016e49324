/*
 * Observer base for single-file download events that sorts each payload by type and hands it to a
 * callback on a chosen thread through RxJava. A String goes to onMessage and a DownFileInfo goes
 * to onDownloadInfoChanged, both on the Android main thread. A HashMap whose "source" is "async"
 * sends its "downFileInfo" entry to onDownloadInfoAsync on a new thread. Null payloads and any
 * other type are ignored.
 */
package com.ng.mangazone.common.download;

import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class MHRDownloadObserver implements Observer {

    @Override
    public void update(Observable observable, final Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<String> subscriber) throws Exception {
                    onMessage(value.toString());
                }
            }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        } else if (value instanceof MHRDownloadFileChanger.DownFileInfo) {
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<String> subscriber) throws Exception {
                    MHRDownloadFileChanger.DownFileInfo downFileInfo = (MHRDownloadFileChanger.DownFileInfo) value;
                    if (downFileInfo != null) {
                        onDownloadInfoChanged(downFileInfo);
                    }
                }
            }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        } else if (value instanceof HashMap) {
            final HashMap map = (HashMap) value;
            if (map == null) {
                return;
            }
            Object from = map.get("source");   // 消息来源的识别
            // Maps whose source is not "async", including those with no source, are dropped
            // without any callback.
            if ("async".equals(from)) {
                io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<String> subscriber) throws Exception {
                        MHRDownloadFileChanger.DownFileInfo downFileInfo = (MHRDownloadFileChanger.DownFileInfo) map.get("downFileInfo");
                        if (downFileInfo != null) {
                            onDownloadInfoAsync(downFileInfo);
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe();
            }
        }
    }

    public abstract void onMessage(String message);

    public abstract void onDownloadInfoChanged(MHRDownloadFileChanger.DownFileInfo downFileInfo);

    /**
     * Left empty so subclasses override it only when they handle async updates.
     */
    public void onDownloadInfoAsync(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
    }

}
