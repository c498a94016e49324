/*
 * Feeds a RecyclerView with expired reading coupons, one row per item in the held list.
 * onCreateViewHolder inflates a row, and the holder looks up its four text views once.
 * onBindViewHolder then hands the item at that position to the holder, which writes the name,
 * brief, get time and count into those views. The list is held by reference, so setItems and clear
 * both end with notifyDataSetChanged to redraw every row.
 */
package com.ng.mangazone.adapter.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.pay.GetExpiredReadingCouponsBean;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

/**
 * The list must be non-null whenever the RecyclerView asks for its size, because getItemCount
 * calls size() on it directly.
 */
public class ExpiredCouponAdapter extends RecyclerView.Adapter<ExpiredCouponAdapter.ExpiredCouponViewHolder> {

    private Context context;
    private List<GetExpiredReadingCouponsBean.Item> items;

    public ExpiredCouponAdapter(Context context, List<GetExpiredReadingCouponsBean.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ExpiredCouponAdapter.ExpiredCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_expired_coupon_item, parent, false);
        ExpiredCouponAdapter.ExpiredCouponViewHolder viewHolder = new ExpiredCouponAdapter.ExpiredCouponViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExpiredCouponAdapter.ExpiredCouponViewHolder holder, int position) {
        // Position comes from the RecyclerView and stays below getItemCount, so it indexes the
        // same list the count was taken from.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the reference without copying it, so later changes the caller makes to this list
     * appear after the next redraw.
     */
    public void setItems(List<GetExpiredReadingCouponsBean.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ExpiredCouponViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView briefText;
        private TextView getTimeText;
        private TextView countText;
        /**
         * Item last bound to this holder; it is replaced whenever the row is recycled for another
         * position.
         */
        GetExpiredReadingCouponsBean.Item coupon;

        public ExpiredCouponViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            briefText = (TextView) itemView.findViewById(R.id.tv_brief);
            getTimeText = (TextView) itemView.findViewById(R.id.tv_get_time);
            countText = (TextView) itemView.findViewById(R.id.tv_reading_coupon_count);
        }

        public void bind(GetExpiredReadingCouponsBean.Item coupon) {
            this.coupon = coupon;
            nameText.setText(StringUtils.toStringOrEmpty(coupon.getName()));
            briefText.setText(StringUtils.toStringOrEmpty(coupon.getBrief()));
            getTimeText.setText(StringUtils.toStringOrEmpty(coupon.getGetTime()));
            // Prefixes the count with "X", so a count of 3 displays as "X3".
            countText.setText("X" + StringUtils.toStringOrEmpty(coupon.getReadingCouponCount()));
        }
    }

    /**
     * Empties the list the adapter shows and redraws.
     */
    public void clear() {
        // Clears the list object in place, so the list passed to the constructor or setItems is
        // emptied for its other holders too. When no list was set, only the redraw runs.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }
}
