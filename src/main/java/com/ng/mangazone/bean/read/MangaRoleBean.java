/*
 * A Serializable type with no fields, so each serialized role writes only its class description.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A character of a manga. The roles are passed on as a list and no field is read.
 */
public class MangaRoleBean implements Serializable {
    private static final long serialVersionUID = -8915810773006111297L;
}
