package com.ng.mangazone.common.view;

import android.content.Context;

/**
 * 对话框基类，即 com.ng.mangazone.base.BaseDialog
 */
public abstract class BaseDialog extends com.ng.mangazone.base.BaseDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
