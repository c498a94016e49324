/*
 * Shows a user's comments as a mixed list of three row kinds: a manga/chapter header, the user's
 * own comment, and a reply. The row kind comes from each entity's numeric type through ITEM_TYPE
 * ordinals. getItemViewType maps the type to an ordinal, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder sends each holder to its own bind method by class. Both comment
 * holders offer a like toggle. A tap swaps the icon at once, animates, and adjusts the count label
 * when the animation ends, then sends a praise or cancel request. On success the request callbacks
 * update the entity; on error they call notifyDataSetChanged so rows redraw from the unchanged
 * entity. The adapter-wide praiseAllowed flag blocks further like taps anywhere in the list until
 * the pending request reports back.
 */
package com.ng.mangazone.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.PraiseCommentBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.entity.account.MyCommentsDetailsEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;
import com.ng.mangazone.widget.CircleImageView;

import java.util.List;

/**
 * 我的评论数据逻辑处理
 */
public class MyCommentsDetailsAdapter extends RecyclerView.Adapter {

    /**
     * May stay null; every click path checks it before calling.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Shared by every row. A like tap sets it false, and every success or error callback of
     * requestPraise and requestCancelPraise sets it back to true, so at most one like request from
     * this adapter is pending at a time.
     */
    private boolean praiseAllowed = true;//赞是否可操作,默认为true

    /**
     * Kept by reference from the constructor or setComments, so the size and entries always come
     * from the caller's current list.
     */
    private List<MyCommentsDetailsEntity> comments;
    private Context context;

    public MyCommentsDetailsAdapter(Context context, List<MyCommentsDetailsEntity> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType values are the ITEM_TYPE ordinals produced by getItemViewType; an unrecognized
        // value falls back to the own-comment layout.
        if (viewType == ITEM_TYPE.TYPE_CHAPTER.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_account_my_comments_details_item_chapter, parent, false);
            return new ChapterViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_MY_COMMENT.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_account_my_comments_details_item_my_comment, parent, false);
            return new MyCommentViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_MY_COMMENT_REPLY.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_account_my_comments_details_item_my_comment_reply, parent, false);
            return new MyCommentsReplyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_account_my_comments_details_item_my_comment, parent, false);
            return new MyCommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type, so each holder gets the bind method
        // that matches the view ids it looked up.
        if (holder instanceof ChapterViewHolder) {
            ((ChapterViewHolder) holder).bindChapter(position,comments.get(position));
        } else if (holder instanceof MyCommentViewHolder) {
            ((MyCommentViewHolder) holder).bindComment(position, comments.get(position));
        } else if (holder instanceof MyCommentsReplyViewHolder) {
            ((MyCommentsReplyViewHolder) holder).bindReply(position, comments.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entity type 0 is a chapter header, 1 an own comment and 2 a reply; any other value, such
        // as 5, is drawn as an own comment.
        int type = comments.get(position).getType();
        if (type == 0) {
            return ITEM_TYPE.TYPE_CHAPTER.ordinal();
        } else if (type == 1) {
            return ITEM_TYPE.TYPE_MY_COMMENT.ordinal();
        } else if (type == 2) {
            return ITEM_TYPE.TYPE_MY_COMMENT_REPLY.ordinal();
        } else {
            return ITEM_TYPE.TYPE_MY_COMMENT.ordinal();
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Saved at bind time so onClick can report them; the position is the one from the most
         * recent bind.
         */
        MyCommentsDetailsEntity chapter;
        int position;

        /**
         * 章头图
         */
        private ImageView coverImage;
        /**
         * 标题
         */
        private TextView titleText;
        /**
         * 作者
         */
        private TextView authorText;

        View view;

        /**
         * Only the whole item view is clickable here, so any tap on a header reports the chapter.
         */
        public ChapterViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_chapter_cover);
            titleText = (TextView) view.findViewById(R.id.tv_chapter_title);
            authorText = (TextView) view.findViewById(R.id.tv_chapter_author);
            this.view = view;
            view.setOnClickListener(this);
        }

        public void bindChapter(int pos, MyCommentsDetailsEntity chapter) {
            this.chapter = chapter;
            this.position = pos;
            //章头图
            if (StringUtils.isBlank(StringUtils.toStringOrEmpty(chapter.getMangaPicUrl()))) {
                //设置默认图
                coverImage.setImageResource(R.mipmap.ic_default_cover);
            } else {
                // A blank URL shows the default cover above; otherwise GlideImageHelper loads the
                // cover into the recycled ImageView.
                new GlideImageHelper().loadImage(context, StringUtils.toStringOrEmpty(chapter.getMangaPicUrl()), coverImage);
            }
            //漫画名+章节名
            if (!TextUtils.isEmpty(StringUtils.toStringOrEmpty(chapter.getChapterName()))) {
                // The title joins manga name and chapter name with a hyphen, for example "A" and
                // "B" give "A-B"; an empty chapter name leaves the manga name alone.
                titleText.setText(StringUtils.toStringOrEmpty(chapter.getMangaName()) + "-" + StringUtils.toStringOrEmpty(chapter.getChapterName()));
            } else {
                titleText.setText(StringUtils.toStringOrEmpty(chapter.getMangaName()));
            }
            //作者
            authorText.setText(StringUtils.toStringOrEmpty(chapter.getMangaAuthor()));
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Header rows report type 0, the same value as the entity type that produced them.
                itemClickListener.onItemClick(view, position, chapter, 0);
            }
        }
    }

    class MyCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MyCommentsDetailsEntity comment;
        int position;

        /**
         * 我的评论头像
         */
        private CircleImageView avatar;
        /**
         * 我的评论名字
         */
        private TextView nameText;
        /**
         * 我的评论时间
         */
        private TextView timeText;
        /**
         * 我的评论内容
         */
        private TextView contentText;
        /**
         * Clicks are attached to the root layout and the like area, not to the item view, so
         * onClick tells the two apart by id.
         */
        private RelativeLayout rootLayout;

        private LinearLayout niceLayout;
        private ImageView niceIcon;
        private TextView niceCountText;

        View view;

        public MyCommentViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.iv_comments_head);
            nameText = (TextView) view.findViewById(R.id.tv_comments_name);
            timeText = (TextView) view.findViewById(R.id.tv_comments_time);
            contentText = (TextView) view.findViewById(R.id.tv_comments_content);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_my_comments_root);
            rootLayout.setOnClickListener(this);
            niceLayout = (LinearLayout) view.findViewById(R.id.ll_comment_nice);
            niceLayout.setOnClickListener(this);
            niceIcon = (ImageView) view.findViewById(R.id.iv_comment_nice);
            niceCountText = (TextView) view.findViewById(R.id.tv_comment_nice_count);
            this.view = view;
        }

        /**
         * Each call overwrites every field the holder shows, including the like icon and color, so
         * a recycled holder carries no state from its previous comment.
         */
        public void bindComment(int pos, MyCommentsDetailsEntity comment) {
            this.comment = comment;
            this.position = pos;
            //头像
            if (StringUtils.isBlank(StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl()))) {
                avatar.setImageResource(R.mipmap.ic_account_default_head);
            } else {
                new GlideImageHelper().loadHeadImage(context, StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl()), avatar);
            }
            nameText.setText(StringUtils.toStringOrEmpty(comment.getUserName()));
            // The time string passes through DateUtils.formatRelativeTime and the content through
            // StringUtils.decodeUnicodeEscapes before display.
            timeText.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(comment.getCommentTime())));
            String content = StringUtils.decodeUnicodeEscapes(StringUtils.toStringOrEmpty(comment.getCommentContent()));
            contentText.setText(content);

            //赞
            if (comment.getCommentHots() <= 0) {
                niceCountText.setText("");
            } else {
                niceCountText.setText(comment.getCommentHots() + "");
            }
            // Only isPraise == 1 counts as liked; any other value shows the unliked icon and the
            // gray count color.
            if (comment.getIsPraise() == 1) {
                niceIcon.setImageResource(R.mipmap.ic_details_have_been_praised);
                niceCountText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.violet_A52FFF));
            } else {
                niceIcon.setImageResource(R.mipmap.ic_details_no_praise);
                niceCountText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_A6A6A6));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_my_comments_root:
                    if (itemClickListener != null) {
                        // Own-comment rows report type 1 to the listener.
                        itemClickListener.onItemClick(view, position, comment,1);
                    }
                    break;
                case R.id.ll_comment_nice://点赞
                    // While a like request is pending anywhere in the list, further like taps are
                    // ignored without feedback.
                    if (praiseAllowed) {
                        //暂不让用户点赞
                        praiseAllowed = false;
                        // The branch follows the entity's like state, which changes only when a
                        // request succeeds. The icon swaps at once, the count label changes when
                        // the animation ends, and the request goes out right after the animation
                        // starts.
                        if (comment.getIsPraise() == 1) {
                            niceIcon.setImageResource(R.mipmap.ic_details_no_praise);
                            animatePraiseRemoved(context, niceIcon, niceCountText, comment);
                            requestCancelPraise(comment);
                            niceCountText.setTextColor(context.getResources().getColor(R.color.gray_A6A6A6));
                        } else {
                            niceIcon.setImageResource(R.mipmap.ic_details_have_been_praised);
                            animatePraiseAdded(context, niceIcon, niceCountText, comment);
                            requestPraise(comment);
                            niceCountText.setTextColor(context.getResources().getColor(R.color.violet_A52FFF));
                        }
                    }
                    break;
            }
        }
    }

    class MyCommentsReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MyCommentsDetailsEntity comment;
        int position;

        /**
         * 我的评论回复头像
         */
        private CircleImageView avatar;
        /**
         * 我的评论回复名字
         */
        private TextView nameText;
        /**
         * 我的评论回复时间
         */
        private TextView timeText;
        /**
         * 我的评论回复内容
         */
        private TextView contentText;
        private RelativeLayout rootLayout;

        private LinearLayout niceLayout;
        private ImageView niceIcon;
        private TextView niceCountText;

        View view;

        public MyCommentsReplyViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.iv_comments_reply_head);
            nameText = (TextView) view.findViewById(R.id.tv_comments_reply_name);
            timeText = (TextView) view.findViewById(R.id.tv_comments_reply_time);
            contentText = (TextView) view.findViewById(R.id.tv_comments_reply_content);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_comments_reply_root);
            rootLayout.setOnClickListener(this);
            niceLayout = (LinearLayout) view.findViewById(R.id.ll_comments_reply_nice);
            niceLayout.setOnClickListener(this);
            niceIcon = (ImageView) view.findViewById(R.id.iv_comments_reply_nice);
            niceCountText = (TextView) view.findViewById(R.id.tv_comments_reply_nice_count);
            this.view = view;
        }

        /**
         * Same binding as bindComment, applied to the reply layout's views.
         */
        public void bindReply(int pos, MyCommentsDetailsEntity comment) {
            this.comment = comment;
            this.position = pos;
            //头像
            if (StringUtils.isBlank(StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl()))) {
                avatar.setImageResource(R.mipmap.ic_account_default_head);
            } else {
                new GlideImageHelper().loadHeadImage(context, StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl()), avatar);
            }
            nameText.setText(StringUtils.toStringOrEmpty(comment.getUserName()));
            timeText.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(comment.getCommentTime())));
            String content = StringUtils.decodeUnicodeEscapes(StringUtils.toStringOrEmpty(comment.getCommentContent()));
            contentText.setText(content);

            //赞
            if (comment.getCommentHots() <= 0) {
                niceCountText.setText("");
            } else {
                niceCountText.setText(comment.getCommentHots() + "");
            }
            if (comment.getIsPraise() == 1) {
                niceIcon.setImageResource(R.mipmap.ic_details_have_been_praised);
                niceCountText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.violet_A52FFF));
            } else {
                niceIcon.setImageResource(R.mipmap.ic_details_no_praise);
                niceCountText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_A6A6A6));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_comments_reply_root:
                    if (itemClickListener != null) {
                        // Reply rows report type 2 to the listener.
                        itemClickListener.onItemClick(view, position, comment, 2);
                    }
                    break;
                case R.id.ll_comments_reply_nice://点赞
                    // The same adapter-wide guard as for own comments, so a pending request on any
                    // row also blocks reply likes.
                    if (praiseAllowed) {
                        //暂不让用户点赞
                        praiseAllowed = false;
                        if (comment.getIsPraise() == 1) {
                            niceIcon.setImageResource(R.mipmap.ic_details_no_praise);
                            animatePraiseRemoved(context, niceIcon, niceCountText, comment);
                            requestCancelPraise(comment);
                            niceCountText.setTextColor(context.getResources().getColor(R.color.gray_A6A6A6));
                        } else {
                            niceIcon.setImageResource(R.mipmap.ic_details_have_been_praised);
                            animatePraiseAdded(context, niceIcon, niceCountText, comment);
                            requestPraise(comment);
                            niceCountText.setTextColor(context.getResources().getColor(R.color.violet_A52FFF));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 添加点赞动画
     */
    private void animatePraiseAdded(Context context, final ImageView icon, final TextView countText, final MyCommentsDetailsEntity entity) {
        // With a null icon or entity there is no animation and the count label stays as it is,
        // although the caller has already swapped the icon.
        if (icon != null && entity != null) {
            // The tag is true while the scale animation runs and is cleared to null in
            // onAnimationEnd.
            icon.setTag(true);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_nice);
            icon.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (countText.getText() != null) {
                        // The label text, not the entity, is parsed and incremented, for example
                        // "3" becomes "4". The entity count changes only when the request
                        // succeeds.
                        countText.setText(StringUtils.toStringOrEmpty(StringUtils.toInt(countText.getText()) + 1));
                    }
                    countText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.violet_A52FFF));

                    icon.setTag(null);
                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 移除点赞动画
     */
    private void animatePraiseRemoved(Context context, final ImageView icon, final TextView countText, final MyCommentsDetailsEntity entity) {
        // Mirrors animatePraiseAdded but lowers the label by one and switches it to the gray
        // color.
        if (icon != null && entity != null) {
            icon.setTag(true);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_nice);
            icon.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (countText.getText() != null) {
                        // A result of zero or less blanks the label, matching the bind rule: "1"
                        // becomes "", and "5" becomes "4".
                        int count = StringUtils.toInt(countText.getText()) - 1;
                        if (count <= 0) {
                            countText.setText("");
                        } else {
                            countText.setText(StringUtils.toStringOrEmpty(count));
                        }
                    }
                    countText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_A6A6A6));

                    icon.setTag(null);
                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Sends a like for the comment id. On success it records the like on the entity so later binds
     * show what the tap already displayed; on error it restores the row from the entity.
     */
    private void requestPraise(final MyCommentsDetailsEntity commentsDetailsEntity) {
        if (commentsDetailsEntity == null) {
            return;
        }
        ApiRequests.praiseComment(commentsDetailsEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String originalStr) {
                HttpLog.d(originalStr);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                // Re-enabled before the null check, so an empty success response still frees the
                // like button, though the entity then keeps its old state.
                praiseAllowed = true;
                if (praiseCommentBean == null) {
                    return;
                }
                // For example, 4 hots with isPraise 0 become 5 with isPraise 1, matching the
                // optimistic label.
                commentsDetailsEntity.setCommentHots(commentsDetailsEntity.getCommentHots() + 1);
                commentsDetailsEntity.setIsPraise(1);
            }

            @Override
            public void onCustomException(String code, String msg) {
                praiseAllowed = true;
                ToastUtils.show(StringUtils.toStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                // The entity was not changed, so a full rebind puts the unliked icon and old count
                // back on the row.
                notifyDataSetChanged();//控件动画操作恢复
            }

            @Override
            public void onFailure(HttpException error) {
                praiseAllowed = true;
                if (error != null)
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                // A null error gives no toast, but the flag is still reset and the rows are still
                // redrawn.
                notifyDataSetChanged();//控件动画操作恢复
            }
        });
    }

    /**
     * Counterpart of requestPraise: sends a cancel for the comment id, and on success lowers the
     * entity's hots by one and clears isPraise.
     */
    private void requestCancelPraise(final MyCommentsDetailsEntity commentsDetailsEntity) {
        if (commentsDetailsEntity == null) {
            return;
        }
        ApiRequests.cancelCommentPraise(commentsDetailsEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String originalStr) {
                HttpLog.d(originalStr);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                praiseAllowed = true;
                if (praiseCommentBean == null) {
                    return;
                }
                // For example, 5 hots with isPraise 1 become 4 with isPraise 0.
                commentsDetailsEntity.setCommentHots(commentsDetailsEntity.getCommentHots() - 1);
                commentsDetailsEntity.setIsPraise(0);
            }

            @Override
            public void onCustomException(String code, String msg) {
                // As in requestPraise, a full rebind throws away the optimistic cancelled state
                // and shows the entity's last state again.
                praiseAllowed = true;
                ToastUtils.show(StringUtils.toStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                notifyDataSetChanged();//控件动画操作恢复
            }

            @Override
            public void onFailure(HttpException error) {
                praiseAllowed = true;
                if (error != null)
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                // As in onCustomException above, the rebind restores the liked icon and count from
                // the unchanged entity.
                notifyDataSetChanged();//控件动画操作恢复
            }
        });
    }

    public interface OnItemClickListener {
        /**
         * type is 0 from header rows, 1 from own-comment rows and 2 from reply rows; data is the
         * entity bound at the reported position.
         */
        void onItemClick(View view, int pos, MyCommentsDetailsEntity data, int type);
    }

    /**
     * Only the ordinals are used, as view type ids, in both getItemViewType and
     * onCreateViewHolder, so reordering the constants changes both sides together.
     */
    public enum ITEM_TYPE {
        TYPE_CHAPTER,
        TYPE_MY_COMMENT,
        TYPE_MY_COMMENT_REPLY;
    }

    public void setComments(List<MyCommentsDetailsEntity> comments) {
        // The new list replaces the reference rather than being copied, and the full refresh
        // rebinds every row from it.
        this.comments = comments;
        notifyDataSetChanged();
    }
}
