/*
 * Binds each comment entity to a recycled row of a comment list and lets the user like or unlike a
 * comment from that row. bindHolder fills the row from the entity and wires its taps: the comment
 * text and the quoted reply text open the comment details screen, and the like button starts a
 * scale animation together with a server request. The animation changes the shown count by one
 * when it ends, while the entity's count and like flag change only when the request succeeds. On a
 * server or network error the list is redrawn from the unchanged entity, so the row falls back to
 * how it looked before the tap. The praiseEnabled flag is a single field shared by every row.
 */
package com.ng.mangazone.adapter.read;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.MyCommentsDetailsActivity;
import com.ng.mangazone.bean.read.PraiseCommentBean;
import com.ng.mangazone.common.view.ExpandableTextView;
import com.ng.mangazone.entity.read.CommentDialogEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.BadgeUtils;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

public class CommentDialogAdapter extends HolderListAdapter<CommentDialogEntity> {

    private ListView listView;
    // Off while a like or unlike request is in flight, so that a tap before the server answers
    // sends no second request.
    private boolean praiseEnabled = true;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_md_comment_item;
    }

    @Override
    protected void bindHolder(ViewHolder holder, final CommentDialogEntity entity, int position) {
        // A null entity returns before any view is touched, so the recycled row keeps whatever it
        // was last bound with.
        if(entity == null){
            return;
        }
        final SimpleDraweeView civ_head = holder.getView(R.id.sdv_head);
        final TextView tv_user_name = holder.getView(R.id.tv_user_name);
        final TextView tv_time = holder.getView(R.id.tv_time);
        ImageView iv_delete_comment = holder.getView(R.id.iv_delete_comment);
        TextView tv_dialogue_look = holder.getView(R.id.tv_dialogue_look);
        final TextView tv_user_tag = holder.getView(R.id.tv_user_tag);
        final TextView tv_comment_nice = holder.getView(R.id.tv_comment_nice);
        final ExpandableTextView text_view_expandable = holder.getView(R.id.text_view_expandable);
        RelativeLayout rl_comment_nice = holder.getView(R.id.rl_comment_nice);
        final ImageView iv_comment_nice = holder.getView(R.id.iv_comment_nice);
        TextView tv_area =  holder.getView(R.id.tv_area);
        LinearLayout ll_comment_cite =  holder.getView(R.id.ll_comment_cite);
        TextView tv_be_replyname = holder.getView(R.id.tv_be_replyname);
        TextView tv_be_replyname_tag = holder.getView(R.id.tv_be_replyname_tag);
        TextView etv_be_replyname_context = holder.getView(R.id.etv_be_replyname_context);
        // The quoted reply text opens the details screen with this row's own comment id; the text
        // is hidden a few lines below and nothing in this adapter shows it again.
        etv_be_replyname_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent  intent = new Intent();
                intent.setClass(view.getContext(),MyCommentsDetailsActivity.class);
                intent.putExtra("commentId", entity.getCommentId());
                view.getContext().startActivity(intent);
            }
        });

        final View line = holder.getView(R.id.line);
        final View space = holder.getView(R.id.space);
        final View line_space = holder.getView(R.id.line_space);
        final View lineHalf = holder.getView(R.id.line_half);
        final LinearLayout ll_tag = holder.getView(R.id.ll_tag);
        final ImageView iv_vip_hat = holder.getView(R.id.iv_vip_hat);
        final ImageView iv_level = holder.getView(R.id.iv_level);
        final ImageView iv_level_year = holder.getView(R.id.iv_level_year);

        // These parts are hidden on every bind, and nothing later in this method makes them
        // visible again.
        iv_delete_comment.setVisibility(View.GONE);
        tv_area.setVisibility(View.GONE);
        tv_be_replyname_tag.setVisibility(View.GONE);
        etv_be_replyname_context.setVisibility(View.GONE);
        ll_comment_cite.setVisibility(View.GONE);
        tv_dialogue_look.setVisibility(View.GONE);

        civ_head.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getUserHeadimageUrl())));
        tv_user_name.setText(StringUtils.toStringOrEmpty(entity.getUserName()));
        // Counts below one show as blank text, so 0 shows nothing and 3 shows "3".
        if (entity.getCommentHots() < 1) {
            tv_comment_nice.setText("");
        } else {
            tv_comment_nice.setText(entity.getCommentHots() + "");
        }
        // Only a flag of exactly 1 counts as liked; any other value gets the unliked icon and the
        // lighter text colour.
        if (entity.getIsPraise() == 1) {
            iv_comment_nice.setImageResource(R.mipmap.ic_details_have_been_praised);
            tv_comment_nice.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_333333));
        } else {
            iv_comment_nice.setImageResource(R.mipmap.ic_details_no_praise);
            tv_comment_nice.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_999999));
        }
        tv_time.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(entity.getCommentTime())));
        text_view_expandable.setText(StringUtils.decodeUnicodeEscapes(entity.getCommentContent()));
        if (position == getCount() - 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind and captures this bind's entity, so a recycled row
        // always acts on the comment it currently shows.
        rl_comment_nice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and count are looked up inside the tapped container; if the icon is not
                // found there, the tap does nothing.
                ImageView iv_comment_nice = view.findViewById(R.id.iv_comment_nice);
                TextView tv_comment_nice = view.findViewById(R.id.tv_comment_nice);
                // Two guards apply: the icon's tag is non-null while its animation runs, and
                // praiseEnabled is false while any row's request is pending, so one pending
                // request blocks the like buttons on all rows.
                if (iv_comment_nice != null && iv_comment_nice.getTag() == null && praiseEnabled) {
                    praiseEnabled = false;
                    // The direction comes from the entity flag, not from the icon; the flag changes
                    // when the request succeeds, before the next tap is taken.
                    if (entity.getIsPraise() == 1) {//取消点赞
                        // Only the icon changes at once; the count text and its colour follow when
                        // the animation ends.
                        iv_comment_nice.setImageResource(R.mipmap.ic_details_no_praise);
                        playCancelPraiseAnimation(view.getContext(), iv_comment_nice, tv_comment_nice, entity);
                        cancelPraise(entity);
                    } else {//点赞
                        iv_comment_nice.setImageResource(R.mipmap.ic_details_have_been_praised);
                        playPraiseAnimation(view.getContext(), iv_comment_nice, tv_comment_nice, entity);
                        praiseComment(entity);
                    }
                }
            }
        });

        text_view_expandable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(view.getContext(), MyCommentsDetailsActivity.class);
                intent.putExtra("commentId", entity.getCommentId());
                view.getContext().startActivity(intent);
            }
        });

        // Whatever was set above, these three separators end up hidden on every row; only lineHalf
        // depends on position, and with 10 rows the one at position 9 has none.
        line.setVisibility(View.GONE);
        line_space.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
        lineHalf.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);

        // The badge must be bound first, because the margin below reads the visibility it leaves
        // on the two level icons.
        BadgeUtils.bindVipBadge(entity.getVip(), iv_vip_hat, iv_level, iv_level_year);

        // Each visible level icon adds its dimension in pixels, truncated to int separately; with
        // both visible the margin is space_35 plus space_36.
        int marginWidth = 0;
        if (iv_level.getVisibility() == View.VISIBLE) {
            marginWidth = marginWidth + (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_35);
        }
        if (iv_level_year.getVisibility() == View.VISIBLE) {
            marginWidth = marginWidth + (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_36);
        }
        marginWidth = marginWidth + 0;
        //如果有用户标签做出响应调整
        BadgeUtils.bindUserTag(entity.getIdTags(), tv_user_name, tv_user_tag, ll_tag, marginWidth);
    }


    /**
     * 点赞动画
     *
     * @param iv_comment_nice
     * @param tv_comment_nice
     */
    private void playPraiseAnimation(final Context context, final ImageView iv_comment_nice, final TextView tv_comment_nice, CommentDialogEntity entity) {
        // The tag set next marks the icon as animating; the click handler ignores the icon until
        // onAnimationEnd clears the tag.
        if (iv_comment_nice == null || entity == null) {
            return;
        }
        iv_comment_nice.setTag(true);
        Animation scale = AnimationUtils.loadAnimation(context, R.anim.scale_nice);
        iv_comment_nice.startAnimation(scale);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tv_comment_nice.getText() != null) {
                    // The new count comes from the text on screen, not from the entity: "5"
                    // becomes "6".
                    tv_comment_nice.setText(StringUtils.toStringOrEmpty(StringUtils.toInt(tv_comment_nice.getText()) + 1));
                }
                tv_comment_nice.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_333333));
                iv_comment_nice.setTag(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 取消点赞动画
     *
     * @param iv_comment_nice
     * @param tv_comment_nice
     */
    private void playCancelPraiseAnimation(final Context context, final ImageView iv_comment_nice, final TextView tv_comment_nice, CommentDialogEntity entity) {
        // Same tag handshake as the like animation, so taps are ignored until this animation ends.
        if (iv_comment_nice == null || entity == null) {
            return;
        }
        iv_comment_nice.setTag(true);
        Animation scale = AnimationUtils.loadAnimation(context, R.anim.scale_nice);
        iv_comment_nice.startAnimation(scale);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tv_comment_nice.getText() != null) {
                    // The count is read from the screen and lowered by one; "4" becomes "3", while
                    // "1" gives 0, which shows as blank to match how bindHolder shows counts below
                    // one.
                    int result = StringUtils.toInt(tv_comment_nice.getText()) - 1;
                    if (result < 1) {
                        tv_comment_nice.setText("");
                    } else {
                        result = result < 0 ? 0 : result;
                        tv_comment_nice.setText(StringUtils.toStringOrEmpty(result));
                    }
                }
                tv_comment_nice.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_999999));
                iv_comment_nice.setTag(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //评论点赞
    private void praiseComment(CommentDialogEntity entity) {
        if (entity == null) {
            return;
        }
        // The callbacks below run after the request returns, while the row may already show the
        // new state from the animation.
        ApiRequests.praiseComment(entity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String originalJson) {
                HttpLog.d(originalJson);
            }

            @Override
            public void onSuccess(PraiseCommentBean data) {
                // The flag is set back to true in every callback, so the like buttons work again
                // whatever the outcome.
                praiseEnabled = true;
                // With null data taps are re-enabled but the entity keeps its old count and flag,
                // and the list is not redrawn.
                if(data == null){
                    return;
                }
                // No redraw is needed here, since the animation already put the new count and
                // colour on screen; the entity is updated so the next bind and the next tap see
                // the liked state.
                entity.setCommentHots(entity.getCommentHots() + 1);
                entity.setIsPraise(1);
            }

            @Override
            public void onCustomException(String errorNo, String errorMsg) {
                praiseEnabled = true;
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                // The redraw shows the entity's unchanged state again, undoing the like the tap
                // showed.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error) {
                praiseEnabled = true;
                // A toast is shown only when an error object is present, but the redraw happens
                // either way.
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                notifyDataSetChanged();
            }
        });
    }

    //取消评论点赞
    private void cancelPraise(CommentDialogEntity entity) {
        if (entity == null) {
            return;
        }
        // Mirrors praiseComment: success lowers the entity's count and clears its flag, and any
        // error redraws the row from the unchanged entity.
        ApiRequests.cancelCommentPraise(entity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String originalJson) {
                HttpLog.d(originalJson);
            }

            @Override
            public void onSuccess(PraiseCommentBean data) {
                praiseEnabled = true;
                if(data == null){
                    return;
                }
                // The entity count is lowered without a floor, so 5 becomes 4; blanking of counts
                // below one happens only in the displayed text.
                entity.setCommentHots(entity.getCommentHots() - 1);
                entity.setIsPraise(0);
            }

            @Override
            public void onCustomException(String errorNo, String errorMsg) {
                praiseEnabled = true;
                // As in praiseComment, the redraw after the toast restores the liked look that the
                // tap had removed.
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error) {
                praiseEnabled = true;
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                // The redraw puts back the entity's liked state, undoing the unlike the tap
                // showed.
                notifyDataSetChanged();
            }
        });
    }

}
