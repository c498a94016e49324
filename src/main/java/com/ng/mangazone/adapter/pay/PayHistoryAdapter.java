/*
 * Lists spending records in a RecyclerView, one row per PayHistory. The holder finds its four text
 * views once, when the row is inflated. bind writes the name, brief, spent amount and pay time of
 * the record at that position. setItems replaces the list and clear empties it in place, and each
 * triggers a full redraw.
 */
package com.ng.mangazone.adapter.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.pay.GetPayHistoryBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class PayHistoryAdapter extends RecyclerView.Adapter<PayHistoryAdapter.PayHistoryViewHolder> {

    private Context context;
    /**
     * Shared with the caller by reference; it must be non-null whenever the RecyclerView reads
     * getItemCount.
     */
    private List<GetPayHistoryBean.PayHistory> items;

    public PayHistoryAdapter(Context context, List<GetPayHistoryBean.PayHistory> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PayHistoryAdapter.PayHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_transaction_detail_expend_item, parent, false);
        PayHistoryAdapter.PayHistoryViewHolder viewHolder = new PayHistoryAdapter.PayHistoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PayHistoryAdapter.PayHistoryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<GetPayHistoryBean.PayHistory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class PayHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView briefText;
        private TextView amountText;
        private TextView payTimeText;
        /**
         * Record last bound to this holder; it is replaced on each recycle.
         */
        GetPayHistoryBean.PayHistory history;

        public PayHistoryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            briefText = (TextView) itemView.findViewById(R.id.tv_pay_brief);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            payTimeText = (TextView) itemView.findViewById(R.id.tv_pay_time);
        }

        public void bind(GetPayHistoryBean.PayHistory history) {
            this.history = history;
            nameText.setText(StringUtils.toStringOrEmpty(history.getName()));
            briefText.setText(StringUtils.toStringOrEmpty(history.getBrief()));
            // The cast to int drops any fractional part of the coin amount, so a fractional value
            // such as 12.7 becomes 12 before display.
            int amount = (int) history.getMangaCoinAmount();
            // The minus sign marks the coins as spent, so an amount of 30 displays as "-30".
            amountText.setText("-"+ amount);
            payTimeText.setText(StringUtils.toStringOrEmpty(history.getPayTime()));
        }
    }

    /**
     * Empties the list the adapter shows and redraws.
     */
    public void clear() {
        // Empties the list object itself, so the list the caller passed in is emptied too. When no
        // list was set, only the redraw runs.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }
}
