/*
 * Shows bonus coin history in a RecyclerView, one row per GiftCoinHistory. Each row is inflated
 * once, and the holder's constructor looks up its three text views. bind then fills those views
 * from the entry at the row's position. setItems swaps the held list and clear empties it in
 * place, and each is followed by a full redraw.
 */
package com.ng.mangazone.adapter.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.pay.GetGiftCoinsBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class GiftCoinAdapter extends RecyclerView.Adapter<GiftCoinAdapter.GiftCoinViewHolder> {

    private Context context;
    /**
     * Held by reference and never copied; getItemCount reads its size directly, so it must not be
     * null while the adapter is attached.
     */
    private List<GetGiftCoinsBean.GiftCoinHistory> items;

    public GiftCoinAdapter(Context context, List<GetGiftCoinsBean.GiftCoinHistory> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GiftCoinAdapter.GiftCoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_transaction_detail_bonus_item, parent, false);
        GiftCoinAdapter.GiftCoinViewHolder viewHolder = new GiftCoinAdapter.GiftCoinViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GiftCoinAdapter.GiftCoinViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<GetGiftCoinsBean.GiftCoinHistory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class GiftCoinViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView amountText;
        private TextView getTimeText;
        /**
         * Entry last bound to this holder; it is replaced whenever the RecyclerView recycles the
         * row.
         */
        GetGiftCoinsBean.GiftCoinHistory history;

        public GiftCoinViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            getTimeText = (TextView) itemView.findViewById(R.id.tv_get_time);
        }

        public void bind(GetGiftCoinsBean.GiftCoinHistory history) {
            this.history = history;
            // The row's name line shows getBizInfo rather than a name field.
            nameText.setText(StringUtils.toStringOrEmpty(history.getBizInfo()));
            // Wraps the amount as "+<amount> Bonus", so an amount of 50 reads "+50 Bonus".
            amountText.setText("+"+StringUtils.toStringOrEmpty(history.getOrignalAmount())+" Bonus");
            getTimeText.setText(StringUtils.toStringOrEmpty(history.getGetTime()));
        }
    }

    /**
     * Empties the list the adapter shows and redraws.
     */
    public void clear() {
        // Empties the same list object the adapter was given, so its other holders see it empty
        // too. With no list, only the redraw runs.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }
}
