// Stand-in for Umeng analytics (com.umeng), a service this machine lacks: start-up does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
