/*
 * Has no fields or methods beyond its serial id, so every instance is alike.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Parameters of a subcategory's jump. No field is read from it.
 */
public class MoreSkipParamBean implements Serializable {
    private static final long serialVersionUID = -3384673107607252317L;
}
