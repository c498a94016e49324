/*
 * Builds ad event log records and adds them to a shared in-memory batch that LogWriter flushes to
 * disk. Each record gets the application's common log fields, the device info as its uuid and the
 * event status. Ad fields are copied from the optional info map.
 */
package com.ng.mangazone.common.log;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.AdsRequest;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ads广告日志
 * */

public class AdsLogger {
    /**
     * Shared batch buffer; LogWriter locks on this list and empties it into a file write once it
     * holds more than 20 entries.
     */
    private static final List<AdsRequest> adsPool = new ArrayList<>();

    public static void logAdEvent(String status, Map<String, Object> infoMap) {
        AdsRequest adLog = new AdsRequest();
        MyApplication.getInstance().fillLogRecord(adLog);
        adLog.setUuid(UserSession.getDeviceInfo());
        adLog.setEvent(status);
        // With a null map, only the common fields, the uuid and the event are set.
        if (infoMap != null) {
            adLog.setAdId(StringUtils.toStringOrEmpty(infoMap.get("adId")));
            adLog.setAdPosition(StringUtils.toStringOrEmpty(infoMap.get("adPosition")));
            adLog.setAdDesc(StringUtils.toStringOrEmpty(infoMap.get("adDesc")));
            adLog.setVendorName(StringUtils.toStringOrEmpty(infoMap.get("vendorName")));
            adLog.setDate(StringUtils.toStringOrEmpty(infoMap.get("date")));
        }
        submit(adLog);
    }

    private static void submit(AdsRequest ads) {
        LogWriter.getInstance().enqueue(ads, adsPool);
    }

}
