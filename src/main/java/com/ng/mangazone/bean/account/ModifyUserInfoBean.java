/*
 * Has no data fields; it holds only a fixed serialVersionUID that keeps its serialized form
 * stable.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * Result of saving the user profile. The caller only checks that a result came back, so no
 * field is read from it.
 */
public class ModifyUserInfoBean implements Serializable {
    private static final long serialVersionUID = -2548324298379219970L;
}
