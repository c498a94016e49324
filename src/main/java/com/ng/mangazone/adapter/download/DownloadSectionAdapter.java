/*
 * Binds selectable chapter rows for a download picker and reports taps through SectionListener.
 * Each bind draws the title and a download-state icon for offline states 4, 5 and 6. It then shows
 * either a promotion price block, when the promotions map holds an entry for the section, or a
 * lock icon driven by the section's must-pay bit and a per-manga cache from ChapterPayHelper.
 * Tapping a row toasts for state 6, forwards states 4 and 5 to onSectionClick, and otherwise
 * toggles the section's selection and reports the new value through onSelectChanged.
 */
package com.ng.mangazone.adapter.download;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.read.HolderListAdapter;
import com.ng.mangazone.adapter.read.ViewHolder;
import com.ng.mangazone.bean.read.PromotionBean;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.ToastUtils;

import java.util.HashMap;

public class DownloadSectionAdapter extends HolderListAdapter<MangaSectionEntity> {
    private int displayMode;
    private boolean checked = false;

    private SectionListener listener;
    /**
     * Keyed by section id. When null, or when it has no entry for a section, that row takes the
     * lock-icon path instead of the promotion path.
     */
    private HashMap<Integer, PromotionBean> promotions;
    
    /**
     * Used as the key into ChapterPayHelper's cache to fetch this manga's per-chapter pay flags.
     */
    private int mangaId;
    
    public DownloadSectionAdapter(int displayMode, int mangaId, HashMap<Integer, PromotionBean> promotions) {
        this.displayMode = displayMode;
        this.mangaId = mangaId;
        this.promotions = promotions;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.lv_download_section_item;
    }
    
    @Override
    protected void bindHolder(final ViewHolder holder, final MangaSectionEntity section, final int position) {
        
        if (section == null) {
            return;
        }
        
        // 促销视图
        final RelativeLayout rlPromotionRoot = (RelativeLayout) holder.getView(R.id.rl_promotion_root);
        
        final TextView tvFreeNow = (TextView) holder.getView(R.id.tv_free_now);
        final TextView tvCurCost = (TextView) holder.getView(R.id.tv_cur_cost);
        final TextView tvOriginalCost = (TextView) holder.getView(R.id.tv_original_cost);
        // setFlags replaces the paint's whole flag set with strike-through rather than adding to
        // it, and this runs on every bind.
        tvOriginalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        final ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select_item);
        final TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        
        final ImageView ivDownState = (ImageView) holder.getView(R.id.iv_down_state);
        final ImageView ivDownlock = (ImageView) holder.getView((R.id.iv_down_lock));
        
        ivSelect.setSelected(section.isSelect());
        tvContent.setText(String.format("%s %s", section.getSectionName(), section.getSectionTitle()));
        //下载状态更新
        if (section.getOfflineState() == 4 ||
                section.getOfflineState() == 5) {
            // States 4 and 5 share the in-progress icon and dark text, and state 6 uses the done
            // icon with grey text. Any other state hides the icon with INVISIBLE, so it keeps its
            // space.
            ivDownState.setVisibility(View.VISIBLE);
            ivDownState.setImageResource(R.mipmap.icon_down_state_ing);
            tvContent.setTextColor(holder.getContext().getResources().getColor(R.color.gray_333333));
        }else if(section.getOfflineState() == 6){
            ivDownState.setVisibility(View.VISIBLE);
            ivDownState.setImageResource(R.mipmap.icon_down_state_done);
            tvContent.setTextColor(holder.getContext().getResources().getColor(R.color.gray_CCCCCC));
        }else{
            ivDownState.setVisibility(View.INVISIBLE);
            tvContent.setTextColor(holder.getContext().getResources().getColor(R.color.gray_333333));
        }
        
        // 促销检测
        if (promotions != null && promotions.containsKey(section.getSectionId()) &&
                (promotions.get(section.getSectionId()) != null)) {
            // 是否 在下载
            if (ivDownState.getVisibility() == View.VISIBLE) {
                // The state icon's visibility, set just above, tells whether the chapter is queued
                // or already downloaded; such rows hide the promotion block.
                rlPromotionRoot.setVisibility(View.INVISIBLE);
            } else {
                rlPromotionRoot.setVisibility(View.VISIBLE);
                // A promotion cost of 0 coins shows the free label instead of a price. The
                // struck-through original price is set in both cases.
                if (promotions.get(section.getSectionId()).getMangaCoin() == 0) {
                    
                    tvFreeNow.setVisibility(View.VISIBLE);
                    tvCurCost.setVisibility(View.GONE);
                    
                } else {
                    tvFreeNow.setVisibility(View.GONE);
                    tvCurCost.setVisibility(View.VISIBLE);
                    tvCurCost.setText(promotions.get(section.getSectionId()).getMangaCoin() + "");
                }
                tvOriginalCost.setText(promotions.get(section.getSectionId()).getOriginalMangaCoin() + "");
            }
        } else {
            rlPromotionRoot.setVisibility(View.INVISIBLE);
    
            // The lookup and cast are wrapped so that any exception leaves the map null. A null
            // map counts as having no per-chapter record.
            HashMap<String, Integer> chapterMustPayMap = null;
            try {
                chapterMustPayMap = (HashMap<String, Integer>) ChapterPayHelper.getCache().get(mangaId);
            } catch (Exception e) {
            }
    
            // Only bit 0 of getIsMustPay marks a paid chapter, so values 1 and 3 count and 2 does
            // not. A paid chapter still hides the lock when the cache maps its id, as a string, to
            // 1, or when it is already downloading or downloaded.
            if ((1 & section.getIsMustPay()) == 1) {
                if (chapterMustPayMap != null && chapterMustPayMap.get(String.valueOf(section.getSectionId())) != null &&
                        (1 == chapterMustPayMap.get(String.valueOf(section.getSectionId())))) {
                    ivDownlock.setVisibility(View.INVISIBLE);
                } else if (ivDownState.getVisibility() == View.VISIBLE) {
                    ivDownlock.setVisibility(View.INVISIBLE);
                } else {
                    ivDownlock.setVisibility(View.VISIBLE);
                }
            } else {
                ivDownlock.setVisibility(View.INVISIBLE);
            }
        }
        
        // A new listener is set on every bind so that it captures this row's section and ivSelect
        // rather than those of the view's previous item.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stateDown = section.getOfflineState();
                
                if (stateDown == 6) {
                    ToastUtils.show(LocaleUtils.translate("Chapter Downloaded"));
                } else if (stateDown == 4
                        || stateDown == 5) {
                    if (listener != null) {
                        listener.onSectionClick(section);
                    }
                } else {
                    // Toggles selection only for chapters that are neither queued nor downloaded.
                    if (section.isSelect()) {
                        section.setIsSelect(false);
                    } else {
                        section.setIsSelect(true);
                    }
                    if (listener != null) {
                        listener.onSelectChanged(section.isSelect());
                    }
                    // The icon is updated directly rather than through a data-set refresh, so only
                    // this row redraws.
                    ivSelect.setSelected(section.isSelect());
                }
            }
        });
        
    
    }
    
    
    public void setListener(SectionListener listener) {
        this.listener = listener;
    }
    
    
    /**
     * onSelectChanged receives the tapped section's new selection state, and onSectionClick
     * receives only sections in state 4 or 5.
     */
    public interface SectionListener {
        void onSelectChanged(boolean canDown);
        
        void onSectionClick(MangaSectionEntity section);
    }
    
}
