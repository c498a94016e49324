/*
 * Shows messages through one shared custom Toast whose layout holds a single TextView. The first
 * call creates the Toast, inflates the view and centers it. Later calls reuse the same Toast,
 * replacing only the text and duration before show, so no new toast object is made per message.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;

public class ToastUtils {

    //用来显示信息的文本框
    private static TextView messageView;

    //自定义的toast提示框
    private static View toastView;

    //控制显示toast的类
    private static Toast toast;

    public static void show(String message) {
        show(MyApplication.getInstance(), message);
    }

    public static void show(int toastId, ToastPersonType type) {
        String message = MyApplication.getInstance().getResources().getString(toastId);
        show(message, type);
    }

    public static void show(String message, ToastPersonType type) {
        show(MyApplication.getInstance(), message, type);
    }

    public static void show(Context context, String message) {
        // Defaults to a short duration with the GONE type, while the variant that takes an int
        // duration defaults to FAILURE.
        show(context, message, ToastPersonType.GONE, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, ToastPersonType type) {
        show(context, message, type, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        show(context, message, ToastPersonType.FAILURE, duration);
    }

    public static void show(Context context,
                            String message, ToastPersonType type,
                            int duration) {
        // Double-checked creation: the null test is repeated inside the lock so that two threads
        // cannot both build the toast. The Toast uses the application context, but the layout is
        // inflated with the given context.
        if (toast == null) {
            //获取toast锁来锁住toast
            synchronized (ToastUtils.class) {
                //判断是否已经new了一个toast
                if (toast == null) {
                    //创建toast
                    toast = new Toast(context.getApplicationContext());
                    //创建布局填充器

                    toastView = LayoutInflater.from(context).inflate(R.layout.view_layout_toast, null);
                    //显示信息的txt
                    messageView = (TextView) toastView.findViewById(R.id.tv_toast);

                    // 将自定义的布局view作为toast的image布局
                    messageView.setText(message);
                    toast.setView(toastView);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(duration);
                }
            }
        } else {
            // On the reuse path, the existing view is set again after its text and the duration
            // are updated.
            toast.setDuration(duration);
            messageView.setText(message);
            toast.setView(toastView);
        }
        toast.show();
    }

    public enum ToastPersonType {
        GONE,
        SUCCEED,
        FAILURE,
        NOMORE,
        NONE,
        PRIDE,
        LOVELINESS,
    }
}
