/*
 * Lists the user's favorites, mixing manga and light-novel entries in one RecyclerView.
 * CollectViewHolder.bind picks a branch by collectType (0 manga, 1 book) and sets the cover,
 * title, progress line, completed badge, update marker, lock state and tag icon from that entity's
 * info object. An adapter-wide editMode flag switches rows into a selection look with a select
 * icon. One shared View.OnClickListener receives cover taps, with the entity stored in the view's
 * tag. The backing list is the one passed in, and replaceItems and clearItems change it in place
 * before a full refresh.
 */
package com.ng.mangazone.adapter.favorites;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * CollectAdapter 您的收藏页面的适配器
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHolder> {
    private Context context;
    private List<ChangedCollectEntity> items;
    /**
     * Every bind reads this flag, so a change through setEditMode only shows on rows bound
     * afterwards.
     */
    private boolean editMode = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    // 构造函数
    public CollectAdapter(Context context, List<ChangedCollectEntity> items) {
        this.context = context;
        // The list is kept and later mutated in place by replaceItems and clearItems, so the
        // caller's list changes too; it must not be null.
        this.items = items;
    }

    // 点击监听
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        // Attached to every cover image in bind. Setting null removes click handling only from
        // covers bound after that.
        this.clickListener = listener;
    }

    //设置和获取编辑模式的状态
    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // No notify call is made here, so the caller must trigger a rebind, for example
        // notifyDataSetChanged, for visible rows to switch between the edit and normal look.
        this.editMode = editMode;
    }

    // 创建 ViewHolder
    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_collect, parent, false);
        return new CollectViewHolder(view);
    }

    // 绑定 ViewHolder 数据
    @Override
    public void onBindViewHolder(CollectViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    // 获取数据数量
    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSize() {
        // Returns the same value as getItemCount.
        return items.size();
    }

    // 替换数据并刷新视图
    public void replaceItems(List<ChangedCollectEntity> items) {
        if (items == null) {
            // A null list is ignored: the current items stay and no refresh happens.
            return;
        }
        // Clearing and refilling keeps the same list object, so references from getItems or held
        // by the caller see the new contents.
        this.items.clear(); // 清空原有数据
        this.items.addAll(items); // 添加新数据
        notifyDataSetChanged(); // 通知数据变化，刷新视图
    }

    public List<ChangedCollectEntity> getItems() {
        // Returns the live backing list, not a copy; changes made through it need a notify call to
        // reach the screen.
        return items;
    }

    // 清空数据并刷新视图
    public void clearItems() {
        items.clear(); // 清空所有数据
        notifyDataSetChanged(); // 通知数据变化，刷新视图
    }

    class CollectViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage; // 封面
        private TextView timeView; // 时间
        private TextView pointView; // 更新提示
        private ImageView selectIcon; // 选中框
        private TextView nameView; // 名称
        private TextView sectionView; // 章节
        private ImageView lockIcon; // 锁图标
        private TextView overView; // 是否完结
        private ImageView tagIcon; // 标签
        private View favoritesBackground; // 收藏背景

        // 构造函数
        public CollectViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_pic);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            pointView = (TextView) view.findViewById(R.id.tv_point);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            nameView = (TextView) view.findViewById(R.id.tv_manga_name);
            sectionView = (TextView) view.findViewById(R.id.tv_manga_section);
            lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
            overView = (TextView) view.findViewById(R.id.tv_is_over);
            tagIcon = (ImageView) view.findViewById(R.id.iv_txt_tag);
            favoritesBackground = view.findViewById(R.id.iv_favorites_background);
        }

        //bind 方法将数据实体绑定到视图
        public void bind(ChangedCollectEntity entity) {
            // 设置公共数据
            overView.setText(LocaleUtils.translate("Completed"));
            // Badge and marker texts are reset on every bind for either type; their visibility is
            // decided in the branches below.
            pointView.setText(LocaleUtils.translate("updated"));

            //通过判断 entity 的类型（collectType），设置不同的视图数据
            if (entity.getCollectType() == 0 && entity.getMangaCollectInfo() != null) {//漫画
                // A blank cover URL sets the default cover explicitly, so a recycled row never
                // shows another title's image.
                if (StringUtils.isBlank(entity.getMangaCollectInfo().getMangaCoverimageUrl())) {
                    coverImage.setImageResource(R.mipmap.ic_default_cover);
                } else {
                    imageLoader.displayImage(StringUtils.toStringOrEmpty(entity.getMangaCollectInfo().getMangaCoverimageUrl()),
                            coverImage, DisplayOptions.coverNoScaleOptions());
                }
                nameView.setText(StringUtils.toStringOrEmpty(entity.getMangaCollectInfo().getMangaName()));
                if (TextUtils.isEmpty(entity.getMangaCollectInfo().getReadHistorySection())) {
                    // The translated "Unread" text is written back into the entity, so later binds
                    // and anyone else reading this item see that text instead of an empty value.
                    entity.getMangaCollectInfo().setReadHistorySection(LocaleUtils.translate("Unread"));
                }
                // The progress line reads "last read | newest section", for example "Ch.5 |
                // Ch.12".
                sectionView.setText(StringUtils.toStringOrEmpty(
                        entity.getMangaCollectInfo().getReadHistorySection()
                ) + " | " + StringUtils.toStringOrEmpty(
                        entity.getMangaCollectInfo().getMangaNewsectionName()
                ));
                // A mangaIsOver of 0 hides the completed badge and any other value shows it. The
                // steps below read this visibility back as the completed flag.
                overView.setVisibility(entity.getMangaCollectInfo().getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
                // Edit mode hides the update marker and its time and shows the selection
                // background.
                if (editMode) {//处于编辑模式
                    pointView.setVisibility(View.GONE);
                    favoritesBackground.setVisibility(View.VISIBLE);
                    timeView.setVisibility(pointView.getVisibility());
                } else {//处于非编辑模式
                    if (overView.getVisibility() == View.VISIBLE) {// 已完结
                        pointView.setVisibility(View.GONE);
                    } else {// 未完结
                        // The marker needs an unfinished title, mangaIsNewest equal to 1, and both
                        // isNewerThan checks to pass, each with the last update time as first
                        // argument, against lastUpdatetime and against the last read time.
                        // Example: isOver 0, isNewest 1 and both checks true give a visible marker
                        // and time; if either check fails, both are hidden.
                        boolean hasNewest = DateUtils.isNewerThan(
                                entity.getMangaCollectInfo().getMangaLastUpdatetime(),
                                entity.getMangaCollectInfo().getLastUpdatetime()) && DateUtils.isNewerThan(
                                entity.getMangaCollectInfo().getMangaLastUpdatetime(),
                                entity.getMangaCollectInfo().getMangaLastReadTime());
                        pointView.setVisibility(entity.getMangaCollectInfo().getMangaIsNewest() == 1 && hasNewest ? View.VISIBLE : View.GONE);
                    }
                    // The update time is shown only when the marker is shown.
                    timeView.setVisibility(pointView.getVisibility());
                    favoritesBackground.setVisibility(View.GONE);
                }
                //根据漫画的章节类型设置锁定状态和背景。
                if (entity.getMangaCollectInfo().getMangaSectionType() == 2 || entity.getMangaCollectInfo().getMangaSectionType() == 3) {//锁定
                    lockIcon.setVisibility(View.VISIBLE);
                    favoritesBackground.setVisibility(View.VISIBLE);
                    pointView.setVisibility(View.GONE);
                    sectionView.setText(StringUtils.toStringOrEmpty(
                            entity.getMangaCollectInfo().getReadHistorySection()
                    ) + " | " + LocaleUtils.translate("Blocked"));
                } else {
                    lockIcon.setVisibility(View.GONE);
                    // Outside edit mode an unlocked row hides the background again; in edit mode
                    // the background stays as set above.
                    if (!editMode) {
                        favoritesBackground.setVisibility(View.GONE);
                    }
                }
                //隐藏标签图标并更新时间显示
                tagIcon.setVisibility(View.GONE);
                // The time text is set whether or not the time view is visible.
                timeView.setText(DateUtils.formatDateFromTimestamp(entity.getMangaCollectInfo().getMangaLastUpdatetime()));
            } else if (entity.getCollectType() == 1 && entity.getBookCollectInfo() != null) {//轻小说
                if (StringUtils.isBlank(entity.getBookCollectInfo().getBookCoverimageUrl())) {
                    coverImage.setImageResource(R.mipmap.ic_default_cover);
                } else {
                    imageLoader.displayImage(StringUtils.toStringOrEmpty(entity.getBookCollectInfo().getBookCoverimageUrl()),
                            coverImage, DisplayOptions.coverNoScaleOptions());
                }
                nameView.setText(StringUtils.toStringOrEmpty(entity.getBookCollectInfo().getBookName()));
                if (TextUtils.isEmpty(entity.getBookCollectInfo().getReadHistorySection())) {
                    // The default unread text for books comes from an app string resource rather
                    // than LocaleUtils, and it is also written back into the entity.
                    entity.getBookCollectInfo().setReadHistorySection(MyApplication.getInstance().getResources().getString(R.string.str_not_read));
                }
                sectionView.setText(StringUtils.toStringOrEmpty(
                        entity.getBookCollectInfo().getReadHistorySection()
                ) + "/" + StringUtils.toStringOrEmpty(
                        entity.getBookCollectInfo().getBookNewsectionName()
                ));
                overView.setVisibility(entity.getBookCollectInfo().getBookIsOver() == 0 ? View.GONE : View.VISIBLE);
                if (editMode) {//处于编辑模式
                    // The time view follows the point view, as in the manga branch.
                    pointView.setVisibility(View.GONE);
                } else {//处于非编辑模式
                    if (overView.getVisibility() == View.VISIBLE) {// 已完结
                        pointView.setVisibility(View.GONE);
                    } else {// 未完结
                        // The marker needs bookIsNewest equal to 1 and the last update time to
                        // pass isNewerThan against the last read time; completed books never show
                        // it.
                        boolean hasNewest = DateUtils.isNewerThan(
                                entity.getBookCollectInfo().getBookLastUpdateTime(),
                                entity.getBookCollectInfo().getBookLastReadTime());
                        pointView.setVisibility(entity.getBookCollectInfo().getBookIsNewest() == 1 && hasNewest ? View.VISIBLE : View.GONE);
                    }
                }
                // This comes after both mode branches, so in edit mode the hidden marker also
                // hides the time.
                timeView.setVisibility(pointView.getVisibility());
                timeView.setText(DateUtils.formatDateFromTimestamp(entity.getBookCollectInfo().getBookLastUpdateTime()));
                //根据轻小说的章节类型设置锁定状态和背景。
                if (entity.getBookCollectInfo().getBookSectionType() == 2 || entity.getBookCollectInfo().getBookSectionType() == 3) {//锁定
                    lockIcon.setVisibility(View.VISIBLE);
                    favoritesBackground.setVisibility(View.VISIBLE);
                    pointView.setVisibility(View.GONE);
                    sectionView.setText(StringUtils.toStringOrEmpty(
                            entity.getBookCollectInfo().getReadHistorySection()
                    ) + "|" + context.getString(R.string.str_lock));
                } else {
                    lockIcon.setVisibility(View.GONE);
                    if (!editMode) {
                        favoritesBackground.setVisibility(View.GONE);
                    }
                }
                //显示标签图标
                tagIcon.setVisibility(View.VISIBLE);
            }
            // The entity travels in the cover's tag so the shared click listener can tell which
            // item was tapped.
            coverImage.setTag(entity);// 设置封面图标的 tag 属性为当前实体
            coverImage.setOnClickListener(clickListener);// 设置封面图标的点击监听器

            // The select icon appears only in edit mode. Its selected state mirrors
            // entity.isSelect, so a selection kept on the entity survives scrolling and rebinds.
            selectIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);// 设置选择图标的可见性
            selectIcon.setSelected(entity.isSelect());// 设置选择图标的选中状态
        }
    }
}
