/*
 * Shows each facial entry in a grid cell as either an image or a text label, using the
 * inflate-and-reuse path of HolderListAdapter with the gv_item_facial layout.
 */
package com.ng.mangazone.adapter.read;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.read.FacialBean;

public class FacialAdapter extends HolderListAdapter<FacialBean> {
    @Override
    protected void bindHolder(ViewHolder holder, FacialBean item, int position) {
        ImageView ivFacial = (ImageView) holder.getView(R.id.iv_facial);
        TextView tvYanText = (TextView) holder.getView(R.id.tv_yan_text);
        // Picture entries use the id as a drawable resource. Each branch hides the other view, so
        // a reused cell never shows both the image and the text.
        if (item.isPic()) {
            ivFacial.setVisibility(View.VISIBLE);
            tvYanText.setVisibility(View.GONE);
            ivFacial.setImageResource(item.getId());
        } else {
            ivFacial.setVisibility(View.GONE);
            tvYanText.setText(item.getName());
            tvYanText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gv_item_facial;
    }
}
