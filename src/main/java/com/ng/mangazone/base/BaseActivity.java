/*
 * Gives every screen shared helpers: toasts, one loading dialog, title bar and native ad lookups,
 * a lazily added dim overlay, soft keyboard control and a back-key hook. The loading dialog is
 * created on first use and then reused, and onDestroy dismisses it. Subclasses override
 * handleBackKey to take the back key before the default handling runs.
 */
package com.ng.mangazone.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ng.mangazone.R;
import com.ng.mangazone.common.view.ProgressDialog2;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.utils.ScreenHelper;
import com.ng.mangazone.utils.ToastUtils;

/**
 * Activity 基类：提示、加载框、软键盘、夜间模式遮罩和返回键处理
 */
public abstract class BaseActivity extends FragmentActivity {

    //加载框
    private ProgressDialog2 loadingDialog;

    //夜间模式/亮度遮罩
    private View dimView;

    /**
     * 滑动返回开关：页面没有滑动返回手势，所以不保存
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    // ------------------------------ 提示 ------------------------------

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    // ------------------------------ 加载框 ------------------------------

    /**
     * 显示阻塞的加载框，页面已结束时不显示
     */
    public void showLoading() {
        // A finishing activity shows no dialog, since its window is going away.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
            // The dialog is not cancelable, so the back key does not close it and only hideLoading
            // does.
            loadingDialog.setCancelable(false);
        }
        // Repeated calls keep a single dialog on screen instead of showing it again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ------------------------------ 页面中的公共控件 ------------------------------

    /**
     * @return 标题栏，页面没有时为 null
     */
    public View getTitleBar() {
        return findViewById(R.id.title_bar);
    }

    /**
     * 加载原生广告时隐藏、加载失败后再显示的视图
     *
     * @return 页面中的原生广告布局，页面没有时为 null
     */
    public View getNativeAdLayout() {
        return findViewById(R.id.native_ad_layout);
    }

    // ------------------------------ 夜间模式 ------------------------------

    /**
     * @return 盖在页面内容上的遮罩（不拦截触摸），第一次调用时加入
     */
    public View getDimView() {
        // Created once, and later calls return the same view.
        if (dimView == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // When the content frame is missing nothing is cached, so a later call tries again.
            if (content == null) {
                return null;
            }
            dimView = new View(this);
            // Added after the page content, so it is drawn above it and covers the whole area.
            content.addView(dimView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return dimView;
    }

    /**
     * 按阅读设置中的夜间模式和亮度刷新遮罩
     */
    public void refreshNightMode() {
        ScreenHelper.setBackgroundDim(this, ReadConfig.getLightVolume());
    }

    // ------------------------------ 软键盘 ------------------------------

    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus comes first so the keyboard has a field to type into.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With flags 0 the keyboard is hidden even if it was shown explicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    // ------------------------------ 返回键 ------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to handleBackKey, and when it returns true the default back
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 子类处理返回键
     *
     * @return true 表示已处理
     */
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        hideLoading();
        super.onDestroy();
    }
}
