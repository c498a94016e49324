/*
 * A Serializable type with no fields; an instance holds no condition values of its own.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Condition under which an ad item is shown. No field is read from it.
 */
public class ShowConditionBean implements Serializable {
    private static final long serialVersionUID = -3256013067571355590L;
}
