/*
 * Serializable holder of the common log fields, all kept as strings and set one at a time. Nothing
 * formats or checks them, so the time, the addresses and the resolution are stored exactly as they
 * are given. Three names use underscores while the rest use camel case, and their getters and
 * setters follow the same names.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Common part of a log record sent to the log server: app, device and network details.
 */
public class LogRecord implements Serializable {
    private static final long serialVersionUID = -1741489959004615037L;
    private String app_ver;
    private String device;
    private String carrier;
    private String system;
    private String netType;
    /**
     * A String here, unlike the long time of JsonBean, so no parsing takes place and whatever
     * format is given is kept.
     */
    private String time;
    /**
     * Both addresses are plain text with no format check.
     */
    private String client_ip;
    private String server_ip;
    /**
     * Stored as one string; width and height are not kept apart.
     */
    private String resolution;
    private String language;

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
