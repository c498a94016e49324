/*
 * Shows a paged three-column grid of manga that can be filtered by genre tags, categories, status
 * and sort order, with a filter bar that slides away on downward scroll and returns at the top.
 * Each fetch goes through loadData, which builds the request from the committed filter fields and
 * handles the reply in one callback: it resets or appends to the shared manga list, fills the tag
 * and category lists on the first load or a refresh, and keeps a cached copy keyed by version. The
 * genre, status and sort popups edit working copies of the selection and only commit to the filter
 * fields when Done is tapped, after which loadData runs again from offset zero. The tag and
 * category lists each have a deep-copied backup holding the last committed selection, which is
 * restored when the genre popup is dismissed by tapping outside it.
 */
package com.ng.mangazone.fragment.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.AllMangaAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.discover.AllGetCategoryBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CustomPopupWindow;
import com.ng.mangazone.widget.GridSpacingItemDecoration;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks from the three filter bar entries through onClick and manga taps from the
 * adapter through onMangaClick; it must be hosted by a DiscoverFragment, because successful loads
 * and the empty state cast the parent fragment to that type.
 */
public class DiscoverAllFragment extends BaseFragment implements
        View.OnClickListener,
        AllMangaAdapter.OnAllMangaClickListener {

    private LinearLayout noDataLayout;
    private RecyclerView recyclerView;
    private LinearLayout filterLayout;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rootLayout;
    private LinearLayout headGenreLayout;
    private TextView headGenreText;
    private TextView genreSelectText;
    private TextView statusSelectText;
    private TextView sortBySelectText;

    private AllMangaAdapter adapter;
    /**
     * Shared with the adapter: loadData clears it for a fresh load and appends to it on load-more,
     * then hands the same list back through setMangas.
     */
    private List<AllGetCategoryBean.Manga> mangas;
    /**
     * Offset sent as "start": mangas.size() on load-more, 0 otherwise, so after two full pages of
     * 18 the next load-more asks for start 36.
     */
    private int startIndex = 0;
    /**
     * Sent as "limit" on every request; load-more relies on an empty page, not a short one, to
     * detect the end.
     */
    private int pageSize = 18;
    /**
     * Comma-joined ids of the selected genre tags, built when the genre popup's Done is tapped; an
     * empty string means the first ("All") entry is selected.
     */
    private String tagIds = "";
    /**
     * Comma-joined ids of the selected categories, built the same way as tagIds; empty means the
     * first category entry is selected.
     */
    private String categoryIds = "";
    /**
     * Committed only by the status popup's Done button and sent as "status".
     */
    private int status = 0; //0: all , 1: ongoing , 2: completed
    /**
     * Committed only by the sort popup's Done button and sent as "sort".
     */
    private int sort = 0; //0: Popular , 1: update , 2: New
    /**
     * Version string of the cached response; it is sent with each request and compared against
     * each new result to decide whether to overwrite the cache.
     */
    private String version = "";
    /**
     * Text of the header genre entry: "All", or the names of the selected tags joined with "+".
     */
    private String selectedGenreLabel = "All";
    /**
     * True until the first non-null success, so tags and categories are filled once and then only
     * again on a pull-to-refresh, keeping the user's selection through filter and load-more
     * requests.
     */
    private boolean firstLoad = true;

    /**
     * Working selection state that the popups toggle in place; entry 0 of each list acts as the
     * "All" choice.
     */
    private List<AllGetCategoryBean.Tag> tags;
    private List<AllGetCategoryBean.Category> categories;

    /**
     * Last committed selections, deep copies so that edits in an open popup cannot reach them;
     * replaced when Done is tapped or after a first load or refresh.
     */
    private List<AllGetCategoryBean.Tag> tagsBackup;
    private List<AllGetCategoryBean.Category> categoriesBackup;

    /**
     * Pending choices while the status or sort popup is open; copied into status and sort only
     * when Done is tapped.
     */
    int tempStatus;
    int tempSort;

    /**
     * Cached response read in onAsyncPreRequest; besides supplying the version, it is the fallback
     * source for tags and categories when a response omits them.
     */
    private AllGetCategoryBean categoryCache;

    /**
     * Set true when the filter bar hides on downward scroll and back to false on an upward scroll
     * while hidden; it is not cleared when the bar reappears at the top.
     */
    public boolean isHeaderHidden = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_all, container, false);
    }

    /**
     * Views must be bound before initViews, which configures them and starts the first load.
     */
    @SuppressLint("HardwareIds")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initViews();
    }

    private void bindViews(View view) {
        noDataLayout = (LinearLayout) findView(view, R.id.ll_no_data);
        recyclerView = (RecyclerView) findView(view, R.id.recycler_discover_all);
        filterLayout = (LinearLayout) findView(view, R.id.rl_filter);
        refreshLayout = (SmartRefreshLayout) findView(view, R.id.refreshLayout);

        //filter bar
        findView(view, R.id.ll_genre).setOnClickListener(this);
        // The genre, status and sort entries of the filter bar all route to onClick, which picks
        // the popup by view id.
        findView(view, R.id.ll_status).setOnClickListener(this);
        findView(view, R.id.ll_type).setOnClickListener(this);
        rootLayout = (RelativeLayout) findView(view, R.id.rl_discover_all_root);
        headGenreLayout = (LinearLayout) findView(view, R.id.ll_head_genre_select);
        // The compact genre header opens the same genre popup directly, without going through
        // onClick.
        headGenreLayout.setOnClickListener(v -> showGenrePopup());

        headGenreText = (TextView) findView(view, R.id.tv_head_genre_select);
        genreSelectText = (TextView) findView(view, R.id.tv_genre_select);
        statusSelectText = (TextView) findView(view, R.id.tv_status_select);
        sortBySelectText = (TextView) findView(view, R.id.tv_sort_by_select);
    }

    /**
     * Creates the selection lists before the first loadData, because the success callback clears
     * and fills them.
     */
    private void initViews() {
        tags = new ArrayList<>();
        tagsBackup = new ArrayList<>();
        categories = new ArrayList<>();
        categoriesBackup = new ArrayList<>();

        headGenreText.setText(selectedGenreLabel);

        // Pull-to-refresh moves the content with the header, load-more is allowed even when the
        // grid does not fill the screen, and auto load-more is off, so the scroll listener decides
        // when load-more is enabled.
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at offset 0 and also rebuilds the tag and category lists from
                // the response.
                loadData(true, false, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends the next page, using the current item count as the offset.
                loadData(false, true, false);
            }
        });

        mangas = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // Adds spacing only when no decoration is present yet, so the space_15 gaps are not
        // stacked if the decoration was already added.
        if (recyclerView.getItemDecorationCount() < 1)
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), (int) getResources().getDimension(R.dimen.space_15), true));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AllMangaAdapter(getActivity(), mangas);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // Hides or shows the filter bar based on scroll direction and distance, and enables
        // load-more once the bottom is reached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // totalScrollY sums every dy; lastScrollOffset records that total at the moment the
            // bar was last hidden.
            int lastScrollOffset;
            int totalScrollY;

            private boolean isPastHeaderThreshold() {
                // Example: with a filter bar 120 px tall and lastScrollOffset 0, the bar hides
                // once the total downward scroll exceeds 120 px.
                return Math.abs(lastScrollOffset - totalScrollY) > filterLayout.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalScrollY += dy;
                // At the very top the bar is always brought back, even while an earlier animation
                // is still running.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (!filterShown) {
                        filterShown = true;
                        toggleFilterBar(true);
                    }
                } else if (canToggleFilter && dy > 0 && filterShown) {
                    if (isPastHeaderThreshold()) {
                        filterShown = false;
                        toggleFilterBar(false);
                        lastScrollOffset = totalScrollY;
                        isHeaderHidden = true;
                    }
                } else if (canToggleFilter && dy < 0 && !filterShown) {
                    isHeaderHidden = false;
                } else if (!recyclerView.canScrollVertically(+1)) {
                    refreshLayout.setEnableLoadMore(true);
                }

            }
        });

        // The only call with isNetWork true, so the cached response may be returned from
        // onAsyncPreRequest for this load.
        loadData(false, false, true);
    }

    ObjectAnimator heightmator, contentAnimator;
    private TranslateAnimation slideUpAnimation, slideDownAnimation;
    AnimatorSet animatorSet;
    /**
     * Tracks whether the bar is meant to be visible, so the scroll listener starts each toggle
     * only once per state change.
     */
    boolean filterShown = true;
    /**
     * False while a toggle animation runs and reset in the set's onAnimationEnd, which blocks new
     * hides mid-animation.
     */
    boolean canToggleFilter = true;

    /**
     * Lets callers turn pull-to-refresh on or off; it does nothing before the views are bound, and
     * updateEmptyState also changes this setting whenever the list changes.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    /**
     * Moves the filter bar and the refresh layout together with one 500 ms animator set, and
     * slides the compact genre header over the same duration.
     */
    private void toggleFilterBar(boolean show) {
        // Cancels a running set first, so two toggles do not fight over the same translationY
        // properties.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        canToggleFilter = false;
        animatorSet = new AnimatorSet();
        float startH = filterLayout.getHeight();
        // The content moves by the bar height minus the compact header height; with a 150 px bar
        // and a 50 px header the bar moves 150 px and the list moves 100 px.
        float startHcontent = filterLayout.getHeight() - headGenreLayout.getHeight();

        headGenreLayout.setVisibility(View.VISIBLE);

        if (show) {
            // Showing slides the bar down from fully off-screen and the list back to 0, while the
            // compact header animates upward by ten times its own height.
            heightmator = ObjectAnimator.ofFloat(filterLayout, "translationY", -startH, 0);
            contentAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", -startHcontent, 0);

            slideUpAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -10.0f);

            slideUpAnimation.setDuration(500);
            headGenreLayout.startAnimation(slideUpAnimation);
            headGenreLayout.setVisibility(View.GONE);

        } else {
            // Hiding moves the bar fully above and the list up so it sits right under the compact
            // header, which slides in from ten times its height above.
            heightmator = ObjectAnimator.ofFloat(filterLayout, "translationY", 0, -startH); // Header view
            contentAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", 0, -startHcontent); // Recyclerview

            headGenreLayout.setVisibility(View.VISIBLE);

            slideDownAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -10.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

            slideDownAnimation.setDuration(500);
            headGenreLayout.startAnimation(slideDownAnimation);
        }
        // Both animators are played in the same set, so they start together and share the set's
        // duration.
        animatorSet.play(heightmator);
        animatorSet.play(contentAnimator);
        animatorSet.setDuration(500L);
        animatorSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                canToggleFilter = true;
            }
        });
        animatorSet.start();
    }

    /**
     * isRefresh marks a pull-to-refresh, isLoadMore a next-page request and isNetWork the initial
     * load; filter changes pass all three as false.
     */
    private void loadData(boolean isRefresh, boolean isLoadMore, boolean isNetWork) {
        // Non-append loads restart at 0 and clear the no-more-data state, so load-more works again
        // after a filter change.
        if (isLoadMore) {
            startIndex = mangas.size();
        } else {
            startIndex = 0;
            refreshLayout.setNoMoreData(false);
        }

        RequestParams params = new RequestParams();
        // Every value is sent as a string; the single-id fields categoryId, tagId and areaId are
        // fixed at "0", and filtering uses the list fields categoryIds and tagIds.
        params.put("start", startIndex + "");
        params.put("limit", pageSize + "");
        params.put("sort", sort + "");
        params.put("categoryId", "0");
        params.put("categoryIds", categoryIds);
        params.put("tagId", "0");
        params.put("tagIds", tagIds);
        params.put("areaId", "0");
        params.put("status", status + "");

        ApiRequests.getCategory(params, new MHRCallbackListener<AllGetCategoryBean>() {

            // Reads the cache on every request to refresh the version, but returns the cached bean
            // only for the initial load; refreshes, load-more and filter reloads return null.
            @Override
            public AllGetCategoryBean onAsyncPreRequest() {
                categoryCache = CacheStore.loadHomeAll();
                if (categoryCache != null) {
                    version = StringUtils.toStringOrEmpty(categoryCache.getVersion());
                }

                if (isRefresh || isLoadMore || !isNetWork) {
                    return null;
                }
                return categoryCache;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> asyncParams = super.onAsyncPreParams();
                asyncParams.put("version", version);
                return asyncParams;
            }

            @Override
            public void onAsyncPreSuccess(AllGetCategoryBean result) {
                if (result == null) {
                    return;
                }
                if (!StringUtils.isEqual(version, result.getVersion())) {
                    CacheStore.saveHomeAll(result);
                }
            }

            @Override
            public void onSuccess(AllGetCategoryBean data, boolean status) {
                if (!isLoadMore) {
                    mangas.clear();
                }

                if (isRefresh) refreshLayout.finishRefresh();
                if (isLoadMore) refreshLayout.finishLoadMore();
                // Example: with 36 items shown, a load-more that returns no mangas marks the end
                // of data and leaves the 36 items and the adapter untouched.
                if (isLoadMore && data != null && (data.getMangas() == null || data.getMangas().size() < 1)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // With null data on a non-append load the list is already cleared, so the adapter
                // is reset and the empty state is shown.
                if (data == null) {
                    adapter.setMangas(mangas);
                    updateEmptyState();
                    return;
                }

                // Rebuilds tags and categories only on the first success or a refresh, falling
                // back to the cached lists when the response has none, and marks entry 0 as
                // selected.
                if (firstLoad || isRefresh) {
                    tags.clear();
                    if (data.getTags() != null) {
                        tags.addAll(data.getTags());
                    } else {
                        tags.addAll(categoryCache.getTags());
                    }
                    if (tags.size() > 0)
                        tags.get(0).setSelected(true);
                    tagsBackup.clear();
                    // The backup is a separate serialized copy, so later toggles in the popup do
                    // not change it.
                    tagsBackup = deepCopy(tags);

                    categories.clear();
                    if (data.getCategorys() != null) {
                        categories.addAll(data.getCategorys());
                    } else {
                        categories.addAll(categoryCache.getCategorys());
                    }

                    if (categories.size() > 0)
                        categories.get(0).setSelected(true);

                    categoriesBackup.clear();
                    categoriesBackup = deepCopy(categories);

                }

                // Set after any non-null response, so later filter reloads keep the user's tag and
                // category selection.
                firstLoad = false;
                if (data.getMangas() != null) {
                    mangas.addAll(data.getMangas());
                }
                // For non-append loads the grid then scrolls back to position 0 and the parent's
                // app bar is expanded; the cast works because GridLayoutManager extends
                // LinearLayoutManager.
                adapter.setMangas(mangas);
                updateEmptyState();

                // Scroll back to the top and expand the top header
                if (!isLoadMore && recyclerView.getLayoutManager() != null) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    ((DiscoverFragment) getParentFragment()).expandAppBar();
                }
            }

            @Override
            public void onFailure(HttpException error) {
                // On failure only the indicators stop, with a failed result; the list, filters and
                // empty state stay as they were.
                if (isRefresh) refreshLayout.finishRefresh(false);
                if (isLoadMore) refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onCustomException(String code, String message) {
                if (isRefresh) refreshLayout.finishRefresh(false);
                if (isLoadMore) refreshLayout.finishLoadMore(false);
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three filter bar entries to their popups; other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_genre:
                showGenrePopup();
                break;
            case R.id.ll_status:
                showStatusPopup();
                break;
            case R.id.ll_type:
                showSortPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMangaClick(AllGetCategoryBean.Manga manga) {
        if (manga == null) return;
        Intent detailIntent = new Intent(getActivity(), DetailActivity.class);
        detailIntent.putExtra("id", manga.getMangaId());
        startActivity(detailIntent);
    }

    /******************************************* genre popup ******************************************/

    CustomPopupWindow genrePopup = null;

    /**
     * Inflates a new popup on every call and builds chip grids for tags and categories from the
     * working lists, so chip taps change those lists in place until Done commits them or an
     * outside tap discards them.
     */
    private void showGenrePopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_discover_all_genre_layout, null);
        RelativeLayout popupRootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_genre_popup_root);
        // Tapping outside the panel dismisses it and replaces tags and categories with fresh
        // copies of the backups, dropping any uncommitted toggles; empty backups leave the working
        // lists as they are.
        popupRootLayout.setOnClickListener(v -> {
            genrePopup.onDismiss();
            if (tagsBackup.size() > 0) {
                tags.clear();
                tags = deepCopy(tagsBackup);
            }
            if (categoriesBackup.size() > 0) {
                categories.clear();
                categories = deepCopy(categoriesBackup);
            }
        });

        ScrollView scrollViewGenreTags = (ScrollView) contentView.findViewById(R.id.scroll_view_genre);
        buildGenreTags(scrollViewGenreTags);

        ScrollView scrollViewDemographic = (ScrollView) contentView.findViewById(R.id.scroll_view_demographic);
        buildCategories(scrollViewDemographic);

        TextView tvReset = (TextView) contentView.findViewById(R.id.tv_reset);
        // Reset selects entry 0 and clears the rest in both lists, then rebuilds both grids; the
        // ids and the header text change only when Done is tapped, though the bar's genre label
        // already reads "All".
        tvReset.setOnClickListener(v -> {
            genreSelectText.setText("All");
            if (tags.size() > 0) {
                tags.get(0).setSelected(true);
                for (int i = 1; i < tags.size(); i++) {
                    tags.get(i).setSelected(false);
                }
                buildGenreTags(scrollViewGenreTags);
            }
            if (categories.size() > 0) {
                categories.get(0).setSelected(true);
                for (int i = 1; i < categories.size(); i++) {
                    categories.get(i).setSelected(false);
                }
                buildCategories(scrollViewDemographic);
            }
        });


        TextView tvDone = (TextView) contentView.findViewById(R.id.tv_done);
        // Done stores the backups first, so a later outside tap returns to this selection rather
        // than the previous one.
        tvDone.setOnClickListener(v -> {
            // backup for next selected from popup
            tagsBackup.clear();
            tagsBackup = deepCopy(tags);
            categoriesBackup.clear();
            categoriesBackup = deepCopy(categories);

            genrePopup.onDismiss();
            StringBuffer tagIdsBuffer = new StringBuffer();
            StringBuffer selectedGenreLabelBuffer = new StringBuffer();
            StringBuffer categoryIdsBuffer = new StringBuffer();

            // When entry 0 is selected the filter is cleared; otherwise the selected entries after
            // it are joined and the trailing separator is cut off.
            if (tags.size() > 0) {
                // All selected
                if (tags.get(0).isSelected()) {
                    tagIds = "";
                    selectedGenreLabel = "All";
                } else {
                    for (int i = 1; i < tags.size(); i++) {
                        if (tags.get(i).isSelected()) {
                            int tagId = tags.get(i).getTagId();
                            String selectedGenre = tags.get(i).getTagName();
                            tagIdsBuffer.append(tagId + ",");
                            selectedGenreLabelBuffer.append(selectedGenre + "+");
                        }
                    }

                    // Example: with tags of id 5 "Action" and id 9 "Drama" selected, the buffers
                    // hold "5," then "5,9," and "Action+" then "Action+Drama+", giving tagIds
                    // "5,9" and the label "Action+Drama".
                    tagIds = tagIdsBuffer.substring(0, tagIdsBuffer.length() - 1);
                    selectedGenreLabel = selectedGenreLabelBuffer.substring(0, selectedGenreLabelBuffer.length() - 1);
                }
            }

            headGenreText.setText(selectedGenreLabel);

            // Categories are joined the same way into categoryIds, but they do not change any
            // label.
            if (categories.size() > 0) {
                if (categories.get(0).isSelected()) {
                    categoryIds = "";
                } else {
                    for (int i = 1; i < categories.size(); i++) {
                        if (categories.get(i).isSelected()) {
                            categoryIdsBuffer.append(categories.get(i).getCategoryId() + ",");
                        }
                    }
                    categoryIds = categoryIdsBuffer.substring(0, categoryIdsBuffer.length() - 1);
                }
            }

            // More than one tag id shows "Multiple" in the bar; a single tag shows its name and
            // "All" shows "All".
            if (tagIds.contains(",")) {
                genreSelectText.setText("Multiple");
            } else {
                genreSelectText.setText(selectedGenreLabel);
            }

            // Reloads from offset 0 with the new filters; isNetWork is false, so no cached page is
            // shown for this load.
            loadData(false, false, false);
        });

        genrePopup = new CustomPopupWindow.Builder(getActivity())
                .setContentView(contentView)
                .setSize(-1, -1)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(getActivity()));

    }

    /******************************************* status popup ******************************************/

    CustomPopupWindow statusPopup = null;

    /**
     * Starts from the committed status, lets each option change only tempStatus and its highlight,
     * and applies the choice only on Done; an outside tap dismisses without committing.
     */
    private void showStatusPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_discover_all_status_layout, null);
        RelativeLayout popupRootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_status_popup_root);
        TextView tvStatusAll = (TextView) contentView.findViewById(R.id.tv_status_all);
        TextView tvStatusOnging = (TextView) contentView.findViewById(R.id.tv_status_onging);
        TextView tvStatusCompleted = (TextView) contentView.findViewById(R.id.tv_status_completed);
        TextView tvStatusDone = (TextView) contentView.findViewById(R.id.tv_status_done);

        tempStatus = status;
        updateStatusSelection(tvStatusAll, tvStatusOnging, tvStatusCompleted);

        popupRootLayout.setOnClickListener(v -> statusPopup.onDismiss());

        tvStatusAll.setOnClickListener(v -> {
            tempStatus = 0;
            updateStatusSelection(tvStatusAll, tvStatusOnging, tvStatusCompleted);
        });


        tvStatusOnging.setOnClickListener(v -> {
            tempStatus = 1;
            updateStatusSelection(tvStatusAll, tvStatusOnging, tvStatusCompleted);
        });


        tvStatusCompleted.setOnClickListener(v -> {
            tempStatus = 2;
            updateStatusSelection(tvStatusAll, tvStatusOnging, tvStatusCompleted);
        });

        tvStatusDone.setOnClickListener(v -> {
            statusPopup.onDismiss();
            // Commits the pending choice, relabels the bar from string resources and reloads from
            // offset 0.
            status = tempStatus;

            switch (status) {
                case 0:
                    statusSelectText.setText(getResources().getString(R.string.All));
                    break;
                case 1:
                    statusSelectText.setText(getResources().getString(R.string.ongoing));
                    break;
                case 2:
                    statusSelectText.setText(getResources().getString(R.string.completed));
                    break;
            }
            loadData(false, false, false);
        });

        statusPopup = new CustomPopupWindow.Builder(getActivity())
                .setContentView(contentView)
                .setSize(-1, -1)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(getActivity()));


    }

    /**
     * Highlights exactly one of the three views for tempStatus 0, 1 or 2; any other value leaves
     * the highlights unchanged.
     */
    private void updateStatusSelection(TextView all, TextView ongoing, TextView completed) {
        switch (tempStatus) {
            case 0:
                all.setSelected(true);
                ongoing.setSelected(false);
                completed.setSelected(false);
                break;
            case 1:
                all.setSelected(false);
                ongoing.setSelected(true);
                completed.setSelected(false);
                break;
            case 2:
                all.setSelected(false);
                ongoing.setSelected(false);
                completed.setSelected(true);
                break;
        }
    }

    /******************************************* sort popup ******************************************/

    CustomPopupWindow sortPopup = null;

    /**
     * Works like the status popup, with tempSort: Popular maps to 0, Updated to 1 and New to 2,
     * matching the order used in the sort field.
     */
    private void showSortPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_discover_sort_by_layout, null);
        RelativeLayout popupRootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_sort_popup_root);
        TextView tvSortPopular = (TextView) contentView.findViewById(R.id.tv_sort_popular);
        TextView tvSortNew = (TextView) contentView.findViewById(R.id.tv_sort_new);
        TextView tvSortUpdated = (TextView) contentView.findViewById(R.id.tv_sort_updated);
        TextView tvSortDone = (TextView) contentView.findViewById(R.id.tv_sort_by_done);

        tempSort = sort;
        updateSortSelection(tvSortPopular, tvSortNew, tvSortUpdated);

        popupRootLayout.setOnClickListener(v -> sortPopup.onDismiss());

        tvSortPopular.setOnClickListener(v -> {
            tempSort = 0;
            updateSortSelection(tvSortPopular, tvSortNew, tvSortUpdated);
        });


        tvSortNew.setOnClickListener(v -> {
            tempSort = 2;
            updateSortSelection(tvSortPopular, tvSortNew, tvSortUpdated);
        });


        tvSortUpdated.setOnClickListener(v -> {
            tempSort = 1;
            updateSortSelection(tvSortPopular, tvSortNew, tvSortUpdated);
        });

        tvSortDone.setOnClickListener(v -> {
            sortPopup.onDismiss();
            // Commits the pending sort, relabels the bar and reloads from offset 0.
            sort = tempSort;

            switch (sort) {
                case 0:
                    sortBySelectText.setText("Popular");
                    break;
                case 1:
                    sortBySelectText.setText("Updated");
                    break;
                case 2:
                    sortBySelectText.setText("New");
                    break;
            }

            loadData(false, false, false);
        });

        sortPopup = new CustomPopupWindow.Builder(getActivity())
                .setContentView(contentView)
                .setSize(-1, -1)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(getActivity()));
    }

    /**
     * The parameter order is popular, newest, updated, so case 1 highlights the third view and
     * case 2 the second.
     */
    private void updateSortSelection(TextView popular, TextView newest, TextView updated) {
        switch (tempSort) {
            case 0:
                popular.setSelected(true);
                newest.setSelected(false);
                updated.setSelected(false);
                break;
            case 1:
                popular.setSelected(false);
                newest.setSelected(false);
                updated.setSelected(true);
                break;
            case 2:
                popular.setSelected(false);
                newest.setSelected(true);
                updated.setSelected(false);
                break;
        }
    }

    /**
     * Lays out one chip per tag in rows inside a vertical container, syncs each chip's selected
     * state with its tag, and replaces the scroll view's content with the new rows.
     */
    private void buildGenreTags(ScrollView scrollViewGenreTags) {

        if (tags == null || tags.size() <= 0) return;

        ArrayList<View> tagViews = new ArrayList<>();

        int startSspacing = (int) getResources().getDimension(R.dimen.space_14);
        int innerSspacing = (int) getResources().getDimension(R.dimen.space_7);
        int currentRowWidth = 0;
        LinearLayout linearLayoutRows = new LinearLayout(getActivity());

        linearLayoutRows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayoutRow = null;
        for (int i = 0; i < tags.size(); i++) {

            final AllGetCategoryBean.Tag tag = tags.get(i);
            final int index = i;
            final View tagView;
            final TextView tvContent;
            if (linearLayoutRow == null) {
                linearLayoutRow = new LinearLayout(getActivity());
            }

            LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutRow.setLayoutParams(layoutParamsRow);
            linearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

            int screeWidth = MyApplication.getScreenWidth();
            // Quarter-width chips with two outer and three inner gaps: for a 1080 px screen with
            // 42 px and 21 px gaps this is (1080 - 84 - 63) / 4 = 233 px after integer division.
            int width = (screeWidth - startSspacing * 2 - innerSspacing * (4 - 1)) / 4;

            tagView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discover_all_top_navigation, null);
            tvContent = (TextView) tagView.findViewById(R.id.tv_content);

            // The first chip spans the screen minus both outer gaps, so it fills a row alone and
            // the remaining chips fall into rows of four.
            if (i == 0) {
                tvContent.setWidth((int) (MyApplication.getScreenWidth() - getResources().getDimension(R.dimen.space_14) * 2));
            } else {
                tvContent.setWidth(width);
            }

            tvContent.setHeight((int) getResources().getDimension(R.dimen.space_33));
            tvContent.setMaxLines(1);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);

            String categoryName = StringUtils.toStringOrEmpty(tag.getTagName());
            tvContent.setText(categoryName);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i == 0) {
                layoutParams.leftMargin = startSspacing;
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_10);
            } else {
                // Among the chips after the first, index 1 mod 4 opens a row with the outer gap
                // and index 0 mod 4 closes it with an outer right gap.
                int realIndex = (i % 4);

                if (realIndex == 1) {
                    layoutParams.leftMargin = startSspacing;
                } else if (realIndex == 2) {
                    layoutParams.leftMargin = innerSspacing;
                } else if (realIndex == 3) {
                    layoutParams.leftMargin = innerSspacing;
                } else if (realIndex == 0) {
                    layoutParams.leftMargin = innerSspacing;
                    layoutParams.rightMargin = startSspacing;
                }
            }

            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.space_10);

            tagView.setLayoutParams(layoutParams);
            // Measured with unspecified specs only to get a width for the row-wrapping sum below;
            // margins are not part of this width.
            tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredWidth = tagView.getMeasuredWidth();

            tagViews.add(tagView);

            // The chip's highlight is copied from the model, and the model is written back with
            // the same value.
            if (tag.isSelected()) {
                tagView.findViewById(R.id.tv_content).setSelected(true);
                tagView.setSelected(true);
                tag.setSelected(true);
            } else {
                tagView.findViewById(R.id.tv_content).setSelected(false);
                tagView.setSelected(false);
                tag.setSelected(false);
            }

            // Tapping "All" when it is already selected does nothing; tapping it otherwise selects
            // it and clears every other tag and chip, so it stays exclusive.
            tagView.setOnClickListener(v -> {
                if (index == 0) {
                    if (tag.isSelected()) return;
                    boolean tagSelected = !tag.isSelected();
                    tagView.findViewById(R.id.tv_content).setSelected(tagSelected);
                    tagView.setSelected(tagSelected);
                    tag.setSelected(tagSelected);

                    for (int j = 1; j < tags.size(); j++) {
                        tags.get(j).setSelected(false);
                    }
                    for (int j = 1; j < tagViews.size(); j++) {
                        tagViews.get(j).findViewById(R.id.tv_content).setSelected(false);
                        tagViews.get(j).setSelected(false);
                    }
                } else {
                    // Tapping any other chip toggles it and always clears "All"; the loop below
                    // selects "All" again if no other tag is left selected.
                    boolean tagSelected = !tag.isSelected();
                    tagView.findViewById(R.id.tv_content).setSelected(tagSelected);
                    tagView.setSelected(tagSelected);

                    tag.setSelected(tagSelected);
                    tags.get(index).setSelected(tagSelected);

                    if (tags.get(0).isSelected()) {
                        tags.get(0).setSelected(false);
                        tagViews.get(0).findViewById(R.id.tv_content).setSelected(false);
                        tagViews.get(0).setSelected(false);
                    }

                    // fall back to "All" when nothing else stays selected
                    for (int i1 = 1; i1 < tags.size(); i1++) {
                        // The loop breaks at the first selected tag, so it only reaches the last
                        // index and reselects "All" when every entry after the first is
                        // unselected.
                        if (tags.get(i1).isSelected()) {
                            break;
                        } else if (i1 == tags.size() - 1 && !tags.get(tags.size() - 1).isSelected()) {
                            tags.get(0).setSelected(true);

                            tagViews.get(0).findViewById(R.id.tv_content).setSelected(true);
                            tagViews.get(0).setSelected(true);
                        }
                    }
                }


            });

            // A chip joins the current row while the summed widths stay under the screen width;
            // otherwise the row is closed and the chip starts a new one. Assuming each chip
            // measures to its text width, the 996 px first chip plus a 233 px chip reaches 1229,
            // so chip 1 starts row two, and chips 1 to 4 sum to 932 while chip 5 wraps.
            currentRowWidth = currentRowWidth + measuredWidth;
            if (currentRowWidth < MyApplication.getScreenWidth()) {
                linearLayoutRow.addView(tagView);
            } else {
                linearLayoutRows.addView(linearLayoutRow);
                linearLayoutRow = new LinearLayout(getActivity());
                LinearLayout.LayoutParams layoutParamsRow1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutRow.setLayoutParams(layoutParamsRow1);
                linearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutRow.addView(tagView);
                currentRowWidth = measuredWidth;
            }
        }
        // The last, still-open row is added after the loop.
        linearLayoutRows.addView(linearLayoutRow);
        scrollViewGenreTags.removeAllViews();
        scrollViewGenreTags.addView(linearLayoutRows);
    }

    /**
     * Builds the category grid the same way as the tag grid, except that every chip is quarter
     * width and the first chip is not alone on its row.
     */
    private void buildCategories(ScrollView scrollViewDemographic) {

        if (categories == null || categories.size() <= 0) return;

        ArrayList<View> categoryViews = new ArrayList<>();

        int startSspacing = (int) getResources().getDimension(R.dimen.space_14);
        int innerSspacing = (int) getResources().getDimension(R.dimen.space_7);
        int currentRowWidth = 0;
        LinearLayout linearLayoutRows = new LinearLayout(getActivity());

        linearLayoutRows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayoutRow = null;
        for (int i = 0; i < categories.size(); i++) {

            final AllGetCategoryBean.Category category = categories.get(i);
            final int index = i;
            final View categoryView;
            final TextView tvContent;
            if (linearLayoutRow == null) {
                linearLayoutRow = new LinearLayout(getActivity());
            }

            LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutRow.setLayoutParams(layoutParamsRow);
            linearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

            int screeWidth = MyApplication.getScreenWidth();
            int width = (screeWidth - startSspacing * 2 - innerSspacing * (4 - 1)) / 4;

            categoryView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discover_all_top_navigation, null);
            tvContent = (TextView) categoryView.findViewById(R.id.tv_content);

            tvContent.setWidth(width);

            tvContent.setHeight((int) getResources().getDimension(R.dimen.space_33));
            tvContent.setMaxLines(1);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);

            String categoryName = StringUtils.toStringOrEmpty(category.getCategoryName());
            tvContent.setText(categoryName);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Only the first row of four gets a top margin.
            if (i == 0 || i == 1 || i == 2 || i == 3) {
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_10);
            }

            // Index 0 mod 4 opens a row with the outer gap and 3 mod 4 closes it; with 233 px
            // chips, four sum to 932 and the fifth reaches 1165, so rows hold four.
            int realIndex = (i % 4);

            if (realIndex == 0) {
                layoutParams.leftMargin = startSspacing;
            } else if (realIndex == 1) {
                layoutParams.leftMargin = innerSspacing;
            } else if (realIndex == 2) {
                layoutParams.leftMargin = innerSspacing;
            } else if (realIndex == 3) {
                layoutParams.leftMargin = innerSspacing;
                layoutParams.rightMargin = startSspacing;
            }

            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.space_10);

            categoryView.setLayoutParams(layoutParams);
            categoryView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredWidth = categoryView.getMeasuredWidth();

            categoryViews.add(categoryView);

            if (category.isSelected()) {
                categoryView.findViewById(R.id.tv_content).setSelected(true);
                categoryView.setSelected(true);
                category.setSelected(true);
            } else {
                categoryView.findViewById(R.id.tv_content).setSelected(false);
                categoryView.setSelected(false);
                category.setSelected(false);
            }

            // Same rules as the tag chips: entry 0 is exclusive, and tapping any other entry
            // clears it, with a fallback to entry 0 when nothing else stays selected.
            categoryView.setOnClickListener(v -> {
                if (index == 0) {
                    if (category.isSelected()) return;
                    boolean categorySelected = !category.isSelected();
                    categoryView.findViewById(R.id.tv_content).setSelected(categorySelected);
                    categoryView.setSelected(categorySelected);
                    category.setSelected(categorySelected);

                    for (int j = 1; j < categories.size(); j++) {
                        categories.get(j).setSelected(false);
                    }
                    for (int j = 1; j < categoryViews.size(); j++) {
                        categoryViews.get(j).findViewById(R.id.tv_content).setSelected(false);
                        categoryViews.get(j).setSelected(false);
                    }
                } else {
                    boolean categorySelected = !category.isSelected();
                    categoryView.findViewById(R.id.tv_content).setSelected(categorySelected);
                    categoryView.setSelected(categorySelected);
                    category.setSelected(categorySelected);

                    if (categories.get(0).isSelected()) {
                        categories.get(0).setSelected(false);
                        categoryViews.get(0).findViewById(R.id.tv_content).setSelected(false);
                        categoryViews.get(0).setSelected(false);
                    }

                    // fall back to "All" when nothing else stays selected
                    for (int i1 = 1; i1 < categories.size(); i1++) {
                        if (categories.get(i1).isSelected()) {
                            break;
                        } else if (i1 == categories.size() - 1 && !categories.get(categories.size() - 1).isSelected()) {
                            categories.get(0).setSelected(true);

                            categoryViews.get(0).findViewById(R.id.tv_content).setSelected(true);
                            categoryViews.get(0).setSelected(true);
                        }
                    }
                }


            });

            // Same width-sum wrapping as the tag grid.
            currentRowWidth = currentRowWidth + measuredWidth;
            if (currentRowWidth < MyApplication.getScreenWidth()) {
                linearLayoutRow.addView(categoryView);
            } else {
                linearLayoutRows.addView(linearLayoutRow);
                linearLayoutRow = new LinearLayout(getActivity());
                LinearLayout.LayoutParams layoutParamsRow1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutRow.setLayoutParams(layoutParamsRow1);
                linearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutRow.addView(categoryView);
                currentRowWidth = measuredWidth;
            }
        }
        linearLayoutRows.addView(linearLayoutRow);
        scrollViewDemographic.removeAllViews();
        scrollViewDemographic.addView(linearLayoutRows);
    }

    // Deep copy through Java serialization
    public static <T> List<T> deepCopy(List<T> src) {
        // Writes the list to an in-memory object stream and reads it back, so every element must
        // be serializable and the copy shares no objects with the source; on IOException or
        // ClassNotFoundException it prints the trace and returns null.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = null;
            in = new ObjectInputStream(byteIn);
            // Unchecked cast; the element type is not checked at runtime here.
            List<T> dest = (List<T>) in.readObject();
            return dest;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public void updateEmptyState() {
        // An empty list expands the parent's app bar, turns off pull-to-refresh and swaps the grid
        // for the no-data layout; a non-empty list restores refresh and the grid.
        if (mangas.size() < 1) {
            // Expand top header
            if (getParentFragment() != null) {
                ((DiscoverFragment) getParentFragment()).expandAppBar();
            }

            refreshLayout.setEnableRefresh(false);
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            refreshLayout.setEnableRefresh(true);
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the filter bar animator and drops the reference, so toggleFilterBar builds a new one
     * next time.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (heightmator != null) {
            heightmator.cancel();
            heightmator = null;
        }
    }

}
