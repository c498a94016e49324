package com.ng.mangazone.utils;

import android.content.Context;

public class FeatureHooks {

    private static boolean enabled = true;

    public static void hookA(Context context) {
        if (!enabled) return;
    }

    public static void hookB(Context context) {
        if (!enabled) return;
    }

    public static void hookC(Context context) {
        if (!enabled) return;
    }

    public static void hookD(Context context) {
        if (!enabled) return;
    }

    public static void hookE(Context context) {
        if (!enabled) return;
    }

    public static void hookF(Context context) {
        if (!enabled) return;
    }

    public static void hookG(Context context) {
        if (!enabled) return;
    }

    public static void hookAWithText(Context context, String text) {
        if (!enabled) return;
    }

    public static void hookBWithText(Context context, String text) {
        if (!enabled) return;
    }

    public static void hookH(Context context) {
        if (!enabled) return;
    }

    public static void hookI(Context context) {
        if (!enabled) return;
    }

    public static void hookJ(Context context) {
        if (!enabled) return;
    }

    public static void hookK(Context context) {
        if (!enabled) return;
    }

    public static void hookL(Context context) {
        if (!enabled) return;
    }

    public static void hookM(Context context) {
        if (!enabled) return;
    }

    public static void hookN(Context context) {
        if (!enabled) return;
    }

    public static void hookO(Context context) {
        if (!enabled) return;
    }

    public static void hookP(Context context) {
        if (!enabled) return;
    }

    public static void hookQ(Context context) {
        if (!enabled) return;
    }

    public static void hookR(Context context) {
        if (!enabled) return;
    }

    public static void hookS(Context context) {
        if (!enabled) return;
    }

    public static void hookT(Context context) {
        if (!enabled) return;
    }

    public static void hookU(Context context) {
        if (!enabled) return;
    }

    public static void hookV(Context context) {
        if (!enabled) return;
    }

    public static void hookW(Context context) {
        if (!enabled) return;
    }

    public static void hookX(Context context) {
        if (!enabled) return;
    }

    public static void hookY(Context context) {
        if (!enabled) return;
    }

    public static void hookZ(Context context) {
        if (!enabled) return;
    }

    public static void hookUpperA(Context context) {
        if (!enabled) return;
    }

    public static void hookUpperB(Context context) {
        if (!enabled) return;
    }

    public static void hookUpperC(Context context) {
        if (!enabled) return;
    }

    public static void hookUpperD(Context context) {
        if (!enabled) return;
    }
}
