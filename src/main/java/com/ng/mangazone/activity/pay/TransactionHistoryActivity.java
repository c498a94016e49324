/*
 * Shows the user's transaction history in one of two modes, chosen from a bottom dialog. The first
 * mode is a three-page pager of income, expend and bonus fragments, kept in step with three tab
 * labels. The second is a list of purchased manga fetched page by page from the API. Tab clicks
 * and page swipes both update selectedTab and the tabs' selected state. Choosing the purchased
 * mode clears the list and fetches from offset 0, pulling up appends the next page, and tapping a
 * manga opens its detail screen.
 */
package com.ng.mangazone.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.pay.PayFragmentPagerAdapter;
import com.ng.mangazone.adapter.pay.PurchasedMangaAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.pay.GetPayedMangaBean;
import com.ng.mangazone.fragment.pay.TransactionDetailBonusFragment;
import com.ng.mangazone.fragment.pay.TransactionDetailExpendFragment;
import com.ng.mangazone.fragment.pay.TransactionDetailIncomeFragment;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CustomDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the screen's own views, the dialog's rows and the adapter's manga
 * items.
 */
public class TransactionHistoryActivity extends BaseTitleActivity implements PurchasedMangaAdapter.MangaClickListener {
    private LinearLayout noDataView;
    private LinearLayout sortByLayout;
    private CustomDialog sortDialog;
    private TextView selectedItemText;
    private LinearLayout transactionDetailRoot;
    private ViewPager detailViewPager;
    private TextView incomeTab;
    private TextView expendTab;
    private TextView bonusTab;
    private LinearLayout purchasedItemsRoot;
    private RecyclerView purchasedItemsRecyclerView;
    private PurchasedMangaAdapter purchasedItemsAdapter;
    private RefreshLayout purchasedItemsRefreshLayout;

    private List<GetPayedMangaBean.Mangas> mangas;
    private int viewMode = 0; //0==transactionDetailRoot, 1==purchasedItemsRoot
    /**
     * These three indices equal the pager positions of the fragments added in setupContent, so a
     * tab index and a page number are interchangeable.
     */
    private int incomeIndex = 0;
    private int expendIndex = 1;
    private int bonusIndex = 2;
    private int selectedTab = incomeIndex;
    /**
     * Start index sent with each request: 0 for a fresh load, the current list size for a
     * load-more.
     */
    private int offset = 0;
    /**
     * Number of items asked for per request.
     */
    private int pageSize = 18;
    /**
     * Sent with every request and replaced by each non-empty successful response; a fresh load
     * keeps whatever value the last response left.
     */
    private String version = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        setTitle("Transaction History");
        setBackVisible(true);
        // initViews must run first, because setupContent uses the pager, tabs, list and refresh
        // layout it looks up.
        initViews();
        setupContent();
    }
    private void initViews() {
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data_view);
        sortByLayout = (LinearLayout) findViewById(R.id.ll_sort_by);
        sortByLayout.setOnClickListener(this);
        selectedItemText = (TextView) findViewById(R.id.tv_select_item_name);
        transactionDetailRoot = (LinearLayout) findViewById(R.id.ll_transaction_detail_root);
        detailViewPager = (ViewPager) findViewById(R.id.vp_transaction_detail);
        detailViewPager.setOffscreenPageLimit(0);
        incomeTab = (TextView) findViewById(R.id.tv_income);
        incomeTab.setOnClickListener(this);
        expendTab = (TextView) findViewById(R.id.tv_expend);
        expendTab.setOnClickListener(this);
        bonusTab = (TextView) findViewById(R.id.tv_bonus);
        bonusTab.setOnClickListener(this);
        // Marks the income tab at start, matching selectedTab's default and the pager's first
        // page.
        highlightTab(incomeTab, expendTab, bonusTab);
        purchasedItemsRoot = (LinearLayout) findViewById(R.id.ll_purchased_items_root);
        purchasedItemsRecyclerView = (RecyclerView) findViewById(R.id.purchased_items_recycler_view);
        purchasedItemsRefreshLayout = (RefreshLayout) findViewById(R.id.purchased_items_refresh_layout);
    }
    private void setupContent() {
        // The order of adds fixes the page positions: income 0, expend 1, bonus 2.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new TransactionDetailIncomeFragment());
        fragmentList.add(new TransactionDetailExpendFragment());
        fragmentList.add(new TransactionDetailBonusFragment());
        PayFragmentPagerAdapter adapter = new PayFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        detailViewPager.setAdapter(adapter);
        detailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All three tabs are cleared before the one for the new page is set, so exactly
                // one stays selected for positions 0 to 2.
                incomeTab.setSelected(false);
                expendTab.setSelected(false);
                bonusTab.setSelected(false);
                switch (position) {
                    case 0:
                        incomeTab.setSelected(true);
                        selectedTab = incomeIndex;
                        break;
                    case 1:
                        expendTab.setSelected(true);
                        selectedTab = expendIndex;
                        break;
                    case 2:
                        bonusTab.setSelected(true);
                        selectedTab = bonusIndex;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The activity owns this list and hands the same instance to the adapter. Loads append to
        // it and then pass it back through setMangas.
        mangas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        purchasedItemsRecyclerView.setLayoutManager(layoutManager);
        purchasedItemsAdapter = new PurchasedMangaAdapter(this, mangas);
        purchasedItemsAdapter.setListener(this);
        purchasedItemsRecyclerView.setAdapter(purchasedItemsAdapter);
        // Pull-to-refresh is off, so the only gesture is load-more. It works even when the first
        // page does not fill the screen, and it fires only on an explicit pull.
        purchasedItemsRefreshLayout.setEnableRefresh(false);
        purchasedItemsRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        purchasedItemsRefreshLayout.setEnableAutoLoadMore(false);
        // pulling up loads the next page
        purchasedItemsRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_sort_by:
                showSortDialog();
                break;
            case R.id.tv_income:
                // The highlight is skipped when the tab is already current. Tapping a tab and
                // swiping both end with the same tab selected.
                if (selectedTab != incomeIndex) {
                    highlightTab(incomeTab, expendTab, bonusTab);
                }
                detailViewPager.setCurrentItem(0);
                selectedTab = incomeIndex;
                break;
            case R.id.tv_expend:
                if (selectedTab != expendIndex) {
                    highlightTab(expendTab, incomeTab, bonusTab);
                }
                detailViewPager.setCurrentItem(1);
                selectedTab = expendIndex;
                break;
            case R.id.tv_bonus:
                if (selectedTab != bonusIndex) {
                    highlightTab(bonusTab, incomeTab, expendTab);
                }
                detailViewPager.setCurrentItem(2);
                selectedTab = bonusIndex;
                break;
            // These two ids and tv_cancel exist only in the dialog built by showSortDialog, so
            // sortDialog is set whenever these cases run.
            case R.id.rl_transaction_detail_root:
                transactionDetailRoot.setVisibility(View.VISIBLE);
                purchasedItemsRoot.setVisibility(View.GONE);
                selectedItemText.setText(getResources().getString(R.string.transaction_detail));
                viewMode = 0;
                // The no-data view belongs to the purchased list only, so it is hidden in detail
                // mode.
                noDataView.setVisibility(View.GONE);
                sortDialog.cancel();
                break;
            case R.id.rl_purchased_items_root:
                transactionDetailRoot.setVisibility(View.GONE);
                purchasedItemsRoot.setVisibility(View.VISIBLE);
                // Scrolls to the top before the reload, so the fresh first page is shown from its
                // start.
                purchasedItemsRecyclerView.scrollToPosition(0);
                selectedItemText.setText(getResources().getString(R.string.purchased_items));
                viewMode = 1;
                noDataView.setVisibility(View.GONE);
                sortDialog.cancel();
                // Reloads from offset 0 on every choice, even when the purchased mode was already
                // showing.
                loadData(false);
                break;
            case R.id.tv_cancel:
                sortDialog.cancel();
                break;
        }
    }
    private void showSortDialog() {
        // A new dialog is built on each open. Its checkmarks are set from viewMode before it is
        // shown.
        sortDialog = new CustomDialog.Builder(TransactionHistoryActivity.this)
                .setContentView2(R.layout.dialog_activity_transaction_history)
                .setClickListener(R.id.rl_transaction_detail_root, this)
                .setClickListener(R.id.rl_purchased_items_root, this)
                .setClickListener(R.id.tv_cancel, this)
                .setGravity(Gravity.BOTTOM)
                .build();
        ImageView transactionSelected = (ImageView) sortDialog.findView(R.id.iv_transaction_detail);
        ImageView purchasedSelected = (ImageView) sortDialog.findView(R.id.iv_purchased_items);
        if (viewMode == 0) {
            transactionSelected.setVisibility(View.VISIBLE);
            purchasedSelected.setVisibility(View.GONE);
        } else if (viewMode == 1) {
            transactionSelected.setVisibility(View.GONE);
            purchasedSelected.setVisibility(View.VISIBLE);
        }
        sortDialog.show();
    }
    /**
     * Selects the first view and clears the other two, which drives the tabs' selected appearance.
     */
    private void highlightTab(View highlightedTab, View normalTab1, View normalTab2) {
        highlightedTab.setSelected(true);
        normalTab1.setSelected(false);
        normalTab2.setSelected(false);
    }
    /**
     * Fetches one page of purchased manga. With isLoadMore false it clears the list first; with
     * true it appends and ends the refresh layout's load-more state. Either way the empty view and
     * the adapter are then updated.
     */
    private void loadData(final boolean isLoadMore) {
        if (isLoadMore) {
            // For example, after one full page of 18 items the next request starts at offset 18.
            offset = mangas.size();
        } else {
            offset = 0;
            // Clears a no-more-data flag left by an earlier load, so pulling up works again on the
            // new list.
            purchasedItemsRefreshLayout.setNoMoreData(false);
            mangas.clear();
            purchasedItemsAdapter.clear();
        }
        ApiRequests.getPayedManga(offset, pageSize, version, new MHRCallbackListener<GetPayedMangaBean>() {
            @Override
            public void onSuccess(GetPayedMangaBean o, boolean isCache) {
                super.onSuccess(o, isCache);
                if (isLoadMore) {
                    // On a load-more, a null or empty page ends paging with the no-more-data
                    // footer and leaves the list and empty view as they were.
                    if (o == null || o.getMangas().size() <= 0) {
                        purchasedItemsRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    version = o.getVersion();
                    purchasedItemsRefreshLayout.finishLoadMore();
                }
                // On a first load a null response still refreshes the empty view, which then shows
                // because the list was just cleared. On a load-more, control only reaches here
                // with a non-null response.
                if (o != null) {
                    version = o.getVersion();
                    mangas.addAll(o.getMangas());
                    updateEmptyView();
                    // Passes the same accumulated list back to the adapter.
                    purchasedItemsAdapter.setMangas(mangas);
                } else {
                    updateEmptyView();
                    purchasedItemsAdapter.setMangas(mangas);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                if (isLoadMore) {
                    // Ends the pending load-more as unsuccessful. A fresh load started no
                    // load-more, so nothing needs finishing.
                    purchasedItemsRefreshLayout.finishLoadMore(false);
                }
                showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException e) {
                if (isLoadMore) {
                    purchasedItemsRefreshLayout.finishLoadMore(false);
                }
                // With a null exception the failure is silent; no toast is shown.
                if (e != null) {
                    showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    @Override
    public void onMangaClick(int mangasId) {
        // Negative ids are ignored and no screen is opened.
        if (mangasId < 0) {
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        // The detail screen receives the manga id under the key "id".
        intent.putExtra("id", mangasId);
        startActivity(intent);
    }

    private void updateEmptyView() {
        // The empty view depends only on the accumulated list, so it shows only when no items have
        // been loaded at all.
        if (mangas.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
