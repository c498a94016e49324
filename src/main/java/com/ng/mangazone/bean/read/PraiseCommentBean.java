/*
 * Has no fields, so any returned instance is equal in content to any other.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Result of praising a comment or taking the praise back. The callers only check that a result
 * came back.
 */
public class PraiseCommentBean implements Serializable {
    private static final long serialVersionUID = -3867800008622518766L;
}
