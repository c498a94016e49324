/*
 * Shows a tabbed screen of source categories. onCreate inflates the layout, then initViews looks
 * up the tab strip and pager and wires the close control, then initPager builds one SourceFragment
 * per category name and binds the tabs to the pager. initViews must run first because initPager
 * uses the tabLayout and viewPager fields it assigns.
 */
package com.ng.mangazone.activity.source;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.discover.SourcePagerAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.fragment.source.SourceFragment;

import java.util.ArrayList;
import java.util.List;

public class ChooseSourceActivity extends BaseActivity implements View.OnClickListener {
    
    private TabLayout tabLayout;
    private ViewPager viewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_choose_source);
        
        initViews();
        initPager();
    }
    
    private void initViews() {
        
        tabLayout = (TabLayout) findViewById(R.id.tab_choose_source);
        viewPager = (ViewPager) findViewById(R.id.vp_choose_source);
        findViewById(R.id.tv_source_close).setOnClickListener(this);
    }
    
    private void initPager(){
        
        List<String> arrayName = new ArrayList<>();
        List<SourceFragment> arrayFragment = new ArrayList<>();
        arrayName.add("RECENT");
        arrayName.add("ENGLISH");
        arrayName.add("VIETNAMESE");
        arrayName.add("CHINESE");
        arrayName.add("JAPANESE");
        // The fragment list and the name list are filled in the same order, so index i of each
        // belongs together in the adapter. Adding a category means adding only a name above.
        for (int i = 0; i < arrayName.size(); i++) {
            arrayFragment.add(SourceFragment.newInstance(arrayName.get(i).toString()));
        }
        SourcePagerAdapter pagerAdapter = new SourcePagerAdapter(getSupportFragmentManager(), arrayFragment, arrayName);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are created to match the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_source_close) {
            finish();
        }
    }
}
