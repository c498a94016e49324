/*
 * Serializable bean holding an account's id, name and line type, plus a notification count and a
 * cache size that are both kept as strings. It has only plain getters and setters and no other
 * logic.
 */
package com.ng.mangazone.entity.account;

import java.io.Serializable;

public class AccountEntity implements Serializable {
    /**
     * The fixed version id keeps instances serialized earlier readable, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 5538483898548006677L;

    private int id;
    private String name;
    private int lineType;
    private String notificationCount;
    private String clearCacheSize;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLineType() {
        return lineType;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    public String getClearCacheSize() {
        return clearCacheSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setClearCacheSize(String clearCacheSize) {
        this.clearCacheSize = clearCacheSize;
    }

}
