/*
 * Has no state, so all instances serialize to the same field data.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Jump parameters of an ad item. No field is read from it.
 */
public class SkipType3Bean implements Serializable {
    private static final long serialVersionUID = 4484529235050629295L;
}
