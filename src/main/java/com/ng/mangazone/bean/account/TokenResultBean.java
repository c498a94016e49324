/*
 * Holds the two token strings as they are given; nothing here joins them, so whoever sends the
 * token builds the combined "scheme parameter" value.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Access token as the server hands it out: scheme and parameter, sent together as
 * "scheme parameter".
 */
public class TokenResultBean implements Serializable {
    /**
     * A fixed serialVersionUID, so a stored token can still be read after compatible class
     * changes.
     */
    private static final long serialVersionUID = 2536162153214261960L;
    private String scheme;
    private String parameter;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
