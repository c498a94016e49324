/*
 * Fragment base that looks up views inside a given parent and hands toasts and the loading
 * indicator over to the host Activity.
 */
package com.ng.mangazone.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ng.mangazone.utils.ToastUtils;

/**
 * Fragment 基类：查找控件、提示和加载框（加载框由所在的 BaseActivity 显示）
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 在 parent 中按 id 查找控件
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public void showToast(String message) {
        // getActivity gives null when the fragment is not attached, and then the toast is skipped.
        Activity activity = getActivity();
        if (activity != null) {
            ToastUtils.show(activity, message);
        }
    }

    public void showLoading() {
        Activity activity = getActivity();
        // A host that is not a BaseActivity shows no loading indicator; the call does nothing.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void hideLoading() {
        Activity activity = getActivity();
        // Same rule as showLoading: hiding only reaches a BaseActivity host.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }
}
