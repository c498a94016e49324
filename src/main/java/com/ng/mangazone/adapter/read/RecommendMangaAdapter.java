/*
 * Fills recycled list rows for recommended manga: each row shows the manga's name, its cover
 * loaded by URL into a Fresco drawee view, and an icon when the manga's over flag is nonzero. A
 * row is inflated once, its child views are found and kept in a holder stored in the view's tag,
 * and later binds only refill those views.
 */
package com.ng.mangazone.adapter.read;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ng.mangazone.R;
import com.ng.mangazone.bean.read.GetMangaHideDetailBean;
import com.ng.mangazone.utils.StringUtils;

public class RecommendMangaAdapter extends ViewHolderListAdapter<GetMangaHideDetailBean.MangasBean> {

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder is cached in the tag for reuse.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_d_recommend, null);
            viewHolder = new RecommendViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendViewHolder) convertView.getTag();
        }

        GetMangaHideDetailBean.MangasBean recommendManga= getItems().get(position);
        if(recommendManga != null) {
            viewHolder.nameText.setText(recommendManga.getMangaName());
            viewHolder.coverImage.setTag(recommendManga.getMangaCoverimageUrl());
            viewHolder.coverImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(recommendManga.getMangaCoverimageUrl())));
            // Any nonzero over flag shows the icon, e.g. 1 gives VISIBLE; 0 hides it.
            viewHolder.overIcon.setVisibility(recommendManga.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    private static class RecommendViewHolder {
        private SimpleDraweeView coverImage;
        private TextView nameText;
        private ImageView overIcon;

        private RecommendViewHolder(View view) {
            coverImage = (SimpleDraweeView) view.findViewById(R.id.iv_cartoon_pic);
            nameText = (TextView) view.findViewById(R.id.tv_cartoon_name);
            overIcon = (ImageView) view.findViewById(R.id.iv_is_over);
        }
    }
}
