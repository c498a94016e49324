/*
 * Shows the user's own comments in a RecyclerView. Each row is bound from one
 * GetMyCommentBean.Comment, filling avatar, name, relative time, decoded content, reply count and
 * chapter. Each holder remembers the comment and position it last bound, so its click handler can
 * pass them to the OnCommentActionListener. Tapping the row reports a click, and tapping the
 * delete icon reports a delete with that position. The comment list is held by reference and
 * replaced wholesale through setComments.
 */
package com.ng.mangazone.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.account.GetMyCommentBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CircleImageView;

import java.util.List;

/**
 * MyCommentAdapter 我的评论 资料页面的适配器
 */
public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.CommentViewHolder> {
    private Context context;
    private List<GetMyCommentBean.Comment> comments;
    /**
     * Public and possibly null; until a listener is set, row and delete taps are dropped by the
     * null checks in onClick.
     */
    public OnCommentActionListener listener; // 监听器

    /**
     * 设置评论操作监听器
     * 提供方法设置回调接口
     * @param listener：评论操作监听器
     */
    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    // MyCommentAdapter 构造函数，接收上下文和评论数据源
    public MyCommentAdapter(Context context, List<GetMyCommentBean.Comment> comments) {
        this.context = context;
        // The list is stored by reference, not copied, and must not be null, because getItemCount
        // and onBindViewHolder call into it directly; changes the caller makes later only show
        // after a notify call.
        this.comments = comments;
    }

    // 创建 ViewHolder 时的操作
    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 从 XML 加载布局文件，并返回一个 CommentViewHolder 实例
        View view = LayoutInflater.from(context).inflate(R.layout.activity_account_my_comments_item, parent, false);
        return new CommentViewHolder(view);
    }

    // 绑定 ViewHolder 数据源
    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The position travels with the item so the holder can report it back when the delete icon
        // is tapped.
        holder.bind(comments.get(position), position);
    }

    // 获取评论数量
    @Override
    public int getItemCount() {
        return comments.size();
    }

    // 设置评论数据源，并通知数据变化
    public void setComments(List<GetMyCommentBean.Comment> comments) {
        this.comments = comments;
        // A full refresh rebinds every visible row, which also refreshes the position each holder
        // has stored.
        notifyDataSetChanged();
    }

    // 评论操作监听器接口定义
    public interface OnCommentActionListener {
        void onDeleteComment(int position, GetMyCommentBean.Comment comment); // 删除评论的回调方法
        void onCommentClick(GetMyCommentBean.Comment comment); // 点击评论的回调方法
    }

    // ViewHolder 定义评论项的控件和绑定逻辑
    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView avatarView; // 用户头像视图
        private TextView nameView; // 用户名称视图
        private TextView timeView; // 评论时间视图
        private TextView contentView; // 评论内容视图
        private TextView replyCountView; // 回复数量视图
        private RelativeLayout rootLayout; // 评论项根布局
        private ImageView deleteButton; // 删除评论按钮
        private TextView chapterView; // 评论章节视图

        GetMyCommentBean.Comment comment; // 评论数据
        /**
         * Position as of the last bind; it changes only when this holder is rebound.
         */
        int position; // 评论位置

        // ViewHolder 构造函数，初始化控件
        public CommentViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_comments_head);
            nameView = (TextView) view.findViewById(R.id.tv_comments_name);
            timeView = (TextView) view.findViewById(R.id.tv_comments_time);
            contentView = (TextView) view.findViewById(R.id.tv_comments_content);
            replyCountView = (TextView) view.findViewById(R.id.tv_comments_count);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_comments_root);
            // The row and the delete icon share this holder as their listener, and onClick tells
            // them apart by view id.
            rootLayout.setOnClickListener(this);
            deleteButton = (ImageView) view.findViewById(R.id.iv_comments_delete);
            deleteButton.setOnClickListener(this);
            chapterView = (TextView) view.findViewById(R.id.tv_comments_chapter);
        }

        // 绑定评论数据和位置
        public void bind(GetMyCommentBean.Comment comment, int position) {
            this.comment = comment;
            this.position = position;
            // A blank avatar URL sets the default head image explicitly, so a recycled row never
            // keeps another user's avatar; otherwise GlideImageHelper loads the URL.
            if (StringUtils.isBlank(StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl()))) {
                avatarView.setImageResource(R.mipmap.ic_account_default_head);
            } else {
                new GlideImageHelper().loadHeadImage(
                        context, StringUtils.toStringOrEmpty(
                                comment.getUserHeadimageUrl()),
                        avatarView);
            }
            nameView.setText(StringUtils.toStringOrEmpty(comment.getUserName()));
            timeView.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(comment.getCommentTime())));
            // 解码 Unicode 转义序列
            String content = comment.getCommentContent();
            String decodedContent = StringUtils.decodeUnicodeEscapes(content);

            // 将解码后的内容设置到 TextView 中
            contentView.setText(decodedContent);
            // The int reply count is boxed to Integer before toStringOrEmpty turns it into display
            // text.
            replyCountView.setText(StringUtils.toStringOrEmpty(Integer.valueOf(comment.getReplyCount())));
            chapterView.setText(StringUtils.toStringOrEmpty(comment.getMangaInfo()));
        }

        // 处理评论项点击事件
        @Override
        public void onClick(View view) {
            // Dispatches by view id: the root layout reports a row click, and the delete icon
            // reports a delete with the bound position. Any other id is ignored.
            switch (view.getId()) {
                case R.id.rl_comments_root:
                    if (listener != null) {
                        listener.onCommentClick(comment);
                    }
                    break;

                case R.id.iv_comments_delete:
                    if (listener != null) {
                        listener.onDeleteComment(position, comment);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
