/*
 * Bottom dialog with a single install button. Tapping it reports an installing status through
 * AdReportUtil, then tries to open the app's Google Play Store page in the Play Store app and
 * falls back to the web page if that launch throws.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.utils.AdReportUtil;

/**
 * 마켓 설치 대화창
 */
public class MarketInstallDialog extends BaseDialog {
    /**
     * Set to 1 before each report; no other value is assigned.
     */
    private int status = 1;

    public MarketInstallDialog(Context context) {
        super(context, R.style.dialogStyle);
        setCanceledOnTouchOutside(true);
    }

    private TextView tvInstall;

    @Override
    protected void initView() {
        tvInstall = (TextView) findViewById(R.id.tv_install);
        // The width is the screen's short side; if any window call fails the dialog keeps its
        // defaults.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);  //添加动画
            window.setGravity(Gravity.BOTTOM);
            lp.width = MyApplication.getShortSide();
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {
        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 마켓을 엽니다.
                openMarket("com.manga.mangazone");
            }
        });
    }

    /**
     * 마켓을 연다. Google Play를 열 수 없으면 웹 페이지를 연다.
     *
     * @param pkg 패키지명
     */
    private void openMarket(String pkg) {
        status = 1;
        // Reported before the launch, so it is sent even when neither store intent opens.
        AdReportUtil.reportInstalling(context, status);
        try {
            String url = "market://details?id=" + pkg;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Restricting the intent to the Play Store package makes startActivity throw when that
            // app is missing, which leads to the catch below.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback web intent is started without FLAG_ACTIVITY_NEW_TASK, and an exception
            // here is not caught.
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            context.startActivity(intent1);
        }
    }

    @Override
    protected int getContentViewId(int index) {
        return R.layout.dialog_payment_plug;
    }

}
