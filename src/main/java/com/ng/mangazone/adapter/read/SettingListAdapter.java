/*
 * Binds reading setting entities to rows of one layout through HolderListAdapter's view holders.
 * Each bind wires a row click that flips the entity's switch when the row has one. The click then
 * reports the setting name and the new value to the listener.
 */
package com.ng.mangazone.adapter.read;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.entity.read.SelfListEntity;

/**
 * 阅读设置列表：每行一个设置名，带开关的行点击时切换开关；点击结果（设置名、开关的新状态）交给监听
 */
public class SettingListAdapter extends HolderListAdapter<SelfListEntity> {

    private OnSettingClickListener listener;

    public void setListener(OnSettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_read_setting;
    }

    @Override
    protected void bindHolder(ViewHolder holder, final SelfListEntity item, int position) {
        TextView nameText = holder.getView(R.id.tv_setting_name);
        final CompoundButton switchButton = holder.getView(R.id.cb_setting_switch);
        nameText.setText(item.getContentId());
        switchButton.setVisibility(item.isShowSwitch() ? View.VISIBLE : View.GONE);
        switchButton.setChecked(item.isSwitch());
        // The switch itself ignores taps, so the row click is the only way to toggle it, and the
        // entity and the switch stay in step.
        switchButton.setClickable(false);
        // Set on every bind, because a reused row must report its current item and not the one it
        // last showed.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isShowSwitch()) {
                    // The entity is updated first and the switch copies it. For example, a switch
                    // that was on turns off and false is reported.
                    item.setSwitch(!item.isSwitch());
                    switchButton.setChecked(item.isSwitch());
                }
                if (listener != null) {
                    listener.onSettingClick(item.getContentId(), item.isSwitch());
                }
            }
        });
    }

    /**
     * 设置项点击监听
     */
    public interface OnSettingClickListener {
        /**
         * @param type  设置名
         * @param value 开关的新状态（没有开关的行为 false）
         */
        void onSettingClick(String type, boolean value);
    }
}
