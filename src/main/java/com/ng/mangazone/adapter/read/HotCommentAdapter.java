/*
 * Shows hot comments as two row kinds, section titles and comment rows, and handles the actions on
 * each comment. bindView inflates or reuses a holder by row type. It then fills the holder from
 * the entity and sets click listeners that open the detail or reply-dialog screens, confirm and
 * send a delete, or toggle praise. Praise, cancel and delete replies change the shared entity or
 * the item list and call notifyDataSetChanged, so the list redraws from the new data. mangaId and
 * activity are set from outside and read later, when the dialog screen opens or a delete shows
 * loading.
 */
package com.ng.mangazone.adapter.read;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.MyCommentsDetailsActivity;
import com.ng.mangazone.activity.read.MangaCommentDialogActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.PraiseCommentBean;
import com.ng.mangazone.common.view.InfoDialog;
import com.ng.mangazone.entity.read.HotCommentEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.BadgeUtils;
import com.ng.mangazone.utils.ContentSpanParser;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

import java.util.HashMap;

/**
 * Row type 0 is a comment and type 1 is a title. getViewTypeCount and getItemViewType must agree,
 * so that the list hands each row only a recycled view of its own type.
 */
public class HotCommentAdapter extends ViewHolderListAdapter<HotCommentEntity> {

    /**
     * Stays -1 until setMangaId is called. It is sent as the id extra when the reply dialog screen
     * opens.
     */
    private int mangaId = -1;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // When StringUtils.isEmpty reports the list as empty, type 0 is returned before any item
        // is read.
        if (StringUtils.isEmpty(getItems())) {
            return 0;
        }
        // A blank title marks a comment row. Any non-blank title marks a section header, so an
        // entity with title "Hot" gets type 1.
        if (StringUtils.isBlank(getItem(position).getTitle())) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    protected View bindView(final int position, View convertView, final ViewGroup parent) {

        // The type comes from the same position that is bound below, so the tag cast matches the
        // layout inflated for that type.
        int type = getItemViewType(position);
        CommentItemHolder commentItemHolder = null;
        CommentTitleHolder commentTitleHolder = null;
        // A null convertView means a new row. The layout for the type is inflated and its holder
        // is stored as the tag, so later reuse skips the findViewById lookups.
        if (convertView == null) {
            switch (type) {

                case 0:
                    // Inflating with a null root means the layout's root params are not resolved
                    // against the parent.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .lv_comment_item, null);
                    commentItemHolder = new CommentItemHolder(convertView);
                    convertView.setTag(commentItemHolder);
                    break;

                case 1:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .lv_comment_title, null);
                    commentTitleHolder = new CommentTitleHolder(convertView);
                    convertView.setTag(commentTitleHolder);

                    break;
            }
        } else {
            // The list only passes back a view from a row of the same type, so the tag holds the
            // matching holder class.
            switch (type) {

                case 0:
                    commentItemHolder = (CommentItemHolder) convertView.getTag();
                    break;

                case 1:
                    commentTitleHolder = (CommentTitleHolder) convertView.getTag();

                    break;
            }

        }


        // Final so that the click listeners created below can capture it.
        final HotCommentEntity entity = getItem(position);


        switch (type) {
            case 0:

                // Every field and listener is set again on each bind, because a reused holder
                // still carries the previous row's values.
                commentItemHolder.headImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty
                        (entity.getUserHeadimageUrl())));
                commentItemHolder.userName.setText(StringUtils.toStringOrEmpty(entity.getUserName()));
                commentItemHolder.timeText.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(entity.getCommentTime())));
                // A count of 0 or less shows an empty label. For example, 0 shows nothing and 3
                // shows "3".
                if (entity.getCommentHots() <= 0) {
                    commentItemHolder.praiseText.setText("");// 点赞数
                } else {
                    commentItemHolder.praiseText.setText(entity.getCommentHots() + "");// 点赞数
                }
                // isPraise 1 means the comment is already praised. The praise click listener reads
                // the same flag to choose between cancel and praise.
                if (entity.getIsPraise() == 1) {
                    commentItemHolder.praiseText.setSelected(true);
                } else {
                    commentItemHolder.praiseText.setSelected(false);
                }

                // The content has its unicode escapes decoded, is turned into a non-null string,
                // and is then parsed into spans for display.
                commentItemHolder.contentText.setText(ContentSpanParser.parseContent(parent.getContext(), StringUtils.toStringOrEmpty(StringUtils.decodeUnicodeEscapes(entity.getCommentContent()))));

                commentItemHolder.areaText.setText("");

                commentItemHolder.replyContentText.setText("");

                // Tapping the quoted reply text, or the quote layout below, opens the comment
                // detail screen with this comment's id.
                commentItemHolder.replyContentText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(parent.getContext(), MyCommentsDetailsActivity.class);
                        intent.putExtra("commentId", entity.getCommentId());
                        parent.getContext().startActivity(intent);
                    }
                });
                commentItemHolder.citeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(parent.getContext(), MyCommentsDetailsActivity.class);
                        intent.putExtra("commentId", entity.getCommentId());
                        parent.getContext().startActivity(intent);
                    }
                });
                commentItemHolder.areaText.setVisibility(View.GONE);
                // The quote block shows only when both the target user name and the target content
                // are non-blank.
                if (StringUtils.isBlank(entity.getToUserName()) || StringUtils.isBlank(entity.getToCommentContent())) {
                    commentItemHolder.citeLayout.setVisibility(View.GONE);
                } else {
                    commentItemHolder.citeLayout.setVisibility(View.VISIBLE);
                }
                commentItemHolder.replyNameText.setText(StringUtils.toStringOrEmpty(entity.getToUserName()) + ":");
                commentItemHolder.replyNameTagText.setVisibility(View.GONE);
                commentItemHolder.replyContentText.setText(StringUtils.decodeUnicodeEscapes(StringUtils.toStringOrEmpty(entity.getToCommentContent())));

                // isShowDialog 0 hides the link to all replies. Any other value shows it.
                if (entity.getIsShowDialog() == 0) {// 对话查看
                    commentItemHolder.dialogueLookText.setVisibility(View.GONE);
                } else {
                    commentItemHolder.dialogueLookText.setVisibility(View.VISIBLE);
                }
                commentItemHolder.dialogueLookText.setText(parent.getContext().getResources()
                        .getString(R.string.view_all_replies) + ">");

                // 点击删除评论图标
                commentItemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new confirm dialog is built on every tap. Cancel only dismisses it and
                        // reports the cancel. Confirm dismisses it, sends the delete with this
                        // row's comment id, topic id and position, then reports.
                        final InfoDialog infoDialog = new InfoDialog(v.getContext());
                        infoDialog.setInfo(parent.getContext().getString(R.string
                                .delete_comment_confirm));
                        infoDialog.setLeftButton(parent.getContext().getResources().getString(R.string
                                .cancel), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                infoDialog.dismiss();

                                FeatureHooks.onDeleteCommentCancel(v.getContext());
                            }
                        });
                        infoDialog.setRightButton(parent.getContext().getResources().getString(R
                                .string
                                .confirm), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                infoDialog.dismiss();
                                // deleteComment removes this position from the list once the
                                // server reports success.
                                deleteComment(entity.getCommentId(), entity.getTopicId(), position);

                                FeatureHooks.onDeleteCommentConfirm(v.getContext());
                            }
                        });
                        if (infoDialog != null && !infoDialog.isShowing()) {
                            infoDialog.show();
                        }

                        FeatureHooks.onDeleteCommentDialogShown(v.getContext());
                    }
                });

                // Opens the reply dialog screen with the comment id, topic id, both user ids and
                // the adapter's mangaId.
                commentItemHolder.dialogueLookText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(parent.getContext(), MangaCommentDialogActivity
                                .class);
                        intent.putExtra("mangaCommentId", entity.getCommentId());//topicCommentId
                        intent.putExtra("mangaTopicId", entity.getTopicId());//topicId
                        intent.putExtra("mangaUserId", entity.getUserId());//userId
                        intent.putExtra("mangaToUserId", entity.getToUserId());//toUserId
                        intent.putExtra("id", mangaId);
                        parent.getContext().startActivity(intent);
                    }
                });

                // 点赞
                commentItemHolder.praiseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored flag chooses the request. The flag and the count change only
                        // in the success callback, not on the tap itself.
                        if (entity.getIsPraise() == 1) {
                            cancelPraise(entity);
                        } else {
                            praiseComment(entity);
                        }

                        FeatureHooks.onPraiseClicked(parent.getContext());
                    }
                });
                commentItemHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // BadgeUtils sets the VIP images. Their resulting visibility is read straight
                // afterwards to size the padding.
                BadgeUtils.bindVipBadge(entity.getVip(),
                        commentItemHolder.vipHatImage, commentItemHolder.levelImage,
                        commentItemHolder.levelYearImage);
                // Adds space_35 when the level image shows and space_36 when the yearly image
                // shows. Both visible gives their sum, and neither gives 0.
                int rightPadding = 0;
                if (commentItemHolder.levelImage.getVisibility() == View.VISIBLE) {
                    rightPadding += (int) MyApplication.getInstance().getResources().getDimension(R
                            .dimen.space_35);
                }
                if (commentItemHolder.levelYearImage.getVisibility() == View.VISIBLE) {
                    rightPadding += (int) MyApplication.getInstance().getResources().getDimension(R.dimen.space_36);
                }
                // The computed padding goes to the tag binding together with the name and tag
                // views.
                BadgeUtils.bindUserTag(entity.getIdTags(), commentItemHolder.userName, commentItemHolder.userTagText, commentItemHolder.tagLayout, rightPadding);
                // Only the last row shows allLine; with 5 items that is position 4. The else
                // branch hides it again in reused rows.
                if (position == getCount() - 1) {

                    commentItemHolder.allLine.setVisibility(View.VISIBLE);
                } else {
                    commentItemHolder.allLine.setVisibility(View.GONE);
                }
                break;

            case 1:
                // Title rows only fill the title text.
                commentTitleHolder.titleText.setText(StringUtils.toStringOrEmpty(entity.getTitle()));

                break;
        }


        return convertView;
    }

    /**
     * Used only to show and hide loading around a delete. When it is null, that step is skipped.
     */
    private BaseActivity activity;

    public void setActivity(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void setMangaId(int id) {
        this.mangaId = id;
    }

    /**
     * Sends a praise for the comment. A non-null reply adds one to the count, sets isPraise to 1
     * and redraws, so a count of 4 becomes 5. Errors only show a failure toast and leave the
     * entity unchanged.
     */
    private void praiseComment(final HotCommentEntity bean) {
        if (bean == null) {
            return;
        }
        ApiRequests.praiseComment(bean.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {

            @Override
            public void onAsyncPreOriginal(String result) {
                // Logs the raw reply text before it is parsed.
                HttpLog.d(result);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                // A null parsed reply leaves the count and flag as they are.
                if (praiseCommentBean == null) {
                    return;
                }
                bean.setCommentHots(bean.getCommentHots() + 1);
                bean.setIsPraise(1);
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });

    }

    /**
     * Mirrors praiseComment. On success it subtracts one and sets isPraise to 0, so 5 becomes 4. A
     * result of 0 or less is shown as an empty label by bindView.
     */
    private void cancelPraise(final HotCommentEntity bean) {
        if (bean == null) {
            return;
        }
        ApiRequests.cancelCommentPraise(bean.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {

            @Override
            public void onAsyncPreOriginal(String result) {
                HttpLog.d(result);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                if (praiseCommentBean == null) {
                    return;
                }
                bean.setCommentHots(bean.getCommentHots() - 1);
                bean.setIsPraise(0);
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });

    }

    /**
     * Shows loading when an activity is set, then sends the delete; each of the three callbacks
     * hides it again. On a non-null reply it shows the server's message field as a success toast
     * and removes the row at position.
     */
    private void deleteComment(int commentId, int topicId, final int position) {
        if (activity != null) {
            activity.showLoading();
        }
        ApiRequests.deleteTopicComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> stringStringHashMap) {
                if (activity != null) {
                    activity.hideLoading();
                }
                // Loading is hidden before the null check, so a null reply still clears it.
                if (stringStringHashMap == null) {
                    return;
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(stringStringHashMap.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                // removeItem ignores an index at or past the current size.
                removeItem(position);
                notifyDataSetChanged();

            }

            @Override
            public void onCustomException(String code, String message) {
                if (activity != null) {
                    activity.hideLoading();
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (activity != null) {
                    activity.hideLoading();
                }
                if (e != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }


    /**
     * Holds one comment row's views, looked up once when the row is inflated. As an inner class,
     * its private fields can be read by the enclosing adapter.
     */
    public class CommentItemHolder {
        private SimpleDraweeView headImage;
        private TextView userName;
        private TextView timeText;
        private TextView praiseText;
        private TextView contentText;
        private TextView areaText;
        private TextView replyNameText;
        private TextView replyNameTagText;
        private TextView replyContentText;
        private TextView dialogueLookText;
        private View line;
        private ImageView deleteIcon;
        private View allLine;
        private TextView userTagText;
        private ImageView vipHatImage;//VIP标志
        private ImageView levelImage;//VIP 等级
        private ImageView levelYearImage;//VIP 年等级
        private LinearLayout tagLayout;
        private LinearLayout citeLayout;


        public CommentItemHolder(View convertView) {
            headImage = (SimpleDraweeView) convertView.findViewById(R.id.sdv_head);
            userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            timeText = (TextView) convertView.findViewById(R.id.tv_time);
            deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_comment);
            dialogueLookText = (TextView) convertView.findViewById(R.id.tv_dialogue_look);
            userTagText = (TextView) convertView.findViewById(R.id.tv_user_tag);

            // 评论部分
            praiseText = (TextView) convertView.findViewById(R.id.tv_comment_nice);
            contentText = (TextView) convertView.findViewById(R.id.text_view_expandable);
            areaText = (TextView) convertView.findViewById(R.id.tv_area);
            citeLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_cite);
            replyNameText = (TextView) convertView.findViewById(R.id.tv_be_replyname);
            replyNameTagText = (TextView) convertView.findViewById(R.id.tv_be_replyname_tag);
            replyContentText = (TextView) convertView.findViewById(R.id.etv_be_replyname_context);

            line = convertView.findViewById(R.id.line);
            allLine = convertView.findViewById(R.id.allline);


            // The tag and badge views are passed to BadgeUtils in bindView.
            tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_tag);
            vipHatImage = (ImageView) convertView.findViewById(R.id.iv_vip_hat);
            levelImage = (ImageView) convertView.findViewById(R.id.iv_level);
            levelYearImage = (ImageView) convertView.findViewById(R.id.iv_level_year);

        }
    }

    /**
     * Title rows only need the title text view.
     */
    public class CommentTitleHolder {
        private TextView titleText;


        public CommentTitleHolder(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.tv_title);
        }
    }
}
