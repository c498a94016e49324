/*
 * Has no data fields, only a fixed serialVersionUID.
 */
package com.ng.mangazone.bean.notification;

import java.io.Serializable;

/**
 * Result of marking a notification as read. The caller only checks that a result came back.
 */
public class MarkReadBean implements Serializable {
    private static final long serialVersionUID = 4447478036612100051L;
}
