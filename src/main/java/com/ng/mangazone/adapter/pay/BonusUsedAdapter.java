/*
 * Lists payments made with gift coins, each row showing the name, a brief, the amount spent and
 * the pay time. RecyclerView's create and bind calls forward to createItemViewHolder and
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
import com.ng.mangazone.bean.pay.GetPayHistoryBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class BonusUsedAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must not be null while the adapter is attached, because getItemCount reads its size.
     */
    private List<GetPayHistoryBean.PayHistory> history;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindViewHolder((BonusUsedViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Calls this class's own createItemViewHolder method.
        return createItemViewHolder(parent,viewType);
    }

    class BonusUsedViewHolder extends RecyclerView.ViewHolder {

        GetPayHistoryBean.PayHistory payHistoryItem;

        private TextView nameText, briefText, amountText, timeText;

        public BonusUsedViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            briefText = (TextView) itemView.findViewById(R.id.tv_pay_brief);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            timeText = (TextView) itemView.findViewById(R.id.tv_get_time);
        }

        public void bind(GetPayHistoryBean.PayHistory payHistoryItem){
            this.payHistoryItem = payHistoryItem;
            nameText.setText(StringUtils.toStringOrEmpty(payHistoryItem.getName()));
            briefText.setText(StringUtils.toStringOrEmpty(payHistoryItem.getBrief()));

            // Any fractional part is dropped before the text is built; for example, 3.9 would read
            // -3 Bonus.
            int amount = (int)payHistoryItem.getGiftCoinAmount();
            // Produces text such as -12 Bonus. The minus sign is always added, whatever the
            // amount.
            amountText.setText("-"+amount+" Bonus");
            timeText.setText(StringUtils.toStringOrEmpty(payHistoryItem.getPayTime()));
        }
    }

    public BonusUsedAdapter(Context context, List<GetPayHistoryBean.PayHistory> history) {
        this.context = context;
        this.history = history;
    }

    public BonusUsedViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_pay_bonus_used_item, parent, false);
        return new BonusUsedViewHolder(view);
    }

    public void bindViewHolder(BonusUsedViewHolder holder, int position) {
        holder.bind(history.get(position));
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    /**
     * Swaps in a new list reference and redraws all rows.
     */
    public void setHistory(List<GetPayHistoryBean.PayHistory> history) {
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
