/*
 * Shows the bottom bar for auto-play reading, with a speed label, a six-step speed seek bar and a
 * quit button, and reports user actions to one registered ReadAutoOnClickListener. The seek bar
 * holds positions 0–5, while ReadConfig stores and the label shows speeds 1–6, so every conversion
 * adds or subtracts one. During a drag, only the label follows the thumb; the speed is saved and
 * reported once, when the touch ends. setLandscape swaps orientation and installs
 * RelativeLayout.LayoutParams, so the bar expects a RelativeLayout parent.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseCustomLlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.utils.LocaleUtils;

/**
 * 阅读界面自动播放底部菜单
 */

public class ReadAutomaticBottomView extends BaseCustomLlView {

    private View contentView;
    //速度进度显示
    private TextView speedText;
    //速度滑动条
    private SeekBar speedSeekBar;
    //退出自动播放按钮
    private DrawableTextView quitButton;
    //点击回调接口
    private ReadAutoOnClickListener autoClickListener;

    public ReadAutomaticBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadAutomaticBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadAutomaticBottomView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        // Android marks a view clickable when any click listener is set, even null, so the bar
        // consumes taps instead of letting them reach the page beneath.
        setOnClickListener(null);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_read_automatic_bottom, null);
        speedText = (TextView) contentView.findViewById(R.id.tv_progress);
        ((ImageView) contentView.findViewById(R.id.iv_read_section_left)).setImageResource(R.mipmap.read_bottom_auto_left);
        ((ImageView) contentView.findViewById(R.id.iv_read_section_right)).setImageResource(R.mipmap.read_bottom_auto_right);
        speedSeekBar = (SeekBar) contentView.findViewById(R.id.sb_progress);
        // Max 5 gives six positions, 0 to 5, which map to speeds 1 to 6.
        speedSeekBar.setMax(5);
        // Runs before the change listener is attached, so restoring the stored speed neither saves
        // it again nor notifies anyone; a stored speed of 3 puts the thumb at position 2.
        speedSeekBar.setProgress(ReadConfig.getAutoTime() - 1);
        // The label is set by hand because the listener that normally writes it is not attached
        // yet.
        speedText.setText("Speed " + ReadConfig.getAutoTime());
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // True between touch start and touch end, so intermediate drag positions are not saved
            // or reported.
            private boolean isTracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speedText.setText("Speed " + (progress + 1));
                // Changes that do not come from a drag are saved at once; dragging from position 2
                // to 4 only relabels "Speed 4" until onStopTrackingTouch saves and reports it.
                if (!isTracking) {
                    int time = progress + 1;
                    ReadConfig.setAutoTime(time);
                    if (autoClickListener != null) {
                        autoClickListener.onAutoAction(ReadAutoOnClickListener.ReadAutoMode.AUTOMATIC_PROGRESS, time);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // Position 4 becomes speed 5, which is stored and passed as loc.
                int time = seekBar.getProgress() + 1;
                ReadConfig.setAutoTime(time);
                if (autoClickListener != null) {
                    autoClickListener.onAutoAction(ReadAutoOnClickListener.ReadAutoMode.AUTOMATIC_PROGRESS, time);
                }
            }
        });
        quitButton = (DrawableTextView) contentView.findViewById(R.id.tv_b_s_automatic_quit);
        quitButton.setText(LocaleUtils.translate("Quit Autoplay"));
        quitButton.setOnClickListener(v -> {
            if (autoClickListener != null) {
                // Quitting carries no value, so loc is 0.
                autoClickListener.onAutoAction(ReadAutoOnClickListener.ReadAutoMode.AUTOMATIC_QUIT, 0);
            }
        });
        addView(contentView);
    }

    /**
     * 获取滑动条进度
     */
    public int getReadAutoProgress() {
        // Falls back to the lowest speed, 1, if the seek bar has not been set up.
        if (speedSeekBar != null) {
            return speedSeekBar.getProgress() + 1;
        }
        return 1;
    }

    /**
     * 设置横竖屏显示
     */
    public void setLandscape(boolean flag) {
        if (!flag) {
            //竖屏
            setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.space_20), 0, 0);
            this.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.topMargin = (int) mActivity.getResources().getDimension(R.dimen.space_15);
            params.bottomMargin = (int) mActivity.getResources().getDimension(R.dimen.space_23);
            params.leftMargin = (int) mActivity.getResources().getDimension(R.dimen.space_15);
            params.rightMargin = (int) mActivity.getResources().getDimension(R.dimen.space_15);
            this.setLayoutParams(params);
        } else {
            //横屏自动播放界面
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding(0, 0, 0, 0);
            // Width scales with the screen's long side in the ratio 707/1334, truncated by integer
            // division; a long side of 1920 gives 1017 pixels.
            int width = (MyApplication.getLongSide() * 707) / 1334;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) mActivity.getResources().getDimension(R.dimen.space_50), 0, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.setLayoutParams(params);
        }
    }

    public void setAutoOnClickListener(ReadAutoOnClickListener autoOnClickListener) {
        this.autoClickListener = autoOnClickListener;
    }

    /**
     * 自动播放阅读点击操作监听
     */
    public interface ReadAutoOnClickListener {

        enum ReadAutoMode {
            AUTOMATIC_PROGRESS,
            AUTOMATIC_QUIT
        }

        /**
         * For AUTOMATIC_PROGRESS, loc is the speed 1–6; for AUTOMATIC_QUIT it is 0.
         */
        void onAutoAction(ReadAutoMode mode, int loc);
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated by hand in initView, so no layout id is supplied here.
        return -1;
    }

    @Override
    public Descriptor getDescriptor() {
        return null;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {

    }
}
