/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.ng.mangazone.activity.read;

import com.ng.mangazone.base.BaseActivity;

public class ScrawlActivity extends BaseActivity {

}
