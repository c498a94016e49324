/*
 * Has no fields, so serializing a list of roles keeps only the number of entries.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A character of a book. The roles are passed on as a list and no field is read.
 */
public class TxtDetailBookRoleBean implements Serializable {
    private static final long serialVersionUID = 2503463910215227425L;
}
