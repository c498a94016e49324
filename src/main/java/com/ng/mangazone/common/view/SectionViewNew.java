/*
 * A grid chapter cell bound to a SectionState through setDescriptor, which shortens the chapter
 * name and then restyles the label, status icon and corner icon from the entity's offline state,
 * read flag, selection flag, authority bits and the ChapterPayHelper pay cache. Unlike
 * SectionView, it can mark chapters without pay bits as free when the cache holds 1 for them. Its
 * read-state override runs last and also replaces the corner icon. The public mode field must be
 * set before setDescriptor. Taps and long presses on the label go to a ClickListener, and in modes
 * 11 and 13 some taps toggle selection and redraw first.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.utils.StringUtils;

import java.util.HashMap;

public class SectionViewNew extends BaseCustomRlView implements View.OnClickListener, View.OnLongClickListener {
    private static int downloadingDrawable = R.drawable.bg_d_downloading;
    private static int downloadFinishDrawable = R.drawable.bg_d_download_finish;
    private static int normalDrawable = R.drawable.bg_d_normal;
    private static int normalTransparentDrawable = R.drawable.bg_d_normal_transparency;
    private static int downloadingTransparentDrawable = R.drawable.bg_d_downloading_transparency;
    private static int selectedDrawable = R.drawable.bg_d_selected;
    private static int doneIcon = R.mipmap.icon_s_done_s;
    private static int loadingIcon = R.mipmap.icon_s_loading;
    private static int grayColor = R.color.gray_767676;
    private static int whiteColor = R.color.white;

    /**
     * lockIcon and lockIconWhite name the same resource, so selected and unselected paid chapters
     * show the same lock. freeIcon and lockedFreeIcon below also share one resource.
     */
    private static int lockIcon = R.mipmap.d_icon_lock;
    private static int lockIconWhite = R.mipmap.d_icon_lock;

    private static int limitFreeIcon = R.mipmap.d_icon_limt_free;

    private static int lockedFreeIcon = R.mipmap.d_free_suo;
    private static int freeIcon = R.mipmap.d_free_suo;

    // UI控件成员变量
    private TextView sectionText;
    private TextView topImageText;
    private TextView newText;
    private ImageView statusImage;
    private ImageView lockImage;
    private SectionState descriptor;
    public int position = 0;
    /**
     * Starts at 10; only 10, 11, 12 and 13 are tested here, and it is read again on every tap.
     */
    public int mode = 10;
    private ClickListener clickListener;

    public SectionViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SectionViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        // Each id looked up here must exist in dview_section_gird_item; this layout has a
        // new-label view and no point image.
        sectionText = (TextView) findViewById(R.id.tv_section);
        topImageText = (TextView) findViewById(R.id.tv_top_image);
        newText = (TextView) findViewById(R.id.iv_new);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        lockImage = findViewById(R.id.iv_lock);

        // Only the label is clickable, so taps elsewhere in the cell do nothing.
        sectionText.setOnClickListener(this);
        sectionText.setOnLongClickListener(this);
    }

    @Override
    public SectionState getDescriptor() {
        // Returns a new empty SectionState when none is set; that object is not kept.
        return descriptor == null ? new SectionState() : descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        // Any Descriptor that is not a SectionState makes this cast throw, and the entity must be
        // non-null for the next line.
        this.descriptor = (SectionState) descriptor;
        setSection(this.descriptor.getSectionEntity().getSectionName());
        updateItemState();
    }

    /**
     * 设置左边进度条
     *
     * @param height 高度
     */
    private void setProgressImage(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImageText.getLayoutParams();
        params.height = height;
        topImageText.setLayoutParams(params);
        topImageText.setTag(height);
    }

    /**
     * 根据状态设置不同的UI state
     */
    private void updateItemState() {
        // Set only by the fallback branch, and it gates all corner-icon logic below.
        boolean nomalState = false;
        // Reset on each call because grid cells are reused across chapters.
        topImageText.setVisibility(View.INVISIBLE);
        statusImage.setVisibility(View.GONE);
        MangaSectionEntity sectionEntity = descriptor.getSectionEntity();
        // States 3, 4 and 5 show loading only in modes 10, 11 and 13. In mode 12 they drop to the
        // last branch and are treated as normal.
        if ((sectionEntity.getOfflineState() == 4
                || sectionEntity.getOfflineState() == 5
                || sectionEntity.getOfflineState() == 3)
                && (mode == 13 || mode == 11 || mode == 10)) {
            statusImage.setVisibility(View.VISIBLE);
            sectionText.setTextColor(getContext().getResources().getColor(grayColor));
            sectionText.setBackgroundResource(downloadingTransparentDrawable);
            statusImage.setImageResource(loadingIcon);

        } else if (sectionEntity.getOfflineState() == 6) {
            // State 6 always shows the done icon, with the finished background only in modes 10,
            // 11 and 13.
            statusImage.setVisibility(View.VISIBLE);
            if (mode == 11 || mode == 13 || mode == 10) {
                sectionText.setBackgroundResource(downloadFinishDrawable);
            } else {
                sectionText.setBackgroundResource(normalTransparentDrawable);
            }
            statusImage.setImageResource(doneIcon);
            sectionText.setTextColor(getContext().getResources().getColor(grayColor));

        } else {
            // Normal grey styling, which a selected chapter then overrides with the selected
            // background and white text.
            sectionText.setBackgroundResource(normalDrawable);
            sectionText.setTextColor(getContext().getResources().getColor(grayColor));
            if (sectionEntity.isSelect()) {
                sectionText.setBackgroundResource(selectedDrawable);
                sectionText.setTextColor(getContext().getResources().getColor(whiteColor));
            }
            nomalState = true;
        }

        if (nomalState) {
            // Neither authority bit 1 nor bit 2 is set, for example authority 0 or 4. The free
            // icon is shown only when the cache entry for this page and section id is 1; otherwise
            // the icon is cleared.
            if ((sectionEntity.getAuthority() & 2) != 2 && (sectionEntity.getAuthority() & 1) != 1) {
                // 无付费标记的章节
                if (ChapterPayHelper.getCache() != null) {
                    HashMap<String, Integer> cacheMap = ChapterPayHelper.getCache().get(descriptor.getPageIndex());
                    //说明改章节是免费章节
                    if (cacheMap != null && cacheMap.get(sectionEntity.getSectionId() + "") != null &&
                            1 == (int) cacheMap.get(sectionEntity.getSectionId() + "")) {
                        lockImage.setImageResource(freeIcon);
                    } else {
                        lockImage.setImageBitmap(null);
                    }
                } else {
                    lockImage.setImageBitmap(null);
                }
            } else {
                // Authority 1, 2 or 3 with no cache: the lock is shown, or the limited-free icon
                // when getHasUnlockDate() is 1. The early return also skips the read-state
                // override at the end.
                if (ChapterPayHelper.getCache() == null) {
                    if (sectionEntity.isSelect()) {
                        if (sectionEntity.getHasUnlockDate() == 1) {
                            lockImage.setImageResource(limitFreeIcon);
                        } else {
                            lockImage.setImageResource(lockIconWhite);
                        }
                    } else {
                        if (sectionEntity.getHasUnlockDate() == 1) {
                            lockImage.setImageResource(limitFreeIcon);
                        } else {
                            lockImage.setImageResource(lockIcon);
                        }
                    }
                    return;
                }

                // A cache value of 1 marks a paid chapter as free to read; any other value or a
                // missing entry keeps it locked.
                HashMap<String, Integer> cacheMap = ChapterPayHelper.getCache().get(descriptor.getPageIndex());
                if (cacheMap != null && cacheMap.get(sectionEntity.getSectionId() + "") != null &&
                        1 == (int) cacheMap.get(sectionEntity.getSectionId() + "")) {
                    //说明免费的
                    if (sectionEntity.isSelect() || sectionEntity.getIsRead() == 0) {
                        lockImage.setImageResource(freeIcon);
                    } else {
                        lockImage.setImageResource(lockedFreeIcon);
                    }
                } else {
                    //说明收费的
                    if (sectionEntity.isSelect()) {
                        if (sectionEntity.getHasUnlockDate() == 1) {
                            lockImage.setImageResource(limitFreeIcon);
                        } else {
                            lockImage.setImageResource(lockIconWhite);
                        }
                    } else {
                        if (sectionEntity.getHasUnlockDate() == 1) {
                            lockImage.setImageResource(limitFreeIcon);
                        } else {
                            lockImage.setImageResource(lockIcon);
                        }
                    }
                }
            }

        } else {
            // Downloading and downloaded chapters get no corner icon.
            lockImage.setImageBitmap(null);
        }

        // 在线阅读状态
        if (mode == 10 || mode == 12) {
            // In modes 10 and 12, getIsRead() == 0 overrides all styling above, including the
            // corner icon. It is never reached for a paid chapter while the pay cache is null,
            // because of the earlier return.
            if (sectionEntity.getIsRead() == 0) {
                topImageText.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.GONE);
                sectionText.setBackgroundResource(R.drawable.bg_r_selected);
                sectionText.setTextColor(getContext().getResources().getColor(whiteColor));
                lockImage.setImageResource(R.mipmap.d_readon_icon);
            }
        }
    }

    /**
     * 设置章节显示
     */
    private void setSection(String sectionText) {

        // A blank name leaves the label's previous text in place.
        if (StringUtils.isBlank(sectionText)) {
            return;
        }

        // At most one leading 第 and one trailing 话, 卷 or 回 are cut. For example, "第5回" shows "5",
        // while a lone "第" is kept by the length check.
        sectionText = sectionText.trim();

        if (sectionText.startsWith("第") && sectionText.length() > 1) {
            sectionText = sectionText.substring(1, sectionText.length());
        }
        if (sectionText.endsWith("话")
                || sectionText.endsWith("卷")
                || sectionText.endsWith("回")) {
            sectionText = sectionText.substring(0, sectionText.length() - 1);
        }

        this.sectionText.setText(sectionText);
    }

    // 点击响应事件
    @Override
    public void onClick(View view) {
        // A tap is ignored until a state with an entity is bound.
        if (descriptor == null || descriptor.getSectionEntity() == null) {
            return;
        }

        int offlineState = descriptor.getSectionEntity().getOfflineState();
        // In modes 11 and 13, downloading states 4 and 5 and downloaded state 6 only notify. Other
        // states toggle selection, redraw and then notify, and only when a listener is set.
        if (mode == 13 || mode == 11) {

            if (offlineState == 4 || offlineState == 5) {
                if (clickListener != null) {
                    clickListener.onClick(descriptor.getSectionEntity(), descriptor.getTotalCount(), descriptor.getPageCount());
                }
            } else if (offlineState == 6) {
                if (clickListener != null) {
                    clickListener.onClick(descriptor.getSectionEntity(), descriptor.getTotalCount(), descriptor.getPageCount());
                }
            } else {
                if (clickListener != null) {
                    // The toggle happens before updateItemState so the redraw and the listener see
                    // the new flag.
                    descriptor.getSectionEntity().setIsSelect(!descriptor.getSectionEntity().isSelect());
                    updateItemState();
                    clickListener.onClick(descriptor.getSectionEntity(), descriptor.getTotalCount(), descriptor.getPageCount());
                }
            }
        } else if ((mode == 10 || mode == 12) && clickListener != null) {
            // In modes 10 and 12 the tap is passed on unchanged, with getPageCount() as the third
            // argument.
            clickListener.onClick(descriptor.getSectionEntity(), descriptor.getTotalCount(), descriptor.getPageCount());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The event is consumed only when it was forwarded to a listener.
        if (clickListener != null && descriptor.getSectionEntity() != null) {
            clickListener.onItemLongClick(descriptor.getSectionEntity(), descriptor.getTotalCount(), descriptor.getPageCount());
            return true;
        }
        return false;
    }

    public void setSectionViewClick(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // interface for click
    public interface ClickListener {
        /**
         * on section cell click
         *
         * @param section 书籍章节实体bean
         */
        void onClick(MangaSectionEntity section, int totalCount, int pageIndex);

        /**
         * on section cell longClick click
         *
         * @param section 书籍章节实体bean
         */
        void onItemLongClick(MangaSectionEntity section, int totalCount, int pageIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dview_section_gird_item;
    }
}
