/*
 * A plain progress dialog that inflates the shared progress layout with the progress dialog style
 * and needs no view or data setup.
 */
package com.ng.mangazone.common.view;

import android.content.Context;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseDialog;

public class ProgressDialog2 extends BaseDialog {

    public ProgressDialog2(Context context) {
        super(context, R.style.dialogProgressStyle);
    }

    @Override
    protected int getContentViewId(int contentViewId) {
        return R.layout.view_comm_progress;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
