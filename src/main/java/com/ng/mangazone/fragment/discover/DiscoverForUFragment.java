/*
 * Shows the For You recommendation feed as a vertical list of typed sections, and opens the
 * matching list screen when a section's "more" area is tapped. After the view is created,
 * setupListeners gives the adapter the shared sections list and starts loadData. loadData asks the
 * home API and, on a normal load, can offer the copy saved in CacheStore. Each delivered ForUBean
 * clears the list, and bindSections rebuilds it in the same list instance the adapter holds: a
 * banner row, then content rows by type, then a closing row. Pull-to-refresh repeats loadData
 * without the cache.
 */
package com.ng.mangazone.fragment.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.discover.BookListSectionListActivity;
import com.ng.mangazone.activity.discover.MangaSectionListActivity;
import com.ng.mangazone.activity.discover.RankSectionListActivity;
import com.ng.mangazone.adapter.discover.FourURecyclerAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.bean.discover.ForUBeanBookListSection;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.bean.discover.ForUBeanRankSection;
import com.ng.mangazone.bean.discover.ForUBeanTopicSection;
import com.ng.mangazone.entity.discover.ForUEntityBannerSection;
import com.ng.mangazone.entity.discover.FouUSectionsEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * For You 页面，推荐入口
 */

public class DiscoverForUFragment extends BaseFragment implements FourURecyclerAdapter.OnItemClickListener {
    // 数据源
    private List<FouUSectionsEntity> sections;

    // 视图控件
    private FourURecyclerAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept across binds: bindSections replaces it only when a response has banners, and the banner
     * row uses whatever it holds at that moment.
     */
    private ForUEntityBannerSection bannerSection;
    private RefreshLayout refreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_for_u, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because setupListeners uses the refreshLayout and adapter that
        // it assigns.
        initViews(view);
        setupListeners();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 初始化视图控件
     */
    private void initViews(View view) {
        // Recycler 控件
        recyclerView = (RecyclerView) findView(view, R.id.recycler_discover_four_u);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // 创建适配器
        adapter = new FourURecyclerAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The fragment handles the adapter's clicks itself in onItemClick, which uses the reported
        // position directly as an index into sections.
        adapter.setItemClickListener(this);


        refreshLayout = (RefreshLayout) findView(view, R.id.refreshLayout);
    }


    /**
     * 添加监听器
     */
    private void setupListeners() {
        // 下拉刷新
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableHeaderTranslationContent(true);
        // A pull calls loadData(true), which skips the cache and reports success or failure back
        // to refreshLayout.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                loadData(true);
            }
        });

        // 创建模块集合
        sections = new ArrayList<>();
        // The adapter gets this same list instance, so the clear and add calls in onSuccess and
        // bindSections change what it holds; a redraw still needs notifyDataSetChanged or
        // setSections.
        adapter.setSections(sections);

        // 加载数据
        loadData(false);
    }


    /**
     * 加载数据
     */
    private void loadData(final boolean isRefresh) {
        // Requests the home feed with the arguments 1 and an empty string. The same callback
        // serves both the first load and pull-to-refresh, told apart by isRefresh.
        ApiRequests.getHome(1, "", new MHRCallbackListener<ForUBean>() {
            @Override
            public ForUBean onAsyncPreRequest() {
                // A refresh returns null so no cached ForUBean is offered. A first load returns
                // CacheStore.loadForU(), which may itself be null when nothing was saved.
                if (isRefresh) {
                    return null;
                }

                return CacheStore.loadForU();
            }


            @Override
            public void onAsyncPreSuccess(ForUBean forUBean) {
                if (forUBean == null) {
                    return;
                }

                // Each non-null response replaces the cached copy that the next non-refresh load
                // will offer.
                CacheStore.saveForU(forUBean);
            }


            @Override
            public void onSuccess(ForUBean forUBean, boolean isCacheData) {
                // Only a refresh has a pull gesture to end; the first load never started one.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }

                // Clearing first means each delivery rebuilds the list from scratch instead of
                // appending to the previous one. A null bean leaves the list empty, because
                // bindSections returns early.
                sections.clear();
                adapter.notifyDataSetChanged();

                bindSections(forUBean);
            }


            @Override
            public void onCustomException(String code, String msg) {
                // The false flag ends the pull as unsuccessful. Errors on the first load show
                // nothing and keep whatever list is already bound.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }
            }


            @Override
            public void onFailure(HttpException error) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }


    /**
     * 刷新数据
     */
    private void bindSections(ForUBean forUBean) {
        if (forUBean == null) {
            return;
        }

        // 添加 Banner
        if (forUBean.getLayoutType() == 0) {
            // This branch runs only for layoutType 0 and is the only place a banner row is added;
            // since the list was just cleared, that row lands at index 0. Banner entities are
            // built only when the banner list is non-empty.
            if (!StringUtils.isEmpty(forUBean.getBanners())) {
                // 普通遍历
                bannerSection = new ForUEntityBannerSection();

                ArrayList<ForUEntityBannerSection.BannerEntity> bannnerEntities = new ArrayList<>();
                for (ForUBean.Banners banner : forUBean.getBanners()) {
                    // Null banners are skipped, so the entity list can be shorter than
                    // getBanners().
                    if (banner == null) {
                        continue;
                    }

                    bannnerEntities.add(bannerSection.new BannerEntity(banner));
                }


                // 如果有广告的话放入广告
                ArrayList<ForUEntityBannerSection.BannerEntity> bannnerEntitiesSurplus = null;

                // Without a banner ad or its position array, the surplus list stays null.
                if (forUBean.getBannerAd() != null && forUBean.getBannerAd().getAdIndexPosition() != null) {
                    bannnerEntitiesSurplus = new ArrayList<>();
                    for (int i = 0; i < forUBean.getBannerAd().getAdIndexPosition().length; i++) {
                        // Positions are 1-based. The i-th position p puts the i-th ad from
                        // getAds() at index p-1 of the list as it stands after earlier ads were
                        // inserted.
                        int entityPosition = forUBean.getBannerAd().getAdIndexPosition()[i];

                        int realIndex = entityPosition - 1;
                        // A position rejected by StringUtils.isIndexInRange for the current size
                        // is skipped, together with its ad.
                        if (!StringUtils.isIndexInRange(realIndex, bannnerEntities.size())) { // 如果广告位置下标落在实体下标范围外则不处理
                            continue;
                        }

                        bannnerEntities.add(realIndex, bannerSection.new BannerEntity(forUBean.getBannerAd().getAds().get(i)));
                        // Caps the visible list at five. Each insertion that pushes it past five
                        // moves the current last entity to the front of the surplus list. Example:
                        // banners B1..B5 with positions {2, 3} give B1 A1 B2 B3 B4, then B1 A1 A2
                        // B2 B3, with surplus [B4, B5] kept in their original order.
                        if (bannnerEntities.size() > 5) { // 超过5个则移至多余集合中
                            bannnerEntitiesSurplus.add(0, bannnerEntities.get(bannnerEntities.size() - 1));
                            bannnerEntities.remove(bannnerEntities.size() - 1);
                        }
                    }
                }

                bannerSection.setBanner(true);
                bannerSection.setBannerEntities(bannnerEntities);
                bannerSection.setBannerEntitiesSurplus(bannnerEntitiesSurplus);
            }


            // This row is added for layoutType 0 even when no banners were built in this call.
            FouUSectionsEntity bannerEntity = new FouUSectionsEntity();
            bannerEntity.setBannerSection(bannerSection);
            bannerEntity.setType(0);

            sections.add(bannerEntity);
        }


        // 添加入口
        List<ForUBean.Sections> schemeSections = forUBean.getSections();
        if (schemeSections != null) {
            for (int i = 0; i < schemeSections.size(); i++) {
                // Rows keep the server's order. The codes 1 to 4 set below are the row types
                // handed to the adapter, and a section of any other type is dropped.
                switch (schemeSections.get(i).getType()) {
                    case 1:
                        ForUBeanMangaSection forUBeanMangaSection = schemeSections.get(i).getMangaSection();

                        FouUSectionsEntity mangaEntity = new FouUSectionsEntity();
                        mangaEntity.setId(schemeSections.get(i).getId());
                        mangaEntity.setMangaSection(forUBeanMangaSection);
                        mangaEntity.setType(1);
                        sections.add(mangaEntity);
                        break;
                    case 2:
                        ForUBeanTopicSection forUBeanTopicSection = schemeSections.get(i).getTopicSection();

                        FouUSectionsEntity topicEntity = new FouUSectionsEntity();
                        topicEntity.setId(schemeSections.get(i).getId());
                        topicEntity.setTopicSection(forUBeanTopicSection);
                        topicEntity.setType(2);
                        sections.add(topicEntity);
                        break;
                    case 3:
                        ForUBeanRankSection forUBeanRankSection = schemeSections.get(i).getRankSection();

                        FouUSectionsEntity rankEntity = new FouUSectionsEntity();
                        rankEntity.setId(schemeSections.get(i).getId());
                        rankEntity.setRankSection(forUBeanRankSection);
                        rankEntity.setType(3);
                        sections.add(rankEntity);
                        break;
                    case 4:
                        ForUBeanBookListSection forUBeanBookListSection = schemeSections.get(i).getBooklistSection();
                        // Book-list items with no manga are removed in place; k-- re-checks the
                        // slot the next item shifted into. Example: [A(2 manga), B(empty),
                        // C(null)] leaves [A]. The emptiness check runs before this filter, so a
                        // section whose items are all removed is still added.
                        List<ForUBeanBookListSection.Items> items = forUBeanBookListSection.getItems();
                        if (!StringUtils.isEmpty(items)) {
                            for (int k = 0; k < items.size(); k++) {
                                if (items.get(k).getMangaItems() == null ||
                                        items.get(k).getMangaItems().size() == 0) {
                                    items.remove(k);
                                    k--;
                                }
                            }
                            forUBeanBookListSection.setItems(items);
                            FouUSectionsEntity bookListEntity = new FouUSectionsEntity();
                            bookListEntity.setId(schemeSections.get(i).getId());
                            bookListEntity.setBookListSection(forUBeanBookListSection);
                            bookListEntity.setType(4);
                            sections.add(bookListEntity);
                        }
                        break;
                }
            }
        }

        // 末尾模块
        FouUSectionsEntity emptyEntity = new FouUSectionsEntity();
        // Type 10 closes the list and follows the content rows after every non-null response.
        emptyEntity.setType(10);
        sections.add(emptyEntity);

        // Passes the same, now rebuilt, list back to the adapter.
        adapter.setSections(sections);
    }


    @Override
    public void onItemClick(View view, int position) {
        // A negative position, such as RecyclerView's NO_POSITION of -1, is ignored.
        if (position < 0) {
            return;
        }

        switch (view.getId()) {
            // 漫画列表
            case R.id.rl_manga_section_more:
                // title and id are declared in the first case, but the switch is one scope, so
                // later cases reuse them; each case assigns them before reading.
                String title;
                int id;
                if (sections != null && sections.size() > 0) {
                    id = sections.get(position).getId();
                    title = StringUtils.toStringOrEmpty(sections.get(position).getMangaSection().getTitle());

                    // The manga list gets the row's title (an empty string when it is null) and
                    // the section id as extras.
                    Intent intent = new Intent(getActivity(), MangaSectionListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;


            // 榜单
            case R.id.rl_rank_section_more:
                if (sections != null && sections.size() > 0) {
                    title = StringUtils.toStringOrEmpty(sections.get(position).getRankSection().getTitle());

                    // The rank list receives only the title, with no id.
                    Intent intent = new Intent(getActivity(), RankSectionListActivity.class);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
                break;


            // 书单
            case R.id.rl_book_list_section_more:
                if (sections != null && sections.size() > 0) {
                    id = sections.get(position).getId();
                    title = StringUtils.toStringOrEmpty(sections.get(position).getBookListSection().getTitle());

                    // The book list gets the same title and id extras as the manga list.
                    Intent intent = new Intent(getActivity(), BookListSectionListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
        }
    }
}
