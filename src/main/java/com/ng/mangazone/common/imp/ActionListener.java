/*
 * Callback with one no-argument method, invoked when some action has finished.
 */
package com.ng.mangazone.common.imp;

public interface ActionListener {
    public void onFinished();
}
