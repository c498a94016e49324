/*
 * Shows system notifications in a RecyclerView, each row bound from one
 * NotificationBean.NotificationDto with its title, relative creation time and description. Each
 * holder keeps the notification it last bound and forwards both taps and long presses to the
 * OnNotificationClickListener. The list is held by reference and replaced through
 * setNotifications, which refreshes every row.
 */
package com.ng.mangazone.adapter.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.notification.NotificationBean;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

/**
 * NotificationAdapter 系统 消息页面的适配器
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private List<NotificationBean.NotificationDto> notifications;
    /**
     * Null until set; both click handlers do nothing until then.
     */
    public OnNotificationClickListener listener; // 点击监听器


    // 设置通知点击监听器
    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        this.listener = listener;
    }

    // NotificationAdapter 构造函数，接收上下文和通知数据源
    public NotificationAdapter(Context context, List<NotificationBean.NotificationDto> notifications) {
        this.context = context;
        // Must not be null, because getItemCount reads it directly.
        this.notifications = notifications;
    }

    // 创建 ViewHolder 时的操作
    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 从 XML 加载布局文件，并返回一个 NotificationViewHolder 实例
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    // 绑定 ViewHolder 数据源
    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        holder.bind(notifications.get(position), position);
    }

    // 获取通知数量
    @Override
    public int getItemCount() {
        return notifications.size();
    }

    // 设置通知数据源，并通知数据变化
    public void setNotifications(List<NotificationBean.NotificationDto> notifications) {
        this.notifications = notifications;
        // Rebinds all visible rows so each holder's stored notification matches its new position.
        notifyDataSetChanged();
    }

    // 通知点击监听器接口定义
    public interface OnNotificationClickListener {
        void onNotificationClick(NotificationBean.NotificationDto notification); // 点击通知的回调方法

        void onNotificationLongClick(NotificationBean.NotificationDto notification); // 长按通知的回调方法
    }

    // ViewHolder 定义通知项的控件和绑定逻辑
    class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView titleView; // 通知标题视图
        private TextView timeView; // 通知时间视图
        private TextView descriptionView; // 通知内容视图

        NotificationBean.NotificationDto notification; // 通知数据
        int position; // 通知位置

        // ViewHolder 构造函数，初始化控件
        public NotificationViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_notification_title);
            timeView = (TextView) view.findViewById(R.id.tv_notification_time);
            descriptionView = (TextView) view.findViewById(R.id.tv_notification_description);
            view.setOnClickListener(this);
            // Both handlers are on the whole item view.
            view.setOnLongClickListener(this);
        }

        // 绑定通知数据和位置
        public void bind(NotificationBean.NotificationDto notification, int position) {
            this.notification = notification;
            this.position = position;
            titleView.setText(StringUtils.toStringOrEmpty(notification.getTitle()));
            timeView.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(notification.getCreateTime())));
            descriptionView.setText(StringUtils.toStringOrEmpty(notification.getDescription()));
        }

        @Override
        public void onClick(View view) {
            // 处理通知项点击事件
            if (listener != null) {
                listener.onNotificationClick(notification);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // 处理通知项长按事件
            if (listener != null) {
                listener.onNotificationLongClick(notification);
            }
            // Returns true even without a listener, so the long press is consumed and the view
            // does not also fire a normal click for the same press.
            return true;
        }
    }
}
