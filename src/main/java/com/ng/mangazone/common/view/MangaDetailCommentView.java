/*
 * A manga detail tab that shows a comment list with an emoji-capable input bar for posting
 * comments and replies. refresh copies the shared detail state into the two list headers and, if
 * the list is empty, requests hot comments; when that request finishes (onOver), it chains into
 * the first page of all comments, which is appended below them. Further pages are fetched from the
 * footer or on reaching the bottom, using the last comment's id as the cursor. Sending reads the
 * input's tags to choose between a new comment and a reply, and success reloads the whole list.
 * The isLoading flag, replyTarget and the input's tags are shared across these paths.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.read.HotCommentAdapter2;
import com.ng.mangazone.adapter.read.ViewHolderListAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.FacialBean;
import com.ng.mangazone.bean.read.GetDetailCommentBean;
import com.ng.mangazone.bean.read.GetHotCommentBean;
import com.ng.mangazone.bean.read.SendCommentBean;
import com.ng.mangazone.common.display.FacialHelper;
import com.ng.mangazone.entity.read.AdEntity;
import com.ng.mangazone.entity.read.GetDetailCommentEntity;
import com.ng.mangazone.entity.read.GetHotCommentEntity;
import com.ng.mangazone.entity.read.HotCommentEntity;
import com.ng.mangazone.entity.read.SendCommentEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Casts its Context to BaseActivity when sending, showing loading and hiding the keyboard, so
 * sending needs a BaseActivity context or throws a ClassCastException.
 */
public class MangaDetailCommentView extends BaseCustomRlView {

    private DetailPinnedSectionListView listView;//整体布局使用 自定义的ListView
    private RelativeLayout facialLayout;//漫画详情页分片 表情 layout
    private ImageView facialButton;//漫画详情页分片 表情 按钮
    private TextView sendBackground;//漫画详情页分片 发表背景 layout
    private EditText commentEdit;//漫画详情页分片 发表文本编辑器
    private ImageView sendButton;//漫画详情页分片 发表按钮定义
    private TextView sendText;//漫画详情页分片 发表文本定义

    private DHeadView headView;//列表的头部和底部 view
    private DIntroView introView;
    private FootView footView;

    private FacialView facialView;//漫画详情页分片 表情显示

    private HotCommentEntity replyTarget;//回复的Entity

    private HotCommentAdapter2 adapter;

    private LinearLayout commentLayout;//漫画详情页分片 评论布局

    private ProgressDialog2 loadingDialog;//漫画详情页分片 发送等待

    /**
     * Set when a hot-comment load starts and cleared in the all-comments onOver, so bottom-reached
     * paging stays off for the whole hot-then-all chain.
     */
    private boolean isLoading = false;


    public MangaDetailCommentView(Context context) {
        super(context);
    }

    public MangaDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MangaDetailCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(final Context context) {

        listView = (DetailPinnedSectionListView) findViewById(R.id.listview);
        facialLayout = (RelativeLayout) findViewById(R.id.rl_facial);
        facialButton = (ImageView) findViewById(R.id.iv_facial);
        sendBackground = (TextView) findViewById(R.id.tv_send_bg);
        commentEdit = (EditText) findViewById(R.id.et_send);
        commentEdit.setHint(LocaleUtils.translate("Write a comment"));
        sendButton = (ImageView) findViewById(R.id.iv_send);
        sendText = (TextView) findViewById(R.id.tv_send);
        sendButton.setImageResource(R.mipmap.ic_details_send_out_normal);
        // Starts disabled; the TextWatcher below enables it once the box holds at least one
        // character.
        sendButton.setEnabled(false);
        facialView = (FacialView) findViewById(R.id.fv_facial);


        FacialHelper.addFacialEmojis(facialView.getDescriptor());

        headView = new DHeadView(context);

        introView=new DIntroView(context);
        // commentLayout is only set through setCommentLayout, so it may still be null here;
        // refresh passes it to the intro view again.
        introView.setCommentLayout(commentLayout);

        footView = new FootView(context);
        footView.getDescriptor().setNoMoreText("");   //去掉底部数据信息

        // Two header rows and one footer row wrap the adapter's rows, so the intro view sits
        // between the detail header and the comments.
        listView.addHeaderView(headView);
        listView.addHeaderView(introView);
        listView.addFooterView(footView);

        adapter = new HotCommentAdapter2();
        listView.setAdapter(adapter);
        adapter.setListener(new HotCommentAdapter2.CommentActionListener() {

            @Override
            public void onCommentsChanged() {
                // 评论变化时重新加载评论
                refreshComments();
            }

            @Override
            public void onCommentClick(HotCommentEntity hotCommentEntity, int position) {
                // Leaving the emoji panel puts the keyboard back, as toggleFacial does, before the
                // input is shown for the reply.
                if (context != null && context instanceof DetailActivity) {
                    ((DetailActivity) context).hideComment();
                }
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (facialView.getVisibility() == View.VISIBLE) {
                        facialButton.setImageResource(R.mipmap.ic_details_expression);
                        facialView.setVisibility(View.GONE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                }
                // replyTo also calls showInput; the call here makes the bar visible before reply
                // mode is set.
                showInput();
                replyTo(hotCommentEntity, position);
            }

            @Override
            public void onDialogueOpen() {
                if (null!=commentEdit){
                    hideKeyboard(commentEdit);
                }
            }
        });

        if (context instanceof BaseActivity) {
            adapter.setActivity((BaseActivity) context);
        }

        sendButton.setOnClickListener(createClickListener());
        loadingDialog = new ProgressDialog2(context);

        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                // Returns when the adapter has no items. Otherwise the last row decides what to
                // fetch: a hot row means the all-comments section is missing, so it loads from the
                // start (cursor 0); a real comment id means it loads the next 20 after that id.
                if (adapter==null || StringUtils.isEmpty(adapter.getItems())){
                    return;
                }
                if (adapter.getItems().size()<=0){
                    refresh();
                }else {

                    HotCommentEntity entity= adapter.getItem(adapter.getCount()-1);
                    if (entity.isHotComment()){
                        // 最后一项为热门评论时，从头加载全部评论
                        loadComments(getDescriptor().getSelectedPosition(),0,20,0);
                        return;
                    }
                    if (entity.getCommentId()>0)
                        loadComments(getDescriptor().getSelectedPosition(),entity.getCommentId(),20,0);
                }
            }
        });


        adapter.setBottomListener(new ViewHolderListAdapter.OnBottomReachedListener() {
            @Override
            public void onBottomReached(int i) {
                // Unlike the footer tap, this path never starts the first all-comments page: it
                // waits out the chain and stops while the last row is still hot.
                if (isLoading) {
                    return;
                }
                if (adapter.getItems().size()<=0){
                    return;
                }
                HotCommentEntity entity= adapter.getItem(adapter.getCount()-1);

                if (entity.isHotComment()){
                    return;
                }
                if (entity.getCommentId()>0)
                    loadComments(getDescriptor().getSelectedPosition(),entity.getCommentId(),20,0);
            }
        });



        facialButton.setOnClickListener(createClickListener());

        facialView.getDescriptor().setListener(new FacialView.FacialSelectListener() {

            @Override
            public void onFacialSelected(FacialBean name) {
                Editable editable = commentEdit.getText();
                int start = commentEdit.getSelectionStart();
                // A picture emoji is inserted as the text "[name]" with an ImageSpan covering the
                // whole token. The box shows the 50x50 px image, but getText().toString() still
                // holds the bracketed name, and that text is what gets sent.
                if (name.isPic()) {
                    String newName = "[" + name.getName() + "]";
                    SpannableStringBuilder builder = new SpannableStringBuilder(newName);
                    Drawable drawable = getResources().getDrawable(
                            name.getId());
                    drawable.setBounds(0, 0, 50, 50); // 设置ImageSpan图片大小
                    ImageSpan span = new ImageSpan(drawable);
                    builder.setSpan(span, 0, newName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(start, builder); // 添加表情
                } else {
                    editable.insert(start, name.getName());
                }
            }
        });


        // Runs after the emoji set and the selection listener have been placed on the panel's
        // descriptor.
        facialView.initFacials();

        // 设置listview被触摸时键盘的收起
        try {
            listView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm;
                    try {
                        // A touch on the list closes the input bar, the emoji panel and the
                        // keyboard. The listener returns hideSoftInputFromWindow's result, and
                        // true consumes the touch, so a touch that actually hides the keyboard
                        // does not also reach the list. A non-BaseActivity context lands in the
                        // catch and returns false.
                        hideFacialLayout();
                        facialView.setVisibility(GONE);
                        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (((BaseActivity)context).getCurrentFocus() != null) {
                            return imm.hideSoftInputFromWindow(((BaseActivity)context).getCurrentFocus()
                                    .getWindowToken(), 0);
                        } else {
                            return imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }


        commentEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                // Whitespace-only text still enables the button; the click handler rejects blank
                // text separately.
                if (commentEdit.getText().toString().length() < 1) {
                    sendButton.setImageResource(R.mipmap.ic_details_send_out_normal);
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setImageResource(R.mipmap.ic_details_send_out_select);
                    sendButton.setEnabled(true);
                }

            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

        });

        commentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus on a blank box calls resetInput, which clears any reply tag and
                // hides the emoji panel, turning the box back into a new-comment box.
                if (hasFocus && StringUtils.isBlank(commentEdit.getText().toString())) {
                    resetInput();
                }
            }
        });


    }


    public DHeadView getmHeadView() {
        return headView;
    }

    public DIntroView getmIntroView() {
        return introView;
    }

    /**
     * Hides the rl_facial layout that showInput reveals.
     */
    private void hideFacialLayout() {
        facialLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_md_tabview3;
    }

    /**
     * Copies the shared DetailViewState into both headers' descriptors and rebinds them. It
     * requests hot comments only when the adapter is empty, so an existing list is kept;
     * refreshComments forces a reload. It only ever returns false.
     */
    public boolean refresh() {

        // 加载头
        if (introView !=null){
            introView.setCommentLayout(commentLayout);
            ReadState readState=introView.getDescriptor();
            readState.setDetail(getDescriptor().getDetailEntity());
            readState.setChapterIndex(getDescriptor().getSelectedPosition());
            readState.setPageTurnEnabled(getDescriptor().isAutoScroll());
            readState.setPageIndex(getDescriptor().getLastPosition());
            readState.setReadHistory(getDescriptor().getReadHistory());
            // Fixed at 1 on every refresh rather than taken from the shared state.
            readState.setScrollOffset(1);
            introView.setDescriptor(readState);

            introView.bindDetail();

        }

        //加载头几项
        if (headView !=null){
            DetailHolder detailHolder= headView.getDescriptor();
            detailHolder.setDetailBean(getDescriptor().getDetailBean());
            detailHolder.setDetailEntity(getDescriptor().getDetailEntity());
            headView.setDescriptor(detailHolder);

            headView.updateData();
        }

        //加载评论信息
        if (adapter.getCount() == 0) {
            loadHotComments(getDescriptor().getSelectedPosition(), UserSession.getCurrentUserId());
        }

        // The selected position is the same value passed as mangaId to every comment request in
        // this class.
        adapter.setDetailId(getDescriptor().getSelectedPosition());

        listView.setSectionListener(getDescriptor().getSectionListener(), context);
        return false;
    }

    @Override
    public DetailViewState getDescriptor() {
        return descriptor == null ? new DetailViewState() : descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        // Callers must pass a DetailViewState; any other Descriptor throws a ClassCastException
        // here.
        this.descriptor = (DetailViewState) descriptor;
    }

    /**
     * Reveals the input bar, focuses the box and forces the keyboard up; hideFacialLayout reverses
     * the first step.
     */
    public void showInput() {
        facialLayout.setVisibility(View.VISIBLE);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        showKeyboard(commentEdit);
    }

    /**
     * One listener serves both the send and the emoji buttons and switches on the clicked view id;
     * each call builds a new instance.
     */
    private OnClickListener createClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_send:
                        // While a request is in flight the label reads the "sending" string, so
                        // repeated taps are ignored; every send callback sets it back to
                        // str_d_send.
                        if (!sendText.getText().toString().equals(StringUtils.toStringOrEmpty(context.getString(R.string.str_d_send_ing)))) {
                            if (!StringUtils.isBlank(commentEdit.getText().toString())) {
                                String srcComment = commentEdit.getText().toString();
                                sendText.setText(context.getString(R.string.str_d_send_ing));
                                ((BaseActivity)context).showLoading();
                                hideKeyboard(commentEdit);
                                // The comment tag is set only by replyTo when the target has a
                                // user name, and its presence alone selects the reply path.
                                if (commentEdit.getTag(R.id.tag_detail_comment) != null) {
                                    // 回复评论
                                    if (commentEdit.getTag(R.id.tag_detail_at) != null) {
                                        // The at-tag maps mention text to its replacement. Each
                                        // key's text is replaced everywhere in the comment, so a
                                        // key "@Ann" mapped to V turns "hi @Ann" into "hi V".
                                        HashMap<StringBuilder, String> content = (HashMap<StringBuilder, String>) commentEdit.getTag(R.id.tag_detail_at);
                                        Object[] keyArray = content.keySet().toArray();
                                        for (Object key : keyArray) {
                                            srcComment = srcComment.replace(key.toString(), content.get(key));
                                        }
                                    }
                                    // With no stored replyTarget nothing is sent on this path,
                                    // though the label has already switched to "sending".
                                    if (adapter != null && replyTarget != null) {
                                        // The identity argument is chosen as the display name when
                                        // the user id is -1, else the user name when no token is
                                        // held, else the token. It goes into the request's
                                        // userName parameter.
                                        if (UserSession.getUserId() == -1) {
                                            sendReply(getDescriptor().getSelectedPosition(), replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                    StringUtils.toStringOrEmpty(UserSession.getDisplayName()), replyTarget.getUserId(),
                                                    replyTarget.getUserName(), StringUtils.toStringOrEmpty(srcComment));
                                        } else {
                                            if (StringUtils.isBlank(UserSession.getToken())) {
                                                sendReply(getDescriptor().getSelectedPosition(), replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                        StringUtils.toStringOrEmpty(UserSession.getUserName()), replyTarget.getUserId(),
                                                        replyTarget.getUserName(), StringUtils.toStringOrEmpty(srcComment));
                                            } else {
                                                sendReply(getDescriptor().getSelectedPosition(), replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                        StringUtils.toStringOrEmpty(UserSession.getToken()), replyTarget.getUserId(),
                                                        replyTarget.getUserName(), StringUtils.toStringOrEmpty(srcComment));
                                            }
                                        }
                                    }
                                } else {
                                    // 发表评论
                                    if (commentEdit.getTag(R.id.tag_detail_at) != null) {
                                        HashMap<StringBuilder, String> content = (HashMap<StringBuilder, String>) commentEdit.getTag(R.id.tag_detail_at);
                                        Object[] keyArray = content.keySet().toArray();
                                        for (Object key : keyArray) {
                                            srcComment = srcComment.replace(key.toString(), content.get(key));
                                        }
                                    }

                                    // Same identity choice as the reply path, without needing a
                                    // reply target.
                                    if (UserSession.getUserId() == -1) {
                                        sendComment(getDescriptor().getSelectedPosition(), StringUtils.toStringOrEmpty(UserSession.getDisplayName()), srcComment);
                                    } else {
                                        if (StringUtils.isBlank(UserSession.getToken())) {
                                            sendComment(getDescriptor().getSelectedPosition(), StringUtils.toStringOrEmpty(UserSession.getUserName()), srcComment);
                                        } else {
                                            sendComment(getDescriptor().getSelectedPosition(), StringUtils.toStringOrEmpty(UserSession.getToken()), srcComment);
                                        }
                                    }

                                }
                            }
                        }
                        // Runs on every send-button tap, whether or not anything was sent.
                        FeatureHooks.onSendClick(context);
                        break;
                    case R.id.iv_facial:
                        toggleFacial();
                        FeatureHooks.onFacialClick(context);
                        break;
                }
            }
        };
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(EditText editText) {
        // Also hides the emoji panel. Any exception, including a missing input method service, is
        // swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            facialView.setVisibility(GONE);
        } catch (Exception e1) {
        }
    }

    public void showKeyboard(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e1) {
        }
    }

    /**
     * Switches between keyboard and emoji panel. The button shows the icon of the other mode: the
     * keyboard icon while the panel is open, and the expression icon once the keyboard is back.
     */
    private void toggleFacial() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.ic_details_expression);
                facialView.setVisibility(View.GONE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
                imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
        }
    }

    /**
     * With a non-null target, it stores the target and focuses the box. A target with a blank user
     * name gets the default hint and no reply tag, so the next send posts a plain comment. A null
     * target only shows the input and fires the hook.
     */
    public void replyTo(HotCommentEntity replyTarget, int position) {
        // Shown (and focused) before the reply is written: focusing the emptied box afterwards
        // would let the focus listener reset it to a new comment.
        showInput();
        if (replyTarget != null) {
            // 开启回复
            this.replyTarget = replyTarget;
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            if (!StringUtils.isBlank(replyTarget.getUserName())) {
                // Clearing the draft also fires the TextWatcher, which disables the send button
                // until the reply is typed.
                commentEdit.setText(null);
                commentEdit.setHint(LocaleUtils.translate("Reply") + ":" + replyTarget.getUserName());
                commentEdit.setTag(R.id.tag_detail_comment, replyTarget.getUserName());
            } else {
                commentEdit.setHint(LocaleUtils.translate("Write a comment"));
                commentEdit.setTag(R.id.tag_detail_comment, null);
            }
        }
        FeatureHooks.onReplyClick(context);

    }

    /**
     * Reloads unconditionally, unlike refresh, which only loads into an empty adapter.
     */
    public void refreshComments() {
        loadHotComments(getDescriptor().getSelectedPosition(), UserSession.getCurrentUserId());
    }

    private void loadHotComments(final int mangaId, int userId) {
        // -1 means no manga is selected; no request is made and isLoading is left untouched.
        if (mangaId == -1) return;
        isLoading = true;
        ApiRequests.getHotComment(mangaId, userId, new MHRCallbackListener<GetHotCommentBean>() {
            @Override
            public void onSuccess(GetHotCommentBean result) {

                if (result != null) {
                    // An empty hot list clears the adapter, so rows from an earlier load do not
                    // linger.
                    if (StringUtils.isEmpty(result.getComments())) {
                        if (adapter !=null)
                        adapter.clearItems();
                        return;
                    }
                    GetHotCommentEntity hotCommentEntity = new GetHotCommentEntity(result);

                    // The two section title rows share the total count and the hot flag; the title
                    // rows use view types 3 and 1, comments 0 and ads 2.
                    HotCommentEntity hotCommentEntity1 = new HotCommentEntity();
                    hotCommentEntity1.setCommentCount(result.getCommentCount());
                    hotCommentEntity1.setTitle(getResources().getString(R.string.hot_comments));
                    hotCommentEntity1.setViewType(3);
                    hotCommentEntity1.setHotComment(true);

                    HotCommentEntity hotCommentEntity2 = new HotCommentEntity();
                    hotCommentEntity2.setCommentCount(result.getCommentCount());
                    hotCommentEntity2.setTitle(getResources().getString(R.string.hot_comments));
                    hotCommentEntity2.setViewType(1);
                    hotCommentEntity2.setHotComment(true);

                    for (HotCommentEntity commentEntity : hotCommentEntity.getComments()) {
                        commentEntity.setHotComment(true);
                        commentEntity.setViewType(0);
                    }

                    AdEntity ad = new AdEntity(result.getHotcommentAd());
                    // Ads go in before the titles are prepended, so ad positions count only hot
                    // comments.
                    insertAds(ad,hotCommentEntity.getComments(),true);

                    hotCommentEntity.getComments().add(0,hotCommentEntity1);
                    hotCommentEntity.getComments().add(1,hotCommentEntity2);


                    // Clearing just before adding replaces the list instead of appending to it.
                    adapter.clearItems();
                    // insertAds only inserts before existing elements, so unless the list is empty
                    // the last entry is the final hot comment, not an ad or a title.
                    HotCommentEntity entity = hotCommentEntity.getComments().get(hotCommentEntity.getComments().size()-1);
                    entity.setShowLine(true);
                    adapter.addItems(hotCommentEntity.getComments());
                }

            }

            @Override
            public void onOver() {
                // Fetches the first all-comments page after the hot request, so those rows follow
                // the hot ones.
                loadComments(mangaId,0,20,0);
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    /**
     * topic is the paging cursor: 0 for the first page, otherwise the id of the last loaded
     * comment. length is the page size (20 at every call here), and startIndex is 0 at every call
     * here.
     */
    private void loadComments(final int mangaId,int topic,int length, int startIndex) {
        // A footer that is already loading blocks a second, overlapping page request.
        if (footView == null || footView.isLoading()){
            return;
        }
        footView.showLoading();
        // The footer stays hidden during the first page and is shown while later pages load.
        if (topic <= 0) {
            footView.setVisibility(View.GONE);
        }else {
            footView.setVisibility(View.VISIBLE);
        }

        ApiRequests.getComment(mangaId, topic, length,startIndex, new MHRCallbackListener<GetDetailCommentBean>() {
            @Override
            public void onSuccess(GetDetailCommentBean result) {
                if (null != result && !StringUtils.isEmpty(result.getComments())) {
                    GetDetailCommentEntity getDetailCommentEntity = new GetDetailCommentEntity(result);

                    HotCommentEntity hotCommentEntity1 = new HotCommentEntity();
                    hotCommentEntity1.setTitle(getResources().getString(R.string.all_comments));
                    hotCommentEntity1.setViewType(3);

                    HotCommentEntity hotCommentEntity2 = new HotCommentEntity();
                    hotCommentEntity2.setTitle(getResources().getString(R.string.all_comments));
                    hotCommentEntity2.setViewType(1);

                    for (HotCommentEntity commentEntity : getDetailCommentEntity.getComments()) {
                        commentEntity.setViewType(0);
                    }

                    AdEntity ad = new AdEntity(result.getCommentAd());
                    insertAds(ad,getDetailCommentEntity.getComments(),true);

                    // Only the first page gets the "all comments" title rows; later pages are
                    // appended with no titles.
                    if (topic==0){
                        getDetailCommentEntity.getComments().add(0,hotCommentEntity1);
                        getDetailCommentEntity.getComments().add(1,hotCommentEntity2);
                    }
                    adapter.addItems(getDetailCommentEntity.getComments());

                    if (null != footView) footView.showComplete();
                } else {
                    // An empty or null page shows the no-more state, whose text init set to empty,
                    // and makes the footer visible.
                    if (null != footView) {
                        footView.showNoMore();
                        footView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                if (null != footView) {
                    footView.showError();
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (null != footView) {
                    footView.showError();
                }
            }

            @Override
            public void onOver() {
                // Toggles the intro view's no-data state by whether any row exists. isLoading is
                // cleared only when both adapter and introView are non-null.
                if (adapter != null && introView!=null) {
                    if (adapter.getCount() == 0) {
                        introView.setNoDataVisibility(View.VISIBLE);
                    } else {
                        introView.setNoDataVisibility(View.GONE);
                    }
                    isLoading = false;
                }
            }
        });
    }

    /**
     * userName carries whichever identity the click handler chose: display name, user name or
     * token.
     */
    private void sendComment(final int mangaId, final String userName, final String srcComment) {
        ApiRequests.postComment(mangaId, userName, srcComment, new MHRCallbackListener<SendCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String original) {
                HttpLog.d(original);
            }

            @Override
            public void onSuccess(SendCommentBean result) {
                ((BaseActivity)context).hideLoading();
                sendText.setText(context.getString(R.string.str_d_send));
                if (result != null) {
                    if (loadingDialog!=null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    SendCommentEntity sendCommentBean = new SendCommentEntity(result);
                    ToastUtils.show(sendCommentBean.getMessage(), ToastUtils.ToastPersonType.SUCCEED);
                    resetInput();
                    // Reloading hot comments also re-fetches the first all-comments page through
                    // onOver, so the new comment appears after a full reload.
                    loadHotComments(mangaId, UserSession.getUserId());

                    if (adapter!=null){
                        adapter.setHotCount(adapter.getHotCount()+1);   //每次发表评论 漫画详情页分片 数量递增 1,
                        adapter.notifyDataSetChanged();
                    }

                    hideFacialLayout();
                } else {
                    HttpLog.d("result is null");
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    if (loadingDialog!=null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                sendText.setText(context.getString(R.string.str_d_send));
                ((BaseActivity)context).hideLoading();
            }

            @Override
            public void onCustomException(String code, String message) {
                if (loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                sendText.setText(context.getString(R.string.str_d_send));
                ((BaseActivity)context).hideLoading();
            }
        });

    }

    /**
     * Follows the same flow as sendComment but leaves the adapter's hot count unchanged.
     */
    public void sendReply(final int mangaId, int topicId, final int commentId, String userName, String atUserId, String atUsername, final String srcComment) {
        ApiRequests.replyComment(mangaId, topicId, commentId, userName, atUserId, atUsername, srcComment, new MHRCallbackListener<SendCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String original) {
                HttpLog.d(original);
            }

            @Override
            public void onSuccess(SendCommentBean result) {
                ((BaseActivity)context).hideLoading();
                sendText.setText(context.getString(R.string.str_d_send));
                if (result != null) {
                    if (loadingDialog!=null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    SendCommentEntity sendCommentBean = new SendCommentEntity(result);
                    ToastUtils.show(sendCommentBean.getMessage(), ToastUtils.ToastPersonType.SUCCEED);

                    resetInput();
                    loadHotComments(mangaId, UserSession.getUserId());
                    hideFacialLayout();
                } else {
                    HttpLog.d("result is null");
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    if (loadingDialog!=null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                sendText.setText(context.getString(R.string.str_d_send));
                ((BaseActivity)context).hideLoading();
            }

            @Override
            public void onCustomException(String code, String message) {
                if (loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                sendText.setText(context.getString(R.string.str_d_send));
                ((BaseActivity)context).hideLoading();
            }
        });

    }

    /**
     * Clearing the comment tag returns the box to new-comment mode; replyTarget is kept but
     * ignored without the tag. setText(null) also disables send through the TextWatcher.
     */
    public void resetInput() {
        commentEdit.setTag(R.id.tag_detail_comment, null);
        commentEdit.setText(null);
        commentEdit.setHint(LocaleUtils.translate("Write a comment"));
        facialView.setVisibility(GONE);
    }

    /**
     * Only stored here; init and refresh hand it to the intro view.
     */
    public void setCommentLayout(LinearLayout commentLayout) {
        this.commentLayout = commentLayout;
    }

    public void scrollToTop(){
        if (listView!=null)
            listView.setSelectionFromTop(0,0);
    }


    private DetailViewState descriptor;

    /**
     * Inserts one viewType-2 row per ad at its configured position. Positions are 1-based and
     * count original comments only. It returns without changes when the ad, its positions, its ads
     * or the comment list is missing or empty.
     */
    private void insertAds(AdEntity ad,ArrayList<HotCommentEntity> comments,boolean isHot) {
        if (ad==null){
            return;
        }

        if (ad.getAdIndexPosition()==null || ad.getAdIndexPosition().length<=0 || StringUtils.isEmpty(ad.getAds())) return;

        if (StringUtils.isEmpty(comments))return;

        // Sorts the ad's position array and ad list in place, in parallel, so positions are
        // handled in ascending order.
        sortAds(ad.getAdIndexPosition(),ad.getAds());
        int remapIndex=0;
        for (int i=0;i<ad.getAdIndexPosition().length;i++){
            // A position with no matching ad is skipped without advancing remapIndex.
            if (ad.getAds().size()<=i){
                continue;
            }
            AdEntity.Ad add = ad.getAds().get(i);
            HotCommentEntity hotCommentEntity = new HotCommentEntity();
            hotCommentEntity.setAd(add);
            hotCommentEntity.setViewType(2);
            hotCommentEntity.setHotComment(isHot);
            hotCommentEntity.setRefreshIfReappear(ad.getRefreshIfReappear());

            // Turns the 1-based position into a 0-based index, clamping 0 or negative positions to
            // the front.
            int index = ad.getAdIndexPosition()[i]-1;
            if (index<0){
                index=0;
            }
            // remapIndex counts the ads already handled, offsetting each index past them. For
            // positions {2,5} over 10 comments c0..c9, the first ad goes to index 1 and the second
            // to 4+1=5, giving c0,ad,c1,c2,c3,ad,c4…
            int indexComment = index+remapIndex;

            // An index at or past the end is dropped instead of appended, so ads never land after
            // the last comment.
            if (indexComment< comments.size()){
                comments.add(indexComment,hotCommentEntity);
            }
            remapIndex++;

        }
    }

    /**
     * An exchange sort that orders positions ascending and swaps the ads at the same indexes so
     * each ad stays with its position. The ads are swapped only when both indexes exist in the
     * list.
     */
    private void sortAds(int[] indexs,ArrayList<AdEntity.Ad> ads){
        for (int i=0;i<indexs.length;i++){
            for (int j=i+1;j<indexs.length;j++){
                if (indexs[i]>indexs[j]){
                    int tmp=indexs[i];
                    indexs[i] = indexs[j];
                    indexs[j] = tmp;
                    if (i<ads.size() && j<ads.size()){
                        AdEntity.Ad tmpAd = ads.get(i);
                        ads.set(i,ads.get(j));
                        ads.set(j,tmpAd);
                    }
                }
            }
        }
    }

}
