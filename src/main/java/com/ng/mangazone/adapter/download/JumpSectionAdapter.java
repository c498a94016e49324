/*
 * Binds the range labels of a section-jump list, reusing each row's holder through the view tag.
 * Each label shows the bean's start and end positions and is dark when the bean is selected and
 * grey otherwise.
 */
package com.ng.mangazone.adapter.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.adapter.read.ViewHolderListAdapter;
import com.ng.mangazone.bean.read.JumpSectionBean;

public class JumpSectionAdapter extends ViewHolderListAdapter<JumpSectionBean> {
    
    
    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        
        JumpSectionViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // resolved against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_download_jump_section_item, null);
            holder = new JumpSectionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JumpSectionViewHolder) convertView.getTag();
        }
        JumpSectionBean bean = getItem(position);
        // positions are shown 1-based
        holder.positionText.setText((bean.getStartPos() + 1) + "-" + (bean.getEndPos() + 1));
        // The colour is looked up through the application's resources, not the row's context.
        holder.positionText.setTextColor(MyApplication.getInstance().getResources().getColor(bean.isSelect() ? R.color.black_2D2D2D : R.color.gray_A1A1A1));
        
        return convertView;
    }
    
    private class JumpSectionViewHolder {
        private TextView positionText;
        
        public JumpSectionViewHolder(View view) {
            positionText = (TextView) view.findViewById(R.id.tv_pos);
        }
    }
}
