/*
 * Shows one comment in detail as a single list: its manga, the comment itself and its replies. The
 * user can reply to the comment or to any reply. loadCommentDetail refills the entities list that
 * the adapter displays. Tapping a row sets replyCommentId and replyAnchorView; the first decides
 * who sendReply answers, and the second drives the layout listener that scrolls the tapped row up
 * to the input bar. The emoji panel and the soft keyboard take turns below the input, switched by
 * the emoji button, and touches on the list or elsewhere close the keyboard.
 */
package com.ng.mangazone.activity.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.account.MyCommentsDetailsAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.GetCommentDetailBean;
import com.ng.mangazone.bean.account.ReplyCommentBean;
import com.ng.mangazone.bean.read.FacialBean;
import com.ng.mangazone.common.display.FacialHelper;
import com.ng.mangazone.common.view.FacialView;
import com.ng.mangazone.entity.account.MyCommentsDetailsEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 评论详情页
 * </p>
 */
public class MyCommentsDetailsActivity extends BaseTitleActivity implements MyCommentsDetailsAdapter.OnItemClickListener {
    /**
     * Id of the comment this screen shows, read from the "commentId" extra (0 when absent). Every
     * reload and every reset of the reply target goes back to it.
     */
    private int commentId;
    /**
     * Flat list given to the adapter when it is built and refilled in place by loadCommentDetail.
     * Rows are kept in order: manga rows (type 0), then the comment (type 1), then its replies
     * (type 2).
     */
    private List<MyCommentsDetailsEntity> entities;
    private MyCommentsDetailsAdapter adapter;
    private RecyclerView recyclerView;

    private EditText commentInput;
    private ImageView sendButton;//发送评论
    private ImageView facialButton; //点击开启表情
    private RelativeLayout facialContainer;
    private FacialView facialView;//表情页
    private InputMethodManager inputMethodManager;

    /**
     * Comment the next send replies to. It starts as commentId, switches to a tapped row's id in
     * onItemClick, and goes back to commentId after each send.
     */
    private int replyCommentId;
    /**
     * Row tapped for a reply. While it is non-null, the layout listener keeps scrolling that row
     * onto the input area, and dispatchTouchEvent turns the next touch into a keyboard dismissal.
     * hideSoftKeyboard sets it back to null.
     */
    private View replyAnchorView = null;//优化表情键盘和输入键盘切换，输入部分的位移距离

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments_details);
        setTitle("Comment Detail");
        setBackVisible(true);

        initViews();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        facialContainer = (RelativeLayout) findViewById(R.id.rl_facial);
        facialButton = (ImageView) findViewById(R.id.iv_facial);
        facialButton.setOnClickListener(this);
        facialView = (FacialView) findViewById(R.id.fv_facial);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_my_comments_details);
        // Runs on every layout pass, including the one caused by the keyboard or emoji panel
        // resizing the window.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (replyAnchorView != null) {
                    int layoutTop = facialContainer.getTop();
                    int lastBottom = replyAnchorView.getBottom();
                    // Positive when the tapped row ends below the top of the input area. Example:
                    // row bottom 900 and container top 700 give 200, so the list scrolls its
                    // content up 200 pixels and the row's bottom meets the container top. A
                    // negative value scrolls the other way.
                    int scrollHeight = lastBottom - layoutTop;
                    if (Math.abs(scrollHeight) > 0) {
                        recyclerView.scrollBy(0, scrollHeight);
                    }
                }
            }
        });

        // Returning true consumes the touch, so while the keyboard is up the first touch on the
        // list only hides it. When nothing was hidden, false lets the list scroll normally, and
        // any exception also yields false.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (MyCommentsDetailsActivity.this.getCurrentFocus() != null) {
                        // hideSoftInputFromWindow returns true only when it actually hid the
                        // keyboard, which decides whether the touch is consumed.
                        return inputMethodManager.hideSoftInputFromWindow(MyCommentsDetailsActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                        return inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(),0);
                } catch (Exception e) {
                    return false;
                }
            }
        });

        sendButton = (ImageView) findViewById(R.id.iv_send);
        sendButton.setOnClickListener(this);
        // Send stays inert until the text watcher sees some text in the input.
        sendButton.setClickable(false);

        commentInput = (EditText) findViewById(R.id.et_send);
        commentInput.addTextChangedListener(textWatcher);
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with only blank text resets the box, which also hides the emoji
                // panel so it does not stay open under the keyboard.
                if (hasFocus) {
                    if (StringUtils.isBlank(commentInput.getText().toString())) { //没有输入内容时，重置评论框
                        clearInput();
                    }
                }
            }
        });

        FacialHelper.addFacialEmojis(facialView.getDescriptor());
        facialView.getDescriptor().setListener(new FacialView.FacialSelectListener() {
            @Override
            public void onFacialSelected(FacialBean meta) {
                Editable editable = commentInput.getText();
                // Emojis are inserted at the start of the current selection, so a selected range
                // is kept rather than replaced.
                int start = commentInput.getSelectionStart();

                // Picture emojis are stored as "[name]" text with an ImageSpan covering all of it.
                // The field shows the 50 by 50 pixel image, while getText still yields the
                // bracketed name that sendReply sends.
                if (meta.isPic()) {
                    String s = "[" + meta.getName() + "]";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(s); //创建一个样式
                    Drawable d = getResources().getDrawable(meta.getId());//获取表情图片
                    d.setBounds(0, 0, 50, 50);

                    ImageSpan span = new ImageSpan(d);//创建一个 ImageSpan
                    ssb.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(start, ssb);//添加表情

                } else {
                    editable.insert(start, meta.getName());
                }
            }
        });
        facialView.initFacials();
    }

    private void initData() {
        entities = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyCommentsDetailsAdapter(this, entities);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        commentId = getIntent().getIntExtra("commentId", 0);
        // With no row tapped, a send replies to the comment this screen shows.
        replyCommentId = commentId; //将被回复的评论id设置为当前评论id
        loadCommentDetail(commentId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a reply is in progress (anchor set) and a view has focus, any touch anywhere only
        // hides the keyboard and clears the anchor; it is not delivered to any view. Later touches
        // flow normally.
        View view = this.getCurrentFocus();
        if (null != view) {
            if (replyAnchorView != null) {
                hideSoftKeyboard(view.getWindowToken());
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the keyboard for the given window and ends reply scrolling by clearing the anchor. A
     * null token leaves both untouched.
     */
    private void hideSoftKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            replyAnchorView = null;
        }
    }

    /**
     * 获取评论详情的数据
     */
    private void loadCommentDetail(int commentId) {
        // Each successful response rebuilds the whole list from the manga, comment and reply
        // arrays.
        ApiRequests.getCommentDetail(commentId, new MHRCallbackListener<GetCommentDetailBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }
            @Override
            public void onSuccess(GetCommentDetailBean result, boolean cached) {
                hideLoading();
                // A null result leaves the current rows on screen.
                if (result == null) return;

                List<GetCommentDetailBean.Manga> manga = result.getManga();
                List<GetCommentDetailBean.Comment> comment = result.getComment();
                List<GetCommentDetailBean.ReplyComment> replyComment = result.getReplyComments();

                // Cleared before refilling, so a reload after a reply replaces the rows instead of
                // appending duplicates.
                entities.clear();

                if (manga != null && manga.size() > 0) { //漫画信息
                    for (int i = 0; i < manga.size(); i++) {
                        MyCommentsDetailsEntity entity = new MyCommentsDetailsEntity();
                        entity.setMangaId(StringUtils.toInt(manga.get(i).getMangaId()));
                        entity.setMangaName(StringUtils.toStringOrEmpty(manga.get(i).getMangaName()));
                        entity.setMangaPicUrl(StringUtils.toStringOrEmpty(manga.get(i).getMangaPicUrl()));
                        entity.setMangaAuthor(StringUtils.toStringOrEmpty(manga.get(i).getMangaAuthor()));
                        entity.setChapterId(StringUtils.toInt(manga.get(i).getChapterId()));
                        entity.setChapterName(StringUtils.toStringOrEmpty(manga.get(i).getChapterName()));
                        // The type tag tells the adapter and onItemClick what kind of row this is.
                        // 0 marks a manga row, which opens the manga page when tapped.
                        entity.setType(0);
                        entities.add(entity);
                    }
                }

                if (comment != null && comment.size() > 0) {//本条评论信息
                    for (int i = 0; i < comment.size(); i++) {
                        MyCommentsDetailsEntity entity = new MyCommentsDetailsEntity();
                        entity.setCommentId(comment.get(i).getCommentId());
                        entity.setUserHeadimageUrl(StringUtils.toStringOrEmpty(comment.get(i).getUserHeadimageUrl()));
                        entity.setUserName(StringUtils.toStringOrEmpty(comment.get(i).getUserName()));
                        entity.setCommentTime(StringUtils.toStringOrEmpty(comment.get(i).getCommentTime()));
                        entity.setCommentContent(StringUtils.toStringOrEmpty(comment.get(i).getCommentContent()));
                        // Only the main comment row carries a reply count.
                        entity.setReplyCount(comment.get(i).getReplyCount());
                        entity.setIsPraise(comment.get(i).getIsPraise());
                        entity.setCommentHots(comment.get(i).getCommentHots());
                        entity.setType(1);
                        entities.add(entity);
                    }
                }

                if (replyComment != null && replyComment.size() > 0) { //本条评论下的评论信息
                    for (int i = 0; i < replyComment.size(); i++) {
                        MyCommentsDetailsEntity entity = new MyCommentsDetailsEntity();
                        entity.setCommentId(replyComment.get(i).getCommentId());
                        entity.setUserHeadimageUrl(StringUtils.toStringOrEmpty(replyComment.get(i).getUserHeadimageUrl()));
                        entity.setUserName(StringUtils.toStringOrEmpty(replyComment.get(i).getUserName()));
                        entity.setCommentTime(StringUtils.toStringOrEmpty(replyComment.get(i).getCommentTime()));
                        entity.setCommentContent(StringUtils.toStringOrEmpty(replyComment.get(i).getCommentContent()));
                        entity.setIsPraise(replyComment.get(i).getIsPraise());
                        entity.setCommentHots(replyComment.get(i).getCommentHots());
                        entity.setType(2);
                        entities.add(entity);
                    }
                }

                // setComments receives the same list object the adapter was built with.
                adapter.setComments(entities);
            }
            @Override
            public void onCustomException(String errorCode, String message) {
                hideLoading();
                showToast(StringUtils.toStringOrEmpty(message));
            }
            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if (error != null) showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    /**
     * 回复评论
     */
    private void sendReply() {
       // Surrounding whitespace is dropped before the text is sent.
       String replyContent = commentInput.getText().toString().trim();
        // replyCommentId is read at this point, so onClick can reset it right after this call
        // without changing the request.
        ApiRequests.replyToComment(replyCommentId, replyContent, new MHRCallbackListener<ReplyCommentBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }
            @Override
            public void onSuccess(ReplyCommentBean result, boolean cached) {
                hideLoading();
                if (result == null) return;
                commentInput.setText("");
                commentInput.setHint(MyCommentsDetailsActivity.this.getResources().getString(R.string.write_a_comment));//还原评论框的内容
                // Reloads the main comment, not the replied-to one, so the new reply shows up in
                // this list.
                loadCommentDetail(commentId);
                showToast(StringUtils.toStringOrEmpty(result.getMessage()));
            }
            @Override
            public void onCustomException(String errorCode, String message) {
                hideLoading();
                showToast(StringUtils.toStringOrEmpty(message));
                // On a server-reported error the typed text is discarded too, the same as on a
                // network failure.
                commentInput.setText("");
                commentInput.setHint(MyCommentsDetailsActivity.this.getResources().getString(R.string.write_a_comment));//还原评论框的内容
            }
            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                commentInput.setText("");
                commentInput.setHint(MyCommentsDetailsActivity.this.getResources().getString(R.string.write_a_comment));//还原评论框的内容
                if (error != null) showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    /**
     * 切换评论页面的表情布局
     */
    private void toggleFacialPanel() {
        // Exceptions are swallowed, leaving the icon and panel in whatever state was reached.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.ic_details_expression);
                facialView.setVisibility(View.GONE);
                commentInput.requestFocus();
                // toggleSoftInput flips the keyboard state. Here it brings the keyboard back,
                // because the other branch hid it when the panel opened.
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.RESULT_SHOWN);

            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
                // The keyboard is hidden before the panel is shown, so the two do not take space
                // below the input at the same time.
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Tests the untrimmed text; sendReply trims it before sending.
            if (!TextUtils.isEmpty(commentInput.getText())) {
                sendButton.setSelected(true);
                sendButton.setClickable(true);
            } else {
                sendButton.setSelected(false);
                sendButton.setClickable(false);
            }
        }
    };

    /**
     * 设置被回复人名字的提示
     */
    public void setReplyHint(int selectPosition, String name) {
        // Only the hint changes here; the caller sets the actual reply target.
        commentInput.setHint("Reply: " + name);
    }

    /**
     * 重置评论框
     */
    private void clearInput() {
        commentInput.setTag(R.id.tag_detail_comment, null);
        // Emptying the text fires the text watcher, which disables the send button.
        commentInput.setText(null);
        commentInput.setClickable(false);
        facialView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position, MyCommentsDetailsEntity entity, int type) {
        // A null entity is ignored.
        if (entity == null) return;

        if (type == 0) { //漫画
            Intent intent = new Intent(this, DetailActivity.class);
            // The manga id is passed under the "id" extra.
            intent.putExtra("id", entity.getMangaId());
            startActivity(intent);

        } else { //评论或某个评论的回复
            // With no view, the target and hint still change, but no scrolling or keyboard
            // happens.
            if (view != null) {
                replyAnchorView = view; //记录被回复的view的位置，方便后面调整列表
                commentInput.setFocusable(true);
                commentInput.requestFocus();
                // The keyboard resizing the window triggers the layout listener, which then
                // scrolls the anchored row up to the input.
                inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
            }
            replyCommentId = entity.getCommentId();
            setReplyHint(position, entity.getUserName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.button_backward:
                // The keyboard is hidden before the screen closes.
                hideSoftKeyboard(commentInput);
                finish();
                break;
            case R.id.iv_facial:
                toggleFacialPanel();
                break;
            case R.id.iv_send:
                // The request goes out with the current target first. Then the keyboard is hidden
                // (clearing the anchor), the default hint comes back, and the target resets to the
                // main comment for the next send.
                sendReply();
                hideSoftKeyboard(commentInput);
                commentInput.setHint(MyCommentsDetailsActivity.this.getResources().getString(R.string.write_a_comment));//还原评论框的内容
                replyCommentId = commentId;
                break;
            default:
                break;
        }
    }
}
