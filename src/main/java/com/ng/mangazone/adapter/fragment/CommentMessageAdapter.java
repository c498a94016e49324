/*
 * Shows reply notifications on the user's comments in a RecyclerView. bind fills each row from one
 * GetCommentMessage.Message: avatar, name, relative reply time and decoded reply text. The user's
 * own comment is quoted beneath with a "My comment:" prefix. Unread messages (read == 0) draw the
 * reply content and reply label in fake bold. A tap anywhere on the row hands the bound message to
 * the listener, and the list is held by reference and swapped by setMessages.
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
import com.ng.mangazone.bean.notification.GetCommentMessage;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CircleImageView;

import java.util.List;

/**
 * CommentMessageAdapter 评论 消息页面的适配器
 */
public class CommentMessageAdapter extends RecyclerView.Adapter<CommentMessageAdapter.CommentMessageViewHolder> {
    private Context context;
    private List<GetCommentMessage.Message> messages;
    /**
     * May be null; taps are ignored until one is set.
     */
    public OnCommentMessageClickListener listener; // 点击监听器

    // 设置评论消息点击监听器
    public void setOnCommentMessageClickListener(OnCommentMessageClickListener listener) {
        this.listener = listener;
    }

    // CommentMessageAdapter 构造函数，接收上下文和消息数据源
    public CommentMessageAdapter(Context context, List<GetCommentMessage.Message> messages) {
        this.context = context;
        // Held by reference and must not be null, because getItemCount reads it directly.
        this.messages = messages;
    }

    // 创建 ViewHolder 时的操作
    @Override
    public CommentMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 从 XML 加载布局文件，并返回一个 CommentMessageViewHolder 实例
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_notification_comment_item, parent, false);
        return new CommentMessageViewHolder(view);
    }

    // 绑定 ViewHolder 数据源
    @Override
    public void onBindViewHolder(CommentMessageViewHolder holder, int position) {
        // The position is recorded in the holder at bind time, but only the message is passed on
        // when the row is clicked.
        holder.bind(messages.get(position), position);
    }

    // 获取消息数量
    @Override
    public int getItemCount() {
        return messages.size();
    }

    // 设置消息数据源，并通知数据变化
    public void setMessages(List<GetCommentMessage.Message> messages) {
        this.messages = messages;
        // Rebinds every visible row, which also recomputes each row's bold state.
        notifyDataSetChanged();
    }

    // 评论消息点击监听器接口定义
    public interface OnCommentMessageClickListener {
        void onMessageClick(GetCommentMessage.Message message); // 消息点击回调方法
    }

    // ViewHolder 定义评论消息项的控件和绑定逻辑
    class CommentMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView avatarView; // 用户头像视图
        private TextView nameView; // 用户名称视图
        private TextView timeView; // 评论时间视图
        private TextView contentView; // 评论内容视图
        private TextView citationView; // 引用内容视图
        private TextView replyView; // 回复内容视图

        GetCommentMessage.Message message; // 消息数据
        int position; // 消息位置

        // ViewHolder 构造函数，初始化控件
        public CommentMessageViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_comment_head);
            nameView = (TextView) view.findViewById(R.id.tv_comment_name);
            timeView = (TextView) view.findViewById(R.id.tv_comment_time);
            contentView = (TextView) view.findViewById(R.id.tv_comment_reply_content);
            citationView = (TextView) view.findViewById(R.id.tv_comment_reply_citation);
            replyView = (TextView) view.findViewById(R.id.tv_comment_reply);
            replyView = (TextView) view.findViewById(R.id.tv_comment_reply);
            // The whole item view is clickable, not a single child.
            view.setOnClickListener(this);
        }

        // 绑定消息数据和位置
        public void bind(GetCommentMessage.Message message, int position) {
            this.message = message;
            this.position = position;
            // A blank URL sets the default head image explicitly, which also clears an avatar left
            // over from a recycled row.
            if (StringUtils.isBlank(StringUtils.toStringOrEmpty(message.getUserHeadimageUrl()))) {
                avatarView.setImageResource(R.mipmap.ic_account_default_head);
            } else {
                new GlideImageHelper().loadHeadImage(
                        context, StringUtils.toStringOrEmpty(
                                message.getUserHeadimageUrl()),
                        avatarView);
            }
            nameView.setText(StringUtils.toStringOrEmpty(message.getUserName()));
            timeView.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(message.getReplycommentTime())));

            // 解码 Unicode 转义序列
            String content = StringUtils.toStringOrEmpty(message.getReplycommentContent());
            String decodedContent = StringUtils.decodeUnicodeEscapes(content);
            contentView.setText(decodedContent);

            int read = message.getRead();
            TextPaint textPaint = contentView.getPaint();
            TextPaint textPaint2 = replyView.getPaint();
            // Both branches are needed because the paint belongs to the recycled view. Without the
            // reset to false, a row once bound as unread would stay bold for a later read message.
            // Example: read 0 bolds both views, while read 1 or any other value makes both normal.
            if (read == 0) {
                textPaint.setFakeBoldText(true);
                textPaint2.setFakeBoldText(true);
            } else {
                textPaint.setFakeBoldText(false);
                textPaint2.setFakeBoldText(false);
            }

            // 解码 Unicode 转义序列
            String cContent = StringUtils.toStringOrEmpty(message.getCommentContent());
            String cDecodedContent = StringUtils.decodeUnicodeEscapes(cContent);

            // Quotes the original comment. For example, decoded text "Nice" shows as "My
            // comment:Nice", with no space after the colon.
            citationView.setText(String.format("My comment:%s", cDecodedContent));
        }

        @Override
        public void onClick(View view) {
            // 处理消息项点击事件
            if (listener != null) {
                listener.onMessageClick(message);
            }
        }
    }
}
