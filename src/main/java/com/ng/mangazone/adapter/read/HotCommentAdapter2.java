/*
 * Binds one list that mixes comment rows, section titles, comment-count headers and ad rows,
 * picking each row's layout from the item's title and viewType. Each layout is inflated once and
 * its holder is cached in the view's tag, so later binds reuse the holder instead of searching the
 * layout again. A praise tap switches the icon and count on screen right away and then sends a
 * request. The shared praiseEnabled flag ignores further praise taps on every row until that
 * request answers. A delete is confirmed in a dialog and sent to the server; on success the item
 * is removed and the CommentActionListener is told.
 */
package com.ng.mangazone.adapter.read;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.CommentMangaActivity;
import com.ng.mangazone.activity.read.MangaCommentDialogActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.PraiseCommentBean;
import com.ng.mangazone.common.view.AdListHolder;
import com.ng.mangazone.common.view.DetailCommentAdView;
import com.ng.mangazone.common.view.DetailPinnedSectionListView;
import com.ng.mangazone.common.view.ExpandableTextView;
import com.ng.mangazone.common.view.InfoDialog;
import com.ng.mangazone.entity.read.AdEntity;
import com.ng.mangazone.entity.read.HotCommentEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.AdReportUtil;
import com.ng.mangazone.utils.BadgeUtils;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.LinkOpener;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

import java.util.HashMap;

/**
 * 评论列表: 评论 、 标题 、 评论数 、 广告
 */
public class HotCommentAdapter2 extends ViewHolderListAdapter<HotCommentEntity>
        implements DetailPinnedSectionListView.PinnedSectionListener {

    private BaseActivity activity;

    /**
     * Passed as the "id" extra to the dialogue screen and the section-comment screen; it stays -1
     * until setDetailId is called.
     */
    private int detailId = -1;

    /**
     * Shared by every row: a praise or unpraise tap clears it before its request starts, and each
     * success, custom-error and failure callback of that request sets it back, so only one praise
     * request is in flight at a time.
     */
    private boolean praiseEnabled = true;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    private int hotCount;

    public int getHotCount() {
        return hotCount;
    }

    public void setHotCount(int hotCount) {
        // Negative counts are clamped, so setHotCount(-3) stores 0 and getHotCount never returns a
        // negative value.
        if (hotCount < 0) hotCount = 0;
        this.hotCount = hotCount;
    }

    /**
     * Optional; every call site below checks it for null, so rows still render and still open
     * screens when no listener is set.
     */
    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * The row type drives both the layout choice and recycling. An empty list reports type 0. An
     * item with a blank title uses its own viewType (0 comment, 2 ad, 3 count header in bindView).
     * A titled item becomes a title row (1) unless its viewType is 3. Example: title "Hot
     * Comments" with viewType 3 gives 3, and title "Latest" with viewType 0 gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (StringUtils.isEmpty(getItems())) {
            return 0;
        }
        if (StringUtils.isBlank(getItem(position).getTitle())) {
            return getItem(position).getViewType();
        } else {
            if (getItem(position).getViewType() == 3) {
                return 3;
            }
            return 1;
        }
    }

    @Override
    protected View bindView(final int position, View convertView, final ViewGroup root) {

        // Computed once so that inflation, holder lookup and binding all use the same type for
        // this position.
        final int viewType = getItemViewType(position);

        CommentViewHolder commentViewHolder = null;
        TitleViewHolder titleViewHolder = null;
        AdViewHolder adViewHolder = null;
        HotCommentAdapter2.CountViewHolder countViewHolders= null;

        // First use of a row: inflate the layout for its type and store its holder in the tag, so
        // later binds of a recycled view skip the view lookups.
        if (convertView == null) {

            if (viewType == 0) {
                convertView = LayoutInflater.from(root.getContext()).inflate(R.layout.lv_md_comment_item, null);
                commentViewHolder = new CommentViewHolder(convertView);
                convertView.setTag(commentViewHolder);
            } else if(viewType == 3){
                convertView = LayoutInflater.from(root.getContext()).inflate(R.layout.lv_md_comment_count, null);
                countViewHolders = new HotCommentAdapter2.CountViewHolder(convertView);
                convertView.setTag(countViewHolders);
            }
            else if (viewType == 1) {
                convertView = LayoutInflater.from(root.getContext()).inflate(R.layout.lv_md_comment_title, null);
                titleViewHolder = new TitleViewHolder(convertView);
                convertView.setTag(titleViewHolder);
            } else if (viewType == 2) {
                convertView = LayoutInflater.from(root.getContext()).inflate(R.layout.lv_md_comment_ad, null);
                adViewHolder = new AdViewHolder(convertView);
                convertView.setTag(adViewHolder);
            }

        } else {

            // The list view only hands back a recycled view of the same row type, so the tag cast
            // here matches the holder stored when that view was inflated.
            if (viewType == 0) {
                commentViewHolder = (CommentViewHolder) convertView.getTag();
            } else if(viewType == 3){
                countViewHolders = (HotCommentAdapter2.CountViewHolder) convertView.getTag();
            }
            else if (viewType == 1) {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            } else if (viewType == 2) {
                adViewHolder = (AdViewHolder) convertView.getTag();
            }

        }

        final HotCommentEntity comment = getItem(position);


        if (viewType == 0) {
            // Null user fields become empty strings before they are parsed or shown, so a missing
            // avatar URL or name binds as empty instead of failing.
            commentViewHolder.headImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl())));
            commentViewHolder.userName.setText(StringUtils.toStringOrEmpty(comment.getUserName()));
            commentViewHolder.time.setText(DateUtils.formatRelativeTime(StringUtils.toStringOrEmpty(comment.getCommentTime())));

            // A count of zero or less shows an empty label instead of "0"; the unpraise animation
            // follows the same rule.
            if (comment.getCommentHots() <= 0) {
                commentViewHolder.niceCount.setText("");
            } else {
                commentViewHolder.niceCount.setText(comment.getCommentHots() + "");
            }

            //判断赞按钮是否被点击
            if (comment.getIsPraise() == 1) {
                // Only isPraise == 1 counts as praised (violet count, praised icon); any other
                // value shows the unpraised icon with a grey count.
                commentViewHolder.niceIcon.setImageResource(R.mipmap.ic_details_have_been_praised);
                commentViewHolder.niceCount.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.violet_A52FFF));
            } else {
                commentViewHolder.niceIcon.setImageResource(R.mipmap.ic_details_no_praise);
                commentViewHolder.niceCount.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_A6A6A6));
            }

            // The decoded text is only displayed; the entity keeps its raw content.
            String commentString = StringUtils.decodeUnicodeEscapes(comment.getCommentContent());

            commentViewHolder.contentText.setText(commentString);

            // Cleared because a recycled view may still hold text from an earlier row; both views
            // are also hidden further down.
            commentViewHolder.areaText.setText("");
            commentViewHolder.replyContent.setText("");
            // A tap on the reply text does the same as a tap on the comment body.
            commentViewHolder.replyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCommentClick(comment, position);
                    }
                }
            });

            //评论属地
            commentViewHolder.areaText.setVisibility(View.GONE);

            // The quote block shows only when both the replied-to user name and the replied-to
            // text are non-blank; otherwise the whole block is hidden.
            if (StringUtils.isBlank(comment.getToUserName()) || StringUtils.isBlank(comment.getToCommentContent())) {
                commentViewHolder.citeLayout.setVisibility(View.GONE);
            } else {
                commentViewHolder.citeLayout.setVisibility(View.VISIBLE);
            }

            // The quoted text is wrapped in a grey font tag, decoded, prefixed with the user name
            // and a colon, and rendered through Html.fromHtml. Example: name "Ann" and text "hi"
            // show "Ann:" followed by "hi" in grey.
            String replyContentString = "<font color=\"#666666\">" + StringUtils.toStringOrEmpty(comment.getToCommentContent()) + "</font>";

            commentViewHolder.replyName.setText(Html.fromHtml(StringUtils.toStringOrEmpty(comment.getToUserName())
                    + ":" + StringUtils.decodeUnicodeEscapes(replyContentString)));

            commentViewHolder.replyNameTag.setVisibility(View.GONE);
            commentViewHolder.replyContent.setVisibility(View.GONE);

            //查看对话
            if (comment.getIsShowDialog() == 0) {
                // An isShowDialog value of 0 hides the view-all-replies link; any other value
                // shows it.
                commentViewHolder.dialogueLook.setVisibility(View.GONE);
            } else {
                commentViewHolder.dialogueLook.setVisibility(View.VISIBLE);
            }

            //章节吐槽
            if (StringUtils.isBlank(comment.getSectionTopicName())) {
                // A row with no section topic clears and hides the tag, so a recycled view does
                // not keep an older topic name.
                commentViewHolder.sectionComment.setText("");
                commentViewHolder.sectionComment.setVisibility(View.GONE);
            } else {
                commentViewHolder.sectionComment.setText(StringUtils.toStringOrEmpty(comment.getSectionTopicName()));
                commentViewHolder.sectionComment.setVisibility(View.VISIBLE);
            }

            // A tap on the comment body goes to the host screen with this entity and the position
            // captured at bind time.
            commentViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCommentClick(comment, position);
                    }
                }
            });

            // The label is the localized view-all-replies string followed by ">".
            commentViewHolder.dialogueLook.setText(root.getContext().getResources().getString(R.string.view_all_replies) + ">");

            //删除自己评论或回复
            commentViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion asks first. Cancel only dismisses and records the cancel. Confirm
                    // dismisses, calls deleteComment with this comment's id, topic id and bound
                    // position, and records the confirm. The tap itself is recorded when the
                    // dialog opens.
                    final InfoDialog infoDialog = new InfoDialog(view.getContext());
                    infoDialog.setInfo(root.getContext().getResources().getString(R.string.delete_comment_confirm));
                    infoDialog.setLeftButton(root.getContext().getResources().getString(R.string.cancel), new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            infoDialog.dismiss();
                            FeatureHooks.trackDeleteCancel(view.getContext());
                        }
                    });
                    infoDialog.setRightButton(root.getContext().getResources().getString(R.string.confirm), new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            infoDialog.dismiss();
                            // position is the index captured when this row was bound;
                            // deleteComment removes that index once the server confirms.
                            deleteComment(comment.getCommentId(), comment.getTopicId(), position);
                            FeatureHooks.trackDeleteConfirm(view.getContext());
                        }
                    });
                    if(infoDialog != null && !infoDialog.isShowing()){
                        infoDialog.show();
                    }
                    FeatureHooks.trackDeleteClick(view.getContext());
                }
            });

            //查看对话
            commentViewHolder.citeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDialogueOpen();
                    }
                    // Extras carry the comment and topic ids, the author and replied-to user ids,
                    // and detailId under "id". The listener hears about the opening before the
                    // screen starts.
                    Intent intent = new Intent(root.getContext(), MangaCommentDialogActivity.class);
                    intent.putExtra("mangaCommentId", comment.getCommentId());
                    intent.putExtra("mangaTopicId", comment.getTopicId());
                    intent.putExtra("mangaUserId", comment.getUserId());
                    intent.putExtra("mangaToUserId", comment.getToUserId());
                    intent.putExtra("id", detailId);
                    root.getContext().startActivity(intent);
                }
            });

            // The view-all-replies link opens the same dialogue screen with the same extras as the
            // quote block.
            commentViewHolder.dialogueLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDialogueOpen();
                    }
                    Intent intent = new Intent(root.getContext(), MangaCommentDialogActivity.class);
                    intent.putExtra("mangaCommentId", comment.getCommentId());
                    intent.putExtra("mangaTopicId", comment.getTopicId());
                    intent.putExtra("mangaUserId", comment.getUserId());
                    intent.putExtra("mangaToUserId", comment.getToUserId());
                    intent.putExtra("id", detailId);
                    root.getContext().startActivity(intent);
                }
            });

            // A tap on the section tag opens the manga comment screen with detailId as "id" and
            // this comment's section id.
            commentViewHolder.sectionComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(root.getContext(), CommentMangaActivity.class);
                    intent.putExtra("id", detailId);
                    intent.putExtra("sectionId", comment.getSectionId());
                    root.getContext().startActivity(intent);
                }
            });

            //赞评论
            commentViewHolder.niceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both views are found inside the tapped layout, so the animation and colour
                    // change touch this row's own views.
                    final ImageView mIV = (ImageView) view.findViewById(R.id.iv_comment_nice);
                    final TextView mNicecount = (TextView) view.findViewById(R.id.tv_comment_nice);

                    // A non-null tag on the icon means its praise animation is still running (the
                    // animation methods set it to true and clear it at the end), so those taps are
                    // dropped. praiseEnabled then drops taps while any request is pending.
                    if (mIV != null && mIV.getTag() == null) {

                        if (praiseEnabled) {
                            praiseEnabled = false;
                            // The toggle is optimistic: the icon and colour switch now, the count
                            // label changes when the animation ends, and the entity itself changes
                            // only when the server reports success.
                            if (comment.getIsPraise() == 1) {//取消赞动画
                                mIV.setImageResource(R.mipmap.ic_details_no_praise);
                                playUnpraiseAnimation(root.getContext(), mIV, mNicecount, comment);
                                cancelPraise(comment);
                                mNicecount.setTextColor(root.getContext().getResources().getColor(R.color.gray_A6A6A6));
                            } else {//赞动画
                                mIV.setImageResource(R.mipmap.ic_details_have_been_praised);
                                playPraiseAnimation(root.getContext(), mIV, mNicecount, comment);
                                praiseComment(comment);
                                mNicecount.setTextColor(root.getContext().getResources().getColor(R.color.violet_A52FFF));
                            }
                            // Recorded once for each tap that got past both guards, after the
                            // request has been sent.
                            FeatureHooks.trackPraiseClick(root.getContext());
                        }
                    }
                }
            });

            //分割线
            commentViewHolder.line.setVisibility(comment.isShowLine() ? View.VISIBLE : View.GONE);
            // isShowLine chooses between two separators: the full divider with its spacing, or the
            // half divider with plain space. Exactly one of the two shows.
            commentViewHolder.lineSpace.setVisibility(comment.isShowLine() ? View.VISIBLE : View.GONE);
            commentViewHolder.space.setVisibility(comment.isShowLine() ? View.GONE : View.VISIBLE);
            commentViewHolder.lineHalf.setVisibility(!comment.isShowLine() ? View.VISIBLE : View.GONE);

            // The last row always shows the full divider, on top of whichever separator isShowLine
            // chose above.
            if (position == getCount() - 1) {
                commentViewHolder.line.setVisibility(View.VISIBLE);//列表最后一项加上分割线
            }

            //vip level
            BadgeUtils.bindVipBadge(comment.getVip(), commentViewHolder.vipHat, commentViewHolder.level, commentViewHolder.levelYear);

            //user tag
            int offset = 0;
            // The offset is the space taken by the visible level badges, read after bindVipBadge
            // has run, and is passed to bindUserTag. The += on an int truncates each float
            // dimension: if they were 52.5 and 54.0 pixels, the offset would go 0 to 52, then to
            // 106.
            if (commentViewHolder.level.getVisibility() == View.VISIBLE) {
                offset += MyApplication.getInstance().getResources().getDimension(R.dimen.space_35);
            }
            if (commentViewHolder.levelYear.getVisibility() == View.VISIBLE) {
                offset += MyApplication.getInstance().getResources().getDimension(R.dimen.space_36);
            }
            BadgeUtils.bindUserTag(comment.getIdTags(), commentViewHolder.userName,
                    commentViewHolder.userTag,
                    commentViewHolder.tagLayout, offset);

        } else if(viewType == 3){
            if (comment.getTitle().equals("Hot Comments")){
                countViewHolders.countView.setVisibility(View.VISIBLE);
                countViewHolders.countView.setText("Comment　(" + StringUtils.toInt(comment.getCommentCount()) + ")");
            }else {
                countViewHolders.countView.setVisibility(View.GONE);
            }
        } else if (viewType == 1) {
            // The title row only shows the item's title, with null shown as empty.
            titleViewHolder.titleView.setText(StringUtils.toStringOrEmpty(comment.getTitle()));
        } else if (viewType == 2) {
            // The ad view's descriptor is rebuilt on each bind. It takes the entity's ads and uses
            // the row position as display mode, and the current index is reset to the first ad. It
            // is then written back, and the view is reset so that it redraws from it.
            AdListHolder adli = adViewHolder.adView.getDescriptor();
            adli.setAds(comment.getAd().getAds());
            adli.setDisplayMode(position);
            adli.setCurrentIndex(0);//当前激活的广告的索引值

            // For ad rows, isShowLine serves as the descriptor's loaded flag and isHotComment as
            // its closed flag. The closed flag later picks hot-comment or regular comment click
            // reporting.
            adli.setLoaded(comment.isShowLine());
            adli.setClosed(comment.isHotComment());
            adViewHolder.adView.setDescriptor(adli);
            adViewHolder.adView.reset();
            // Closing an ad is reported by kind. Vendor 16 returns without a report. Integrated
            // ads (1) report their ad id and slot position. Non-integrated ads (0) also send the
            // vendor pid and vendor name. Any other isIntergrated value sends nothing.
            adViewHolder.adView.setCloseAdCallback(new DetailCommentAdView.CloseAdCallback() {
                @Override
                public void onCloseAd(int position, AdEntity.Ad.Ads ads) {
                    //广点通关闭暂不实现
                    if (ads.getVendor() == 16) {
                        return;
                    }
                    //族内聚合广告位
                    if (ads.getIsIntergrated() == 1) {
                        AdReportUtil.closeIntergratedAd(ads.getAdId(), position);
                    } else if (ads.getIsIntergrated() == 0) {
                        AdReportUtil.closeThirdPartAd(ads.getAdId(), position, ads
                                .getVendorPid(), ads.getVendorName());
                    }
                }
            });
        }

        // An ad row whose current ad has vendor 46 returns here, before the row click listener
        // below is set; other ad rows, including ones with no current ad, get that listener.
        if(viewType == 2){
            AdListHolder adli = adViewHolder.adView.getDescriptor();
            AdEntity.Ad.Ads ads = adli.getCurrentAd();
            if (null != ads && ads.getVendor() == 46) {
                return convertView;
            }
        }

        // A fresh listener is set on each bind, so the entity and position it uses always come
        // from this bind.
        if (null != convertView) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This checks the entity's own viewType, not the computed row type, so a
                    // titled item whose viewType is 0 still goes to onCommentClick.
                    if (comment == null || comment.getViewType() == 1) {
                        return;
                    }

                    if (comment.getViewType() == 2) {
                        // Ad reporting runs only when the clicked row view is itself a
                        // DetailCommentAdView; a missing current ad stops it too.
                        if (v instanceof DetailCommentAdView) {
                            AdListHolder adListHolder = ((DetailCommentAdView) v).getDescriptor();
                            AdEntity.Ad.Ads ads = adListHolder.getCurrentAd();
                            if (ads == null) {
                                return;
                            }

                            // Integrated ads report the joined place ids of every ad in the
                            // descriptor, under a fixed platform label. The closed flag chooses
                            // hot-comment or regular comment reporting.
                            if (ads.getIsIntergrated() == 1) {
                                if (adListHolder.isClosed()) {
                                    AdReportUtil.clickMangaDetailHotCommentAd(v.getContext(), AdReportUtil.joinAdPlaceIds(AdReportUtil.toAdPlaceMaps(adListHolder
                                            .getAds())), position, "manyPlatformAd", "api");
                                } else {
                                    AdReportUtil.clickMangaDetailCommentAd(v.getContext(), AdReportUtil.joinAdPlaceIds(AdReportUtil.toAdPlaceMaps(adListHolder
                                            .getAds())), position, "manyPlatformAd", "api");

                                }
                            } else if (ads.getIsIntergrated() == 0) {
                                // For non-integrated ads, vendor 1 opens the ad's route with its
                                // params and then reports with the ad title. The route source is
                                // "mangaDetailHotComments-" or "mangaDetailComments-" plus the
                                // position, e.g. "mangaDetailComments-4". It does nothing without
                                // an ad item. Vendor 16 only reports, and other vendors do
                                // nothing.
                                if (ads.getVendor() == 1) {
                                    if (null != ads.getGetAditem()) {
                                        if (adListHolder.isClosed()) {
                                            LinkOpener.open(v.getContext(), ads.getAdId() + "", ads.getGetAditem()
                                                    .getAdRouteUrl(), ads.getGetAditem().getAdRouteParams(),
                                                    "mangaDetailHotComments-" + position, ads.getVendorName());
                                            AdReportUtil.clickMangaDetailHotCommentAd(v.getContext(), ads.getVendorPid(), position, ads
                                                    .getGetAditem().getAdTitle(), StringUtils.toStringOrEmpty(ads
                                                    .getVendorName()));
                                        } else {
                                            LinkOpener.open(v.getContext(), ads.getAdId() + "", ads.getGetAditem()
                                                    .getAdRouteUrl(), ads.getGetAditem().getAdRouteParams(),
                                                    "mangaDetailComments-" + position, ads.getVendorName());
                                            AdReportUtil.clickMangaDetailCommentAd(v.getContext(), ads.getVendorPid(), position, ads
                                                    .getGetAditem().getAdTitle(), StringUtils.toStringOrEmpty(ads
                                                    .getVendorName()));
                                        }
                                    }
                                } else if (ads.getVendor() == 16) {
                                    if (adListHolder.isClosed()) {
                                        AdReportUtil.clickMangaDetailHotCommentAd(v.getContext(), ads.getVendorPid(), position, "guangdiantong",
                                                ads.getVendorName());
                                    } else {
                                        AdReportUtil.clickMangaDetailCommentAd(v.getContext(), ads.getVendorPid(), position, "guangdiantong",
                                                ads.getVendorName());
                                    }
                                }
                            }
                        }
                    } else if (listener != null) {
                        listener.onCommentClick(comment, position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Marks the icon busy through its tag, plays the scale_nice animation, and at the end adds one
     * to the number parsed from the count label, turns it violet and clears the tag, which lets
     * the next tap through. For example, "7" becomes "8". Only the views change; praiseComment
     * updates the entity.
     */
    private void playPraiseAnimation(Context context, final ImageView imageView, final TextView textView, final
    HotCommentEntity hotCommentEntity) {

        if (imageView == null || hotCommentEntity == null) {
            return;
        }
        imageView.setTag(true);
        Animation praisedAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_nice);
        imageView.startAnimation(praisedAnimation);
        praisedAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (textView.getText() == null) {

                } else {
                    textView.setText(StringUtils.toStringOrEmpty(StringUtils.toInt(textView.getText()) + 1));
                }
                textView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.violet_A52FFF));
                imageView.setTag(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Mirror of playPraiseAnimation that subtracts one instead. A result of zero or below clears
     * the label, matching bindView's empty-for-zero rule: "5" becomes "4" and "1" becomes empty.
     * The count ends grey.
     */
    private void playUnpraiseAnimation(Context context, final ImageView imageView, final TextView textView, final
    HotCommentEntity hotCommentEntity) {

        if (imageView == null || hotCommentEntity == null) {
            return;
        }
        imageView.setTag(true);
        Animation praisedAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_nice);
        imageView.startAnimation(praisedAnimation);
        praisedAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (textView.getText() == null) {

                } else {

                    int num = StringUtils.toInt(textView.getText()) - 1;

                    if (num <= 0) {
                        textView.setText("");
                    } else {
                        textView.setText(StringUtils.toStringOrEmpty(num));
                    }
                }

                textView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.gray_A6A6A6));
                imageView.setTag(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 点赞
     */
    private void praiseComment(final HotCommentEntity hotCommentEntity) {
        // With no entity there is no request, and praiseEnabled stays false.
        if (hotCommentEntity == null) {
            return;
        }

        // The raw response body is logged before it is parsed.
        ApiRequests.praiseComment(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String data) {
                HttpLog.d(data);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                // Re-enabled first, so even a null body lets the user tap again.
                praiseEnabled = true;

                if (praiseCommentBean == null) {
                    return;
                }
                // The entity now matches what the animation showed: one more praise and isPraise
                // 1. No redraw is needed because the views already show this state.
                hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() + 1);
                hotCommentEntity.setIsPraise(1);
            }

            @Override
            public void onCustomException(String code, String message) {
                praiseEnabled = true;
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                // The redraw rebinds from the entity, which was never changed, so the optimistic
                // icon and count go back to their earlier state.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e) {
                praiseEnabled = true;
                if (e != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                // The error message is shown only when an exception object arrives, but the redraw
                // always happens.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancelPraise(final HotCommentEntity hotCommentEntity) {
        // Same null rule as praiseComment: no request is sent and praiseEnabled stays false.
        if (hotCommentEntity == null) {
            return;
        }

        ApiRequests.cancelCommentPraise(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String data) {
                HttpLog.d(data);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                // As in praiseComment, the tap lock is released before the body is checked.
                praiseEnabled = true;
                if (praiseCommentBean == null) {
                    return;
                }
                // There is no lower bound here; a count already at 0 becomes -1, which bindView
                // shows as an empty label.
                hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() - 1);
                hotCommentEntity.setIsPraise(0);
            }

            @Override
            public void onCustomException(String code, String message) {
                praiseEnabled = true;
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                // As in praiseComment, the redraw shows the entity's unchanged state again.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e) {
                praiseEnabled = true;
                if (e != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * 删除自己评论或回复
     */
    private void deleteComment(int commentId, int topicId, final int position) {

        // Not guarded by praiseEnabled. On success with a body, it shows the server's "message"
        // value as a toast, removes the item, redraws and calls onCommentsChanged. A null body,
        // custom error or failure leaves the list unchanged.
        ApiRequests.deleteTopicComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>
                () {
            @Override
            public void onSuccess(HashMap<String, String> stringStringHashMap) {

                if (stringStringHashMap == null) {
                    return;
                }

                ToastUtils.show(StringUtils.toStringOrEmpty(stringStringHashMap.get("message")), ToastUtils.ToastPersonType
                        .SUCCEED);

                // The item is removed before notifyDataSetChanged, so the redraw shows the shorter
                // list and every later row moves up one position.
                removeItem(position);

                notifyDataSetChanged();

                if (listener != null) {
                    // The host is told only after the list has already changed.
                    listener.onCommentsChanged();
                }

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
     * Only the row at index 1 pins, whatever its type; every other row scrolls normally.
     */
    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 1;
    }

    /**
     * getItemViewType must return a value below this count, so an entity viewType of 5 or more is
     * not allowed.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Holds the ad view whose descriptor bindView rewrites and whose close callback it replaces on
     * each bind.
     */
    public class AdViewHolder {
        private DetailCommentAdView adView;

        public AdViewHolder(View root) {
            adView = (DetailCommentAdView) root.findViewById(R.id.adview);
        }
    }

    /**
     * Holds the single text view of a section title row.
     */
    public class TitleViewHolder {
        private TextView titleView;

        public TitleViewHolder(View root) {
            titleView = (TextView) root.findViewById(R.id.tv_title);
        }
    }
    /**
     * Holds the count label of a comment-count header row.
     */
    public class CountViewHolder {
        private TextView countView;

        public CountViewHolder(View root) {
            countView = (TextView) root.findViewById(R.id.tv_comment_count);
        }
    }

    /**
     * Caches every view a comment row binds. Its fields are set once at inflation and read by
     * bindView on each later reuse.
     */
    public class CommentViewHolder {
        private SimpleDraweeView headImage;
        private TextView userName;
        private TextView time;
        private ImageView deleteIcon;
        private TextView dialogueLook;
        private TextView userTag;
        private TextView niceCount;
        private ExpandableTextView contentText;
        private RelativeLayout niceLayout;
        private ImageView niceIcon;
        private TextView areaText;
        private LinearLayout citeLayout;
        private TextView replyName;
        private TextView replyNameTag;
        private TextView replyContent;
        private View line;
        private View space;

        private View lineSpace;
        private View lineHalf;
        private TextView sectionComment;

        private ImageView vipHat;
        private ImageView level;
        private ImageView levelYear;

        private LinearLayout tagLayout;

        public CommentViewHolder(View root) {
            headImage = (SimpleDraweeView) root.findViewById(R.id.sdv_head);
            userName = (TextView) root.findViewById(R.id.tv_user_name);
            time = (TextView) root.findViewById(R.id.tv_time);
            deleteIcon = (ImageView) root.findViewById(R.id.iv_delete_comment);
            dialogueLook = (TextView) root.findViewById(R.id.tv_dialogue_look);
            userTag = (TextView) root.findViewById(R.id.tv_user_tag);
            niceCount = (TextView) root.findViewById(R.id.tv_comment_nice);
            contentText = (ExpandableTextView) root.findViewById(R.id.text_view_expandable);
            niceLayout = (RelativeLayout) root.findViewById(R.id.rl_comment_nice);
            niceIcon = (ImageView) root.findViewById(R.id.iv_comment_nice);
            areaText = (TextView) root.findViewById(R.id.tv_area);
            citeLayout = (LinearLayout) root.findViewById(R.id.ll_comment_cite);
            replyName = (TextView) root.findViewById(R.id.tv_be_replyname);
            replyNameTag = (TextView) root.findViewById(R.id.tv_be_replyname_tag);
            replyContent = (TextView) root.findViewById(R.id.etv_be_replyname_context);
            line = root.findViewById(R.id.line);
            space = root.findViewById(R.id.space);

            lineSpace = root.findViewById(R.id.line_space);
            lineHalf = root.findViewById(R.id.line_half);
            sectionComment = (TextView) root.findViewById(R.id.tv_section_comment);

            tagLayout = (LinearLayout) root.findViewById(R.id.ll_tag);
            vipHat = (ImageView) root.findViewById(R.id.iv_vip_hat);
            level = (ImageView) root.findViewById(R.id.iv_level);
            levelYear = (ImageView) root.findViewById(R.id.iv_level_year);
        }
    }

    /**
     * The host screen implements this to react to rows. onCommentClick gets body taps and non-ad
     * row taps along with the bound position.
     */
    public interface CommentActionListener {
        void onCommentClick(HotCommentEntity entity, int position);

        void onCommentsChanged(); //删除

        void onDialogueOpen();// 对话框打开
    }
}
