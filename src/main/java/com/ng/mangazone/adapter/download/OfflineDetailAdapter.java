/*
 * Drives a grid of one manga's offline chapters; each cell shows a cover, a name, page progress
 * and a shade whose height shrinks as pages download. The constructor sizes cells from the screen
 * width, bindView reuses holders, and bindItem draws a cell; refreshItem also uses bindItem to
 * redraw one visible cell in place. Taps on the cover or state icon go through
 * createClickListener, which acts on the bean's state. Depending on that state it removes the
 * chapter in delete mode, opens a downloaded chapter in the reader, hands a paused one to the
 * listener, or re-queues a downloading one and marks it paused. The values given to
 * setFallbackCover, setReadHistory and setListener are read at bind or tap time.
 */
package com.ng.mangazone.adapter.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.adapter.read.ViewHolderListAdapter;
import com.ng.mangazone.bean.read.OfflineDetailBean;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.common.download.DownloadController;
import com.ng.mangazone.common.download.DownloadLogger;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.common.view.RecycledImageView;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.MangaPayHelper;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class OfflineDetailAdapter extends ViewHolderListAdapter<OfflineDetailBean> {

    private Context context;
    private LayoutInflater inflater;
    private int spacing;
    private int itemWidth;
    private int itemHeight;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private OfflineDetailListener listener;
    private String fallbackCover;
    private ReadhistoryInfoEntity readHistory;
    /**
     * Holds the read history's section id, or -1 when there is none. The tap handler compares it
     * to pass resume pages only for that chapter.
     */
    private int readingSectionId = -1;
    /**
     * Needed by refreshItem to find the on-screen child that shows a given position.
     */
    private GridView gridView;

    public void setFallbackCover(String fallbackCover) {
        this.fallbackCover = fallbackCover;
    }

    public void setReadHistory(ReadhistoryInfoEntity readHistory) {
        this.readHistory = readHistory;
        if (readHistory != null) {
            readingSectionId = readHistory.getSectionId();
        } else {
            readingSectionId = -1;
        }
    }

    public void setListener(OfflineDetailListener listener) {
        this.listener = listener;
    }

    public interface OfflineDetailListener {
        void onItemAction(int position, OfflineDetailBean bean);

        void onPauseStateChanged();
        
        void onEmpty();
    }

    public OfflineDetailAdapter(Context context, GridView gridView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.spacing = (int) context.getResources().getDimension(R.dimen.space_12);
        // Three columns with four gaps. For example, a 1080 px screen with 36 px spacing gives
        // (1080 - 144) / 3 = 312 px wide, and 312 / 0.75 = 416 px high.
        this.itemWidth = (MyApplication.getScreenWidth() - spacing * 4) / 3;
        this.itemHeight = (int) (itemWidth / 0.75f);

        this.gridView = gridView;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        OfflineDetailViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_offline_detail_item, null);
            holder = new OfflineDetailViewHolder(convertView);
            // The size is applied once at inflation because recycled views keep it. The cast
            // requires the cover's parent in lv_offline_detail_item to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.coverView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (OfflineDetailViewHolder) convertView.getTag();
        }
        OfflineDetailBean bean = getItem(position);
        if (bean != null) {
            bindItem(holder, bean, position);
        }
        return convertView;
    }


    private void bindItem(final OfflineDetailViewHolder holder, OfflineDetailBean bean, int position) {

        // The cover resolves in order: the bean's stored local cover, else page 0 of the chapter
        // cache if that file exists, else the bean's show cover. A local path that is found is
        // written back to the bean, so later binds skip the file check.
        String coverPath = bean.getLocalCover();
        if (StringUtils.isBlank((Object) coverPath)) {
            coverPath = getLocalCoverPath(bean.getMangaId(),bean.getSectionId());
        }

        if (!StringUtils.isBlank((Object) coverPath)) {
            bean.setLocalCover(coverPath);
        }

        String imageUri = StringUtils.isBlank((Object) coverPath) ? bean.getShowCover() : coverPath;

        imageLoader.displayImage(StringUtils.toStringOrEmpty(imageUri),
                holder.coverView,
                DisplayOptions.plainOptions(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // A null or recycled bitmap, or one taller than twice the screen height,
                        // is replaced with the fallback cover.
                        if (bitmap == null
                                || bitmap.isRecycled()
                                || bitmap.getHeight() > MyApplication.getScreenHeight() * 2) {
                            imageLoader.displayImage(StringUtils.toStringOrEmpty(fallbackCover), holder.coverView);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

        // bind data
        holder.sectionName.setText(StringUtils.toStringOrEmpty(bean.getSectionName()));

        String onLinePicString = "";
        // Shows "12 pages" when the two counts match and "5/12 pages" while partial, with the word
        // passed through LocaleUtils.translate.
        if (bean.getOfflineCurCount() == bean.getOfflineCount()) {
            onLinePicString = bean.getOfflineCurCount() + "";
        } else {
            onLinePicString = bean.getOfflineCurCount() + "/" + bean.getOfflineCount();
        }
        String pic = "pages";
        holder.progressText.setText(onLinePicString + " " + LocaleUtils.translate(pic));


        // Cells marked for delete show the delete icon over a full-height shade, whatever their
        // download state.
        if (bean.isSelectDelect()) {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.downloadingView.setVisibility(View.VISIBLE);
            setViewHeight(holder.downloadingView,itemHeight);
            holder.stateIcon.setImageResource(R.mipmap.icon_offline_paushdelete);
        } else {
            // getStateIcon returns -1 only for state 6, which hides the shade and shows the
            // finished icon.
            int resState = getStateIcon(bean.getOfflineState());
            if (resState == -1) {
                holder.stateIcon.setVisibility(View.GONE);
                holder.downloadingView.setVisibility(View.GONE);
                holder.finishIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.downloadingView.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(resState);
                holder.finishIcon.setVisibility(View.GONE);

                // With a page count of 0 the shade stays full height, which also keeps
                // calcProgressHeight from dividing by zero.
                if (itemHeight != 0) {
                    int commonFloatHeight = itemHeight;
                    if (bean.getOfflineCount() != 0) {
                        commonFloatHeight = calcProgressHeight(itemHeight,bean);
                    }
        
                    setViewHeight(holder.downloadingView,commonFloatHeight);
                }
            }
        }

        // Both listeners capture the state at bind time, so a cell must be rebound after its state
        // changes for taps to see the new state.
        holder.stateIcon.setOnClickListener(createClickListener(position, bean, bean.getOfflineState()));

        holder.coverView.setOnClickListener(createClickListener(position, bean, bean.getOfflineState()));

    }
    
    /**
     * The shade covers the undownloaded fraction of the cell. With 416 px and 3 of 12 pages, 416 -
     * 3 * 416 / 12 = 312 px. The product is computed in float before the int cast.
     */
    private int calcProgressHeight(float totalHeight,OfflineDetailBean bean){
        
        return (int) (totalHeight - (bean.getOfflineCurCount() * totalHeight) / bean.getOfflineCount());
    }
    
    /**
     * The cast requires the shade's parent to be a LinearLayout.
     */
    private void setViewHeight(View targetView, int height) {
        LinearLayout.LayoutParams commonFloatlayoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        commonFloatlayoutParams.height = height;
        targetView.setLayoutParams(commonFloatlayoutParams);
    }

    /**
     * Redraws only when the position is on screen. firstPos is the adapter position of child 0 and
     * getChildCount is the number of visible children, so a first position of 6 with 9 children
     * covers positions 6 to 14.
     */
    public void refreshItem(int position, OfflineDetailBean bean) {
        
        int firstPos = gridView.getFirstVisiblePosition();
        int lastPos = gridView.getChildCount();
        if (position - firstPos < 0 || position - firstPos >= lastPos) {
            return;
        }
        
        View view = gridView.getChildAt(position - firstPos);
        
        if (view == null) {
            return;
        }
        
        // The child's tag is the holder stored in bindView, so bindItem redraws the existing views
        // without inflating new ones.
        OfflineDetailViewHolder holder = (OfflineDetailViewHolder) view.getTag();
        bindItem(holder, bean, position);
    }

    /**
     * state is the offline state captured at bind time. The bounds check skips taps whose position
     * no longer fits the current list.
     */
    private View.OnClickListener createClickListener(final int position,
                                                     final OfflineDetailBean o,
                                                     final int state) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= 0
                        && position < getCount()
                        && o != null) {

                    // In delete mode, a true result from saveAndQueueSections removes the bean,
                    // refreshes the grid, calls onEmpty when nothing is left, and clears the
                    // stored section state. This branch returns before the final refresh.
                    if (o.isSelectDelect()) {
                        if (DownloadController.getInstance(MyApplication.getInstance()).saveAndQueueSections(o.getMangaId(),o.getSectionId())){
                            OfflineDetailAdapter.this.getItems().remove(o);
                            OfflineDetailAdapter.this.notifyDataSetChanged();
    
                            if (OfflineDetailAdapter.this.getCount() == 0
                                    && listener != null) {
                                listener.onEmpty();
                            }
    
                            SectionFacade.clearSectionState(o.getMangaId(),o.getSectionId());
                        } else {
                            showDeleteFailed();
                        }
                        return;
                    } else {
                        // State 6 opens the reader only when ChapterCachePaths.ensureChapterCached
                        // returns true.
                        if (state == 6) {
                            if (!ChapterCachePaths.ensureChapterCached(o.getMangaId(),o.getSectionId()))
                                return;
                            if (o.isSelectDelect()){
                                return;
                            }
                            
                            Intent readIntent = new Intent(context, ReadActivity.class);
                            // Resume pages and the manga name are added only when the read history
                            // belongs to this chapter; otherwise the reader gets just the ids and
                            // the pay flag.
                            if (readHistory != null
                                    && readingSectionId == o.getSectionId()) {
                                readIntent.putExtra("appReadPage",readHistory.getSectionApppage());
                                readIntent.putExtra("remoteReadPage",readHistory.getSectionPage());
                                readIntent.putExtra("mangaName",StringUtils.toStringOrEmpty(readHistory.getMangaName()));
                            }
                            readIntent.putExtra("id",o.getMangaId());
                            readIntent.putExtra("sectionId",o.getSectionId());
                            readIntent.putExtra("isMustPay", MangaPayHelper.getMustPayFlag(o.getMangaId()));
                            context.startActivity(readIntent);
    
                            DownloadLogger.logError("==================状态==FINISH");
                            FeatureHooks.onOfflineChapterOpened(context);
                            return;
                        } else {
                            // Paused chapters go to onItemAction without any state change here.
                            if (state == 3){
                                DownloadLogger.logError("当前暂停状态");
                                
                                if (listener != null){
                                    listener.onItemAction(position, o);
                                }
                                
                            } else{
                                if (state == 5
                                        || state == 4) {
                                    DownloadLogger.logError("当前下载或等待状态");
                                    
                                    // On success, the bean at this position is set to state 3, the
                                    // listener hears onPauseStateChanged, and the cell is redrawn.
                                    if (DownloadController.getInstance(MyApplication.getInstance()).saveAndQueueSections(o.getMangaId(),o.getSectionId())) {
                                        getItems().get(position).setOfflineState(3);
                
                                        DownloadLogger.logError("修改暂停状态");
                                        if (listener != null) {
                                            listener.onPauseStateChanged();
                                        }
                
                                        refreshItem(position, o);
                
                                    } else {
                                        showDeleteFailed();
                                    }
                                    
                                    // Runs for states 4 and 5 whether or not the queue call
                                    // succeeded.
                                    FeatureHooks.onOfflineDownloadToggled(context);
                                }
                            }
                        }
                    }
    
                    // Reached by every branch except delete and open-reader, which return earlier.
                    // It rebinds with the list's bean at this position.
                    refreshItem(position, getItems().get(position));
                }
            }
        };
    }

    private String getLocalCoverPath(int mangaId,int sectionId){

        String coverPath = ChapterCachePaths.buildChapterPath(mangaId,sectionId,0);

        if (new File(coverPath).exists()) {
            return "file://" + coverPath;
        }

        return null;
    }

    private void showDeleteFailed() {
    }

    /**
     * Maps offline state to the cell's icon: 3 and any unlisted state show the start icon, 4 and 5
     * the pause icon, and 6 returns -1, which bindItem treats as finished.
     */
    private int getStateIcon(int state) {
        if (state == 3) {
            return R.mipmap.icon_offline_start;
        } else if (state == 4){
            return R.mipmap.icon_offline_paush;
        } else if (state == 5) {
            return R.mipmap.icon_offline_paush;
        } else if (state == 6) {
            return -1;
        }
        return R.mipmap.icon_offline_start;
    }

    /**
     * Views looked up once per inflated cell and reused through the view tag on every later bind.
     */
    private static class OfflineDetailViewHolder {

        View downloadingView;
        ImageView stateIcon;
        ImageView finishIcon;
        RecycledImageView coverView;
        TextView sectionName;
        TextView progressText;

        private OfflineDetailViewHolder(View view) {
            downloadingView = view.findViewById(R.id.v_downloading);

            stateIcon = (ImageView) view.findViewById(R.id.iv_state);

            finishIcon = (ImageView) view.findViewById(R.id.iv_state_finish);

            coverView = (RecycledImageView) view.findViewById(R.id.iv_show_cover);

            sectionName = (TextView) view.findViewById(R.id.tv_section_name);

            progressText = (TextView) view.findViewById(R.id.tv_down_manga_progress);
        }
    }
}
