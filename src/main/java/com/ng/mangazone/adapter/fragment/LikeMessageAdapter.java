/*
 * Shows like notifications on the user's comments in a RecyclerView. Each row is bound from one
 * GetLikeMessageBean.Message: avatar or default head, the liker's name, relative like time and the
 * liked comment's decoded text. Unread messages (read == 0) put the name and the likes label in
 * fake bold. Row taps pass the bound message to the OnLikeMessageClickListener. The message list
 * is held by reference and replaced by setMessages with a full refresh.
 */
package com.ng.mangazone.adapter.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.notification.GetLikeMessageBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CircleImageView;

import java.util.List;

/**
 * LikeMessageAdapter 点赞 消息页面的适配器
 */
public class LikeMessageAdapter extends RecyclerView.Adapter<LikeMessageAdapter.LikeMessageViewHolder> {
    private Context context;
    private List<GetLikeMessageBean.Message> messages;
    /**
     * Null until set; onClick ignores taps until then.
     */
    public OnLikeMessageClickListener listener; // 点击监听器

    // 设置点赞消息点击监听器
    public void setOnLikeMessageClickListener(OnLikeMessageClickListener listener) {
        this.listener = listener;
    }

    // LikeMessageAdapter 构造函数，接收上下文和消息数据源
    public LikeMessageAdapter(Context context, List<GetLikeMessageBean.Message> messages) {
        this.context = context;
        // Held by reference and must not be null, because getItemCount and onBindViewHolder read
        // it directly.
        this.messages = messages;
    }

    // 创建 ViewHolder 时的操作
    @Override
    public LikeMessageAdapter.LikeMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 从 XML 加载布局文件，并返回一个 LikeMessageViewHolder 实例
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_notification_like_item, parent, false);
        return new LikeMessageViewHolder(view);
    }

    // 绑定 ViewHolder 数据源
    @Override
    public void onBindViewHolder(LikeMessageAdapter.LikeMessageViewHolder holder, int position) {
        holder.bind(messages.get(position), position);
    }

    // 获取消息数量
    @Override
    public int getItemCount() {
        return messages.size();
    }

    // 设置消息数据源，并通知数据变化
    public void setMessages(List<GetLikeMessageBean.Message> messages) {
        this.messages = messages;
        // A full refresh rebinds all visible rows, so bold state and stored positions are
        // recomputed.
        notifyDataSetChanged();
    }

    // 点赞消息点击监听器接口定义
    public interface OnLikeMessageClickListener {
        void onLikeClick(GetLikeMessageBean.Message message); // 消息点击回调方法
    }

    // ViewHolder 定义点赞消息项的控件和绑定逻辑
    class LikeMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView avatarView; // 用户头像视图
        private TextView nameView; // 用户名称视图
        private TextView timeView; // 点赞时间视图
        private TextView contentView; // 评论内容视图
        private TextView likeView; // 点赞视图

        GetLikeMessageBean.Message message; // 消息数据
        int position; // 消息位置

        // ViewHolder 构造函数，初始化控件
        public LikeMessageViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_praise_head);
            nameView = (TextView) view.findViewById(R.id.tv_praise_name);
            timeView = (TextView) view.findViewById(R.id.tv_praise_time);
            contentView = (TextView) view.findViewById(R.id.tv_praise_content);
            likeView = (TextView) view.findViewById(R.id.tv_likes_your_comment);
            // The listener sits on the whole item view.
            view.setOnClickListener(this);
        }

        // 绑定消息数据和位置
        public void bind(GetLikeMessageBean.Message message, int position) {
            this.message = message;
            this.position = position;
            // A blank avatar URL sets the default head explicitly, so a recycled row does not keep
            // the previous user's image.
            if (StringUtils.isBlank(StringUtils.toStringOrEmpty(message.getUserHeadimageUrl()))) {
                avatarView.setImageResource(R.mipmap.ic_account_default_head);
            } else {
                new GlideImageHelper().loadHeadImage(
                        context, StringUtils.toStringOrEmpty(
                                message.getUserHeadimageUrl()),
                        avatarView);
            }
            nameView.setText(StringUtils.toStringOrEmpty(message.getUserName()));
            timeView.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(message.getLikeTime())));

            int read = message.getRead();
            TextPaint textPaint = nameView.getPaint();
            TextPaint textPaint2 = likeView.getPaint();

            // Both branches reset the paint because it stays with the recycled view. Read 0 bolds
            // the name and the label, and any other value clears the bold.
            if (read == 0) {
                textPaint.setFakeBoldText(true);
                textPaint2.setFakeBoldText(true);
            } else {
                textPaint.setFakeBoldText(false);
                textPaint2.setFakeBoldText(false);
            }

            // Empty content sets empty text explicitly, so a recycled row does not keep the
            // previous comment; any other content is decoded first.
            String content = StringUtils.toStringOrEmpty(message.getCommentContent());

            // 检查内容是否为空或为 null
            if (content == null || content.equals("")) {
                // 内容为空，设置为空字符串
                contentView.setText("");
            } else {
                // 内容不为空，进行解码并设置内容
                String decodedContent = StringUtils.decodeUnicodeEscapes(content);
                contentView.setText(decodedContent);
            }
        }

        @Override
        public void onClick(View view) {
            // 处理消息项点击事件
            if (listener != null) {
                // Only the message is reported; the stored position is not used here.
                listener.onLikeClick(message);
            }
        }
    }
}
