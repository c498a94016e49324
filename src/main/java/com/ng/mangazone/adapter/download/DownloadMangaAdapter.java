/*
 * Binds one list row per downloaded manga, taking every value from a MangaDownloadBean. bindHolder
 * sets the read-progress label, the lock icon, the cover and its tap to the detail screen, and a
 * continue-reading button that opens the reader. It then shows either download progress or used
 * size, and finally lets edit mode override the continue button and show the selection controls.
 * The editMode flag and the selection flags are read only during bind, so after setEditMode or
 * setAllSelected the caller has to refresh the list for rows to redraw.
 */
package com.ng.mangazone.adapter.download;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.adapter.read.HolderListAdapter;
import com.ng.mangazone.adapter.read.ViewHolder;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.common.view.RecycledImageView;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.MangaPayHelper;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DownloadMangaAdapter extends HolderListAdapter<MangaDownloadBean> {
    
    /**
     * Shared by every row and read on each bind; changing it does not redraw anything by itself.
     */
    private boolean editMode = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.lv_download_item;
    }
    
    
    @Override
    protected void bindHolder(final ViewHolder holder, final MangaDownloadBean bean, int position) {
        
        // A null holder or bean leaves the recycled row exactly as it was last bound.
        if (holder == null || bean == null) {
            return;
        }
        View vEnd = holder.getView(R.id.v_end);
        View vMiddle = holder.getView(R.id.v_middle);
        
        ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select_item);
        ProgressBar pbProgress = (ProgressBar) holder.getView(R.id.pb_progress);
        TextView tvName = (TextView) holder.getView(R.id.tv_manga_name);
        ImageView ivLock = (ImageView) holder.getView(R.id.iv_lock);
        ImageView ivGoonRead = (ImageView) holder.getView(R.id.iv_goon_read);
        TextView tvDownMangaProgress = (TextView) holder.getView(R.id.tv_down_manga_progress);
        TextView tvDownProgress = (TextView) holder.getView(R.id.tv_downloading_progress);
        
        
        TextView tvSize = (TextView) holder.getView(R.id.tv_down_file_size);
        RecycledImageView ivMangaCover = (RecycledImageView) holder.getView(R.id.iv_manga_cover);
        View v_favorites_background = holder.getView(R.id.iv_favorites_background);
        
        
        // This label may be overwritten further down with Paused or Downloading, so the
        // download-state branch has the final say over its text.
        if (StringUtils.isBlank(bean.getReadHistorySection())) {
            tvDownMangaProgress.setVisibility(View.GONE);
        }else{
            tvDownMangaProgress.setVisibility(View.VISIBLE);
            tvDownMangaProgress.setText("Read to "+bean.getReadHistorySection());
        }
        // Section types 2 and 3 show the lock icon; any other value hides it.
        if (bean.getMangaSectionType() == 2 || bean.getMangaSectionType() == 3) {
            ivLock.setVisibility(View.VISIBLE);
        }else{
            ivLock.setVisibility(View.GONE);
        }
        // In edit mode only clickability is turned off; a listener attached on an earlier bind of
        // this recycled view is not removed.
        if (editMode) {
             ivMangaCover.setClickable(false);
        } else {
            ivMangaCover.setClickable(true);
            ivMangaCover.setOnClickListener(new View.OnClickListener() {
                
                
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(holder.getContext(), DetailActivity.class);
                    detailIntent.putExtra("id", bean.getMangaId());
                    holder.getContext().startActivity(detailIntent);
                }
            });
        }
        
        // continue reading from the last read section
        ivGoonRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only offline type 0 builds the reader intent.
                if (bean.getOfflineType() == 0) {
                    Intent readIntent = new Intent(holder.getContext(), ReadActivity.class);
                    readIntent.putExtra("id", bean.getMangaId());
                    readIntent.putExtra("mangaName", StringUtils.toStringOrEmpty(bean.getMangaName()));
                    
                    // Read-history values go through toIntOrDefault with -1 for the section and 0
                    // for each page as the defaults.
                    readIntent.putExtra("sectionId", StringUtils.toIntOrDefault(bean.getReadHistorySectionId(), -1));
                    readIntent.putExtra("appReadPage", StringUtils.toIntOrDefault(bean.getReadHistorySectionAppPage(), 0));
                    readIntent.putExtra("remoteReadPage", StringUtils.toIntOrDefault(bean.getReadHistorySectionPage(), 0));
                    readIntent.putExtra("clipPage", StringUtils.toIntOrDefault(bean.getClipPage(), 0));
                    readIntent.putExtra("isMustPay", MangaPayHelper.getMustPayFlag(bean.getMangaId()));
                    holder.getContext().startActivity(readIntent);
                } else {
                    bean.getOfflineType();
                }
            }
        });
        
        // A blank cover URL shows the bundled default cover instead of asking the image loader.
        if (!StringUtils.isBlank(bean.getMangaPic())) {
            imageLoader.displayImage(StringUtils.toStringOrEmpty(bean.getMangaPic()), ivMangaCover, DisplayOptions.coverOptions());
        } else {
            ivMangaCover.setImageResource(R.mipmap.ic_default_cover);
        }
        
        
        // bind data
        tvName.setText(StringUtils.toStringOrEmpty(bean.getMangaName()));
        // The total is getDownCount plus getDownComplete. With 3 and 7, the downloading branch
        // shows 7/10 and a bar at 7 of a maximum of 10.
        int allCount = bean.getDownCount() + bean.getDownComplete();
        int comCount = bean.getDownComplete();
        
        // State 6 uses getDownAll as the total instead of allCount. It shows Paused with a bar
        // while fewer than all are complete, and otherwise shows the used file size.
        if (bean.getDownState() == 6) {
            int down = bean.getDownComplete();
            int all = bean.getDownAll();
            
            // down < all alone decides the branch. For example, 4 of 10 shows Paused and 4/10,
            // while 10 of 10 falls through to the size branch.
            if (all != down && down < all) {
                tvDownMangaProgress.setVisibility(View.VISIBLE);
                tvDownMangaProgress.setText(LocaleUtils.translate("Paused"));
                
                tvDownProgress.setVisibility(View.VISIBLE);
                String changeText = down + "/" + all;
                tvDownProgress.setText(changeText);
                
                tvSize.setVisibility(View.INVISIBLE);
                
                
                ivGoonRead.setVisibility(View.GONE);
                pbProgress.setProgressDrawable(holder.getContext().getResources().getDrawable(R.drawable.progress_pause_bg));
                pbProgress.setVisibility(View.VISIBLE);
                pbProgress.setMax(all);
                pbProgress.setProgress(down);
            } else {
                ivGoonRead.setVisibility(View.VISIBLE);
                
                pbProgress.setVisibility(View.GONE);
                tvDownProgress.setVisibility(View.GONE);
                
                tvSize.setVisibility(View.VISIBLE);
                String changeText = "Used " + StringUtils.toStringOrEmpty(bean.getDownFileSize()) + "M";
                tvSize.setText(changeText);
            }
        } else {
            tvDownMangaProgress.setVisibility(View.VISIBLE);
            tvDownMangaProgress.setText(LocaleUtils.translate("Downloading"));
            
            tvDownProgress.setVisibility(View.VISIBLE);
            String changeText = comCount + "/" + allCount;
            tvDownProgress.setText(changeText);
            
            ivGoonRead.setVisibility(View.GONE);
            pbProgress.setVisibility(View.VISIBLE);
            pbProgress.setProgressDrawable(holder.getContext().getResources().getDrawable(R.drawable.progress_down_bg));
            pbProgress.setMax(allCount);
            pbProgress.setProgress(comCount);
            
            tvSize.setVisibility(View.INVISIBLE);
        }
        
        //编辑模式特殊处理
        if (editMode) {
            // Whatever the download branch chose, this block sets ivGoonRead last: hidden in edit
            // mode and visible otherwise, for every row.
            ivGoonRead.setVisibility(View.GONE);
            ivSelect.setVisibility(View.VISIBLE);
            v_favorites_background.setVisibility(View.VISIBLE);
        } else {
            ivGoonRead.setVisibility(View.VISIBLE);
            ivSelect.setVisibility(View.GONE);
            v_favorites_background.setVisibility(View.GONE);
        }
        
        // Selection comes from the bean, so it survives view recycling and reflects setAllSelected
        // on the next bind.
        ivSelect.setSelected(bean.isSelectDelect());
        //底部不一样
        if (position == 0) {
            // The first and middle rows show the middle divider, and only the last row shows the
            // end view. A one-row list matches position 0 first, so it gets the middle divider.
            vMiddle.setVisibility(View.VISIBLE);
            vEnd.setVisibility(View.GONE);
        } else if (position == getCount() - 1) {
            vMiddle.setVisibility(View.GONE);
            vEnd.setVisibility(View.VISIBLE);
        } else {
            vMiddle.setVisibility(View.VISIBLE);
            vEnd.setVisibility(View.GONE);
        }
    
    
    }

    /**
     * Only the beans change here; rows show the new state when they are next bound.
     */
    public void setAllSelected(boolean isSelected) {
        for (MangaDownloadBean bean: getItems()) {
            bean.setSelectDelect(isSelected);
        }
    }
}
