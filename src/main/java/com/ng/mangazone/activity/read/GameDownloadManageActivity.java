/*
 * Empty Activity subclass adding nothing to the platform Activity.
 */
package com.ng.mangazone.activity.read;

import android.app.Activity;

public class GameDownloadManageActivity extends Activity{

}
