/*
 * Detects whether the device runs MIUI by checking whether the "ro.miui.ui.version.name" system
 * property is present. Below Android 8.0 it loads build.prop from the system root directory into a
 * shared Properties object. From 8.0 on it calls android.os.SystemProperties.get through
 * reflection. The first answer is cached in a static field, so later calls neither reread the file
 * nor repeat the reflection.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class MiuiChecker {
    /**
     * Static, so whatever build.prop loaded stays held for the life of the process.
     */
    private static Properties buildProperties = new Properties();
    /**
     * Null means the check has not run yet; once set it is returned as is, including a false from
     * a failed check.
     */
    private static Boolean cachedMiuiFlag;
    boolean flagSetting1;
    int intSetting1;
    int intSetting2;
    int intSetting3;
    boolean flagSetting2;
    long longSetting1;
    boolean flagSetting3;
    boolean flagSetting4;
    float floatSetting1;
    float floatSetting2;
    float floatSetting3;
    boolean flagSetting5;
    int intSetting4;
    int intSetting5;
    int intSetting6;
    int intSetting7;
    int intSetting8;
    int intSetting9;
    int intSetting10;
    int intSetting11;
    boolean flagSetting6;
    boolean flagSetting7;
    boolean flagSetting8;
    int intSetting12;
    int intSetting13;
    int intSetting14;
    int intSetting15;
    boolean flagSetting9;
    int intSetting16;
    int intSetting17;
    boolean flagSetting10;
    long longSetting2;
    boolean flagSetting11;
    boolean flagSetting12;
    private Context context;
    private BubbleSeekBar seekBar;

    MiuiChecker(Context context, BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
        this.context = context;
    }

    static boolean isMiui() {
        if (cachedMiuiFlag != null) {
            return cachedMiuiFlag;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // android 8.0
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                buildProperties.load(fis);
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            // If the file could not be read, the properties stay empty and the result is false,
            // which is then cached with no retry.
            cachedMiuiFlag = buildProperties.containsKey("ro.miui.ui.version.name");
        } else {
            try {
                Class<?> clz = Class.forName("android.os.SystemProperties");
                Method get = clz.getDeclaredMethod("get", String.class);
                // Both a null and an empty property value count as not MIUI.
                cachedMiuiFlag = !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
            } catch (Exception e) {
                // Any reflection failure, such as a missing class or method, is treated as not
                // MIUI.
                cachedMiuiFlag = false;
            }
        }

        return cachedMiuiFlag;
    }
}
