/*
 * Shows the reading settings as a list of switch rows plus one reset row and writes each change
 * straight to ReadConfig. buildSettingItems fills the rows from the current ReadConfig values. The
 * listener matches the clicked row's translated label to choose which setting to store, so each
 * label must be the same string in both places. The reset row turns the four first-tip flags back
 * on and passes the activity to FeatureHooks.
 */
package com.ng.mangazone.activity.read;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.read.SettingListAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.SelfListEntity;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

public class SettingReadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private ListView contntListView;
    private SettingListAdapter adapter;

    /**
     * Dispatches by comparing type with the same LocaleUtils.translate strings that
     * buildSettingItems uses as content ids; an unmatched label changes nothing, and value is
     * ignored for the reset row.
     */
    SettingListAdapter.OnSettingClickListener listener = new SettingListAdapter.OnSettingClickListener() {
        @Override
        public void onSettingClick(String type, boolean value) {
            if (StringUtils.isEqual(type, LocaleUtils.translate("See the operation tips again"))) {
                showToast(LocaleUtils.translate("Reset successful"));
                // All four first-tip flags are set back to true before the hook is told about the
                // reset.
                ReadConfig.setTipFirstVertical(true);
                ReadConfig.setTipFirstHorizontal(true);
                ReadConfig.setTipFirstLeftRight(true);
                ReadConfig.setTipFirstRightLeft(true);

                FeatureHooks.onTipsReset(SettingReadActivity.this);
            } else if (StringUtils.isEqual(type, LocaleUtils.translate("Display system status bar"))) {
                ReadConfig.setShowStartBar(value);
            } else if (StringUtils.isEqual(type, LocaleUtils.translate("Time and quantity of electricity in reading"))) {
                ReadConfig.setShowSection(value);
            } else if (StringUtils.isEqual(type, LocaleUtils.translate("Hidden virtual keyboard"))) {
                ReadConfig.setSteepMode(value);
            } else if (StringUtils.isEqual(type, LocaleUtils.translate("Chapter reminding"))) {
                ReadConfig.setChapterAlert(value);
            } else if (StringUtils.isEqual(type, LocaleUtils.translate("Turn the page with the volume key"))) {
                ReadConfig.setVolumePage(value);
            } else if (StringUtils.isEqual(type, LocaleUtils.translate("Skip gaidens"))) {
                ReadConfig.setFilterEpisode(value);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_setting);
        initViews();
        bindListeners();
    }

    /**
     * Initialize all UI views
     */
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(LocaleUtils.translate("Reading settings"));
        backButton.setImageResource(R.mipmap.ic_back_icon);

        contntListView = (ListView) findViewById(R.id.lv_content);

        // The listener is attached before the rows are added, so it is in place when they arrive.
        adapter = new SettingListAdapter();
        adapter.setListener(listener);
        contntListView.setAdapter(adapter);

        buildSettingItems();
    }

    /**
     * Each switch starts from the value stored in ReadConfig, so the list shows the saved state on
     * every open; line types run 0, 1, 2 in each group of three, and the reset row uses 3 and has
     * no switch.
     */
    private void buildSettingItems() {
        ArrayList<SelfListEntity> entities = new ArrayList<>();
        SelfListEntity entity = new SelfListEntity();
        entity.setLineType(0);
        entity.setContentId(LocaleUtils.translate("Display system status bar"));
        entity.setShowSwitch(true);
        entity.setSwitch(ReadConfig.isShowStartBar());
        entities.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(1);
        entity.setContentId(LocaleUtils.translate("Time and quantity of electricity in reading"));
        entity.setShowSwitch(true);
        entity.setSwitch(ReadConfig.isShowSection());
        entities.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(2);
        entity.setContentId(LocaleUtils.translate("Hidden virtual keyboard"));
        entity.setShowSwitch(true);
        entity.setSwitch(ReadConfig.isSteepMode());
        entities.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(0);
        entity.setContentId(LocaleUtils.translate("Chapter reminding"));
        entity.setShowSwitch(true);
        entity.setSwitch(ReadConfig.isChapterAlert());
        entities.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(1);
        entity.setContentId(LocaleUtils.translate("Turn the page with the volume key"));
        entity.setShowSwitch(true);
        entity.setSwitch(ReadConfig.isVolumePage());
        entities.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(2);
        entity.setContentId(LocaleUtils.translate("Skip gaidens"));
        entity.setShowSwitch(true);
        entity.setSwitch(ReadConfig.isFilterEpisode());
        entities.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(3);
        entity.setContentId(LocaleUtils.translate("See the operation tips again"));
        entities.add(entity);

        // Clearing first keeps a repeated call from duplicating the rows.
        adapter.clearItems();
        adapter.addItems(entities);
    }

    protected void bindListeners() {
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
            FeatureHooks.onActivityFinish(this);
        }
    }

}
