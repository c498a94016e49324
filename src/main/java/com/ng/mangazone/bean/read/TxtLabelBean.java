/*
 * Stateless like TxtDetailBookRoleBean; its instances differ only by identity.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * A label of a book. The labels are passed on as a list and no field is read.
 */
public class TxtLabelBean implements Serializable {
    private static final long serialVersionUID = -1132539403553814243L;
}
