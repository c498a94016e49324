/*
 * Minimal callback contract with a single action method that takes no arguments.
 */
package com.ng.mangazone.common.imp;

public interface SimpleCallback {
    public void onAction();
}
