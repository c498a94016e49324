/*
 * Runs the coin shop. One request loads the recharge info, showChannels turns the supported
 * channels into adapter rows, and the adapter's confirm or retry taps lead to startPay. startPay
 * asks the server for a trade, then hands that trade to the paypal or google pay flow chosen by
 * channel name. The grid's span lookup reads the adapter's item types, so cell widths follow
 * whatever rows the adapter holds. A successful paypal payment reloads the recharge info, which
 * rebuilds the list from scratch.
 */
package com.ng.mangazone.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.mangazone.pay.callback.PayCallback;
import com.ng.mangazone.R;
import com.ng.mangazone.adapter.pay.RechargeAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.pay.GetRechargeInfoBean;
import com.ng.mangazone.bean.pay.OwntradeBean;
import com.ng.mangazone.bean.pay.RechargeInfoBean;
import com.ng.mangazone.common.pay.PayManager;
import com.ng.mangazone.entity.pay.RechargeEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币商店
 * Lists the pay channels this app supports (paypal, googlepay) from the recharge info, the goods of
 * the selected channel and a confirm row. Confirm asks the server for a trade for the selected
 * goods and hands it to the channel's payment.
 */
public class CoinsShopActivity extends BaseTitleActivity implements RechargeAdapter.OnRechargeItemListener {

    /**
     * Pay channel and goods cells take one of three columns; titles and the confirm row a line.
     */
    private static final int SPAN_COUNT = 3;

    private RecyclerView recyclerView;
    private RechargeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_coins_shop);
        setTitle("Coins Shop");
        setBackVisible(true);
        setForwardText("History");
        setForwardVisible(true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_recharge);
        adapter = new RechargeAdapter(this);
        adapter.setOnItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, three channel rows each take one of three spans and share one line,
                // while a title row takes all three.
                int type = adapter.getItemViewType(position);
                return type == RechargeAdapter.ITEM_TYPE.TYPE_PAY_CHANNEL.ordinal()
                        || type == RechargeAdapter.ITEM_TYPE.TYPE_CONTENT.ordinal() ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadRechargeInfo();
    }

    @Override
    protected void onRightClick(View v) {
        // Opens the transaction history; the base onRightClick is not called here.
        startActivity(new Intent(this, TransactionHistoryActivity.class));
    }

    private void loadRechargeInfo() {
        showLoading();
        ApiRequests.getRechargeInfo(new MHRCallbackListener<GetRechargeInfoBean>() {
            @Override
            public void onSuccess(GetRechargeInfoBean result, boolean isFromCache) {
                hideLoading();
                // A null result, a null channel list or a finishing activity leaves the list as it
                // is.
                if (result == null || result.getChannels() == null || isFinishing()) {
                    return;
                }
                showChannels(result.getChannels());
            }

            @Override
            public void onCustomException(String code, String msg) {
                hideLoading();
                showToast(msg);
            }

            @Override
            public void onFailure(HttpException e) {
                hideLoading();
                if (e != null) {
                    showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    /**
     * One row per supported channel; the first one starts selected, with its goods below.
     */
    private void showChannels(List<RechargeInfoBean> channels) {
        List<RechargeEntity> items = new ArrayList<>();
        for (RechargeInfoBean channel : channels) {
            // Null entries and channels PayManager does not support are skipped, so only channels
            // that can pay get a row.
            if (channel == null || !PayManager.isSupportedPayType(channel.getName())) {
                continue;
            }
            RechargeEntity entity = new RechargeEntity();
            entity.setItemType(RechargeAdapter.ITEM_TYPE.TYPE_PAY_CHANNEL);
            // Level is the row's index among the kept channels, so skipped channels leave no gaps.
            // For example, if the second of three channels is skipped, the levels are 0 and 1.
            entity.setLevel(items.size());
            entity.setName(channel.getName());
            // The id field carries the channel's display name, and the subtitle carries its
            // description.
            entity.setId(channel.getDisplayName());
            entity.setIconUrl(channel.getIconUrl());
            entity.setGoods(channel.getRechargeGoods());
            entity.setSubtitle(channel.getDescription());
            items.add(entity);
        }
        // Old rows are cleared even when no channel is kept, so an empty reply empties the list.
        adapter.clearItems();
        if (!items.isEmpty()) {
            RechargeEntity first = items.get(0);
            // A channel reads as selected when its desc equals its name.
            for (RechargeEntity item : items) {
                // Every row gets the first channel's name, so only the first row matches its own
                // name and reads as selected.
                item.setDesc(first.getName());
            }
            // Goods are built only for the first channel here, and the channel rows themselves are
            // added afterwards.
            adapter.appendGoodsItems(items, first.getGoods(), first.getName(), first.getId(),
                    first.getSortOrder(), first.getSubtitle());
            adapter.addItems(items);
        }
        // One full redraw covers both steps.
        adapter.notifyDataSetChanged();
    }

    /**
     * The confirm row's parent is the selected goods and its desc the selected channel's name.
     */
    @Override
    public void onConfirmClick(RechargeEntity entity) {
        startPay(entity);
    }

    @Override
    public void onRetryClick(RechargeEntity entity) {
        // Retry goes through the same path, so a new trade is requested every time.
        startPay(entity);
    }

    private void startPay(RechargeEntity confirm) {
        // Nothing is sent without a confirm row and a parent goods row.
        final RechargeEntity goods = confirm == null ? null : confirm.getParent();
        if (goods == null) {
            return;
        }
        // The channel name from the confirm row decides both the payType sent and which payment
        // flow runs below.
        final String channel = confirm.getDesc();
        RequestParams params = new RequestParams();
        params.put("payType", StringUtils.toStringOrEmpty(channel));
        // goodsId is taken from the goods entity's original price field and activityId from its
        // url field, each as an empty string when null.
        params.put("goodsId", StringUtils.toStringOrEmpty(goods.getOriginalPrice()));
        params.put("activityId", StringUtils.toStringOrEmpty(goods.getUrl()));
        showLoading();
        ApiRequests.getOwnTrade(params, new MHRCallbackListener<OwntradeBean>() {
            @Override
            public void onSuccess(OwntradeBean trade, boolean isFromCache) {
                hideLoading();
                if (trade == null || isFinishing()) {
                    return;
                }
                // A channel other than paypal and googlepay still gets a trade, but no payment
                // flow starts.
                if ("paypal".equals(channel)) {
                    // The callback is set before payWithPaypal so this payment's result reaches
                    // it. Success reloads the recharge info, and failure shows the message.
                    PayManager.initPay(new PayCallback() {
                        @Override
                        public void onPaySuccess(String tradeCode) {
                            loadRechargeInfo();
                        }

                        @Override
                        public void onPayFailure(String tradeCode, String message) {
                            showToast(message);
                        }
                    });
                    PayManager.payWithPaypal(CoinsShopActivity.this, trade);
                } else if ("googlepay".equals(channel)) {
                    // Price, currency and rate come from the same goods row, and the rate is
                    // passed in its string form.
                    PayManager.payWithGoogle(CoinsShopActivity.this, trade, goods.getOriginalPrice(),
                            goods.getCurrency(), String.valueOf(goods.getRate()));
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                hideLoading();
                showToast(msg);
            }

            @Override
            public void onFailure(HttpException e) {
                hideLoading();
                if (e != null) {
                    showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }
}
