/*
 * A chapter cell bound to a SectionState through setDescriptor, which first shortens the chapter
 * name for display and then restyles the label's background, text colour, status icon and lock
 * icon. The style comes from the entity's offline state, read flag, selection flag and authority
 * bits, plus the pay cache held by ChapterPayHelper. The public mode field decides which rules
 * apply, so it must be set before setDescriptor, because styling is computed there and again on
 * some clicks. Taps and long presses on the label are passed to a ClickListener, and in modes 11
 * and 13 some taps toggle selection first.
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

public class SectionView extends BaseCustomRlView implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Drawable, mipmap and colour resource ids chosen by updateItemState; the colour ids are
     * resolved through getResources().getColor on each redraw.
     */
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

    private static int lockIcon = R.mipmap.icon_section_lock;
    private static int lockIconWhite = R.mipmap.icon_section_lock_white;

    private static int unlockIconRed = R.mipmap.icon_section_unlock_red;
    private static int unlockIconWhite = R.mipmap.icon_section_unlock_white;

    // UI控件成员变量
    private TextView sectionText;
    private TextView topImageText;
    private ImageView pointImage;
    private ImageView statusImage;
    private ImageView lockImage;
    /**
     * Null until setDescriptor is called; onClick checks for this before touching the entity.
     */
    private SectionState descriptor;
    public int position = 0;
    /**
     * Starts at 10; only the values 10, 11, 12 and 13 are tested in this class, and any other
     * value gets the fallback styling and ignores taps.
     */
    public int mode = 10;
    private ClickListener clickListener;

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        // Every view looked up here must exist in the layout returned by getLayoutId, or the casts
        // and listener setup below fail.
        sectionText = (TextView) findViewById(R.id.tv_section);
        topImageText = (TextView) findViewById(R.id.tv_top_image);
        pointImage = (ImageView) findViewById(R.id.iv_point);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        lockImage = findViewById(R.id.iv_lock);

        // Only the chapter label takes click and long-click events, not the whole cell.
        sectionText.setOnClickListener(this);
        sectionText.setOnLongClickListener(this);
    }

    @Override
    public SectionState getDescriptor() {
        // While unbound this returns a new empty SectionState on each call, and nothing is stored,
        // so changes to it are lost.
        return descriptor == null ? new SectionState() : descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        // The cast throws ClassCastException for any other Descriptor type, and the next line
        // needs a non-null section entity. The name is set before the state is styled.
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
        // Becomes true only in the fallback branch below, and the lock icon is worked out only
        // when it is true.
        boolean nomalState = false;

        // These resets run on every call, so a reused cell does not keep the previous chapter's
        // status icon.
        topImageText.setVisibility(View.INVISIBLE);
        statusImage.setVisibility(View.GONE);

        MangaSectionEntity sectionEntity = descriptor.getSectionEntity();

        // Offline states 3, 4 and 5 get the loading icon only in modes 10, 11 and 13. In mode 12,
        // state 4 drops to the last branch and is styled like a normal chapter, which then makes
        // it eligible for a lock icon.
        if ((sectionEntity.getOfflineState() == 4
                || sectionEntity.getOfflineState() == 5
                || sectionEntity.getOfflineState() == 3)
                && (mode == 13 || mode == 11 || mode == 10)) {
            statusImage.setVisibility(View.VISIBLE);
            sectionText.setTextColor(getContext().getResources().getColor(grayColor));
            sectionText.setBackgroundResource(downloadingTransparentDrawable);
            statusImage.setImageResource(loadingIcon);

        } else if (sectionEntity.getOfflineState() == 6) {

            // State 6 shows the done icon in every mode, but only modes 10, 11 and 13 get the
            // finished background; mode 12 gets the transparent normal one.
            statusImage.setVisibility(View.VISIBLE);
            if (mode == 11 || mode == 13 || mode == 10) {
                sectionText.setBackgroundResource(downloadFinishDrawable);
            } else {
                sectionText.setBackgroundResource(normalTransparentDrawable);
            }
            statusImage.setImageResource(doneIcon);
            sectionText.setTextColor(getContext().getResources().getColor(grayColor));

        } else {
            // The normal grey look is applied first, and a selected chapter then overrides it with
            // the selected background and white text.
            sectionText.setBackgroundResource(normalDrawable);
            sectionText.setTextColor(getContext().getResources().getColor(grayColor));
            if (sectionEntity.isSelect()) {
                sectionText.setBackgroundResource(selectedDrawable);
                sectionText.setTextColor(getContext().getResources().getColor(whiteColor));
            }
            nomalState = true;
        }

        // 在线阅读状态
        if (mode == 10 || mode == 12) {
            // In modes 10 and 12, getIsRead() == 0 overrides everything above with the selected
            // look and hides the status icon. For example, state 6 in mode 10 with isRead 0 loses
            // its done icon.
            if (sectionEntity.getIsRead() == 0) {
                topImageText.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.GONE);
                sectionText.setBackgroundResource(selectedDrawable);
                sectionText.setTextColor(getContext().getResources().getColor(whiteColor));
            }
        }
        // A lock icon appears only in the normal branch and when authority bit 1 or bit 2 is set.
        // Authority 1, 2 or 3 qualifies; authority 4 does not.
        if ((nomalState && (sectionEntity.getAuthority() & 2) == 2) || (nomalState && (sectionEntity.getAuthority() & 1) == 1)) {
            // With no pay cache, the locked icon is shown: the white one for a selected chapter
            // and the lock-date variant when getHasUnlockDate() is 1. Returning early is harmless
            // because this is the last step.
            if (ChapterPayHelper.getCache() == null) {
                if (sectionEntity.isSelect()) {
                    //如果有限免时间
                    if (sectionEntity.getHasUnlockDate() == 1) {
                        lockImage.setImageResource(R.mipmap.icon_section_lockdate_white);
                    } else {
                        lockImage.setImageResource(lockIconWhite);
                    }
                } else {
                    if (sectionEntity.getHasUnlockDate() == 1) {
                        lockImage.setImageResource(R.mipmap.icon_section_lockdate);
                    } else {
                        lockImage.setImageResource(lockIcon);
                    }
                }
                return;
            }

            // The cache is looked up by the descriptor's page index, and the inner map is keyed by
            // the section id as a string.
            HashMap<String, Integer> cacheMap = ChapterPayHelper.getCache().get(descriptor.getPageIndex());
            // Both null checks come before the (int) cast because unboxing a null Integer would
            // throw. Only the value 1 selects the unlocked icons.
            if (cacheMap != null && cacheMap.get(sectionEntity.getSectionId() + "") != null &&
                    1 == (int) cacheMap.get(sectionEntity.getSectionId() + "")) {
                // The white unlock icon is used when the label has a white-text background, either
                // because it is selected or because isRead is 0 in the read override.
                if (sectionEntity.isSelect() || sectionEntity.getIsRead() == 0) {
                    lockImage.setImageResource(unlockIconWhite);
                } else {
                    lockImage.setImageResource(unlockIconRed);
                }
            } else {
                if (sectionEntity.isSelect()) {
                    //如果有限免时间
                    if (sectionEntity.getHasUnlockDate() == 1) {
                        lockImage.setImageResource(R.mipmap.icon_section_lockdate_white);
                    } else {
                        lockImage.setImageResource(lockIconWhite);
                    }
                } else {
                    if (sectionEntity.getHasUnlockDate() == 1) {
                        lockImage.setImageResource(R.mipmap.icon_section_lockdate);
                    } else {
                        lockImage.setImageResource(lockIcon);
                    }
                }
            }
        } else {
            // Clearing the image keeps a reused cell from showing the previous chapter's lock.
            lockImage.setImageBitmap(null);
        }
    }

    /**
     * 设置章节显示
     */
    private void setSection(String sectionText) {

        // A blank name returns without calling setText, so the label keeps whatever text it had
        // before.
        if (StringUtils.isBlank(sectionText)) {
            return;
        }

        // Only one leading 第 and one trailing 话, 卷 or 回 are removed. For example, " 第12话 " becomes
        // "12" and "第3卷" becomes "3". A lone "第" is kept because of the length check, and a lone
        // "话" becomes an empty string.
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
        // A tap before binding, or on an entity-less state, is ignored.
        if (descriptor == null || descriptor.getSectionEntity() == null) {
            return;
        }

        int offlineState = descriptor.getSectionEntity().getOfflineState();
        // In modes 11 and 13, states 4, 5 and 6 only notify the listener. Any other state toggles
        // selection, redraws and then notifies. Without a listener, nothing changes at all.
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
                    // The flag is toggled before updateItemState so the redraw and the listener
                    // both see the new selection.
                    descriptor.getSectionEntity().setIsSelect(!descriptor.getSectionEntity().isSelect());
                    updateItemState();
                    clickListener.onClick(descriptor.getSectionEntity(), descriptor.getTotalCount(), descriptor.getPageCount());
                }
            }
        } else if ((mode == 10 || mode == 12) && clickListener != null) {
            // In modes 10 and 12 the tap is forwarded with no state change; the third argument is
            // descriptor.getPageCount().
            clickListener.onClick(descriptor.getSectionEntity(), descriptor.getTotalCount(), descriptor.getPageCount());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns true to consume the long press only when it was forwarded; false lets normal
        // click handling go on.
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
        return R.layout.view_d_section;
    }
}
