/*
 * Lists reading coupons, each row with a manga cover, name, expiry time, coupon count and a styled
 * use button. RecyclerView's create and bind calls forward to createCouponViewHolder and
 * bindCouponViewHolder, which inflate the row and pass the matching list entry to the holder's
 * bind. A tap on a row hands the whole bound coupon item to the optional listener, so the receiver
 * gets every field of the coupon, not only an id.
 */
package com.ng.mangazone.adapter.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.pay.GetReadingCouponsBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class ReadingCouponAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Must not be null while the adapter is attached, because getItemCount reads its size.
     */
    private List<GetReadingCouponsBean.Item> coupons;

    public interface OnCouponClickListener {
        void onCouponClick(GetReadingCouponsBean.Item item);
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    public OnCouponClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds CouponViewHolder instances.
        bindCouponViewHolder((CouponViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent,viewType);
    }


    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    /**
     * Non-static so it can reach the adapter's context and listener. It keeps the last bound item
     * for its click handler.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        GetReadingCouponsBean.Item item;

        private ImageView coverImage;
        private TextView mangaNameText, expireTimeText, couponCountText;
        private TextView useButton;

        public CouponViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.iv_manga_cover);

            mangaNameText = (TextView) itemView.findViewById(R.id.tv_manga_name);

            expireTimeText = (TextView) itemView.findViewById(R.id.tv_expire_time);

            couponCountText =(TextView) itemView.findViewById(R.id.tv_reading_coupon_count);

            useButton = (TextView) itemView.findViewById(R.id.iv_use_reading_coupon);
            // Fill and stroke use the same violet, and the corners are rounded by the space_25
            // dimension.
            ShapeUtils.applyRoundedBackground(useButton, context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getDimension(R.dimen.space_25));

            // The click listener is set on the row view, not on the use button.
            itemView.setOnClickListener(this);
        }

        public void bind(GetReadingCouponsBean.Item item) {
            this.item = item;

            GlideImageHelper helper = new GlideImageHelper();
            // A new helper is created on each bind to load the cover URL into this row's image
            // view.
            helper.loadImage(context, StringUtils.toStringOrEmpty(item.getCoverImageUrl()),coverImage);

            mangaNameText.setText(StringUtils.toStringOrEmpty(item.getName()));

            // A blank expire time clears the text, so a recycled holder does not keep the
            // previous coupon's date.
            if(!StringUtils.isBlank(item.getExpireTime())) {
                expireTimeText.setText(StringUtils.toStringOrEmpty(item.getExpireTime()));

            } else {
                expireTimeText.setText("");
            }

            // For a count of 3, the text reads X 3.
            couponCountText.setText("X "+StringUtils.toStringOrEmpty(item.getReadingCouponCount()));

        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // Passes the item bound most recently to this holder.
                listener.onCouponClick(item);
            }
        }
    }

    public ReadingCouponAdapter(Context context, List<GetReadingCouponsBean.Item> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_all_purpose_coupon_item, parent, false);
        return new CouponViewHolder(view);
    }

    public void bindCouponViewHolder(CouponViewHolder holder, int position) {
        holder.bind(coupons.get(position));
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public void setCoupons(List<GetReadingCouponsBean.Item> coupons) {
        // Swaps in a new list reference and redraws all rows.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Empties the list the adapter shows and redraws.
     */
    public void clear() {
        // Empties the held list object, which is the caller's own list if it was passed in. The
        // redraw runs even when the list is null.
        if (coupons != null) {
            coupons.clear();
        }
        notifyDataSetChanged();
    }
}
