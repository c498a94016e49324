/*
 * Adapts a reading history list of ChangedReadhistoryEntity rows for a PinnedSectionListView,
 * mixing date title rows with history item rows. getItemViewType decides the kind of each row: an
 * entity with a non-blank title view is a title row (type 1, pinned as the sticky header), and any
 * other is an item row (type 0). bindView inflates or reuses a holder by type and fills item rows
 * from either a manga history record or a txt book history record, chosen by readhistoryType.
 * Select mode, set by setSelectMode and read on every bind, swaps the arrow for a selection
 * button. The arrow's tag carries the row entity to the listener set by setItemClickListener.
 */
package com.ng.mangazone.adapter.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.adapter.read.ViewHolderListAdapter;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.common.view.RecycledImageView;
import com.ng.mangazone.common.view.read.PinnedSectionListView;
import com.ng.mangazone.entity.read.ChangedReadhistoryEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.entity.read.TxtReadhistoryInfoEntity;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReadhistoryAdapter extends ViewHolderListAdapter<ChangedReadhistoryEntity> implements PinnedSectionListView.PinnedSectionAdapter {

    /**
     * Read only inside bindView, so a change shows as rows are rebound.
     */
    private boolean selectMode = false;
    /**
     * Shared ImageLoader instance that loads cover images into the cover views.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * One listener is shared by every row. It receives the arrow view, whose tag holds that row's
     * entity.
     */
    private View.OnClickListener itemClickListener;

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        TitleHolder titleHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            // 判断该view是什么类型，以便拿到对应的布局资源。
            if (type == 0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_book_item, null);
                itemHolder = new ItemHolder(convertView);
                convertView.setTag(itemHolder);
            } else if (1 == type) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_book_title_item, null);
                titleHolder = new TitleHolder(convertView);
                convertView.setTag(titleHolder);
            }
        } else {
            if (type == 0) {
                itemHolder = (ItemHolder) convertView.getTag();
            } else if (1 == type) {
                titleHolder = (TitleHolder) convertView.getTag();
            }
        }
        final ChangedReadhistoryEntity entity = getItem(position);
        if (type == 0) {
            // The row at position 1 gets the smaller space_5 top padding and every other item row
            // gets space_15. Padding is set on every bind because convert views are reused.
            if (position == 1) {
                convertView.setPadding(0, (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_5), 0, 0);
            } else {
                convertView.setPadding(0, (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_15), 0, 0);
            }

            // A readhistoryType of 0 reads the manga record and 1 reads the txt book record. Both
            // branches write the same set of views, so a reused row switches cleanly between the
            // two kinds.
            if (0 == entity.getReadhistoryType()) {
                if (entity.getMangaReadhistory() != null) {
                    ReadhistoryInfoEntity infoEntity = entity.getMangaReadhistory();
                    // A blank cover URL shows the bundled default cover instead of calling the
                    // image loader.
                    if (StringUtils.isBlank(infoEntity.getMangaCoverimageUrl())) {
                        itemHolder.cover.setImageResource(R.mipmap.ic_default_cover);
                    } else {
                        imageLoader.displayImage(StringUtils.toStringOrEmpty(infoEntity.getMangaCoverimageUrl()), itemHolder.cover, DisplayOptions.coverNoScaleOptions());
                    }

                    itemHolder.mangaName.setText(StringUtils.toStringOrEmpty(infoEntity.getMangaName()));
                    // A blank newest section name clears the text, so a reused row does not keep
                    // the previous title.
                    if (!StringUtils.isBlank(infoEntity.getMangaNewsectionName())) {
                        itemHolder.newestContent.setText(String.format("Update to %s", StringUtils.toStringOrEmpty(infoEntity.getMangaNewsectionName())));
                    } else {
                        itemHolder.newestContent.setText("");
                    }

                    // The result of DateUtils.isNewerThan on the manga's last update time and the
                    // record's last update time. It is used only to decide whether newestLabel is
                    // shown.
                    boolean isUpdatedRecently = DateUtils.isNewerThan(infoEntity.getMangaLastUpdatetime(), infoEntity.getLastUpdatetime());
                    // Section types 2 and 3 show the lock icon and hide newestLabel here. The
                    // completed check below sets newestLabel again and decides its final state.
                    if (infoEntity.getMangaSectionType() == 2 || infoEntity.getMangaSectionType() == 3) {
                        itemHolder.lockIcon.setVisibility(View.VISIBLE);
                        itemHolder.newestLabel.setVisibility(View.GONE);
                    } else {
                        itemHolder.lockIcon.setVisibility(View.GONE);
                    }

                    // A non-zero completed flag shows overLabel and then hides newestLabel.
                    // Otherwise newestLabel shows only when the newest flag is 1 and
                    // isUpdatedRecently is true; for example, isOver 0, isNewest 1 and not recent
                    // gives GONE.
                    itemHolder.overLabel.setVisibility(infoEntity.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
                    itemHolder.overLabel.setText(LocaleUtils.translate("Completed"));
                    if (itemHolder.overLabel.getVisibility() == View.VISIBLE) {
                        itemHolder.newestLabel.setVisibility(View.GONE);
                    } else {
                        itemHolder.newestLabel.setVisibility(infoEntity.getMangaIsNewest() == 1 && isUpdatedRecently ? View.VISIBLE : View.GONE);
                    }
                    itemHolder.newestLabel.setText(LocaleUtils.translate("updated"));

                    // The manga branch builds its update and read texts from English format
                    // strings, while the book branch below prefixes string resources.
                    itemHolder.readLabel.setText(String.format("Read to %s", StringUtils.toStringOrEmpty(infoEntity.getSectionName())));
                    itemHolder.txtTagIcon.setVisibility(View.GONE);
                }
            } else if (1 == entity.getReadhistoryType()) {
                if (entity.getBookReadhistory() != null) {
                    TxtReadhistoryInfoEntity infoEntity = entity.getBookReadhistory();
                    if (StringUtils.isBlank(infoEntity.getBookCoverimageUrl())) {
                        itemHolder.cover.setImageResource(R.mipmap.ic_default_cover);
                    } else {
                        imageLoader.displayImage(StringUtils.toStringOrEmpty(infoEntity.getBookCoverimageUrl()), itemHolder.cover, DisplayOptions.coverNoScaleOptions());
                    }

                    itemHolder.mangaName.setText(StringUtils.toStringOrEmpty(infoEntity.getBookName()));
                    if (!StringUtils.isBlank(infoEntity.getBookNewsectionName())) {
                        itemHolder.newestContent.setText(MyApplication.getInstance().getResources().getString(R.string.str_b_update) + StringUtils.toStringOrEmpty(infoEntity.getBookNewsectionName()));
                    } else {
                        itemHolder.newestContent.setText("");
                    }

                    // Same rule as the manga branch, fed with the book's last update time and the
                    // record's timestamp.
                    boolean isUpdatedRecently = DateUtils.isNewerThan(infoEntity.getBookLastUpdateTime(), infoEntity.getLastUpdateTimestamp());
                    if (infoEntity.getBookSectionType() == 2 || infoEntity.getBookSectionType() == 3) {
                        itemHolder.lockIcon.setVisibility(View.VISIBLE);
                        itemHolder.newestLabel.setVisibility(View.GONE);
                    } else {
                        itemHolder.lockIcon.setVisibility(View.GONE);
                    }

                    // Same completed-then-newest order as the manga branch, but the label texts
                    // are not set here, so they keep whatever the layout or an earlier bind left.
                    itemHolder.overLabel.setVisibility(infoEntity.getBookIsOver() == 0 ? View.GONE : View.VISIBLE);
                    if (itemHolder.overLabel.getVisibility() == View.VISIBLE) {
                        itemHolder.newestLabel.setVisibility(View.GONE);
                    } else {
                        itemHolder.newestLabel.setVisibility(infoEntity.getBookIsNewest() == 1 && isUpdatedRecently ? View.VISIBLE : View.GONE);
                    }

                    itemHolder.readLabel.setText(parent.getContext().getString(R.string.str_bh_goon) + StringUtils.toStringOrEmpty(infoEntity.getSectionName()));
                    // The txt tag marks book rows. The manga branch hides it, so a reused row
                    // shows the tag only for books.
                    itemHolder.txtTagIcon.setVisibility(View.VISIBLE);
                }
            }
            entity.isLast();

            // 是否被选择，当然是在编辑状态才能显示选择状态了吧！
            itemHolder.selectButton.setSelected(entity.isSelect());
            // The selected state above is applied whatever the mode, so it is correct as soon as
            // select mode is shown. In select mode the selection button and background replace the
            // arrow, and outside it the arrow comes back.
            if (selectMode) {
                itemHolder.selectButton.setVisibility(View.VISIBLE);
                itemHolder.recentBackground.setVisibility(View.VISIBLE);
                itemHolder.arrowIcon.setVisibility(View.GONE);
            } else {
                itemHolder.recentBackground.setVisibility(View.GONE);
                itemHolder.selectButton.setVisibility(View.GONE);
                itemHolder.arrowIcon.setVisibility(View.VISIBLE);
            }

            // The entity rides on the arrow's tag so the shared itemClickListener can tell which
            // row was tapped.
            itemHolder.arrowIcon.setTag(entity);
            itemHolder.arrowIcon.setOnClickListener(itemClickListener);
            itemHolder.arrowIcon.setClickable(true);
        } else if (1 == type) {
            // Title rows only show the title view text.
            titleHolder.newestTime.setText(StringUtils.toStringOrEmpty(entity.getTitleView()));
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entity counts as an item row, and a non-blank title view makes a title row. The
        // returned values must stay below getViewTypeCount.
        ChangedReadhistoryEntity entity = getItem(position);
        if (entity == null) return 0;
        return StringUtils.isBlank(entity.getTitleView()) ? 0 : 1;
    }

    @Override
    public boolean isItemPinned(int position) {
        // Only date title rows are pinned as the sticky section header.
        return getItemViewType(position) == 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Holds the date text view of a title row.
     */
    private class TitleHolder {
        private TextView newestTime;

        public TitleHolder(View view) {
            newestTime = (TextView) view.findViewById(R.id.tv_manga_newest_time);
        }
    }

    /**
     * Looks up each item-row view once per inflated layout, so bindView can set the views without
     * repeated findViewById calls.
     */
    public class ItemHolder {
        // 封面
        private RecycledImageView cover;
        // newest标签，如果最新更新需要显示
        private TextView newestLabel;

        private TextView mangaName;

        // 更新到哪一话
        private TextView newestContent;

        // 漫画锁
        private ImageView lockIcon;

        // over标签
        private TextView overLabel;

        // 阅读到第几话
        private TextView readLabel;

        // txt标签
        private ImageView txtTagIcon;

        // 用来标识该Item是否被选择。
        public ImageView selectButton;

        // 箭头图标
        private ImageView arrowIcon;

        // 编辑状态下显示的背景
        private View recentBackground;

        public ItemHolder(View view) {
            selectButton = (ImageView) view.findViewById(R.id.ibtn_select_item);
            cover = (RecycledImageView) view.findViewById(R.id.iv_manga_cover);
            newestLabel = (TextView) view.findViewById(R.id.tv_newest);
            mangaName = (TextView) view.findViewById(R.id.tv_manga_name);
            newestContent = (TextView) view.findViewById(R.id.tv_manga_newest_content);
            lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
            overLabel = (TextView) view.findViewById(R.id.tv_is_over);
            readLabel = (TextView) view.findViewById(R.id.tv_had_read);
            txtTagIcon = (ImageView) view.findViewById(R.id.iv_txt_tag);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
            recentBackground = view.findViewById(R.id.iv_recent_background);
        }
    }
}
