/*
 * Drives the reader's settings bar: three reading-direction buttons (vertical, right and left), a
 * rotation toggle, and buttons for auto-read, share and more settings. Direction clicks write to
 * ReadConfig: vertical read mode 1 for the vertical button, or vertical read mode 2 with read mode
 * 2 for right or 1 for left. Each choice is then reported through ReadSetupOnClickListener. The
 * isPortrait field is shared by the click handlers, notifyReadDirectionChanged and
 * onRotationClick, and a direction click sets it to false. The listener, the activity and the
 * isVerticalManga flag are supplied from outside after construction.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.base.BaseCustomLlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.utils.ClickThrottle;
import com.ng.mangazone.utils.ToastUtils;

public class ReadSetupBottomView extends BaseCustomLlView implements View.OnClickListener {

    private View contentView;
    private RelativeLayout gestureVerticalButton;//向下滑动
    private RelativeLayout gestureRightButton;//向右滑动
    private RelativeLayout gestureLeftButton;//向左滑动
    private RelativeLayout screenRotationButton;
    private ImageView screenRotationIcon;
    private RelativeLayout autoReadButton;
    private RelativeLayout shareButton;
    private RelativeLayout moreSettingsButton;
    private TextView titleText;
    private RelativeLayout gestureRootLayout;

    private boolean isPortrait;//true为竖屏 false为横屏

    private ReadSetupOnClickListener setupListener;

    private BaseActivity activity;

    /**
     * When 1, applyPageModeIfAllowed refuses the left and right buttons; any other value allows
     * them.
     */
    private int isVerticalManga = 0;

    public ReadSetupBottomView(Context context) {
        super(context);
    }

    public ReadSetupBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadSetupBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReadSetupOnClickListener(ReadSetupOnClickListener listener) {
        this.setupListener = listener;
    }

    /**
     * In portrait the vertical button is selected. In landscape the saved
     * ReadConfig.getVerticalReadMode() decides: 2 restores the left or right button from
     * getReadMode(), and any other value selects vertical.
     */
    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
        if (isPortrait) {
            showPortraitIcon();
            resetReadModeSelection();
        } else {
            showHorizontalIcon();
            if (ReadConfig.getVerticalReadMode() == 2) {
                switchReadMode();
            } else {
                resetReadModeSelection();
            }
        }
    }

    public void showHorizontalIcon() {
        screenRotationIcon.setImageResource(R.mipmap.ic_read_horizontal_screen);
    }

    public void showPortraitIcon() {
        screenRotationIcon.setImageResource(R.mipmap.ic_read_portrait_screen);
    }

    /**
     * Maps the saved read mode to a button. getReadMode() 1 selects the left button (index 2) and
     * any other value selects the right one (index 1), which matches onClick storing 2 for right
     * and 1 for left.
     */
    public void switchReadMode() {
        if (ReadConfig.getReadMode() == 1) {
            updateGestureSelection(2);
            setReadModeButtonBackground(2);
        } else {
            updateGestureSelection(1);
            setReadModeButtonBackground(1);
        }
    }

    /**
     * Selects the vertical reading mode button and deselects the horizontal ones.
     */
    public void resetReadModeSelection() {
        setReadModeButtonBackground(0);
    }

    public boolean isPortraitMode() {
        return isPortrait;
    }

    /**
     * Delegates to setPortrait, so the icon and the button selection are refreshed as well.
     */
    public void setPortraitMode(boolean portrait) {
        setPortrait(portrait);
    }

    /**
     * false gives a full-width strip pinned to the parent bottom with space_15 side and bottom
     * margins. true gives a centred box 740/1334 of MyApplication.getLongSide() wide; a long side
     * of 1920, for example, gives 1420800 / 1334 = 1065.
     */
    public void updateLayout(boolean isPortrait) {
        if (!isPortrait) {
            RelativeLayout.LayoutParams linearLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            linearLayout.bottomMargin = (int) context.getResources().getDimension(R.dimen.space_15);
            linearLayout.leftMargin = (int) context.getResources().getDimension(R.dimen.space_15);
            linearLayout.rightMargin = (int) context.getResources().getDimension(R.dimen.space_15);
            setLayoutParams(linearLayout);
        } else {
            int radio = 740 * MyApplication.getLongSide() / 1334;
            RelativeLayout.LayoutParams linearLayout = new RelativeLayout.LayoutParams(
                    radio, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            setLayoutParams(linearLayout);
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public int getIsVerticalManga() {
        return isVerticalManga;
    }

    public void setIsVerticalManga(int isVerticalManga) {
        this.isVerticalManga = isVerticalManga;
    }

    /**
     * Returns whether the left-right modes may be used and updates the selection to match. In
     * landscape, isVerticalManga 1 selects vertical and returns false; otherwise it selects
     * vertical when isVertical is true, or the saved side button, and returns true. In portrait it
     * always selects vertical and returns false only for isVerticalManga 1.
     */
    public boolean applyPageModeIfAllowed(boolean isVertical) {
        if (!isPortrait) {
            if (isVerticalManga == 1) {
                resetReadModeSelection();
                return false;
            } else if (isVertical) {
                resetReadModeSelection();
            } else {
                switchReadMode();
            }
            return true;
        } else {
            resetReadModeSelection();
            return isVerticalManga != 1;
        }
    }

    @Override
    protected void initView(Context context) {
        // With a null listener the bar still becomes clickable, so taps between its buttons are
        // consumed here.
        setOnClickListener(null);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_read_setup_bottom, null);
        gestureVerticalButton = (RelativeLayout) contentView.findViewById(R.id.rl_read_gesture_vertical);
        // The vertical button starts selected until setPortrait or a click changes the selection.
        gestureVerticalButton.setSelected(true);
        gestureRightButton = (RelativeLayout) contentView.findViewById(R.id.rl_read_gesture_right);
        gestureLeftButton = (RelativeLayout) contentView.findViewById(R.id.rl_read_gesture_left);
        screenRotationButton = (RelativeLayout) contentView.findViewById(R.id.rl_screen_rptation);
        screenRotationIcon = (ImageView) contentView.findViewById(R.id.iv_screen_rptation);
        autoReadButton = (RelativeLayout) contentView.findViewById(R.id.rl_auto_read);
        shareButton = (RelativeLayout) contentView.findViewById(R.id.rl_read_share);
        titleText = contentView.findViewById(R.id.tv_read_setup_bottom_title);
        gestureRootLayout = contentView.findViewById(R.id.rl_read_gesture_root);

        gestureVerticalButton.setOnClickListener(this);
        gestureRightButton.setOnClickListener(this);
        gestureLeftButton.setOnClickListener(this);
        screenRotationButton.setOnClickListener(this);
        autoReadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        moreSettingsButton = contentView.findViewById(R.id.rl_more_settings);
        moreSettingsButton.setOnClickListener(this);

        addView(contentView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // In portrait, onPortraitChanged(true) is sent first and the direction is reported while
        // isPortrait is still true. The field is cleared only afterwards, because
        // notifyReadDirectionChanged reads it.
        if (R.id.rl_read_gesture_vertical == id) {
            if (isPortrait) {
                if (setupListener != null) {
                    setupListener.onPortraitChanged(isPortrait);
                }
                ReadConfig.setVerticalReadMode(1);
                notifyReadDirectionChanged(1);
                isPortrait = false;
            } else {
                ReadConfig.setVerticalReadMode(1);
                notifyReadDirectionChanged(1);
            }
            setReadModeButtonBackground(0);
        } else if (R.id.rl_read_gesture_right == id) {
            // A refused click shows a toast and leaves ReadConfig unchanged, although
            // applyPageModeIfAllowed has already moved the selection to vertical.
            if (!applyPageModeIfAllowed(false)) {
                ToastUtils.show("Left-right reading mode is not available for webtoon");
                return;
            }
            setReadModeButtonBackground(1);
            if (isPortrait && setupListener != null) {
                setupListener.onPortraitChanged(isPortrait);
            }
            // 更改为当前浏览方向修正
            ReadConfig.setReadMode(2);
            // The right button stores read mode 2 and vertical read mode 2; the left branch
            // differs only in read mode 1 and button index 2.
            ReadConfig.setVerticalReadMode(2);
            notifyReadDirectionChanged(2);
            notifyModeSelected(ReadSetupOnClickListener.ReadSetupMode.GESTURE);
            // Cleared after both notifications, so they still receive the orientation held at the
            // time of the click.
            isPortrait = false;
        } else if (R.id.rl_read_gesture_left == id) {
            if (!applyPageModeIfAllowed(false)) {
                ToastUtils.show("Left-right reading mode is not available for webtoon");
                return;
            }
            setReadModeButtonBackground(2);
            if (isPortrait && setupListener != null) {
                setupListener.onPortraitChanged(isPortrait);
            }
            //更改为当前浏览方向修正
            ReadConfig.setReadMode(1);
            ReadConfig.setVerticalReadMode(2);
            notifyReadDirectionChanged(2);
            notifyModeSelected(ReadSetupOnClickListener.ReadSetupMode.GESTURE);
            isPortrait = false;
        } else if (R.id.rl_screen_rptation == id) {
            // The selection returns to vertical before the rotation is handled.
            setReadModeButtonBackground(0);
            onRotationClick(view);
        } else if (R.id.rl_auto_read == id) {
            notifyModeSelected(ReadSetupOnClickListener.ReadSetupMode.AUTOMATIC);
        } else if (R.id.rl_read_share == id) {
            notifyModeSelected(ReadSetupOnClickListener.ReadSetupMode.SHARE);
        } else if (R.id.rl_more_settings == id) {
            notifyModeSelected(ReadSetupOnClickListener.ReadSetupMode.MORE_SETUP);
        }
    }


    /**
     * readMode 1 selects the right button and any other value the left; unlike
     * setReadModeButtonBackground, this leaves the auto-read background as it is.
     */
    private void updateGestureSelection(int readMode) {
        if (1 == readMode) {
            gestureVerticalButton.setSelected(false);
            gestureRightButton.setSelected(true);
            gestureLeftButton.setSelected(false);
        } else {
            gestureVerticalButton.setSelected(false);
            gestureRightButton.setSelected(false);
            gestureLeftButton.setSelected(true);
        }
    }

    /**
     * readMode is 1 for vertical and 2 for left-right, as the click handlers pass it; isPortrait
     * is sent as currently held.
     */
    public void notifyReadDirectionChanged(int readMode) {
        if (setupListener != null) {
            setupListener.onReadDirectionChanged(isPortrait, readMode);
        }
    }

    /**
     * Deselects all three buttons, then selects index 0, 1 or 2 (vertical, right, left) and tints
     * the auto-read button: black_252525 for vertical, black_3F3F3F for either side. Any other
     * value leaves none selected and the tint unchanged.
     */
    public void setReadModeButtonBackground(int readMode) {
        gestureVerticalButton.setSelected(false);
        gestureRightButton.setSelected(false);
        gestureLeftButton.setSelected(false);

        if (readMode == 0) {
            gestureVerticalButton.setSelected(true);
            this.autoReadButton.setBackgroundColor(this.getResources().getColor(R.color.black_252525));
        }
        if (readMode == 1) {
            gestureRightButton.setSelected(true);
            this.autoReadButton.setBackgroundColor(this.getResources().getColor(R.color.black_3F3F3F));
        }
        if (readMode == 2) {
            gestureLeftButton.setSelected(true);
            this.autoReadButton.setBackgroundColor(this.getResources().getColor(R.color.black_3F3F3F));
        }
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public Descriptor getDescriptor() {
        return null;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {

    }

    /**
     * Dropped without effect when no listener is set.
     */
    private void notifyModeSelected(ReadSetupOnClickListener.ReadSetupMode mode) {
        if (setupListener != null) {
            setupListener.onSetupMode(mode);
        }
    }

    /**
     * Acts only when ClickThrottle.isThrottled() returns true. It shows the icon for the other
     * orientation and passes the current isPortrait to onPortraitChanged; the field itself is not
     * changed here.
     */
    public void onRotationClick(View view) {
        // 点击间隔取消
        if (ClickThrottle.isThrottled()) {
            if (isPortrait) {
                showHorizontalIcon();
                if (setupListener != null) {
                    setupListener.onPortraitChanged(isPortrait);
                }
            } else {
                showPortraitIcon();
                if (setupListener != null) {
                    setupListener.onPortraitChanged(isPortrait);
                }
            }
        }
    }

    /**
     * 菜单更多回调
     */
    public interface ReadSetupOnClickListener {

        void onSetupMode(ReadSetupMode mode);

        void onPortraitChanged(boolean isPortrait);

        /**
         * readMode is 1 for vertical and 2 for left-right, as sent by notifyReadDirectionChanged.
         */
        void onReadDirectionChanged(boolean isPortrait, int readMode);

        /**
         * Passed to onSetupMode: GESTURE after a left or right choice, and each of the others from
         * its own button.
         */
        enum ReadSetupMode {
            AUTOMATIC, GESTURE, MORE_SETUP, SHARE
        }
    }


}
