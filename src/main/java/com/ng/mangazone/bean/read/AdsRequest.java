/*
 * Ad event record that adds seven string fields to LogRecord: a uuid, the event name, the ad id,
 * position and description, the vendor and a date.
 */
package com.ng.mangazone.bean.read;

/**
 * Ad event log record (Ads广告日志): the common LogRecord part plus the ad details.
 */
public class AdsRequest extends LogRecord {
    /**
     * A fixed serialVersionUID keeps the serialized form stable across compatible builds.
     */
    private static final long serialVersionUID = -2754296926159270726L;
    private String uuid;
    /**
     * The event name as a free string; this class does not limit which values it may take.
     */
    private String event;
    private String adId;
    private String adPosition;
    private String adDesc;
    private String vendorName;
    /**
     * The date is kept as text; no format is enforced here.
     */
    private String date;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
