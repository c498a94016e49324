/*
 * Builds the reader's brightness panel: a seek bar from 0 to 40, seeded from
 * ReadConfig.getLightVolume(), that passes each later change with the host activity to
 * ScreenHelper.setBackgroundDim. setActivity has to be called before the bar moves, because the
 * listener reads the activity field when it fires. updateLayout switches the panel between a
 * full-width strip at the bottom of the parent and a narrower centred row.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.base.BaseCustomLlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.utils.ScreenHelper;

/**
 * 描述 阅读界面-亮度调节View
 *
 */

public class ReadLightBottomView extends BaseCustomLlView implements View.OnClickListener {
    private View contentView;
    private SeekBar brightnessSeekBar;
    /**
     * Host activity passed to ScreenHelper.setBackgroundDim; it stays null until setActivity is
     * called.
     */
    private BaseActivity activity;

    private boolean daytimeMode;

    public ReadLightBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadLightBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadLightBottomView(Context context) {
        super(context);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Descriptor getDescriptor() {
        return null;
    }

    @Override
    protected void initView(Context context) {
        // Passing null still makes an Android view clickable, so taps on the panel's empty areas
        // stop here instead of reaching the views behind it.
        setOnClickListener(null);
        // Inflated with no parent and then added by hand, so the layout root's own layout_
        // attributes are ignored; placement comes from updateLayout.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_read_light_progress, null);
        brightnessSeekBar = contentView.findViewById(R.id.sb_progress);
        // Range is 0 to 40, and SeekBar clamps a stored volume outside that range to the nearest
        // end.
        brightnessSeekBar.setMax(40);
        brightnessSeekBar.setProgress(ReadConfig.getLightVolume());

        // The listener is attached after setProgress, so the seeded value does not cause a dim
        // call; from here on both drags and programmatic changes do.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sends the bar's current value. Example: dragging to 20 passes 20 together with
                // the activity.
                ScreenHelper.setBackgroundDim(activity, seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ((ImageView) contentView.findViewById(R.id.iv_read_section_left)).setImageResource(R.mipmap.read_bottom_daytime_small);
        ((ImageView) contentView.findViewById(R.id.iv_read_section_right)).setImageResource(R.mipmap.read_bottom_daytime_big);
        addView(contentView);
    }


    public void setDaytimeMode(boolean mode) {
        this.daytimeMode = mode;
    }

    public boolean isDaytimeMode() {
        return daytimeMode;
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setDescriptor(Descriptor descriptor) {

    }

    /**
     * false gives a vertical stack that spans the full width, is pinned to the parent bottom and
     * has space_20 top padding; true gives a horizontal row whose width scales with the long side.
     */
    public void updateLayout(boolean isPortrait) {
        if (!isPortrait) {
            setPadding(0, (int) context.getResources().getDimension(R.dimen.space_20), 0, 0);
            setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams linearLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, so the rule is switched on.
            linearLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            linearLayout.topMargin = (int) context.getResources().getDimension(R.dimen.space_15);
            linearLayout.bottomMargin = (int) context.getResources().getDimension(R.dimen.space_23);
            linearLayout.leftMargin = (int) context.getResources().getDimension(R.dimen.space_15);
            linearLayout.rightMargin = (int) context.getResources().getDimension(R.dimen.space_15);
            setLayoutParams(linearLayout);
        } else {
            setOrientation(LinearLayout.HORIZONTAL);
            setPadding(0, 0, 0, 0);
            // Width is 707/1334 of MyApplication.getLongSide(). Multiplying before dividing means
            // the integer division truncates only once; for example, 1920 gives 1357440 / 1334 =
            // 1017.
            int radio = 707 * MyApplication.getLongSide() / 1334;
            RelativeLayout.LayoutParams linearLayout = new RelativeLayout.LayoutParams(
                    radio, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setMargins(0, (int) context.getResources().getDimension(R.dimen.space_50), 0, 0);
            // Both centring rules are set; CENTER_IN_PARENT already covers vertical centring.
            linearLayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            linearLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            setLayoutParams(linearLayout);
        }

    }


}
