/*
 * Binds reading coupon items to rows inflated from one item layout. Each holder finds its views
 * and styles its button once when it is created. onBindViewHolder then rebinds the holder to
 * whatever coupon sits at the position. The list is held by reference, so setCoupons and clear are
 * the ways to change it and redraw, and row taps go through the holder back to the adapter's
 * listener.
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

/**
 * Lists a user's reading coupons with cover, name, expiry and count. A tap on a row reports that
 * coupon's manga id to the listener.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Context context;
    /**
     * The adapter keeps the caller's list as given, so changes to that list show only after
     * setCoupons or a notify call. A null list fails in getItemCount.
     */
    private List<GetReadingCouponsBean.Item> coupons;
    /**
     * Optional. If it is null, taps on rows do nothing.
     */
    public CouponClickListener listener;

    /**
     * May be set at any time; holders read the field when a click happens, so a new listener also
     * applies to rows that already exist.
     */
    public void setListener(CouponClickListener listener) {
        this.listener = listener;
    }

    public CouponAdapter(Context context, List<GetReadingCouponsBean.Item> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_coupon_item, parent, false);
        CouponViewHolder viewHolder = new CouponViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // The position is an index into the held list, so changing that list without a notify call
        // can make it point past the end.
        holder.bind(coupons.get(position));
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Replaces the whole list and redraws every row. No per-item diff is made.
     */
    public void setCoupons(List<GetReadingCouponsBean.Item> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Empties the list the adapter holds (the caller's list) and redraws.
     */
    public void clear() {
        coupons.clear();
        notifyDataSetChanged();
    }

    /**
     * This is a non-static inner class, so each holder reads the adapter's context and listener
     * directly.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView coverImage;
        private TextView nameText;
        private TextView expireTimeText;
        private TextView countText;
        private TextView useButton;
        /**
         * Set by bind and read by onClick; it holds the coupon for the holder's current position.
         */
        GetReadingCouponsBean.Item coupon;

        public CouponViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_manga_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_manga_name);
            expireTimeText = (TextView) itemView.findViewById(R.id.tv_expire_time);
            countText = (TextView) itemView.findViewById(R.id.tv_reading_coupon_count);
            useButton = (TextView) itemView.findViewById(R.id.iv_use_reading_coupon);
            // Fill and border use the same violet, so the button shows as a solid pill with a
            // corner radius of space_25.
            ShapeUtils.applyRoundedBackground(useButton, context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getColor(R.color.violet_D15CFF),
                    context.getResources().getDimension(R.dimen.space_25));
            // The whole row is clickable, not only the use button.
            itemView.setOnClickListener(this);
        }

        /**
         * Runs on every rebind, and every view is set each time, so a recycled row shows only this
         * coupon's data.
         */
        public void bind(GetReadingCouponsBean.Item coupon) {
            this.coupon = coupon;
            // Null values become empty strings before they are handed to the image loader and text
            // views.
            new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(coupon.getCoverImageUrl()), coverImage);
            nameText.setText(StringUtils.toStringOrEmpty(coupon.getName()));
            // A blank expiry clears the text, so a recycled row does not keep another coupon's
            // date.
            if (!StringUtils.isBlank(coupon.getExpireTime()))
                expireTimeText.setText(StringUtils.toStringOrEmpty(coupon.getExpireTime()));
            else
                expireTimeText.setText("");
            // Shown with a space, for example 3 becomes "X 3".
            countText.setText("X " + StringUtils.toStringOrEmpty(coupon.getReadingCouponCount()));
        }

        @Override
        public void onClick(View v) {
            // Uses the coupon from the last bind. A click before any bind would pass a null
            // coupon.
            if (listener != null)
                listener.onMangaClick(coupon.getMangaId());
        }
    }

    /**
     * Receives the manga id of the tapped coupon.
     */
    public interface CouponClickListener {
        void onMangaClick(int mangaID);
    }
}
