/*
 * An empty Serializable type with no fields or methods, so its instances differ only by identity.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Share details that a web page hands to the share button. The button only checks the type of
 * its tag, so no field is read.
 */
public class GetShareDetailBean implements Serializable {
    private static final long serialVersionUID = 111278733601511352L;
}
