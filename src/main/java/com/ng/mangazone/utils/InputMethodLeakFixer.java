/*
 * Uses reflection to clear references that the InputMethodManager holds in private fields to views
 * created under the given context. Three field names are tried in order. Each is read and set to
 * null when it holds a View whose getContext() is the very object passed in.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {

    /**
     * 修复 InputMethodManager 持有 View 导致的 Activity 内存泄露问题
     * @param activity 上下文，为 null 时直接返回
     */
    public static void clearInputMethodViewRefs(Context activity) {
        if (activity == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;

        // Order matters: the loop stops at the first field holding a View from another context,
        // leaving the later names unchecked.
        String[] viewArr = {"mCurRootView", "mServedView", "mNextServedView"};
        for(String item : viewArr) {
            try {
                // Only fields declared on the runtime class itself are found; a missing name
                // throws, the failure is printed, and the next name is tried.
                Field fieldRootView = inputMethodManager.getClass().getDeclaredField(item);
                if(!fieldRootView.isAccessible()) {
                    fieldRootView.setAccessible(true);
                }

                Object obj_get = fieldRootView.get(inputMethodManager);
                // 不是 View，跳过该字段
                if (obj_get == null || !(obj_get instanceof View))
                    continue;

                View rootView = (View) obj_get;
                Context viewContext = rootView.getContext();
                // 存储的 View 持有的 Context 是当前 Context 时做修复，否则停止检查
                if (viewContext == activity) {
                    // Matched by identity, so a view whose context wraps the given one is not
                    // cleared.
                    fieldRootView.set(inputMethodManager, null);
                } else {
                    break;
                }
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
    }
}
