/*
 * Lists recharge records in a RecyclerView, one row per RechargeHistory. The holder looks up three
 * text views when its row is inflated. bind fills them with the brief, amount and recharge time of
 * the record at that position. setItems swaps in a new list and redraws every row; there is no
 * in-place clear here, so emptying the view means passing an empty list.
 */
package com.ng.mangazone.adapter.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.pay.GetRechargeHistoryBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.RechargeHistoryViewHolder> {

    private Context context;
    /**
     * Held by reference, and it must be non-null whenever getItemCount is called.
     */
    private List<GetRechargeHistoryBean.RechargeHistory> items;

    public RechargeHistoryAdapter(Context context, List<GetRechargeHistoryBean.RechargeHistory> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RechargeHistoryAdapter.RechargeHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_transaction_detail_income_item, parent, false);
        RechargeHistoryAdapter.RechargeHistoryViewHolder viewHolder = new RechargeHistoryAdapter.RechargeHistoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RechargeHistoryAdapter.RechargeHistoryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<GetRechargeHistoryBean.RechargeHistory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class RechargeHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView amountText;
        private TextView rechargeTimeText;
        /**
         * Record last bound to this holder; it is replaced on each recycle.
         */
        GetRechargeHistoryBean.RechargeHistory history;

        public RechargeHistoryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            rechargeTimeText = (TextView) itemView.findViewById(R.id.tv_recharge_time);
        }

        public void bind(GetRechargeHistoryBean.RechargeHistory history) {
            this.history = history;
            // The name view shows getBrief, not a name.
            nameText.setText(StringUtils.toStringOrEmpty(history.getBrief()));
            // The amount is shown as returned, with no sign or suffix, unlike the spending and
            // bonus rows.
            amountText.setText(StringUtils.toStringOrEmpty(history.getAmount()));
            rechargeTimeText.setText(StringUtils.toStringOrEmpty(history.getRechargeTime()));
        }
    }
}
