/*
 * Shows the activity_source_name layout with a visible back control and a fixed title, all set in
 * onCreate after the base class has run its own onCreate.
 */
package com.ng.mangazone.activity.source;

import android.os.Bundle;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;

public class SourceNameActivity extends BaseTitleActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_name);
        setBackVisible(true);
        setTitle("Source.Name");
        initViews();
    }
    
    private void initViews() {
    
    }
}
