/*
 * Renders book-list detail rows, each with a cover, name, author, description, a favourite toggle
 * and a read button, and writes favourite changes to local storage. On every bind the row width is
 * sized from the screen, the favourite state is read from CollectFacade for the current user, and
 * the read history is loaded. The history entry is stored as the read layout's tag, and the read
 * button's click handler reads it to resume reading. A favourite tap flips the layout's selected
 * state and animates its width, then saves or clears the record and starts a sync.
 */
package com.ng.mangazone.adapter.discover;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.bean.discover.BookListSectionListDetailsBean;
import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SectionsCache;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.ScreenSize;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.SyncUtils;
import com.ng.mangazone.utils.TimeSyncHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BookListSectionAdapter extends RecyclerView.Adapter<BookListSectionAdapter.BookListSectionHolder> {

    private Context context;
    private List<BookListSectionListDetailsBean.Manga> mangas;

    public BookListSectionAdapter(Context context,List<BookListSectionListDetailsBean.Manga> mangas){
        this.context = context;
        this.mangas = mangas;
    }

    @Override
    public BookListSectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BookListSectionHolder holder, int position) {
        bindHolder(holder,position);
    }

    public BookListSectionHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.activity_discover_book_list_section_details_item,parent,false);
        return new BookListSectionHolder(view);
    }

    public void bindHolder(final BookListSectionHolder holder, final int position){

        int width = ScreenSize.getWidth(context);
        // The row is 87% of the screen width, multiplied before dividing so the integer result
        // keeps precision: a 1080 px screen gives 1080*87/100 = 939 px.
        holder.rootLayout.getLayoutParams().width = width * 87/100;

        holder.nameView.setText(StringUtils.toStringOrEmpty(mangas.get(position).getMangaName()));

        holder.authorView.setText(StringUtils.toStringOrEmpty(mangas.get(position).getMangaAuthor()));

        holder.contentView.setText(StringUtils.toStringOrEmpty(mangas.get(position).getMangaContent()));

        new GlideImageHelper().loadImage(context,StringUtils.toStringOrEmpty(mangas.get(position).getMangaCoverimageUrl()),holder.coverView);

        // Read fresh on every bind so a recycled row shows this manga's state; toActive true sets
        // the width at once, without animation.
        boolean isCollected = CollectFacade.hasCollect(UserSession.getCurrentUserId(), mangas.get(position).getMangaId());
        applyCollectLayout(holder.collectLayout,holder.collectTextView,holder.collectIconView,isCollected,true);
        // Also sets or clears the read layout's tag, which the read click handler below depends
        // on.
        loadReadHistory(holder.readLayout,holder.readTextView,mangas.get(position).getMangaId());

        //漫画图片点击事件
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is captured when the row is bound; the id is looked up only when
                // the cover is tapped.
                int mangaId = mangas.get(position).getMangaId();

                Intent intent = new Intent(context,DetailActivity.class);
                //捕捉漫画的id
                intent.putExtra("id",mangaId);
                context.startActivity(intent);
            }
        });

        // 收藏按钮点击事件
        holder.collectLayout.setOnClickListener(view -> {
            // The layout's selected flag mirrors the collected state set by applyCollectLayout, so
            // its negation is the state to switch to.
            final BookListSectionListDetailsBean.Manga manga = mangas.get(position);
            updateCollectState(holder.collectLayout,holder.collectTextView,holder.collectIconView,!view.isSelected(),manga);
        });

        // 阅读按钮点击事件
        holder.readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tag is present only when loadReadHistory found a history entry for this manga.
                // With it the reader opens at the saved section and pages; without it only the
                // manga id is passed.
                if (holder.readLayout.getTag() != null){
                    ReadhistoryInfoEntity info = (ReadhistoryInfoEntity) holder.readLayout.getTag();
                    Intent intent = new Intent(context,ReadActivity.class);
                    intent.putExtra("id",mangas.get(position).getMangaId());
                    // 阅段章节节Id
                    intent.putExtra("sectionId",info.getSectionId());
                    // 记录应用内阅读页码
                    intent.putExtra("mangaName", StringUtils.toStringOrEmpty(info.getMangaName()));
                    intent.putExtra("appReadPage", info.getSectionApppage());
                    intent.putExtra("remoteReadPage", info.getSectionPage());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context,ReadActivity.class);
                    intent.putExtra("id",mangas.get(position).getMangaId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    /**
     * Updates the view first and storage second. Collecting builds a full CollectInfoBean stamped
     * with the server time and saves it; uncollecting only marks the stored record as not
     * collected. syncCollects runs in both cases. A null manga returns before the view is touched.
     */
    private void updateCollectState(final RelativeLayout collectLayout,final TextView collectTextView
            ,final ImageView collectIconView,boolean collectState,BookListSectionListDetailsBean.Manga manga) {
        if (manga == null){
            return;
        }
        applyCollectLayout(collectLayout,collectTextView,collectIconView,collectState,false);
        if (collectState){
            CollectInfoBean collectInfoBean = new CollectInfoBean();
            collectInfoBean.setMangaId(StringUtils.toInt(manga.getMangaId()));
            collectInfoBean.setMangaIsSerialize(manga.getMangaIsOver());
            collectInfoBean.setMangaCoverimageUrl(StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()));
            collectInfoBean.setMangaName(StringUtils.toStringOrEmpty(manga.getMangaName()));
            collectInfoBean.setMangaIsNewest(manga.getMangaIsNewest());
            // Stored as the decimal string of TimeSyncHelper's server time, not the device clock.
            collectInfoBean.setLastUpdateTimestamp(String.valueOf(TimeSyncHelper.getCurrentServerTime()));
            CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(),collectInfoBean);
        }else {
            CollectFacade.updateCollectState(UserSession.getCurrentUserId(),manga.getMangaId(),false);
        }
        SyncUtils.syncCollects();
    }

    /**
     * need is the collected state: a collected row shows no text, the collected icon and a quarter
     * of total, while an uncollected row shows the favorite label and half. total is 87% of the
     * short screen side, so 1080 gives 939, then 234 or 469 px. toActive true sets the width
     * directly, as while binding; false animates it from the current width.
     */
    private void applyCollectLayout(RelativeLayout collectLayout, TextView collectTextView, ImageView collectIconView, boolean need, boolean toActive) {
        collectLayout.setSelected(need);
        collectTextView.setText(need ? "" : context.getResources().getString(R.string.favorite));
        collectIconView.setImageResource(need ? R.mipmap.hw_d_collect_icon : R.mipmap.hw_d_uncollect_icon);
        int total = MyApplication.getShortSide() * 87/100;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)collectLayout.getLayoutParams();
        if (toActive){
            params.width = need ? total/4 : total/2;
            collectLayout.setLayoutParams(params);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            int startWidth = params.width;
            int endWidth = need ? total/4 : total/2;
            // Animates only from a positive pixel width to a different one; a width of 0 or a
            // negative params constant leaves the width as it is.
            if (startWidth > 0 && startWidth != endWidth){
                animateWidth(collectLayout,params.width,endWidth);
            }
        }else {
            // Before Honeycomb ValueAnimator is not available, so the new width is applied
            // directly.
            params.width = need ? total/4 : total/2;
            collectLayout.setLayoutParams(params);
        }
    }

    /**
     * 改变宽度动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateWidth(View targetView, int startWidth, int endWidth) {
        // Starts at once on an accelerating curve, so the width moves slowly at first and fastest
        // near the end of the 300 ms.
        ValueAnimator animator = createWidthAnimator(targetView, startWidth, endWidth);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(300).start();
    }

    /**
     * Each frame writes the animated int into the view's existing layout params and sets them
     * back; setLayoutParams requests a new layout, which changing the field alone would not do.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator createWidthAnimator(final View targetView, int startWidth, int endWidth) {
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.width = (int) valueAnimator.getAnimatedValue();
                targetView.setLayoutParams(params);
            }
        });
        return animator;
    }

    /**
     * Looks up the current user's history for this manga. When found, the entry becomes the tag at
     * once, so the read button works right away, while a task on the io scheduler copies the
     * cached section URL into that same entry. The read_to label appears only after that task
     * completes on the main thread. Errors are ignored and leave the default label. With no
     * history the tag is cleared and the label restored.
     */
    private void loadReadHistory(final RelativeLayout readLayout, final TextView readTextView, final int mangaId){
        final ReadhistoryInfoEntity info = ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), mangaId);
        if (info != null){
            readLayout.setTag(info);

            Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                    // A section missing from the cache leaves the URL unchanged; the stream still
                    // completes, so the label is still set.
                    MangaSectionBean bean = SectionsCache.getSection(mangaId, info.getSectionId());
                    if (bean != null){
                        info.setMangaSectionUrl(bean.getSectionUrl());
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Void>() {
                        @Override
                        public void onSubscribe(Disposable d) {}

                        @Override
                        public void onNext(Void value) {}

                        @Override
                        public void onError(Throwable e) {}

                        @Override
                        public void onComplete() {
                            // The row may have been rebound to another manga by now, so the label
                            // is only set while the row still holds this history entry.
                            if (readLayout.getTag() == info){
                                // The section name comes from the history entry, not from the
                                // cached section.
                                readTextView.setText(context.getResources().getString(R.string.read_to) + " " + info.getSectionName());
                            }
                        }
                    });
        }else {
            readLayout.setTag(null);
            // The default label was saved in the text view's tag by the holder constructor;
            // restoring it keeps a recycled row from showing another manga's read_to text.
            readTextView.setText((CharSequence) readTextView.getTag());
        }
    }

    /**
     * Rebinds every row, which reads the favourite state and read history again for each.
     */
    public void setMangas(List<BookListSectionListDetailsBean.Manga> mangas) {
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    class BookListSectionHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        ImageView coverView;
        TextView nameView,authorView,contentView;
        RelativeLayout collectLayout,readLayout;
        TextView collectTextView,readTextView;
        ImageView collectIconView;

        public BookListSectionHolder(View itemView) {
            super(itemView);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_book_list_root);
            nameView = (TextView)itemView.findViewById(R.id.tv_book_details_name);
            authorView = (TextView)itemView.findViewById(R.id.tv_book_details_author);
            contentView = (TextView)itemView.findViewById(R.id.tv_book_details_content);
            coverView = (ImageView)itemView.findViewById(R.id.iv_book_details_pic);
            collectLayout = (RelativeLayout) itemView.findViewById(R.id.rl_collect);
            collectTextView = (TextView) itemView.findViewById(R.id.tv_collect_txt);
            collectIconView = (ImageView) itemView.findViewById(R.id.iv_collect_icon);
            readLayout = (RelativeLayout) itemView.findViewById(R.id.rl_read);
            // The same colour is passed for both colour arguments, with the corner size taken from
            // the space_25 dimension.
            ShapeUtils.applyRoundedBackground(readLayout,context.getResources().getColor(R.color.violet_A52FFF),context.getResources().getColor(R.color.violet_A52FFF),context.getResources().getDimension(R.dimen.space_25));
            readTextView = (TextView) itemView.findViewById(R.id.tv_read_txt);
            // Saves the layout's initial label before any bind changes it, so loadReadHistory can
            // restore it for manga without history.
            readTextView.setTag(readTextView.getText());
        }
    }
}
