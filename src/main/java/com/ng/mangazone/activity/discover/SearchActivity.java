/*
 * Runs a manga search screen. A trending-keyword panel and a recent-history panel show while the
 * input is empty; typing swaps them for server keyword suggestions; a search fills a paged
 * three-column result grid. The text watcher, the right-hand button and the chip and list click
 * handlers all change visibility and call loadMangaList, which shares pageStart, searchSerial and
 * the mangaResults list with them. Views must be bound in initViews before initList wires
 * adapters, because initList can trigger a search at once.
 */
package com.ng.mangazone.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.SearchKeywordAdapter;
import com.ng.mangazone.adapter.discover.SearchMangaAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.discover.SearchHotKeyBean;
import com.ng.mangazone.bean.discover.SearchKeywordBean;
import com.ng.mangazone.bean.discover.SearchMangaBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.SearchHistory;
import com.ng.mangazone.utils.StatusBarUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CustomFlowLayout;
import com.ng.mangazone.widget.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchMangaAdapter.OnSearchMangaClickListener, SearchKeywordAdapter.OnKeywordClickListener {

    private CustomFlowLayout trendingFlowLayout = null;
    private CustomFlowLayout recentFlowLayout = null;
    private TextView totalText;
    private TextView rightButton;
    private EditText searchInput;
    private LinearLayout flowLayoutRoot;
    private LinearLayout listLayout;
    private ImageView deleteSearchButton;
    private ImageView deleteHistoryButton;
    private LinearLayout noDataLayout;
    private View dividerLine;
    private RelativeLayout recentRoot;
    private RefreshLayout refreshLayout;

    private RecyclerView keywordRecycler;
    private SearchKeywordAdapter keywordAdapter;
    private List<SearchKeywordBean.Item> keywordItems;

    private RecyclerView mangaRecycler;
    private SearchMangaAdapter mangaAdapter;
    private List<SearchMangaBean.result> mangaResults;


    /**
     * Offset sent with the next page request: 0 for a fresh search, otherwise the number of
     * results already loaded.
     */
    private int pageStart = 0;
    /**
     * Eighteen items fill six full rows of the three-span grid.
     */
    private int pageSize = 18;
    /**
     * Bumped on every fresh search; each request captures the value and its callback drops the
     * response if a newer search has started since.
     */
    private int searchSerial = 0;
    private String[] hotKeys;
    private String[] recentKeywords;

    /**
     * 0 while the input is empty, so the right button closes the screen; 1 once text is typed, so
     * it runs a search.
     */
    private int searchMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_search);

        // initList reads the views found here and may click the right button, so the views must be
        // bound before it runs.
        initStatusBar();
        initViews();
        initList();
    }

    private void initViews() {
        trendingFlowLayout = (CustomFlowLayout) findViewById(R.id.search_trending_flow_layout);
        recentFlowLayout = (CustomFlowLayout) findViewById(R.id.search_recent_flow_layout);
        totalText = findViewById(R.id.tv_discover_search_total);
        searchInput = findViewById(R.id.et_discover_search);
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnClickListener(this);
        keywordRecycler = findViewById(R.id.recycler_discover_Keyword);
        mangaRecycler = findViewById(R.id.recycler_discover_search);
        flowLayoutRoot = findViewById(R.id.ll_flow_layout_root);
        listLayout = findViewById(R.id.ll_list_layout);
        rightButton = findViewById(R.id.tv_discover_right_button);
        rightButton.setOnClickListener(this);
        deleteSearchButton = (ImageView) findViewById(R.id.iv_search_delete);
        deleteSearchButton.setOnClickListener(this);
        deleteHistoryButton = (ImageView) findViewById(R.id.iv_delete_search_history);
        deleteHistoryButton.setOnClickListener(this);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        dividerLine = findViewById(R.id.view_line);
        recentRoot = (RelativeLayout) findViewById(R.id.rl_recent_root);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
    }

    private void initStatusBar() {
        StatusBarUtils.setStatusBarDarkText(this, true);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.violet_D15CFF));
    }

    private void initList() {
        // Load-more stays reachable on a short first page, but only by an explicit pull, since
        // auto-load is off; pull-to-refresh is unused.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);


        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMangaList(searchInput.getText().toString(), true);
            }
        });


        keywordItems = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        keywordRecycler.setLayoutManager(linearLayoutManager);



        keywordAdapter = new SearchKeywordAdapter(this, keywordItems);
        keywordRecycler.setAdapter(keywordAdapter);

        keywordAdapter.setListener(this);


        mangaResults = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Adds the spacing decoration only when none exists, so a second call does not double the
        // gaps.
        if (mangaRecycler.getItemDecorationCount() < 1) {
            mangaRecycler.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), (int) getResources().getDimension(R.dimen.space_15), true));
        }
        mangaRecycler.setLayoutManager(gridLayoutManager);
        mangaAdapter = new SearchMangaAdapter(this, mangaResults);
        mangaRecycler.setAdapter(mangaAdapter);

        mangaAdapter.setListener(this);


        // When opened with an author name, filling the input fires the watcher, which sets
        // searchMode to 1, so performClick runs a search instead of finishing; mangaAdapter must
        // already exist here because onClick clears its list.
        String mangaAuthor = getIntent().getStringExtra("mangaAuthor");
        if (mangaAuthor != null) {
            searchInput.setText(mangaAuthor);
            searchInput.setSelection(mangaAuthor.length());
            rightButton.performClick();
        }

        // The recent section is built before the hot-key request, so it shows even if that request
        // fails or returns null.
        refreshHistory();

        loadHotKeys();


    }

    private void loadHotKeys() {
        // Failures are ignored here, and the trending panel keeps whatever chips it already has.
        ApiRequests.getHotKey("1", new MHRCallbackListener<SearchHotKeyBean>() {
            @Override
            public void onSuccess(SearchHotKeyBean result, boolean isUseCache) {
                if (result == null) {
                    return;
                }
                List<String> hotKeys = result.getHotKeys();

                showHotKeys(hotKeys);
            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String errorCode, String message) {

            }
        });
    }


    /**
     * Loads keyword suggestions for the typed text.
     */
    private void loadSuggestions(String keyword){
        ApiRequests.getKeywordMatch(keyword, new MHRCallbackListener<SearchKeywordBean>() {
            @Override
            public void onSuccess(SearchKeywordBean result, boolean isUseCache) {
                if(result == null){
                    return;
                }
                List<SearchKeywordBean.Item> items = result.getItems();
                // The field is replaced by the response's list, so the adapter is handed the new
                // reference rather than a mutated old one.
                keywordItems = items;
                keywordAdapter.setItems(keywordItems);
            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String errorCode, String message) {

            }
        });
    }

    /**
     * 加载漫画列表
     *     isLoadMore 是否加载更多
     */
    private void loadMangaList(String keyword, final boolean isLoadMore) {
        if (isLoadMore) {
            // Example: after two full pages mangaResults holds 36 items, so the next request
            // starts at offset 36.
            pageStart = mangaResults.size();
        } else {
            pageStart = 0;
            // A fresh search resets the no-more-data flag that an earlier search may have set,
            // then clears old results before the request is sent.
            refreshLayout.setNoMoreData(false);
            searchSerial++;
            mangaResults.clear();
            mangaAdapter.notifyDataSetChanged();
        }
        // Captured so the callbacks can tell whether this is still the newest search.
        final int serial = searchSerial;
        ApiRequests.searchManga(pageStart, pageSize, keyword, new MHRCallbackListener<SearchMangaBean>() {
            @Override
            public void onSuccess(SearchMangaBean result, boolean isUseCache) {
                // A stale response is discarded, but a pending load-more spinner is still stopped
                // so the layout does not stay stuck loading.
                if (serial != searchSerial) {
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                hideKeyboard();
                if (isLoadMore) {
                    // An empty or null page during load-more marks the end of the list and leaves
                    // the shown results untouched.
                    if (result == null || result.getResult().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    refreshLayout.finishLoadMore();
                }

                // Reached with an empty result only on a fresh search; with nothing loaded the
                // no-data layout replaces every other panel.
                if (result == null || result.getResult().size() == 0) {
                    if (mangaResults.size() <= 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        flowLayoutRoot.setVisibility(View.GONE);
                        listLayout.setVisibility(View.GONE);
                        keywordRecycler.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        flowLayoutRoot.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.VISIBLE);
                        keywordRecycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    // Pages are appended to the shared list, and the adapter is handed the whole
                    // list again.
                    mangaResults.addAll(result.getResult());
                    mangaAdapter.setResults(mangaResults);
                    // Shows the server's overall count, not the number loaded, e.g. a total of 42
                    // gives "42Manga".
                    totalText.setText(String.valueOf(result.getTotal()) + "Manga");

                }
            }

            @Override
            public void onFailure(HttpException e) {
                // A load-more failure is finished on the refresh layout; a failed current fresh
                // search shows the no-data layout.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                } else if (serial == searchSerial) {
                    showSearchFailed();
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                } else if (serial == searchSerial) {
                    showSearchFailed();
                }
            }
        });
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit of non-empty text sends a new suggestion request, and the suggestion list
            // replaces the keyword panels.
            if (!TextUtils.isEmpty(searchInput.getText())) {

                loadSuggestions(searchInput.getText().toString());


                flowLayoutRoot.setVisibility(View.GONE);
                keywordRecycler.setVisibility(View.VISIBLE);
                searchMode = 1;
                rightButton.setText("Search");
                deleteSearchButton.setVisibility(View.VISIBLE);
            } else {
                // Clearing the text resets the screen: panels return, results and paging offset
                // are dropped, and load-more is enabled again.
                flowLayoutRoot.setVisibility(View.VISIBLE);
                keywordRecycler.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
                searchMode = 0;
                rightButton.setText("Cancel");
                mangaResults.clear();
                mangaAdapter.notifyDataSetChanged();
                refreshLayout.setEnableLoadMore(true);
                pageStart = 0;
                deleteSearchButton.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            }

        }
    };


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_discover_right_button:
                // In mode 0 the button reads Cancel and closes the activity.
                if (searchMode == 0) {
                    finish();
                } else {  // 1=search 模式
                    // Clears the grid at once so old results do not linger while the request is in
                    // flight.
                    mangaResults.clear();
                    mangaAdapter.notifyDataSetChanged();

                    keywordRecycler.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);

                    loadMangaList(searchInput.getText().toString(), false);

                    // The typed text is saved to history after the request is sent, and the recent
                    // panel is rebuilt to include it.
                    SearchHistory.addKeyword(searchInput.getText().toString());
                    refreshHistory();
                }
                break;
            case R.id.iv_search_delete:
                mangaResults.clear();
                mangaAdapter.notifyDataSetChanged();
                // Setting empty text fires the watcher's empty branch, which restores the panels
                // and resets mode and paging.
                searchInput.setText("");

                break;
            case R.id.et_discover_search:
                // Makes the field focusable again and gives it focus when tapped.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                searchInput.findFocus();
                break;
            case R.id.iv_delete_search_history:
                // After clearing, refreshHistory finds zero keywords and hides the divider and
                // recent section.
                SearchHistory.clearKeywords();
                refreshHistory();
                break;
            default:
                break;

        }
    }

    private void showHotKeys(List<String> hots) {
        // Chips are appended to the trending layout without removing earlier ones.
        hotKeys = hots.toArray(new String[hots.size()]);
        for (int i = 0; i < hotKeys.length; i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_discover_search_tv, trendingFlowLayout, false);
            textView.setText(hotKeys[i]);
            // The chip's text is copied into a final local so each listener searches its own
            // keyword.
            final String str = textView.getText().toString();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText fires the watcher, which shows the suggestion list; the visibility
                    // lines after the search call override that and show the results list instead.
                    searchInput.setText(str);
                    loadMangaList(str, false);
                    keywordRecycler.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    // Choosing a trending keyword records it in history, unlike choosing a recent
                    // one.
                    SearchHistory.addKeyword(str);
                    refreshHistory();
                }
            });
            trendingFlowLayout.addView(textView);

        }


    }

    private void refreshHistory() {
        // An empty history hides both the divider and the recent section, while the chip rebuild
        // below still runs and clears old chips.
        ArrayList<String> keywords = SearchHistory.getKeywords(3);
        if (keywords.size() == 0) {
            dividerLine.setVisibility(View.GONE);
            recentRoot.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
            recentRoot.setVisibility(View.VISIBLE);
        }
        recentKeywords = keywords.toArray(new String[keywords.size()]);

        // Old chips are removed first, so each call rebuilds the panel from the stored history
        // alone.
        recentFlowLayout.removeAllViews();

        for (int i = 0; i < recentKeywords.length; i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_discover_search_tv, trendingFlowLayout, false);
            textView.setText(recentKeywords[i]);
            final String str = textView.getText().toString();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as a trending chip, but the keyword is not saved again, so history
                    // order is unchanged.
                    searchInput.setText(str);
                    loadMangaList(str, false);
                    keywordRecycler.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                }
            });
            recentFlowLayout.addView(textView);

        }
    }


    /**
     * Used when a fresh search that is still current fails; shows the same layout as a search with
     * no results.
     */
    private void showSearchFailed() {
        noDataLayout.setVisibility(View.VISIBLE);
        flowLayoutRoot.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        keywordRecycler.setVisibility(View.GONE);
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput
                .getWindowToken(), 0);
    }


    @Override
    public void onKeywordClick(SearchKeywordBean.Item manga) {
        // The chosen suggestion's manga name becomes the search keyword.
        String keyword = manga.getMangaName();

        // Filling the input fires the watcher first; the lines after it then switch from
        // suggestions to the results list.
        searchInput.setText(keyword);
        keywordRecycler.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        // History is saved and redrawn before the search request is sent.
        SearchHistory.addKeyword(keyword);
        refreshHistory();
        loadMangaList(keyword, false);

    }

    @Override
    public void onSearchMangaClick(SearchMangaBean.result manga) {
        // A null item is ignored, so no detail screen opens.
        if(manga == null){
            return;
        }

        Intent intent = new Intent(this, DetailActivity.class);
        // The detail screen receives the manga's id under the "id" key.
        intent.putExtra("id",manga.getMangaId());
        startActivity(intent);
    }
}
