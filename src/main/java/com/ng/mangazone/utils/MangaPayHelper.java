/*
 * Reads the must-pay flag from a manga detail cached in SettingsStore under a key built from the
 * manga id, and gives 0 when nothing is cached.
 */
package com.ng.mangazone.utils;

import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.save.SettingsStore;

public class MangaPayHelper {
    public static int getMustPayFlag(int id) {
        GetDetailBean bean = (GetDetailBean) SettingsStore.loadSerializableRaw("detailactivity_mangadetail"+id);
        if (bean == null) {
            return 0;
        } else {
            return bean.getIsMustPay();
        }
    }
}
