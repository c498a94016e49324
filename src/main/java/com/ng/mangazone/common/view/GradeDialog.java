/*
 * Shows the rating dialog. The star widget reports changes, which are doubled into a grade and
 * shown as a number. Submit dismisses the dialog and passes the grade to the GradeListener, while
 * cancel only dismisses.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.widget.Star;

/**
 * 漫画评分弹窗
 */
public class GradeDialog extends BaseDialog {

    private TextView confirmButton;
    private TextView cancel;
    private Star gradeStar;
    private TextView gradeNumberText;
    private GradeListener listener;
    /**
     * Stays 0 if the stars are never touched, so submitting without a change reports 0.
     */
    private float grade;
    private Context ownerContext;

    public GradeDialog(Context context) {
        super(context, R.style.dialogStyle);
        ownerContext = context;
    }

    @Override
    protected void initView() {
        gradeStar = (Star) findViewById(R.id.grade_star);
        gradeStar.setStarChangeLister(new Star.OnStarChangeListener() {
            @Override
            public void onStarChange(float value) {
                // Stars are doubled into the grade, so 3.5 stars becomes 7.0. The listener is
                // registered before gradeNumberText is found, which is fine as long as no star
                // change arrives during initView.
                grade = value * 2;
                gradeNumberText.setText("" + grade);
            }
        });
        gradeNumberText = (TextView) findViewById(R.id.tv_grade_number);
        confirmButton = (TextView) findViewById(R.id.tv_submit_btn);
        cancel = (TextView) findViewById(R.id.tv_cancel_btn);
    }

    @Override
    protected void initData() {
        confirmButton.setOnClickListener(createClickListener());
        cancel.setOnClickListener(createClickListener());
    }

    /**
     * 创建点击事件监听
     */
    private View.OnClickListener createClickListener() {
        // One lambda is shared by both buttons and branches on the view id. On submit the dialog
        // is dismissed before the listener is called, and a null listener just means nothing is
        // reported.
        return (v) -> {
            switch (v.getId()) {
                case R.id.tv_cancel_btn:
                    dismiss();
                    break;
                case R.id.tv_submit_btn:
                    dismiss();
                    if (listener != null) {
                        listener.onGradeChanged(grade);
                    }
                    break;
            }
        };
    }

    @Override
    protected int getContentViewId(int contentViewId) {
        return R.layout.dialog_grade;
    }

    public void setListener(GradeListener listener) {
        this.listener = listener;
    }

    public interface GradeListener {

        /**
         * 提交评分回调接口
         */
        void onGradeChanged(float grade);
    }
}
