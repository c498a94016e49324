/*
 * install replaces the default uncaught-exception handler so that any crash logs its stack trace,
 * starts ErrorActivity in a new cleared task with that trace and the restart class as extras, and
 * then kills the process. ErrorActivity reads those extras back through the getters here, each
 * with a fallback when the intent or extra is missing, and leaves through restartApplication or
 * closeApplication. Writer and readers must share the extra keys declared below.
 */
package com.ng.mangazone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.ErrorActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

import java.io.Serializable;

/**
 * 崩溃页（ErrorActivity）使用的工具：从启动 Intent 中读取错误信息和重启页面
 */
public class CrashUtils {

    /**
     * 启动 ErrorActivity 时放入 Intent 的 extras
     */
    public static final String EXTRA_STACK_TRACE = "crash_stack_trace";
    public static final String EXTRA_SHOW_MORE_INFO = "crash_show_more_info";
    public static final String EXTRA_IMAGE_DRAWABLE_ID = "crash_image_drawable_id";
    public static final String EXTRA_RESTART_ACTIVITY_CLASS = "crash_restart_activity_class";

    /**
     * 未捕获的异常打开崩溃页（ErrorActivity），带上堆栈和重启时打开的页面，然后结束进程
     */
    public static void install(final Context context, final Class<? extends Activity> restartActivityClass) {
        // Any handler set earlier is replaced, not chained, so it no longer runs.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                StringWriter stackTrace = new StringWriter();
                // The full trace, causes included, is written into one string so it can go both to
                // the log and into the intent.
                e.printStackTrace(new PrintWriter(stackTrace));
                Log.e("CrashUtils", stackTrace.toString());
                Intent intent = new Intent(context, ErrorActivity.class);
                intent.putExtra(EXTRA_STACK_TRACE, stackTrace.toString());
                // The Class object goes in as a Serializable extra, which getRestartActivityClass
                // reads back.
                intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, restartActivityClass);
                // CLEAR_TASK with NEW_TASK removes the crashed activities, so Back does not return
                // to them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                // The process ends right after the start request, and the system brings up the
                // error page without it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * 错误详情：应用版本、系统版本和堆栈
     */
    public static String getErrorDetails(Context context, Intent intent) {
        StringBuilder builder = new StringBuilder();
        // Produces lines for app version, Android release with SDK level, and device model, then a
        // blank line, then the trace, which is empty when the extra is absent.
        builder.append("App version : ").append(AppUtils.getVersionName(context)).append('\n');
        builder.append("Android : ").append(android.os.Build.VERSION.RELEASE)
                .append(" (").append(android.os.Build.VERSION.SDK_INT).append(")\n");
        builder.append("Device : ").append(android.os.Build.MODEL).append("\n\n");
        builder.append("Stack trace :\n");
        builder.append(StringUtils.toStringOrEmpty(intent == null ? null : intent.getStringExtra(EXTRA_STACK_TRACE)));
        return builder.toString();
    }

    public static boolean isMoreInfoButtonEnabled(Intent intent) {
        // The button shows when there is no intent or no such extra.
        return intent == null || intent.getBooleanExtra(EXTRA_SHOW_MORE_INFO, true);
    }

    public static int getErrorDrawableId(Intent intent) {
        // The launcher icon is the fallback image.
        int defaultId = R.mipmap.ic_launcher;
        return intent == null ? defaultId : intent.getIntExtra(EXTRA_IMAGE_DRAWABLE_ID, defaultId);
    }

    /**
     * @return 重启时打开的页面，没有时为 null
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClass(Intent intent) {
        if (intent == null) {
            return null;
        }
        Serializable clazz = intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
        // Only a Class that is Activity or a subclass of it is accepted, which makes the unchecked
        // cast hold; any other value gives null.
        if (clazz instanceof Class && Activity.class.isAssignableFrom((Class<?>) clazz)) {
            return (Class<? extends Activity>) clazz;
        }
        return null;
    }

    /**
     * 结束当前页面所在的任务，在新任务中打开 intent 指向的页面
     */
    public static void restartApplication(Activity activity, Intent intent) {
        // The flags are added to the caller's own intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 结束当前页面所在任务中的所有页面
     */
    public static void closeApplication(Activity activity) {
        // Finishes this activity and those below it in the task with the same affinity; the
        // process is not killed.
        activity.finishAffinity();
    }
}
