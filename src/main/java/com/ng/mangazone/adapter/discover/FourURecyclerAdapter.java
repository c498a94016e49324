/*
 * Renders the discover feed as a vertical list of sections, one row per FouUSectionsEntity, and
 * its numeric type picks the row layout: a banner, a footer, or a titled section that hosts its
 * own horizontal RecyclerView of manga, book lists, ranks or topics. setSections supplies the list
 * and refreshes it. getItemViewType maps each entity's type to an ITME_TYPE ordinal,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and builds a
 * fresh child adapter. This adapter is the listener on every child adapter, so taps inside a
 * section come back here and start DetailActivity, BookListSectionDetailsActivity or an AppUtils
 * route. Taps on a section's "more" area go instead to the optional itemClickListener, with the
 * outer row position.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.discover.BookListSectionDetailsActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.banner.BannerViewHolder;
import com.ng.mangazone.bean.discover.ForUBeanBookListSection;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.bean.discover.ForUBeanRankSection;
import com.ng.mangazone.bean.discover.ForUBeanTopicSection;
import com.ng.mangazone.entity.discover.ForUEntityBannerSection;
import com.ng.mangazone.entity.discover.FouUSectionsEntity;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.SpaceItemDecoration;

import java.util.List;

/**
 * Implements the click interfaces of the four child section adapters, so all inner-item taps are
 * handled in one place and started from the stored context.
 */
public class FourURecyclerAdapter extends RecyclerView.Adapter
        implements ForUBeanBookListSectionAdapter.OnBookSectionItemClickListener
        , ForUBeanMangaSectionAdapter.OnForUMangaClickListener
        , ForUBeanRankSectionAdapter.OnForURankClickListener
        , TopicSectionAdapter.OnTopicClickListener {
    /**
     * View type ids are the ordinals of these constants. getItemViewType, onCreateViewHolder and
     * openDetail all compare ordinal() values, so reordering the constants changes the ints but
     * keeps the three places consistent with each other.
     */
    public enum ITME_TYPE {
        TYPE_BANNER,
        TYPE_MANGA,
        TYPE_TOPIC,
        TYPE_BOOK_LIST,
        TYPE_RANK,
        TYPE_FOOT
    }

    /**
     * Used to inflate layouts, read dimensions and start activities. startActivity is called
     * without FLAG_ACTIVITY_NEW_TASK, so this should be an Activity context.
     */
    private Context context;
    /**
     * Null until setSections runs. getItemCount, getItemViewType and onBindViewHolder read it
     * directly, so setSections must be called before the RecyclerView lays out.
     */
    private List<FouUSectionsEntity> sections;


    public FourURecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the layout and holder from the view type returned by getItemViewType. TYPE_FOOT
        // and any value not matched earlier reach the final else and get the footer layout.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITME_TYPE.TYPE_BANNER.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_head, null, false);
            holder = new BannerViewHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_BANNER.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_foot, null, false);
            holder = new FootHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_MANGA.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_manga_section, null, false);
            holder = new MangaSectionHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_BOOK_LIST.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_book_list_section, null, false);
            holder = new BookListSectionHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_RANK.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_rank_section, null, false);
            holder = new RankSectionHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_TOPIC.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_topic_section, null, false);
            holder = new TopicSectionHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_foot, null, false);
            holder = new FootHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type. Each section branch reads the matching
        // getter of the entity at this position, so an entity's type code must agree with the
        // section object it carries.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            ForUEntityBannerSection bannerSection = sections.get(position).getBannerSection();
            if (bannerSection != null) {
                // Width is the screen's short side, so the banner keeps the same size in
                // landscape. A real banner uses an 800:1280 ratio, otherwise 164:375. With a 1080
                // px side that gives 1080*800/1280 = 675, or 1080*164/375 = 472, since integer
                // division drops the .32.
                int screenWidth = MyApplication.getShortSide();
                int bannerHeight = screenWidth * 800 / 1280;
                int height = bannerSection.isBanner() ? bannerHeight : (screenWidth * 164 / 375);
                bannerHolder.bind(context, bannerSection, screenWidth, height);
            }
        } else if (holder instanceof FootHolder) {

        } else if (holder instanceof MangaSectionHolder) {
            MangaSectionHolder mangaHolder = (MangaSectionHolder) holder;
            ForUBeanMangaSection mangaSection = sections.get(position).getMangaSection();
            List<ForUBeanMangaSection.Items> items = mangaSection.getItems();
            // A null or empty item list hides the whole section with GONE instead of removing the
            // row, so adapter positions stay aligned with the sections list.
            mangaHolder.rootLayout.setVisibility(items != null && items.size() >= 1 ? View.VISIBLE : View.GONE);

            mangaHolder.titleText.setText(StringUtils.toStringOrEmpty(mangaSection.getTitle()));
            // A showMore of 1 shows the "more" label and makes its layout clickable. Any other
            // value hides and disables it, and setting both cases matters because holders are
            // reused across sections.
            if (mangaSection.getShowMore() == 1) {
                mangaHolder.moreText.setVisibility(View.VISIBLE);
                mangaHolder.moreLayout.setClickable(true);
            } else {
                mangaHolder.moreText.setVisibility(View.GONE);
                mangaHolder.moreLayout.setClickable(false);
            }
            // A new layout manager and child adapter are built on every bind, so a recycled holder
            // shows the current section's items rather than those of the section it last
            // displayed.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mangaHolder.mangaRecycler.setLayoutManager(manager);
            // Holders are reused, so the spacing decoration is added only when none exists yet.
            // Without this guard each rebind would stack another decoration and the gaps between
            // items would keep growing.
            if (mangaHolder.mangaRecycler.getItemDecorationCount() < 1)
                mangaHolder.mangaRecycler.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.space_13_44), 0));
            ForUBeanMangaSectionAdapter mangaAdapter = new ForUBeanMangaSectionAdapter(context, items);
            mangaHolder.mangaRecycler.setAdapter(mangaAdapter);
            // Routes taps on manga items to onItemClick(ForUBeanMangaSection.Items) in this class.
            mangaAdapter.setListener(this);
        } else if (holder instanceof BookListSectionHolder) {
            BookListSectionHolder bookListHolder = (BookListSectionHolder) holder;
            ForUBeanBookListSection bookListSection = sections.get(position).getBookListSection();
            List<ForUBeanBookListSection.Items> items = bookListSection.getItems();
            bookListHolder.rootLayout.setVisibility(items != null && items.size() >= 1 ? View.VISIBLE : View.GONE);
            // The "more" title of a book-list section comes from a fixed string resource, not from
            // the section data.
            bookListHolder.moreTitleText.setText(R.string.popular_manga_here);
            bookListHolder.titleText.setText(StringUtils.toStringOrEmpty(bookListSection.getTitle()));
            if (bookListSection.getShowMore() == 1) {
                bookListHolder.moreText.setVisibility(View.VISIBLE);
                bookListHolder.moreLayout.setClickable(true);
            } else {
                bookListHolder.moreText.setVisibility(View.GONE);
                bookListHolder.moreLayout.setClickable(false);
            }

            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            if (bookListHolder.bookListRecycler.getItemDecorationCount() < 1)
                bookListHolder.bookListRecycler.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.space_13_44), 0));
            bookListHolder.bookListRecycler.setLayoutManager(manager);
            ForUBeanBookListSectionAdapter bookListAdapter = new ForUBeanBookListSectionAdapter(context, items);
            bookListHolder.bookListRecycler.setAdapter(bookListAdapter);
            bookListAdapter.setListener(this);
        } else if (holder instanceof RankSectionHolder) {
            RankSectionHolder rankHolder = (RankSectionHolder) holder;
            ForUBeanRankSection rankSection = sections.get(position).getRankSection();
            List<ForUBeanRankSection.Items> items = rankSection.getItems();
            rankHolder.rootLayout.setVisibility(items != null && items.size() >= 1 ? View.VISIBLE : View.GONE);
            rankHolder.titleText.setText(StringUtils.toStringOrEmpty(rankSection.getTitle()));
            if (rankSection.getShowMore() == 1) {
                rankHolder.moreText.setVisibility(View.VISIBLE);
                rankHolder.moreLayout.setClickable(true);
            } else {
                rankHolder.moreText.setVisibility(View.GONE);
                rankHolder.moreLayout.setClickable(false);
            }
            // With horizontal orientation the GridLayoutManager span count is the number of rows.
            // Rank items therefore fill columns of five and scroll sideways; for example, 12 items
            // give three columns of 5, 5 and 2.
            GridLayoutManager manager = new GridLayoutManager(context, 5, LinearLayoutManager.HORIZONTAL, false);
            rankHolder.rankRecycler.setLayoutManager(manager);
            ForUBeanRankSectionAdapter rankAdapter = new ForUBeanRankSectionAdapter(context, items);
            rankHolder.rankRecycler.setAdapter(rankAdapter);
            rankAdapter.setListener(this);
        } else if (holder instanceof TopicSectionHolder) {
            TopicSectionHolder topicHolder = (TopicSectionHolder) holder;
            // Topic sections have no title or "more" row, so only visibility and the inner list
            // are set.
            ForUBeanTopicSection topicSection = sections.get(position).getTopicSection();
            List<ForUBeanTopicSection.Items> items = topicSection.getItems();
            topicHolder.rootLayout.setVisibility(items != null && items.size() >= 1 ? View.VISIBLE : View.GONE);

            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            if (topicHolder.topicRecycler.getItemDecorationCount() < 1)
                topicHolder.topicRecycler.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.space_13_44), 0));
            topicHolder.topicRecycler.setLayoutManager(manager);
            TopicSectionAdapter topicAdapter = new TopicSectionAdapter(context, items);
            topicHolder.topicRecycler.setAdapter(topicAdapter);
            topicAdapter.setOnTopicClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps server type codes to layouts: 0 banner, 1 manga, 2 topic, 3 rank, 4 book list, 10
        // footer. Any other code, such as 7, falls back to the manga layout, and onBindViewHolder
        // then reads getMangaSection for that row.
        int type = sections.get(position).getType();
        if (type == 0) {
            return ITME_TYPE.TYPE_BANNER.ordinal();
        } else if (type == 1) {
            return ITME_TYPE.TYPE_MANGA.ordinal();
        } else if (type == 2) {
            return ITME_TYPE.TYPE_TOPIC.ordinal();
        } else if (type == 3) {
            return ITME_TYPE.TYPE_RANK.ordinal();
        } else if (type == 4) {
            return ITME_TYPE.TYPE_BOOK_LIST.ordinal();
        } else if (type == 10) {
            return ITME_TYPE.TYPE_FOOT.ordinal();
        }
        return ITME_TYPE.TYPE_MANGA.ordinal();
    }

    public void setSections(List<FouUSectionsEntity> sections) {
        // Keeps the caller's list by reference and redraws every row with notifyDataSetChanged.
        // Later edits to the same list object only show after another notify.
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ForUBeanMangaSection.Items items) {
        // Null items are ignored. The section type passed to openDetail only chooses a branch
        // there.
        if (items == null) return;
        openDetail(items.getMangaId(), ITME_TYPE.TYPE_MANGA.ordinal());
    }

    @Override
    public void onItemClick(ForUBeanTopicSection.Items items) {
        if (items == null) return;
        // Topic items carry their own route URL and params, which are handed to AppUtils.openRoute
        // instead of opening a detail page.
        AppUtils.openRoute(context, items.getRouteUrl(), items.getRouteParams());
    }

    @Override
    public void onItemClick(ForUBeanRankSection.Items items) {
        if (items == null) return;
        openDetail(items.getMangaId(), ITME_TYPE.TYPE_RANK.ordinal());
    }

    @Override
    public void onItemClick(int id, String title) {
        // Receives a book list's id and title and opens that list's details screen.
        openBookListSection(id, title);
    }

    @Override
    public void onMangaClick(int mangaId) {
        // A manga id coming from a book-list section opens DetailActivity, the same way as in the
        // other sections.
        openDetail(mangaId, ITME_TYPE.TYPE_BOOK_LIST.ordinal());
    }

    private void openDetail(int mangaId, int type) {
        // Every branch except TYPE_FOOT builds the same intent: DetailActivity with the manga id
        // under the "id" extra. TYPE_FOOT and unmatched types start nothing.
        if (type == ITME_TYPE.TYPE_BANNER.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", mangaId);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_MANGA.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", mangaId);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_TOPIC.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", mangaId);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_RANK.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", mangaId);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_BOOK_LIST.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", mangaId);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_FOOT.ordinal()) {

        }
    }

    private void openBookListSection(int id, String title) {
        // The list id goes under "id" and its title under "title" for
        // BookListSectionDetailsActivity.
        Intent intent = new Intent(context, BookListSectionDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Footer rows bind nothing; their inflated layout is shown as is.
     */
    private class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View view) {
            super(view);
        }
    }


    /**
     * Receives taps on a section's "more" area together with the outer row position. It stays null
     * until set, and every holder checks for null before calling it.
     */
    public OnItemClickListener itemClickListener;
    public void setItemClickListener(OnItemClickListener itemClickListener) { this.itemClickListener = itemClickListener; }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Looks up the manga section's views once per inflated layout. Only moreLayout gets this
     * holder as its click listener, and its clickable state is switched in onBindViewHolder.
     */
    public class MangaSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RelativeLayout moreLayout;
        private TextView titleText;
        private TextView moreText;
        private RecyclerView mangaRecycler;

        public MangaSectionHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_manga_section_root);
            moreLayout = (RelativeLayout) view.findViewById(R.id.rl_manga_section_more);
            moreLayout.setOnClickListener(this);
            titleText = (TextView) view.findViewById(R.id.tv_manga_section_title);
            moreText = (TextView) view.findViewById(R.id.tv_manga_section_more);
            mangaRecycler = (RecyclerView) view.findViewById(R.id.recycler_manga_section);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative (NO_POSITION) while the holder is detached or waiting
            // for layout. Such clicks are dropped here instead of forwarding -1.
            if (itemClickListener != null && getAdapterPosition() >= 0) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Same structure as the manga holder plus moreTitleText, which onBindViewHolder fills from a
     * fixed string.
     */
    public class BookListSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RelativeLayout moreLayout;
        private TextView titleText;
        private TextView moreText;
        private RecyclerView bookListRecycler;
        private TextView moreTitleText;

        public BookListSectionHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_book_list_section_root);
            moreLayout = (RelativeLayout) view.findViewById(R.id.rl_book_list_section_more);
            moreLayout.setOnClickListener(this);
            moreTitleText = (TextView) view.findViewById(R.id.tv_book_list_section_more_title);
            titleText = (TextView) view.findViewById(R.id.tv_book_list_section_title);
            moreText = (TextView) view.findViewById(R.id.tv_book_list_section_more);
            bookListRecycler = (RecyclerView) view.findViewById(R.id.recycler_book_list_section);
        }

        @Override
        public void onClick(View v) {
            // Forwards getAdapterPosition with no range check, so the listener may receive
            // NO_POSITION (-1).
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the rank section views. The inner list gets its grid layout manager on each bind, and
     * no spacing decoration is added to it.
     */
    public class RankSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RelativeLayout moreLayout;
        private TextView titleText;
        private TextView moreText;
        private RecyclerView rankRecycler;

        public RankSectionHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_rank_section_root);
            moreLayout = (RelativeLayout) view.findViewById(R.id.rl_rank_section_more);
            moreLayout.setOnClickListener(this);
            titleText = (TextView) view.findViewById(R.id.tv_rank_section_title);
            moreText = (TextView) view.findViewById(R.id.tv_rank_section_more);
            rankRecycler = (RecyclerView) view.findViewById(R.id.recycler_rank_section);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds only the root and the inner list, since topic sections have no title or "more" row.
     */
    public class TopicSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RecyclerView topicRecycler;

        public TopicSectionHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_topic_section_root);
            topicRecycler = (RecyclerView) view.findViewById(R.id.recycler_topic_section);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
