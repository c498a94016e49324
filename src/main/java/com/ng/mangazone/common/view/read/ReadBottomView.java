/*
 * Shows the reader's bottom menu: a page-progress strip (seek bar, "current/total" label,
 * previous/next chapter buttons) and a row of chapter, light and setup buttons. Pages are 1-based
 * in the label but 0-based in the seek bar; the bar's plain tag carries a read-length base and a
 * keyed tag an original length, and getProgress adds the thumb position to that base.
 * updateProgress also records a scroll snapshot (page, Y offset, clip page, server page, chapter
 * id) that callers read back through the slice getters. Button taps go to ReadBottomListener as
 * ReadBottomMode values, finished drags go to ReadProgressListener, and setLandscapeLayout moves
 * the strip between this layout and the button row.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseCustomLlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.utils.StringUtils;

/**
 * 自定义阅读底部菜单
 */

public class ReadBottomView extends BaseCustomLlView {

    //整个内容布局
    private LinearLayout bottomLayout;
    //进度部分布局
    private View progressView;
    /**
     * Plain tag holds the see-read length and tag_read_original the original length, both set by
     * setProgress or updateProgress; until the plain tag is set, the progress getters return -1.
     */
    private SeekBar progressBar;
    private TextView progressText;
    private ImageView leftSectionButton;
    private ImageView rightSectionButton;
    //UI部分按钮
    private ImageView sectionButton;
    private ImageView lightButton;
    //评论数显示
    private TextView commCountText;
    //菜单按钮
    private ImageView setupButton;

    //滑动条监听接口
    private ReadProgressListener readProgressListener;
    //点击事件接口
    private ReadBottomListener readBottomListener;

    /**
     * 滑动信息
     */
    private int slicePage = 0;
    /**
     * sliceY, sliceClipPage, sliceServerPage and sliceSection change only in updateProgress, which
     * fills all of them together.
     */
    private int sliceY = 0;
    private int sliceClipPage = 0;
    /**
     * Stays -1 until setSectionId is called.
     */
    private int sectionId = -1;
    private int sliceServerPage = 0;
    //滑动中心的章节Id
    private int sliceSection = 0;

    public ReadBottomView(Context context) {
        super(context);
    }

    public ReadBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        // Setting even a null listener makes the view clickable, so taps on the menu are not
        // passed to the page behind it.
        setOnClickListener(null);
        this.setBackgroundColor(getResources().getColor(R.color.color_read_bg));
        LayoutInflater inflater = LayoutInflater.from(context);
        progressView = inflater.inflate(R.layout.view_read_section_progress, null);
        progressBar = (SeekBar) progressView.findViewById(R.id.sb_progress);
        progressText = (TextView) progressView.findViewById(R.id.tv_progress);
        leftSectionButton = (ImageView) progressView.findViewById(R.id.iv_read_section_left);
        rightSectionButton = (ImageView) progressView.findViewById(R.id.iv_read_section_right);
        // Added first, so the progress strip precedes the button row.
        addView(progressView);

        bottomLayout = (LinearLayout) inflater.inflate(R.layout.view_read_bottom, null);
        sectionButton = (ImageView) bottomLayout.findViewById(R.id.btn_b_section);
        lightButton = (ImageView) bottomLayout.findViewById(R.id.btn_b_light);
        setupButton = (ImageView) bottomLayout.findViewById(R.id.btn_b_setup);
        //设置初始状态
        setLightEnabled(ReadConfig.isShowNightMode());
        addView(bottomLayout);
        // Must follow the lookups above, since bindListeners attaches listeners to those views.
        bindListeners();
    }

    /**
     * 获取评论相关章节
     *
     * @return 相关章节Id
     */
    public int getSectionId() {
        return sectionId;
    }

    /**
     * 设置章节Id
     *
     * @param sectionId 相关章节Id
     */
    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * 设置评论数
     */
    public void setCommCount(int num) {
        if (commCountText != null) {
            // Zero hides the count; any other value shows it.
            commCountText.setVisibility(num == 0 ? GONE : VISIBLE);
            // Counts of 1000 or more are capped as "999+", so 999 still shows as "999".
            if (num >= 1000) {
                commCountText.setText("999+");
            } else {
                commCountText.setText("" + num);
            }
        }
    }

    /**
     * 获取本次滑动页数
     */
    public int getSlicePage() {
        return slicePage;
    }

    public int getSliceY() {
        return sliceY;
    }

    public int getSliceClipPage() {
        return sliceClipPage;
    }

    /**
     * 获取滑动中心的page
     */
    public int getSliceServerPage() {
        return sliceServerPage;
    }

    /**
     * 获取滑动中心的section
     */
    public int getSliceSection() {
        return sliceSection;
    }

    /**
     * 设置阅读进度
     *
     * @param entity 阅读数据
     */
    public void setProgress(ReadMangaEntity entity) {
        if (entity == null) {
            return;
        }
        // Tags are stored before max and progress, so listeners fired by the setters below already
        // see the new base.
        progressBar.setTag(R.id.tag_read_original, entity.getSeeOriginalReadLen());
        progressBar.setTag(entity.getSeeReadLen());
        // The seek bar is 0-based; with appReadCount 20 and appCurRead 5, max is 19, position is 4
        // and the label reads "5/20".
        progressBar.setMax(entity.getAppReadCount() - 1);
        progressBar.setProgress(entity.getAppCurRead() - 1);
        progressText.setText(entity.getAppCurRead() + "/" + entity.getAppReadCount());
    }

    /**
     * 设置二级进度
     */
    public void setSecondaryProgress(int progress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(progress);
        }
    }

    /**
     * 获取章节的阅读进度
     *
     * @return 章节阅读显示进度
     */
    public String getSectionProgress() {
        // Returns an empty string if the label was never created.
        if (progressText == null) {
            return "";
        } else {
            return progressText.getText().toString();
        }
    }

    /**
     * 重置进度
     *
     * @param flag     true：使用本地阅读进度，false：使用服务器阅读进度
     * @param entity   阅读数据
     * @param sY       滑动距离
     * @param clipPage 切屏数
     */
    public void updateProgress(boolean flag, ReadMangaEntity entity, int sY, int clipPage) {
        if (entity == null) {
            return;
        }
        if (flag) {
            setProgress(entity);
            // Local mode records the 1-based app page as the slice page.
            slicePage = entity.getAppCurRead();
        } else {
            // Server mode sets max from the server count minus 1 and passes the server current
            // page (0-based) as progress, and it sets both tags as setProgress does but leaves the
            // text label unchanged.
            progressBar.setTag(R.id.tag_read_original, entity.getSeeOriginalReadLen());
            progressBar.setTag(entity.getSeeReadLen());
            slicePage = entity.getServerCurRead();
            progressBar.setMax(entity.getServerReadCount() - 1);
            // The seek listener still fires when this changes the position and rewrites the label
            // as position+1 over max+1.
            progressBar.setProgress(entity.getServerCurRead());
        }
        // Both modes record the same snapshot fields, so the getters always describe the latest
        // call.
        sliceY = sY;
        sliceClipPage = clipPage;
        sliceServerPage = entity.getServerCurRead();
        sliceSection = entity.getSectionId();
    }

    /**
     * 获取阅读进度
     *
     * @return 当前阅读进度
     */
    public int getProgress() {
        if (progressBar == null || progressBar.getTag() == null) {
            return -1;
        }
        // With plain tag 100 and thumb at 4, the result is 104; if the original tag is 80, it
        // replaces the base and the result is 84. An original of 0 or less keeps the plain tag.
        int progress = StringUtils.toInt(progressBar.getTag());
        if (progressBar.getTag(R.id.tag_read_original) != null) {
            int temp = StringUtils.toInt(progressBar.getTag(R.id.tag_read_original));
            if (temp > 0) {
                progress = temp;
            }
        }
        return progress + progressBar.getProgress();
    }

    /**
     * 获取显示进度
     *
     * @return 当前显示进度
     */
    public int getShowProgress() {
        if (progressBar == null || progressBar.getTag() == null) {
            return -1;
        }
        // Returns the 0-based thumb position, guarded by the same tag check as getProgress.
        return progressBar.getProgress();
    }

    /**
     * 获取显示进度的总进度
     *
     * @return 显示进度总数
     */
    public int getShowMaxProgress() {
        if (progressBar == null || progressBar.getTag() == null) {
            return -1;
        }
        // Base plus max, e.g. tag 100 and max 19 give 119.
        return StringUtils.toInt(progressBar.getTag()) + progressBar.getMax();
    }

    /**
     * 获取显示进度的总进度
     *
     * @return 显示进度总数
     */
    public int getShowMax() {
        if (progressBar == null || progressBar.getTag() == null) {
            return -1;
        }
        return progressBar.getMax();
    }

    public void setLandscapeLayout(boolean flag) {
        if (!flag) {
            //竖屏
            if (getChildCount() <= 2) {
                //移除进度视图
                removeView(progressView);
                // The strip is removed from both parents, so it is detached from whichever
                // currently holds it before being re-added.
                bottomLayout.removeView(progressView);

                //重置进度显示
                LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                progressView.setLayoutParams(params);
                progressText.setText(progressText.getText());
                // Paddings here are raw pixels, not dimension resources.
                progressView.setPadding(0, 10, 0, 0);
                bottomLayout.setPadding(0, 60, 0, 60);
                // Index 0 puts the strip back ahead of the button row in this layout.
                addView(progressView, 0);
            }
        } else {
            //横屏
            if (getChildCount() > 1) {
                //移除进度视图
                removeView(progressView);
                bottomLayout.removeView(progressView);

                //按屏幕长边设置进度视图宽度
                int width = (MyApplication.getLongSide() * 750) / 1334;
                // Width is the long side times 750/1334, truncated; a long side of 1920 gives 1079
                // pixels.
                LayoutParams params = new LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                progressView.setLayoutParams(params);
                //重置进度显示
                progressText.setText(progressText.getText());
                progressView.setPadding(0, 0, 0, 30);
                bottomLayout.setPadding(0, 0, 0, 0);
                progressText.setPadding(0, 0, 0, 0);
                // In landscape, the strip becomes the first item inside the button row.
                bottomLayout.addView(progressView, 0);
            }
        }
    }

    private void bindListeners() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isTracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every position change, including calls from setProgress and
                // updateProgress, so the label always matches the thumb.
                progressText.setText((progress + 1) + "/" + (seekBar.getMax() + 1));
                if (!isTracking) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;

                // Reports once per drag, only after a base tag exists; with plain tag 100 and the
                // thumb released at 7, it sends (100, 7). It uses the plain tag even when the
                // original tag is set.
                if (readProgressListener != null && seekBar.getTag() != null) {
                    readProgressListener.onSeekProgress(StringUtils.toInt(seekBar.getTag()), seekBar.getProgress());
                }
            }
        });

        //监听其他按钮的点击
        sectionButton.setOnClickListener(createModeClickListener(ReadBottomMode.SECTION));
        lightButton.setOnClickListener(createModeClickListener(ReadBottomMode.LIGHT));
        setupButton.setOnClickListener(createModeClickListener(ReadBottomMode.SETUP));
        leftSectionButton.setOnClickListener(createModeClickListener(ReadBottomMode.LEFT_SECTION));
        rightSectionButton.setOnClickListener(createModeClickListener(ReadBottomMode.RIGHT_SECTION));

    }

    public void setReadBottomListener(ReadBottomView.ReadBottomListener listener) {
        this.readBottomListener = listener;
    }

    public void setReadProgressListener(ReadBottomView.ReadProgressListener listener) {
        this.readProgressListener = listener;
    }


    public void setLightEnabled(boolean enabled) {
    }

    /**
     * The listener is read at tap time, so setReadBottomListener may be called after initView.
     */
    private OnClickListener createModeClickListener(final ReadBottomMode mode) {
        return v -> {
            if (readBottomListener != null) {
                readBottomListener.onModeSelected(mode);
            }
        };
    }


    public interface ReadBottomListener {
        void onModeSelected(ReadBottomView.ReadBottomMode mode);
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
     * Values passed to ReadBottomListener to say which button was tapped.
     */
    public enum ReadBottomMode {
        DOWNLOAD,
        SECTION,
        AUTOMATIC,
        GESTURE,
        SETUP,
        LIGHT,
        LEFT_SECTION,
        RIGHT_SECTION
    }

    public interface ReadProgressListener {
        /**
         * baseProgress is the bar's plain tag and seekProgress the 0-based thumb position where
         * the drag ended.
         */
        void onSeekProgress(int baseProgress, int seekProgress);
    }

}
