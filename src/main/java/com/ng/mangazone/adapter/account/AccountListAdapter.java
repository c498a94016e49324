/*
 * Shows account entries in a RecyclerView, with one row layout per entry. Each row picks its extra
 * widget by comparing the entry's name with localized string resources: an unread count, a
 * wifi-only download switch, or a cache size. setAccounts copies the caller's entries into the
 * adapter's own list and refreshes. onCreateViewHolder and onBindViewHolder pass through to helper
 * methods that inflate the row and hand the entity at that position to the holder. Any row tap
 * goes to the registered listener with the bound entity, and a tap on the switch also flips the
 * adapter-wide downloadOverWifiOnly flag and stores it through ReadConfig.
 */
package com.ng.mangazone.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.account.AccountEntity;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心首页数据列表adapter
 */
public class AccountListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list: setAccounts replaces its contents and never keeps the caller's
     * list object.
     */
    private List<AccountEntity> accounts = new ArrayList<>();

    /**
     * May stay null; onClick checks it before each call, so rows work without a listener.
     */
    public OnAccountClickListener onItemClickListener;

    /**
     * 是否仅在wifi下下载：true：只在wifi下下载
     */
    private boolean downloadOverWifiOnly = false;

    /**
     * Used both to inflate rows and to read the string resources that bindAccount compares entry
     * names against.
     */
    private Context context;
    public AccountListAdapter(Context context){
        this.context = context;
    }

    public interface OnAccountClickListener {
        public void onAccountClick(AccountEntity accountEntity);
    }

    public void setOnItemClickListener(OnAccountClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAccountViewHolder is the only factory and it ignores
        // viewType, so every holder here is an AccountViewHolder.
        bindAccountViewHolder((AccountViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAccountViewHolder(parent, viewType);
    }

    public AccountViewHolder createAccountViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_account_item, parent, false);
        return new AccountViewHolder(view);
    }

    public void bindAccountViewHolder(AccountViewHolder holder, int position) {
        // The position comes from RecyclerView within getItemCount, so it indexes the current
        // contents of accounts.
        holder.bindAccount(accounts.get(position));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * 点击的item绑定的数据实体
         */
        private AccountEntity account;

        /**
         * 名称
         */
        private TextView nameText;
        /**
         * 长分隔线
         */
        private View longLine;
        /**
         * 短分隔线
         */
        private View shortLine;
        /**
         * 箭头
         */
        private ImageView arrowIcon;
        /**
         * 仅wifi下下载开关
         */
        private ImageView wifiSwitch;
        /**
         * 消息中心的未读消息数
         */
        private TextView unreadCountText;
        /**
         * 清理缓存的缓存大小
         */
        private TextView cacheSizeText;

        public AccountViewHolder(View view) {
            super(view);
            // The row and the wifi switch both route to this holder's onClick, which tells them
            // apart by view id.
            view.setOnClickListener(this);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            longLine = view.findViewById(R.id.view_long_line);
            shortLine = view.findViewById(R.id.view_short_line);

            arrowIcon = (ImageView) view.findViewById(R.id.iv_right_arrow);

            wifiSwitch = (ImageView) view.findViewById(R.id.iv_download_over_wifi_only);
            wifiSwitch.setOnClickListener(this);

            unreadCountText = (TextView) view.findViewById(R.id.tv_notification_unread_count);

            cacheSizeText = (TextView) view.findViewById(R.id.tv_clear_cache_size);
        }

        /**
         * Holders are recycled, so every optional widget is reset first; otherwise a row that once
         * showed the switch or a count would keep it when rebound to a plain entry.
         */
        public void bindAccount(AccountEntity entity) {
            //初始状态
            wifiSwitch.setVisibility(View.GONE);
            unreadCountText.setVisibility(View.GONE);
            cacheSizeText.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);

            this.account = entity;

            nameText.setText(StringUtils.toStringOrEmpty(entity.getName()));
            // A line type of 0 shows the long divider; any other parsed value shows the short one.
            if (StringUtils.toInt(entity.getLineType()) == 0) {
                longLine.setVisibility(View.VISIBLE);
                shortLine.setVisibility(View.GONE);
            } else {
                longLine.setVisibility(View.GONE);
                shortLine.setVisibility(View.VISIBLE);
            }
            //未读数
            if (entity.getName().equals(context.getResources().getString(R.string.notification_center))) {
                String notificationCount = entity.getNotificationCount();
                if (StringUtils.isBlank(notificationCount)) {
                    unreadCountText.setVisibility(View.GONE);
                } else {
                    unreadCountText.setVisibility(View.VISIBLE);
                    unreadCountText.setText(notificationCount);
                }
            }
            //wifi下下载开关
            if (entity.getName().equals(context.getResources().getString(R.string.download_over_wifi_only))) {
                wifiSwitch.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);

                // The shared flag is reloaded from ReadConfig on each bind, so a later toggle
                // starts from the stored setting.
                downloadOverWifiOnly = ReadConfig.isDownloadConfig();
                if (downloadOverWifiOnly) { //开
                    wifiSwitch.setImageResource(R.mipmap.icon_switch_open);
                } else {
                    wifiSwitch.setImageResource(R.mipmap.icon_switch_close);
                }
            }
            //清理缓存
            if (entity.getName().equals(context.getResources().getString(R.string.clear_cache))) {
                cacheSizeText.setVisibility(View.VISIBLE);
                cacheSizeText.setText(StringUtils.toStringOrEmpty(entity.getClearCacheSize()));
            }
        }

        @Override
        public void onClick(View v) {
            // The listener runs for a switch tap too, before the toggle below, and receives the
            // entity from the last bind.
            if (onItemClickListener != null) {
                onItemClickListener.onAccountClick(account);
            }
            switch (v.getId()) {
                // The switch carries the listener as well, so a tap on it reaches this branch.
                case R.id.iv_download_over_wifi_only://切换wifi下下载开关
                    // For example, a stored false becomes true: it is saved through ReadConfig and
                    // the open icon is shown.
                    downloadOverWifiOnly = !downloadOverWifiOnly;
                    ReadConfig.setDownloadConfig(downloadOverWifiOnly);
                    if (downloadOverWifiOnly) { //开启
                        wifiSwitch.setImageResource(R.mipmap.icon_switch_open);
                    } else { //关闭
                        wifiSwitch.setImageResource(R.mipmap.icon_switch_close);
                    }
                    break;
            }
        }
    }

    public void setAccounts(List<AccountEntity> accounts) {
        // A null list leaves the current rows as they are, while an empty list clears them.
        if (accounts == null) {
            return;
        }

        this.accounts.clear();
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }
}
