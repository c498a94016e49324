/*
 * Binds chapter entries to list rows in one of two layouts fixed by the viewType given at
 * construction: 0 and 1 use a text-only row, any other value a row with a cover image. Each bind
 * resets the row's indicators, then sets name, release time, new and read markers and picks a
 * lock, limited-free, purchased or download icon from offlineState, the authority bits and the
 * per-manga purchase map from ChapterPayHelper.getCache(). The text-only row can also show
 * promotion pricing from the optional detail entity. Then the width of visible indicators shifts
 * the release-time and label views, and a tap passes the row's chapter to the listener.
 */
package com.ng.mangazone.adapter.read;

import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.HashMap;

/**
 * 章节列表适配器
 */
public class SectionListAdapter extends ViewHolderListAdapter<MangaSectionEntity> {

    private OnSectionClickListener listener;                // 点击监听器
    private boolean topPaddingEnabled = true;               // 为true时第一项没有顶部间距
    private int displayMode = 0;
    private int viewType = 0;                               // 显示风格, 0和1为无图显示, 其他为有图显示
    /**
     * Key used to fetch this manga's purchase map from the ChapterPayHelper cache.
     */
    private int mangaId;                                    // 当前所在的漫画id
    /**
     * Optional source of per-chapter promotion prices for the text-only row; null when built with
     * the three-argument constructor, which turns pricing off.
     */
    private GetDetailEntity detail;

    /**
     * Builds an adapter without detail, so no promotion pricing is shown.
     */
    public SectionListAdapter(int mangaId, int displayMode, int viewType) {
        this.mangaId = mangaId;
        this.displayMode = displayMode;
        this.viewType = viewType;
    }

    /**
     * Same as above, plus the detail whose promotion list is looked up by section id.
     */
    public SectionListAdapter(int mangaId, int displayMode, int viewType, GetDetailEntity detail) {
        this.mangaId = mangaId;
        this.displayMode = displayMode;
        this.viewType = viewType;
        this.detail = detail;
    }

    /**
     * Read at click time, so it can be set after rows are bound; with null, taps do nothing.
     */
    public void setListener(OnSectionClickListener listener) {
        this.listener = listener;
    }

    /**
     * 为true时列表第一项不留顶部间距, 默认为true
     */
    public void setTopPaddingEnabled(boolean topPaddingEnabled) {
        this.topPaddingEnabled = topPaddingEnabled;
    }

    /**
     * Every position reports the same type, so all rows of one adapter share one layout and a
     * recycled view always holds the matching holder type in its tag.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * ListView requires each type from getItemViewType to lie between 0 and this count minus 1, so
     * viewType must be 0, 1 or 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        int currentViewType = getItemViewType(position);

        // Only the holder for the current layout gets set; the other stays null and is not used in
        // the branch below.
        SectionViewHolder viewHolder = null;
        NoPicSectionViewHolder noPicSectionViewHolder = null;
        // 初始化ViewHolder
        if (v == null) {
            // 无图模式的初始化
            if (currentViewType == 1 || currentViewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_section_listview_item_no_pic, null);
                noPicSectionViewHolder = new NoPicSectionViewHolder(v);
                v.setTag(noPicSectionViewHolder);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_section_listview_item, null);
                viewHolder = new SectionViewHolder(v);
                v.setTag(viewHolder);
            }
        } else {
            // These casts rely on the recycled view coming from the same layout, which holds
            // because the type is constant for the adapter.
            if (currentViewType == 1 || currentViewType == 0) {
                noPicSectionViewHolder = (NoPicSectionViewHolder) v.getTag();
            } else {
                viewHolder = (SectionViewHolder) v.getTag();
            }
        }

        final MangaSectionEntity data = getItem(position);

        // The first row has no top padding while topPaddingEnabled is true; every other row gets
        // space_15. Padding is set on each bind because a recycled view may have served another
        // position.
        if (position == 0 && topPaddingEnabled) {
            v.setPadding(0, 0, 0, 0);
        } else {
            v.setPadding(0, (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_15), 0, 0);
        }

        if (currentViewType == 1 || currentViewType == 0) {     // 无图显示
            // A nonblank title is appended after a colon, e.g. name Ch.1 and title Start show
            // Ch.1:Start; otherwise only the name is shown.
            if (!StringUtils.isBlank(data.getSectionTitle())) {
                noPicSectionViewHolder.sectionName.setText(StringUtils.toStringOrEmpty(data.getSectionName()) + ":" + StringUtils.toStringOrEmpty(data.getSectionTitle()));
            } else {
                noPicSectionViewHolder.sectionName.setText(StringUtils.toStringOrEmpty(data.getSectionName()));
            }
            noPicSectionViewHolder.releaseTime.setText(StringUtils.toStringOrEmpty(data.getReleaseTime()));
            // Every optional indicator is reset here so a recycled row keeps no icon, tag or price
            // from its last chapter; the steps below switch on only what applies. The New text is
            // set even while hidden so its width can be measured later.
            noPicSectionViewHolder.icon.setVisibility(View.GONE);
            noPicSectionViewHolder.newTag.setVisibility(View.GONE);
            noPicSectionViewHolder.newTag.setText(LocaleUtils.translate("New"));
            noPicSectionViewHolder.promotionDescription.setVisibility(View.GONE);
            noPicSectionViewHolder.promotionDescription.setText("");
            noPicSectionViewHolder.costLayout.setVisibility(View.GONE);
            // 处理锁提示
            boolean hasLockIcon = data.getOfflineState() != 4 && data.getOfflineState()
                    != 5 && data.getOfflineState() != 3 && data.getOfflineState() != 6;
            // Lock handling runs only when offlineState is not 3, 4, 5 or 6; states 4 and 6 get
            // download icons below, while 3 and 5 get no icon at all.
            if (hasLockIcon) {
                // 判断是否加锁
                if ((data.getAuthority() & 2) == 2 || (data.getAuthority() & 1) == 1) {
                    // The chapter counts as locked when authority has bit 1 or bit 2 set, e.g. 1,
                    // 2 or 3 but not 4. With no purchase cache, a locked chapter shows the
                    // limited-free icon when hasUnlockDate is 1, plus the elapsed time since
                    // beFreeSince when that is nonblank; otherwise it shows the lock icon.
                    if (ChapterPayHelper.getCache() == null) {
                        if ((data.getHasUnlockDate() == 1)) {
                            noPicSectionViewHolder.icon.setVisibility(View.VISIBLE);
                            noPicSectionViewHolder.icon.setImageResource(R.mipmap.d_icon_limt_free);
                            if (!StringUtils.isBlank(data.getBeFreeSince())) {
                                noPicSectionViewHolder.promotionDescription.setVisibility(View.VISIBLE);
                                noPicSectionViewHolder.promotionDescription.setText(DateUtils.formatElapsed(data
                                        .getBeFreeSince()) + MyApplication.getInstance().getString(R.string
                                        .str_d_befreeSince));
                            }
                        } else {
                            noPicSectionViewHolder.icon.setVisibility(View.VISIBLE);
                            noPicSectionViewHolder.icon.setImageResource(R.mipmap.d_icon_lock_nopic);
                        }
                    } else {
                        HashMap<String, Integer> hashMap = null;
                        // The cache entry for mangaId is cast to a map from section id strings to
                        // flags; any exception from the lookup or cast leaves the map null, which
                        // counts as not purchased.
                        try {
                            hashMap = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(mangaId);
                        } catch (Exception e) {
                        }

                        // Purchased means the map holds exactly 1 under the section id as a
                        // string, e.g. id 12 is looked up as key 12. A purchased locked chapter
                        // gets no icon in this layout; any other gets the limited-free or lock
                        // icon as in the no-cache case.
                        if (hashMap == null || hashMap.get(data.getSectionId() + "") == null ||
                                hashMap.get(data.getSectionId() + "") != 1) {
                            if ((data.getHasUnlockDate() == 1)) {
                                noPicSectionViewHolder.icon.setVisibility(View.VISIBLE);
                                noPicSectionViewHolder.icon.setImageResource(R.mipmap.d_icon_limt_free);
                                if (!StringUtils.isBlank(data.getBeFreeSince())) {
                                    noPicSectionViewHolder.promotionDescription.setVisibility(View.VISIBLE);
                                    noPicSectionViewHolder.promotionDescription.setText(DateUtils
                                            .formatElapsed(data.getBeFreeSince()) + MyApplication.getInstance()
                                            .getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                noPicSectionViewHolder.icon.setVisibility(View.VISIBLE);
                                noPicSectionViewHolder.icon.setImageResource(R.mipmap.d_icon_lock_nopic);
                            }
                        }
                    }
                } else {
                    // 未加锁但已购买的章节
                    HashMap<String, Integer> hashMap = null;
                    // An unlocked chapter gets the d_free_suo mark when the map flags it as
                    // purchased. With a null cache the get call throws inside the try, which is
                    // swallowed and leaves the map null.
                    try {
                        hashMap = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(mangaId);
                    } catch (Exception e) {
                    }

                    if (hashMap != null && hashMap.get(data.getSectionId() + "") != null &&
                            hashMap.get(data.getSectionId() + "") == 1) {
                        noPicSectionViewHolder.icon.setVisibility(View.VISIBLE);
                        noPicSectionViewHolder.icon.setImageResource(R.mipmap.d_free_suo);
                    }
                }
            }
            // 显示下载信息
            if (data.getOfflineState() == 4) {
                // States 4 and 6 skipped the lock handling above, so this is the only icon they
                // get: 4 shows loading, 6 shows download finished.
                noPicSectionViewHolder.icon.setVisibility(View.VISIBLE);
                noPicSectionViewHolder.icon.setImageResource(R.mipmap.d_icon_loading);
            } else if (data.getOfflineState() == 6) {
                noPicSectionViewHolder.icon.setVisibility(View.VISIBLE);
                noPicSectionViewHolder.icon.setImageResource(R.mipmap.d_icon_download_finish);
            }


            // 处理最新提示
            if (data.getSectionIsNewest() == 1) {
                noPicSectionViewHolder.newTag.setVisibility(View.VISIBLE);
            } else {
                noPicSectionViewHolder.newTag.setVisibility(View.GONE);
            }

            // 设置已读未读的标记
            if (data.getIsRead() == 0) {
                // An isRead of 0 shows the read mark and colors name and time red_FF5C8D; any
                // other value hides the mark, uses white and gray, and may show promotion pricing.
                noPicSectionViewHolder.readMark.setVisibility(View.VISIBLE);
                noPicSectionViewHolder.sectionName.setTextColor(parent.getContext().getResources().getColor(R.color.red_FF5C8D));
                noPicSectionViewHolder.releaseTime.setTextColor(parent.getContext().getResources().getColor(R.color.red_FF5C8D));
            } else {
                noPicSectionViewHolder.readMark.setVisibility(View.GONE);
                noPicSectionViewHolder.sectionName.setTextColor(parent.getContext().getResources().getColor(R
                        .color.white));
                noPicSectionViewHolder.releaseTime.setTextColor(parent.getContext().getResources().getColor(R
                        .color.gray_A1A1A1));
                // 设置折扣信息
                if (detail != null && detail.getPromotionList() != null && detail
                        .getPromotionList().containsKey(data.getSectionId())
                        && detail.getPromotionList().get(data.getSectionId()) != null) {
                    // Pricing shows only when detail has a non-null promotion entry for this
                    // section id. A coin price of 0 shows the free-now label in place of the
                    // current cost, e.g. 0 shows free-now while 5 shows 5.
                    noPicSectionViewHolder.promotionDescription.setVisibility(View.VISIBLE);
                    if (detail.getPromotionList().get(data.getSectionId()).getMangaCoin() == 0) {
                        noPicSectionViewHolder.freeNow.setVisibility(View.VISIBLE);
                        noPicSectionViewHolder.curCost.setVisibility(View.GONE);
                    } else {
                        noPicSectionViewHolder.freeNow.setVisibility(View.GONE);
                        noPicSectionViewHolder.curCost.setVisibility(View.VISIBLE);
                        noPicSectionViewHolder.curCost.setText(detail.getPromotionList().get(data.getSectionId
                                ()).getMangaCoin() + "");
                    }
                    noPicSectionViewHolder.originalCost.setText(detail.getPromotionList().get(data.getSectionId
                            ()).getOriginalMangaCoin() + "");
                    // The original coin price is drawn struck through beside the current one.
                    noPicSectionViewHolder.originalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // 设置费用信息
                    if (!StringUtils.isBlank(detail.getPromotionList().get(data.getSectionId()).getPromotionDescription())) {

                        // The cost layout appears only with a nonblank description, which then
                        // replaces the empty promotion text.
                        noPicSectionViewHolder.costLayout.setVisibility(View.VISIBLE);
                        noPicSectionViewHolder.promotionDescription.setText(detail
                                .getPromotionList().get(data.getSectionId()).getPromotionDescription());
                    }
                }
            }


            // 计算releaseTime能偏移的范围和section能偏移的范围
            int margin = 0;
            // margin is the width taken by indicators after the name: space_15 for a visible icon,
            // the measured New text plus space_8, and the measured promotion text plus space_12.
            // E.g. if space_15 is 45 px, New measures 30 px and space_8 is 24 px, an icon and New
            // give 99 px.
            if (noPicSectionViewHolder.icon.getVisibility() == View.VISIBLE) {
                margin += (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_15);
            }
            if (noPicSectionViewHolder.newTag.getVisibility() == View.VISIBLE) {
                Rect bounds = new Rect();
                // getTextBounds measures the text with the view's paint directly, so it works
                // before the row has been laid out.
                noPicSectionViewHolder.newTag.getPaint().getTextBounds(noPicSectionViewHolder.newTag.getText().toString()
                        , 0, noPicSectionViewHolder.newTag.getText().toString().length(), bounds);
                margin += bounds.width() + (int) MyApplication.getInstance().getResources().getDimension(R.dimen
                        .space_8);
            }
            if (noPicSectionViewHolder.promotionDescription.getVisibility() == View.VISIBLE) {
                Rect bounds = new Rect();
                noPicSectionViewHolder.promotionDescription.getPaint().getTextBounds(noPicSectionViewHolder
                        .promotionDescription.getText().toString(), 0, noPicSectionViewHolder.promotionDescription
                        .getText().toString().length(), bounds);
                margin += bounds.width() + (int) MyApplication.getInstance().getResources().getDimension(R.dimen
                        .space_12);
            }
            // 设置releaseTime能偏移的范围
            RelativeLayout.LayoutParams releaseTimeLayoutParams = (RelativeLayout.LayoutParams)
                    noPicSectionViewHolder.releaseTime.getLayoutParams();
            // The release time is held margin px from the right while the label is pulled left by
            // the same amount; both are rewritten on every bind so recycled rows lose stale
            // offsets.
            releaseTimeLayoutParams.setMargins(0, 0, margin, 0);
            noPicSectionViewHolder.releaseTime.setLayoutParams(releaseTimeLayoutParams);
            // 设置section能偏移的范围
            RelativeLayout.LayoutParams sectionLabelLayoutParams = (RelativeLayout.LayoutParams)
                    noPicSectionViewHolder.sectionLabel.getLayoutParams();
            sectionLabelLayoutParams.setMargins(-margin, 0, 0, 0);
            noPicSectionViewHolder.sectionLabel.setLayoutParams(sectionLabelLayoutParams);

            /* 章节购买后不显示折扣信息和费用信息 */
            HashMap<String, Integer> hashMap1 = null;
            try {
                // Runs after pricing so a purchased chapter, flag 1 in the map, hides the cost
                // layout and promotion text set above. A null cache again ends up as a null map
                // through the caught exception.
                hashMap1 = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(mangaId);
            } catch (Exception e) {
            }
            if (hashMap1 != null && hashMap1.get(data.getSectionId() + "") != null &&
                    hashMap1.get(data.getSectionId() + "") == 1) {
                noPicSectionViewHolder.costLayout.setVisibility(View.GONE);
                noPicSectionViewHolder.promotionDescription.setVisibility(View.GONE);
            }
        } else {        // 标准有图模式
            // 填充数据
            viewHolder.sectionName.setText(StringUtils.toStringOrEmpty(data.getSectionName()));
            viewHolder.sectionTitle.setText(StringUtils.toStringOrEmpty(data.getSectionTitle()));
            viewHolder.coverImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(data.getImageUrl())));
            viewHolder.releaseTime.setText(StringUtils.toStringOrEmpty(data.getReleaseTime()));
            // Reset as in the text-only row; here lock state goes to lockIcon and labelText, and
            // icon carries only purchase and download marks.
            viewHolder.labelText.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.newTag.setVisibility(View.GONE);
            viewHolder.newTag.setText(LocaleUtils.translate("New"));
            viewHolder.costLayout.setVisibility(View.GONE);
            viewHolder.lockIcon.setVisibility(View.GONE);
            // 处理锁提示
            boolean hasNewIcon = data.getOfflineState() != 4 && data.getOfflineState() != 5
                    && data.getOfflineState() != 3 && data.getOfflineState() != 6;
            // Same state test as the text-only row: lock handling runs only when offlineState is
            // not 3 to 6.
            if (hasNewIcon) {
                // 判断是否加锁
                if ((data.getAuthority() & 2) == 2 || (data.getAuthority() & 1) == 1) {
                    // Without a cache, a locked chapter shows the limited-free icon and elapsed
                    // text when hasUnlockDate is 1, otherwise the picture lock icon.
                    if (ChapterPayHelper.getCache() == null) {
                        if (data.getHasUnlockDate() == 1) {
                            viewHolder.lockIcon.setVisibility(View.VISIBLE);
                            viewHolder.lockIcon.setImageResource(R.mipmap.d_icon_limt_free);
                            if (!StringUtils.isBlank(data.getBeFreeSince())) {
                                viewHolder.labelText.setVisibility(View.VISIBLE);
                                viewHolder.labelText.setText(DateUtils.formatElapsed(data
                                        .getBeFreeSince()) + MyApplication.getInstance().getString(R.string
                                        .str_d_befreeSince));
                            }
                        } else {
                            viewHolder.lockIcon.setVisibility(View.VISIBLE);
                            viewHolder.lockIcon.setImageResource(R.mipmap.d_icon_lock_pic);
                        }
                    } else {
                        HashMap<String, Integer> hashMap = null;
                        try {
                            hashMap = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(mangaId);
                        } catch (Exception e) {
                        }

                        // Unlike the text-only row, a purchased locked chapter here shows the
                        // d_free_suo mark on lockIcon rather than nothing.
                        if (hashMap != null && hashMap.get(data.getSectionId() + "") != null &&
                                hashMap.get(data.getSectionId() + "") == 1) {
                            viewHolder.lockIcon.setVisibility(View.VISIBLE);
                            viewHolder.lockIcon.setImageResource(R.mipmap.d_free_suo);
                        } else {
                            if ((data.getHasUnlockDate() == 1)) {
                                viewHolder.lockIcon.setVisibility(View.VISIBLE);
                                viewHolder.lockIcon.setImageResource(R.mipmap.d_icon_limt_free);
                                if (!StringUtils.isBlank(data.getBeFreeSince())) {
                                    viewHolder.labelText.setVisibility(View.VISIBLE);
                                    viewHolder.labelText.setText(DateUtils.formatElapsed(data
                                            .getBeFreeSince()) + MyApplication.getInstance().getString(R.string
                                            .str_d_befreeSince));
                                }
                            } else {
                                viewHolder.lockIcon.setVisibility(View.VISIBLE);
                                viewHolder.lockIcon.setImageResource(R.mipmap.d_icon_lock_pic);
                            }
                        }
                    }
                } else {
                    // 未加锁但已购买的章节
                    HashMap<String, Integer> hashMap = null;
                    try {
                        hashMap = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(mangaId);
                    } catch (Exception e) {
                    }

                    if (hashMap != null && hashMap.get(data.getSectionId() + "") != null &&
                            hashMap.get(data.getSectionId() + "") == 1) {
                        // Unlocked purchased chapters use icon, not lockIcon, so the mark counts
                        // toward the margin below.
                        viewHolder.icon.setVisibility(View.VISIBLE);
                        viewHolder.icon.setImageResource(R.mipmap.d_free_suo);
                    }
                }
            }
            // 设置离线的显示
            if (data.getOfflineState() == 4) {
                // Download states 4 and 6 set icon the same way as in the text-only row.
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(R.mipmap.d_icon_loading);
            } else if (data.getOfflineState() == 6) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(R.mipmap.d_icon_download_finish);
            }

            // 设置是否显示最新的标签
            if (data.getSectionIsNewest() == 1) {
                // Only switched on here; the reset above already hid it for other rows.
                viewHolder.newTag.setVisibility(View.VISIBLE);
            }
            // 设置已读未读的标记
            if (data.getIsRead() == 0) {
                // Only the name color changes with read state here; the release time keeps its
                // layout color.
                viewHolder.readMark.setVisibility(View.VISIBLE);
                viewHolder.sectionName.setTextColor(parent.getContext().getResources().getColor(R.color.red_FF5C8D));
            } else {
                viewHolder.readMark.setVisibility(View.GONE);
                viewHolder.sectionName.setTextColor(parent.getContext().getResources().getColor(R.color.black_2D2D2D));
            }

            // 计算出releaseTime能偏移的距离和section需要偏移的距离
            int margin = 0;
            // Same width sum as the text-only row but without promotion text.
            if (viewHolder.icon.getVisibility() == View.VISIBLE) {
                margin += (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_15);
            }
            if (viewHolder.newTag.getVisibility() == View.VISIBLE) {
                Rect bounds = new Rect();
                viewHolder.newTag.getPaint().getTextBounds(viewHolder.newTag.getText().toString(), 0, viewHolder
                        .newTag.getText()
                        .toString().length(), bounds);
                margin += bounds.width() + (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_8);
            }
            // 设置releaseTime偏移的距离
            margin+= (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_5);
            RelativeLayout.LayoutParams releaseTimeLayoutParams = (RelativeLayout.LayoutParams) viewHolder
                    .releaseTime.getLayoutParams();
            releaseTimeLayoutParams.setMargins(0, 0, margin, 0);
            viewHolder.releaseTime.setLayoutParams(releaseTimeLayoutParams);
            // 设置section偏移的距离
            RelativeLayout.LayoutParams sectionLabelLayoutParams = (RelativeLayout.LayoutParams)
                    viewHolder.sectionLabel.getLayoutParams();
            sectionLabelLayoutParams.setMargins(-margin, 0, 0, 0);
            viewHolder.sectionLabel.setLayoutParams(sectionLabelLayoutParams);

            HashMap<String, Integer> hashMap = null;
            try {
                hashMap = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(mangaId);
            } catch (Exception e) {
            }

            // A purchased chapter also hides labelText, clearing any limited-free elapsed text set
            // above.
            if (hashMap != null && hashMap.get(data.getSectionId() + "") != null &&
                    hashMap.get(data.getSectionId() + "") == 1) {
                viewHolder.costLayout.setVisibility(View.GONE);
                viewHolder.labelText.setVisibility(View.GONE);
            }

            // Picture rows never show the cost layout; it ends hidden whatever the steps above
            // set.
            viewHolder.costLayout.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind so the tap reports this position's chapter; the
        // listener field is read only when tapped.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSectionClick(data);
                }
            }
        });


        return v;
    }


    /**
     * Caches the picture layout's child views; lockIcon and labelText carry lock state while icon
     * carries purchase and download marks.
     */
    private class SectionViewHolder {
        private SimpleDraweeView coverImage;
        private TextView sectionName;
        private TextView sectionTitle;
        private TextView releaseTime;
        private ImageView readMark;
        private TextView labelText;
        private ImageView icon;
        private TextView newTag;
        private View costLayout;
        private TextView curCost;
        private TextView originalCost;
        private View sectionLabel;
        private ImageView lockIcon;

        public SectionViewHolder(View v) {
            coverImage = (SimpleDraweeView) v.findViewById(R.id.sdv_cover);
            sectionName = (TextView) v.findViewById(R.id.tv_section);
            sectionTitle = (TextView) v.findViewById(R.id.tv_section_title);
            releaseTime = (TextView) v.findViewById(R.id.tv_section_data);
            readMark = (ImageView) v.findViewById(R.id.tv_hadread);
            labelText = (TextView) v.findViewById(R.id.tv_label);
            icon = (ImageView) v.findViewById(R.id.ic_icon1);
            newTag = (TextView) v.findViewById(R.id.tv_new);
            costLayout = v.findViewById(R.id.v_cost_layout);
            curCost = (TextView) v.findViewById(R.id.tv_cur_cost);
            originalCost = (TextView) v.findViewById(R.id.tv_original_cost);
            sectionLabel = v.findViewById(R.id.section_label);
            lockIcon = (ImageView) v.findViewById(R.id.iv_suo);
        }
    }


    /**
     * Caches the text-only layout's child views; with no lockIcon or cover here, every mark goes
     * through icon, and pricing uses the cost and freeNow views.
     */
    private class NoPicSectionViewHolder {
        private TextView sectionName;
        private TextView releaseTime;
        private ImageView readMark;
        private ImageView icon;
        private TextView newTag;
        private TextView promotionDescription;
        private View costLayout;
        private TextView curCost;
        private TextView originalCost;
        private View sectionLabel;
        private TextView freeNow;


        public NoPicSectionViewHolder(View v) {
            sectionName = (TextView) v.findViewById(R.id.tv_section);
            releaseTime = (TextView) v.findViewById(R.id.tv_section_data);
            readMark = (ImageView) v.findViewById(R.id.tv_hadread);
            icon = (ImageView) v.findViewById(R.id.ic_icon1);
            newTag = (TextView) v.findViewById(R.id.tv_new);
            promotionDescription = (TextView) v.findViewById(R.id.tv_promotionDescription);
            costLayout = v.findViewById(R.id.v_cost_layout);
            curCost = (TextView) v.findViewById(R.id.tv_cur_cost);
            originalCost = (TextView) v.findViewById(R.id.tv_original_cost);
            sectionLabel = v.findViewById(R.id.section_label);
            freeNow = (TextView) v.findViewById(R.id.tv_free_now);
        }
    }


    /**
     * Receives the chapter bound to a row when that row is tapped.
     */
    public interface OnSectionClickListener {
        void onSectionClick(MangaSectionEntity clickData);
    }
}
