/*
 * Shows reading coupons that have been used, one RecyclerView row per Item, with the name, brief
 * and get time. The holder finds its three text views once, when the row is inflated, and bind
 * fills them from the item at that position. setItems replaces the list and redraws; there is no
 * clear here, so passing an empty list to setItems empties the view.
 */
package com.ng.mangazone.adapter.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.pay.GetUseReadingCouponBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class UsedCouponAdapter extends RecyclerView.Adapter<UsedCouponAdapter.UsedCouponViewHolder> {

    private Context context;
    /**
     * Shared by reference with the caller; getItemCount reads its size directly, so it must be
     * non-null.
     */
    private List<GetUseReadingCouponBean.Item> items;

    public UsedCouponAdapter(Context context, List<GetUseReadingCouponBean.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public UsedCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_used_coupon_item, parent, false);
        UsedCouponViewHolder viewHolder = new UsedCouponViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UsedCouponViewHolder holder, int position) {
        // Position stays below getItemCount, so it indexes the list the count came from.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<GetUseReadingCouponBean.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class UsedCouponViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView briefText;
        private TextView getTimeText;
        /**
         * Item last bound to this holder; it is replaced on each recycle.
         */
        GetUseReadingCouponBean.Item coupon;

        public UsedCouponViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            briefText = (TextView) itemView.findViewById(R.id.tv_brie);
            getTimeText = (TextView) itemView.findViewById(R.id.tv_get_time);
        }

        public void bind(GetUseReadingCouponBean.Item coupon) {
            this.coupon = coupon;
            nameText.setText(StringUtils.toStringOrEmpty(coupon.getName()));
            briefText.setText(StringUtils.toStringOrEmpty(coupon.getBrief()));
            // No count is shown here, unlike the expired-coupon rows.
            getTimeText.setText(StringUtils.toStringOrEmpty(coupon.getGetTime()));
        }
    }
}
