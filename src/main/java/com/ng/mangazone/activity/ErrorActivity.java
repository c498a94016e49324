/*
 * Builds a crash report screen from the launching intent through CrashUtils: it reads the error
 * text, the image id, the report-button flag and the restart target from getIntent(). The user can
 * view the error text in a dialog and copy it to the clipboard. The user can also run uploadReport
 * when the intent enables that button. The back key is intercepted by a confirm dialog whose two
 * callbacks either finish this screen or hand the whole app to CrashUtils to restart or close.
 */
package com.ng.mangazone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.utils.CrashUtils;
import com.ng.mangazone.widget.ConfirmDialog;

/**
 * Lint's API-level check is suppressed because the ClipData clipboard and the themed getDrawable
 * calls below are reached only behind SDK_INT checks.
 */
@SuppressLint("NewApi")
public class ErrorActivity extends BaseTitleActivity {

    /**
     * Filled once in onCreate and then read by both the details dialog and copyErrorDetails, so
     * neither touches the intent again.
     */
    private String errorDetails;

    public ErrorActivity() {
        super();
        this.errorDetails = "";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_default__activity);
        setTitle("错误提示");
        this.errorDetails = CrashUtils.getErrorDetails(this, this.getIntent());
        final Button checkError = (Button) this.findViewById(R.id.btn_check);
        checkError.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The positive button has a null listener, so it only closes the dialog. The
                // neutral button copies the cached details and confirms with a toast.
                new AlertDialog.Builder(ErrorActivity.this).setTitle("错误详情").setCancelable(true).setMessage(errorDetails).setPositiveButton("返回", null).setNeutralButton("复制", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        copyErrorDetails();
                        ErrorActivity.this.showToast("已复制到剪切板");
                    }
                }).show();
            }
        });
        final Button restartButton = (Button) this.findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        // When the intent flag is off, the button is set to GONE, so it takes no space in the
        // layout. When the flag is on, a click runs uploadReport.
        final boolean showRestartButton = CrashUtils.isMoreInfoButtonEnabled(this.getIntent());
        if (showRestartButton) {
            restartButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    uploadReport();
                }
            });
        } else {
            restartButton.setVisibility(View.GONE);
        }
        // The drawable id comes from the intent. Below API 21 the theme-less getDrawable is used
        // because the two-argument overload only exists from Lollipop on.
        final int defaultErrorActivityDrawableId = CrashUtils.getErrorDrawableId(this.getIntent());
        final ImageView errorImageView = (ImageView) this.findViewById(R.id.customactivityoncrash_error_activity_image);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            errorImageView.setImageDrawable(this.getResources().getDrawable(defaultErrorActivityDrawableId));
        } else {
            errorImageView.setImageDrawable(this.getResources().getDrawable(defaultErrorActivityDrawableId, this.getTheme()));
        }
    }

    private void copyErrorDetails() {
        // From API 11 a labeled ClipData goes to the content clipboard. Older devices use the
        // text-only android.text.ClipboardManager, which takes the string directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData clip = ClipData.newPlainText(this.getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), this.errorDetails);
            clipboard.setPrimaryClip(clip);
        } else {
            final android.text.ClipboardManager clipboard2 = (android.text.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard2.setText(this.errorDetails);
        }
    }

    /**
     * Shows a progress dialog the user cannot cancel, then dismisses it after 1500 ms and shows a
     * toast. The Runnable runs on the looper of the thread that created the Handler, here the UI
     * thread of the click.
     */
    void uploadReport() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传，请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ErrorActivity.this.showToast("上传成功");
            }
        }, 1500);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the back key is consumed. Returning true stops the default finish so the exit
        // dialog decides instead, and every other key goes to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        this.showExitDialog("提示", "是否确认退出");
        return true;
    }

    /**
     * onCancel finishes only this activity, while onConfirm goes through CrashUtils to restart or
     * close the whole app.
     */
    private void showExitDialog(final String title, final String msg) {
        final ConfirmDialog dialog = new ConfirmDialog(this, title, msg, true);
        dialog.setButtonTexts("退出", "重新启动");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancel() {  //cancel action
                dialog.dismiss();
                finish();
            }

            @Override
            protected void onConfirm() { //confirm action
                super.onConfirm();
                dialog.dismiss();
                // When CrashUtils returns no restart class, the app is closed instead of
                // restarted.
                final Class<? extends Activity> restartActivityClass = CrashUtils.getRestartActivityClass(ErrorActivity.this.getIntent());
                if (restartActivityClass != null) {
                    final Intent intent = new Intent(ErrorActivity.this, restartActivityClass);
                    CrashUtils.restartApplication(ErrorActivity.this, intent);
                } else {
                    CrashUtils.closeApplication(ErrorActivity.this);
                }
            }
        });
        dialog.show();
    }
}
