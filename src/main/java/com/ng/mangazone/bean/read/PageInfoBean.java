/*
 * An empty Serializable type whose instances carry nothing but their class.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Page information of a text chapter. No field is read from it.
 */
public class PageInfoBean implements Serializable {
    private static final long serialVersionUID = 8836431133341128636L;
}
