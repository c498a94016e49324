// Stand-in for Crashlytics (com.crashlytics.android), a crash-report service this machine lacks:
// a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty in this stub, so none of the real kit's static methods, such as logException, exist and
 * nothing is reported.
 */
public class Crashlytics extends Kit {
}
