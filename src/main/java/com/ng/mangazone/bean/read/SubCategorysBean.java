/*
 * A stateless Serializable type; a list of these conveys only how many entries there are.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A subcategory of a category list. No field is read from it.
 */
public class SubCategorysBean implements Serializable {
    private static final long serialVersionUID = -3882601051489442064L;
}
