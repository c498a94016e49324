/*
 * Lists expired gift-coin records as text-only rows, each showing the business info, the deducted
 * amount and a brief. RecyclerView's create and bind calls forward to createItemViewHolder and
 * bindViewHolder, which inflate the row and hand the matching history entry to the holder's bind.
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

public class BonusExpiredAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must not be null while the adapter is attached, because getItemCount reads its size.
     */
    private List<GetGiftCoinsBean.GiftCoinHistory> history;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindViewHolder((BonusExpiredViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Calls this class's own createItemViewHolder method.
        return createItemViewHolder(parent,viewType);
    }

    class BonusExpiredViewHolder extends RecyclerView.ViewHolder {

        GetGiftCoinsBean.GiftCoinHistory historyItem;

        private TextView bizNameText, amountText, timeText;

        public BonusExpiredViewHolder(View itemView) {
            super(itemView);

            bizNameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            timeText = (TextView) itemView.findViewById(R.id.tv_get_time);
        }

        public void bind(GetGiftCoinsBean.GiftCoinHistory historyItem){
            this.historyItem = historyItem;
            bizNameText.setText(StringUtils.toStringOrEmpty(historyItem.getBizInfo()));
            // Builds text such as -5 Bonus for an available amount of 5. The minus sign is fixed
            // and not taken from the data.
            amountText.setText("-"+StringUtils.toStringOrEmpty(historyItem.getAvailableAmount())+" Bonus");
            // The record's brief goes into the time field.
            timeText.setText(StringUtils.toStringOrEmpty(historyItem.getBrief()));
        }
    }

    public BonusExpiredAdapter(Context context, List<GetGiftCoinsBean.GiftCoinHistory> history) {
        this.context = context;
        this.history = history;
    }

    public BonusExpiredViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_pay_bonus_expired_item, parent, false);
        return new BonusExpiredViewHolder(view);
    }

    public void bindViewHolder(BonusExpiredViewHolder holder, int position) {
        holder.bind(history.get(position));
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    /**
     * Swaps in a new list reference and redraws all rows.
     */
    public void setHistory(List<GetGiftCoinsBean.GiftCoinHistory> history) {
        this.history = history;
        notifyDataSetChanged();
    }

    /**
     * Empties the list the adapter shows and redraws.
     */
    public void clear() {
        // Empties the held list object, which is the caller's own list if it was passed in. The
        // redraw runs even when the list is null.
        if (history != null) {
            history.clear();
        }
        notifyDataSetChanged();
    }
}
