/*
 * Shows the comments for one manga chapter in a pull-to-refresh list and lets the user post a new
 * comment or reply to an existing one. The list is loaded page by page through loadComments: the
 * first page is requested with a cursor of 0, and later pages use the comment ID of the last
 * loaded item. Tapping a row goes through replyToComment, which stores the target comment and sets
 * a tag on the input box. The send handler reads that tag to choose between sendReply and
 * sendComment. The send button's label doubles as an in-flight flag: it is set to the sending text
 * before a request and reset to the send text in every success and error callback. Both send paths
 * clear the input and reload the first page after a successful post.
 */
package com.ng.mangazone.activity.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.adapter.read.HotCommentAdapter;
import com.ng.mangazone.adapter.read.ViewHolderListAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.FacialBean;
import com.ng.mangazone.bean.read.GetDetailCommentBean;
import com.ng.mangazone.bean.read.SendCommentBean;
import com.ng.mangazone.common.display.FacialHelper;
import com.ng.mangazone.common.view.FacialView;
import com.ng.mangazone.common.view.FootView;
import com.ng.mangazone.common.view.ProgressDialog2;
import com.ng.mangazone.entity.read.GetDetailCommentEntity;
import com.ng.mangazone.entity.read.HotCommentEntity;
import com.ng.mangazone.entity.read.SendCommentEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.KeyboardVisibilityHelper;
import com.ng.mangazone.utils.ScreenHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

import java.util.HashMap;

public class CommentMangaActivity extends BaseActivity {

    /**
     * Besides being laid out as the header, its view tag caches the keyboard height the first time
     * replyToComment scrolls a row past the third, and that cached value is reused on later
     * replies.
     */
    private RelativeLayout titleBar;                //标题栏
    private ImageView backButton;                   //返回按钮
    private TextView titleView;                     //标题

    //************************************** 评论 **************************************
    private SwipeRefreshLayout swipeRefreshLayout;  //刷新动画
    private ListView commentListView;               //评论列表
    /**
     * Created in initData, so initListeners must not run before it, because the listener setup
     * dereferences it directly.
     */
    private HotCommentAdapter commentAdapter;       //评论适配器
    private View emptyView;                         //空页面
    //************************************** outputData **************************************
    private int mangaId;                            //漫画ID
    /**
     * Defaults to -1 when the intent lacks the extra. It keys comment loading and new top-level
     * comments, while replies are keyed by mangaId and the target's topic and comment IDs.
     */
    private int sectionId;                          //章节ID

    //************************************** footView **************************************
    private FootView footView;              //底部加载

    //************************************** 评论框 **************************************
    private HotCommentEntity replyComment;          //评论回复实体对象
    private ImageView facialButton;                       //表情切换按钮
    private EditText inputEditText;                     //输入框
    private TextView sendButtonText;                     //发送按钮文字
    private ImageView sendButton;                       //发送按钮图片
    private FacialView facialPanel;                 //表情切换布局

    /**
     * Used for the first load and for bottom-reached paging, while refresh, footer retry and
     * post-send reloads pass a literal 20, so changing this value alone does not change every
     * request.
     */
    private int pageSize = 20;
    /**
     * Created in initData. The send callbacks dismiss it only if it is currently showing.
     */
    private ProgressDialog2 progressDialog;

    /**
     * Updated with the latest height difference each time the keyboard listener fires. It is read
     * only once, when replyToComment seeds the title bar's tag cache, so later keyboard size
     * changes do not affect reply scrolling.
     */
    private int keyboardHeight = 0;

    /***************************************************** 生命周期 ************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews, because every findViewById there depends
        // on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // initViews also runs initData, which creates the adapter and footer that initListeners
        // attaches callbacks to, so this order is required.
        initViews();
        initListeners();
    }

    /**
     * The body is empty and does not call super, so any result delivered to this activity is
     * dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /***************************************************** 初始化方法 ************************************************************************/

    protected void initViews() {
        //************************************** 标题栏 **************************************
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);

        //************************************** 热评相关 **************************************
        commentListView = (ListView) findViewById(R.id.lv_comment);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_comment);
        // Sets only the colour of the pull-to-refresh spinner.
        swipeRefreshLayout.setColorSchemeResources(R.color.yellow_FFD214);

        //************************************** 评论框 **************************************
        facialPanel = (FacialView) findViewById(R.id.fv_facial);
        facialButton = (ImageView) findViewById(R.id.iv_facial);
        inputEditText = (EditText) findViewById(R.id.et_send);
        // The same hint is restored by clearInput and by replyToComment when the target has no
        // user name.
        inputEditText.setHint(getResources().getString(R.string.write_a_comment));
        sendButton = (ImageView) findViewById(R.id.iv_send);
        sendButtonText = (TextView) findViewById(R.id.tv_send);
        emptyView = findViewById(R.id.ll_null_no);
        ((TextView) emptyView.findViewById(R.id.tv_null_title)).setText(getResources().getString(R.string.no_comments_yet));
        ((TextView) emptyView.findViewById(R.id.tv_null_content)).setText(getResources().getString(R.string.go_and_take_part_in_the_discussion));

        // Starts disabled; the TextWatcher in initListeners enables it once the input holds at
        // least one character.
        sendButton.setEnabled(false);

        //************************************** 标题栏 **************************************
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        // Runs before the facial emojis are added to the panel's descriptor. Emojis must be filled
        // in before initListeners attaches the selection listener and calls initFacials.
        initData();

        //************************************** 初始化表情键盘中的内容 **************************************
        FacialHelper.addFacialEmojis(facialPanel.getDescriptor());
    }

    /**
     * 初始化接收数据
     */
    private void initData() {

        //漫画id
        mangaId = getIntent().getIntExtra("id", -1);
        //章节id
        sectionId = getIntent().getIntExtra("sectionId", -1);

        //设置图标
        backButton.setImageResource(R.mipmap.ic_back_icon);

        // The title is fixed; the manga and chapter IDs are only stored, not displayed.
        titleView.setText(getResources().getString(R.string.comments));

        //评论列表
        commentAdapter = new HotCommentAdapter();
        // The adapter receives this activity, which lets it reach public methods such as
        // replyToComment and sendReply.
        commentAdapter.setActivity(this);

        //评论的footview
        footView = new FootView(this);
        // The footer is added before setAdapter, because older ListView implementations accept
        // footers only before an adapter is set.
        commentListView.addFooterView(footView);

        //评论数据
        commentListView.setAdapter(commentAdapter);
        // The adapter receives the manga ID, which matches the first argument sendReply later
        // sends.
        commentAdapter.setMangaId(mangaId);

        // Creates the dialog once for the activity's lifetime.
        progressDialog = new ProgressDialog2(this);

        //加载评论数据
        loadComments(sectionId, 0, pageSize, true);

        // The first load is the only call that passes true for isShowProgress, so only the initial
        // open shows the loading indicator. Refreshes rely on the swipe spinner instead.
        KeyboardVisibilityHelper.addKeyboardListener(this,
                new KeyboardVisibilityHelper.KeyboardListener() {
                    @Override
                    public void onKeyboardChanged(int heightDifference, boolean isVisible) {
                        // The difference is stored as reported, whether the keyboard is opening or
                        // closing, so the field holds whatever the last change measured.
                        keyboardHeight = heightDifference;
                    }
                });
    }

    /**
     * 表情开关
     */
    private void toggleFacialPanel() {

        // Exceptions thrown while switching between keyboard and panel are swallowed, so a failure
        // leaves the panel and keyboard in their current states without crashing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // When the panel is open, it is closed and focus is put back on the input, then the
            // keyboard is forced open. Otherwise the keyboard is hidden first and the panel is
            // shown in its place, so the two never compete for the same space.
            if (facialPanel.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.ic_details_expression);
                facialPanel.setVisibility(View.GONE);
                inputEditText.requestFocus();

                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
                // The keyboard is hidden using the input's window token, which requires the input
                // to be attached to a window.
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);

                facialPanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 清除输入的文字
     */
    private void clearInput() {
        // Clearing this tag is what turns the next send back into a top-level comment.
        // replyComment keeps its old value, but the send handler checks the tag first.
        inputEditText.setTag(R.id.tag_detail_comment, null);
        inputEditText.setText(null);
        inputEditText.setHint(getResources().getString(R.string.write_a_comment));
        facialPanel.setVisibility(View.GONE);
    }

    /**
     * 选择回复某条评论
     *
     * @param commentEntity 被回复的评论
     * @param pos           评论在列表中的位置
     */

    public void replyToComment(final HotCommentEntity commentEntity, int pos) {
        // This local shadows the field of the same name. Here it is the pixel offset from the list
        // top given to setSelectionFromTop, not the raw keyboard height.
        int keyboardHeight = 0;
        int position = pos;
        // Rows 0 to 2 are decremented here and incremented again at the scroll call, so they stay
        // at their own index with a top offset of 0. For example, pos 2 becomes 1 here and selects
        // row 2 at the very top.
        if (position <= 2) {
            keyboardHeight = 0;
            position--;
            // Near the top of the list the window is resized for the keyboard. For later rows the
            // window is panned instead, because the offset computed below assumes the layout is
            // not resized.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            // Only the first reply that reaches this branch stores the keyboard height. If the
            // keyboard listener has not fired yet, 0 is cached, and that 0 is used on every later
            // call.
            if (titleBar.getTag() == null) {
                titleBar.setTag(this.keyboardHeight);
            }
            // The offset is the screen height minus the status bar, minus the title-bar term,
            // minus the cached keyboard height. For example, a 1920 screen, a 72 status bar, a
            // title term of 246 and a cached 800 give an offset of 802, so row pos+1 is placed 802
            // pixels below the list top.
            keyboardHeight = MyApplication.getScreenHeight()
                    - ScreenHelper.getStatusBarHeight(this) - (titleBar.getLayoutParams().height * 2 - MyApplication
                    .scaleByDensity(14)) - Integer.parseInt(titleBar.getTag().toString());

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // A null entity (for example, a row without item data) skips all reply setup, but the list
        // still scrolls and the keyboard is still requested below.
        if (commentEntity != null) {
            // Stored for the send handler, which takes the topic ID, comment ID, user ID and user
            // name from this entity when sending a reply.
            replyComment = commentEntity;

            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            // Focus is requested before the tag is set, because the focus listener calls
            // clearInput on blank text. Setting the tag afterwards keeps that listener from wiping
            // the reply target.
            inputEditText.requestFocus();

            // Only a target with a non-blank user name becomes a reply. Otherwise the tag is
            // cleared, and sending creates an ordinary comment even though replyComment was
            // updated.
            if (!StringUtils.isBlank(commentEntity.getUserName())) {
                inputEditText.setText(null);
                inputEditText.setHint(getResources().getString(
                        R.string.reply_to)
                        + StringUtils.toStringOrEmpty(commentEntity.getUserName()));
                inputEditText.setTag(R.id.tag_detail_comment,
                        commentEntity.getUserName());
            } else {
                inputEditText.setHint(getResources().getString(R.string.write_a_comment));
                inputEditText.setTag(R.id.tag_detail_comment, null);
            }
        }
        // 列表Item位置移动到的位置
        commentListView.setSelectionFromTop(position + 1, keyboardHeight);
        // The keyboard is requested in both branches, after the list position has been set.
        showSoftKeyboard(inputEditText);
    }

    protected void initListeners() {
        inputEditText.setOnClickListener(getClickListener());
        backButton.setOnClickListener(getClickListener());
        facialButton.setOnClickListener(getClickListener());
        sendButton.setOnClickListener(getClickListener());

        // Each emoji tapped on the panel is inserted at the cursor of the input box.
        facialPanel.getDescriptor().setListener(new
                                              FacialView.FacialSelectListener() {
                                                  @Override
                                                  public void onFacialSelected(FacialBean bean) {
                                                      Editable editable = inputEditText.getText();
                                                      // Insertion uses the selection start as the cursor,
                                                      // so tapped emojis land where the caret is rather
                                                      // than at the end.
                                                      int startIndex = inputEditText.getSelectionStart();

                                                      // Picture emojis are inserted as bracketed text such
                                                      // as "[smile]" covered by an image span. The text
                                                      // sent to the server is therefore the bracket code,
                                                      // while the user sees the picture.
                                                      if (bean.isPic()) {
                                                          String string = "[" + bean.getName() + "]";
                                                          SpannableStringBuilder ssb = new
                                                                  SpannableStringBuilder
                                                                  (string);
                                                          Drawable dr = getResources().getDrawable(bean.getId());

                                                          // Each image span is drawn at a fixed 50 by 50
                                                          // pixels, regardless of screen density.
                                                          dr.setBounds(0, 0, 50, 50);
                                                          ImageSpan span = new ImageSpan(dr);
                                                          ssb.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                          editable.insert(startIndex, ssb);

                                                      } else {
                                                          // Non-picture emojis are inserted as their name, as
                                                          // plain text.
                                                          editable.insert(startIndex, bean.getName());
                                                      }
                                                  }
                                              });

        // Called after the selection listener is attached, so the panel is built with the listener
        // already in place.
        facialPanel.initFacials();

        //评论输入框设置监听，内容不为空时发送按钮可用
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text still enables the button here, but the send handler rejects
                // blank input before it posts anything.
                if (s != null && s.length() > 0) {
                    sendButton.setSelected(true);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setSelected(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //评论监听
        commentAdapter.setBottomListener(new ViewHolderListAdapter.OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // Position 0 or below is ignored, so the adapter asking on an empty or single-row
                // list does not trigger paging.
                if (position <= 0) return;

                if (commentAdapter != null) {
                    // The comment ID of the last loaded item is the paging cursor for the next
                    // page. A non-positive ID stops further requests.
                    int lastCommenId = commentAdapter.getItem(commentAdapter
                            .getCount() - 1).getCommentId();

                    if (lastCommenId > 0) {
                        loadComments(sectionId, lastCommenId, pageSize, false);
                    }
                }
            }
        });

        //评论刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads from cursor 0 with a page of 20 and no progress dialog.
                // Because the cursor is 0, loadComments replaces the adapter's items instead of
                // appending.
                loadComments(sectionId, 0, 20, false);
                FeatureHooks.onCommentRefresh(CommentMangaActivity.this);
            }
        });

        try {
            commentListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the list closes the emoji panel and the keyboard. The method
                    // returns whether the keyboard was hidden, and returning true consumes the
                    // touch, so the first touch while the keyboard is up only dismisses it.
                    try {
                        facialPanel.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        // getCurrentFocus can be null; the resulting exception is caught, and the
                        // method returns false, letting the list handle the touch normally.
                        boolean isOpen = imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                        return isOpen;
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
        } catch (Exception e) {

        }

        //评论条目监听
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's own adapter, which wraps commentAdapter
                // together with the footer.
                final HotCommentEntity commentEntity = (HotCommentEntity) parent.getAdapter()
                        .getItem(position);
                // The raw list position is passed on, and replyToComment uses it to decide how to
                // scroll.
                replyToComment(commentEntity, position);
            }
        });

        //footview点击重新加载
        if (footView != null) {
            // A tap on the footer retries paging from the last loaded comment's ID with a page of
            // 20, the same cursor rule the bottom-reached listener uses.
            footView.setFootClickCallback(new FootView.OnFootClickListener() {
                @Override
                public void onFootClick() {
                    if (commentAdapter != null && !StringUtils.isEmpty(commentAdapter.getItems())) {
                        if (commentAdapter.getItems().size() <= 0) {
                            loadComments(sectionId, 0, 20, false);
                        } else {
                            int lastCommenId = commentAdapter.getItem
                                    (commentAdapter.getCount() - 1).getCommentId();

                            if (lastCommenId > 0) {
                                loadComments(sectionId, lastCommenId, 20, false);
                            }
                        }
                    }
                }
            });
        }

        //输入框获取焦点且内容为空时清空tag值
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with blank text drops any pending reply target, so focusing an
                // empty box always starts a new top-level comment.
                if (hasFocus) {
                    if (StringUtils.isBlank(inputEditText.getText().toString()))
                        clearInput();
                }
            }
        });
    }

    /**
     * 所有点击事件的监听方法
     */
    private View.OnClickListener getClickListener() {
        // One shared listener dispatches on view ID. Each initListeners call creates a fresh
        // instance, but they all behave the same.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    //从漫画评论列表返回
                    case R.id.iv_left:
                        // Called before the keyboard is hidden and the hook runs. Both still
                        // execute, because finish only schedules the activity's teardown.
                        finish();

                        hideSoftKeyboard(inputEditText);
                        FeatureHooks.onCommentBackClick(CommentMangaActivity.this);
                        break;
                    //切换表情
                    case R.id.iv_facial:
                        toggleFacialPanel();
                        FeatureHooks.onCommentFacialClick(CommentMangaActivity.this);
                        break;
                    //发送评论
                    case R.id.iv_send:
                        // Two conditions gate the send. The button label must not already read as
                        // sending, which blocks a second send while one is in flight, and the
                        // input must not be blank. The feature hook below runs even when the send
                        // is refused.
                        if (!sendButtonText.getText().toString().equals(StringUtils.toStringOrEmpty(getString(R.string.str_d_send_ing))) && !StringUtils.isBlank(inputEditText.getText().toString())) {
                            String content = inputEditText.getText().toString();

                            // The label is switched to the sending text, which is the in-flight
                            // flag checked above. Every callback of sendComment and sendReply
                            // resets it to the send text.
                            sendButtonText.setText(getString(R.string.str_d_send_ing));

                            showLoading();
                            hideSoftKeyboard(inputEditText);
                            //获取到Tag值，说明是回复
                            if (inputEditText.getTag(R.id.tag_detail_comment) != null) {
                                //获取到Tag值，说明是用户点击了评论中的某一个@用户别名
                                if (inputEditText.getTag(R.id.tag_detail_at) != null) {
                                    // The tag holds a map from each @-alias shown in the text to
                                    // the real name to send. Every occurrence of each alias is
                                    // replaced; for example, "hi @a" with {"@a"="@alice"} becomes
                                    // "hi @alice". Map order is not fixed, so overlapping aliases
                                    // may resolve either way.
                                    HashMap<String, String> atNameMap = (HashMap<String, String>) inputEditText.getTag(R.id.tag_detail_at);
                                    Object[] keys = atNameMap.keySet().toArray();


                                    for (Object key : keys) {
                                        String alias = key.toString();
                                        String realName = atNameMap.get(key);
                                        content = content.replace(alias, realName);
                                    }
                                }
                                //进行回复
                                if (commentAdapter != null && replyComment != null) {
                                    // The sender name depends on the session. A user ID of -1 uses
                                    // the display name, a non-blank nickname is preferred
                                    // otherwise, and the user name is the fallback.
                                    if (UserSession.getUserId() == -1) {
                                        sendReply(
                                                mangaId,
                                                replyComment.getTopicId(),
                                                replyComment.getCommentId(),
                                                StringUtils
                                                        .toStringOrEmpty(UserSession.getDisplayName()),
                                                StringUtils.toInt(replyComment.getUserId()),
                                                replyComment.getUserName(),
                                                content);
                                    } else {
                                        if (!StringUtils.isBlank(UserSession.getNickName())) {
                                            sendReply(
                                                    mangaId,
                                                    replyComment.getTopicId(),
                                                    replyComment.getCommentId(),
                                                    StringUtils
                                                            .toStringOrEmpty(UserSession.getNickName()),
                                                    StringUtils.toInt(replyComment.getUserId()),
                                                    replyComment.getUserName(),
                                                    content);
                                        } else {
                                            // The reply carries the target comment's author ID
                                            // converted to an int and the author's name, along
                                            // with the resolved sender name.
                                            sendReply(
                                                    mangaId,
                                                    replyComment.getTopicId(),
                                                    replyComment.getCommentId(),
                                                    StringUtils.toStringOrEmpty(UserSession.getUserName()),
                                                    StringUtils.toInt(replyComment.getUserId()),
                                                    replyComment.getUserName(),
                                                    content);

                                        }
                                    }
                                }
                            } else {
                                //获取到Tag值，说明是用户点击了评论中的某一个@用户别名
                                if (inputEditText.getTag(R.id.tag_detail_at) != null) {
                                    // Same alias-to-real-name replacement as in the reply branch,
                                    // applied to a top-level comment.
                                    HashMap<String, String> atNameMap = (HashMap<String, String>) inputEditText.getTag(R.id.tag_detail_at);
                                    Object[] keys = atNameMap.keySet().toArray();

                                    for (Object key : keys) {
                                        String alias = key.toString();
                                        String realName = atNameMap.get(key);
                                        content = content.replace(alias, realName);
                                    }
                                }

                                //进行评论
                                sendComment(
                                        sectionId,
                                        StringUtils.toStringOrEmpty(UserSession
                                                .getDisplayName()),
                                        UserSession
                                                .getUserId(),
                                        content);

                            }
                        }
                        // Reported on every tap of the send button, whether or not a request was
                        // actually started.
                        FeatureHooks.onCommentSendClick(CommentMangaActivity.this);
                        break;
                    //点击评论输入框
                    case R.id.et_send:
                        // Tapping the input switches back to resize mode, undoing the pan mode
                        // that replyToComment sets for rows below the third.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        if (facialPanel.getVisibility() == View.VISIBLE) {
                            facialButton.setImageResource(R.mipmap.d_icon_c_expression_normal);
                            facialPanel.setVisibility(View.GONE);
                        }
                        // An empty input on tap also clears any reply target, matching the focus
                        // listener's rule.
                        if (StringUtils.isBlank(inputEditText.getText().toString())) {
                            clearInput();
                            facialPanel.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
    }

    /***************************************************** 评论 ************************************************************************/

    /**
     * 获取漫画评论列表内容
     *
     * @param start 评论列表查询开始位置，比如传"0"，即从列表开始查询
     * @param size  评论列表查询结果数量，比如传"20"，即查询20条评论
     */
    private void loadComments(int sectionId, final int start, final int size, final boolean isShowProgress) {
        // While the footer reports that it is loading, a new request is refused and only the
        // refresh spinner is stopped. This keeps bottom-reached, refresh and retry from
        // overlapping.
        if (footView == null || footView.isLoading()) {
            if (commentListView != null) {
                stopRefreshing();
            }
            return;
        } else {
            footView.showLoading();
            // The cursor selects the footer's visibility. On a first-page load (cursor 0) the
            // footer is hidden; when paging with a comment ID, it is shown as the loading
            // indicator.
            if (start <= 0) {
                footView.setVisibility(View.GONE);
            } else {
                footView.setVisibility(View.VISIBLE);
            }
        }

        // The start argument is sent as the paging cursor. It is 0 for the first page or the
        // comment ID of the last loaded item, as passed by the listeners.
        ApiRequests.getCommentByChapter(sectionId, start, size,
                new MHRCallbackListener<GetDetailCommentBean>() {

                    @Override
                    public void onPreExecute() {
                        // A dialog is shown only when both conditions hold: it is the first page
                        // and the caller asked for progress, which happens only for the initial
                        // load.
                        if (start <= 0 && isShowProgress) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(GetDetailCommentBean result) {
                        // The loading indicator is hidden only for first-page loads, mirroring the
                        // only case in which onPreExecute can show it.
                        if (start <= 0) {
                            hideLoading();
                        }

                        // A null response marks the footer as errored and returns early, so the
                        // empty view is not updated on this path.
                        if (result == null) {
                            if (footView != null) {
                                footView.showError();
                            }
                            if (commentListView != null) {
                                stopRefreshing();
                            }
                            return;
                        } else {
                            GetDetailCommentEntity commentEntity = new GetDetailCommentEntity(
                                    result);
                            if (commentEntity != null) {
                                // Both a null list and an empty list mark the end of the data: the
                                // footer shows no more items and is made visible.
                                if (commentEntity.getComments() == null) {
                                    if (footView != null) {
                                        footView.showNoMore();
                                        footView.setVisibility(View.VISIBLE);
                                    }
                                    if (commentListView != null) {
                                        stopRefreshing();
                                    }
                                } else if (commentEntity.getComments().size() > 0) {
                                    // A cursor of 0 replaces the adapter's items (refresh or first
                                    // load); any other cursor appends the page.
                                    if (start <= 0) {
                                        commentAdapter.setItems(commentEntity.getComments());
                                    } else {

                                        commentAdapter.addItems(commentEntity.getComments());
                                    }
                                    // The footer is called without a null check here, unlike the
                                    // sibling branches.
                                    footView.showComplete();
                                    if (commentListView != null) {
                                        stopRefreshing();
                                    }
                                } else if (commentEntity.getComments().size() <= 0) {
                                    if (footView != null) {
                                        footView.showNoMore();
                                        footView.setVisibility(View.VISIBLE);
                                    }
                                    if (commentListView != null) {
                                        stopRefreshing();
                                    }
                                }
                            }
                            // Runs after the adapter has been updated, so an empty first page
                            // shows the empty view.
                            updateEmptyView(start);
                        }
                    }

                    @Override
                    public void onAsyncPreSuccess(GetDetailCommentBean result) {

                    }

                    @Override
                    public void onCustomException(String errCode, String errMsg) {
                        // The server's error message is shown as is, and the footer switches to
                        // its error state so the user can tap it to retry.
                        ToastUtils.show(
                                errMsg,
                                ToastUtils.ToastPersonType.FAILURE);

                        if (footView != null) {
                            footView.showError();
                        }
                        if (commentListView != null) {
                            stopRefreshing();
                        }
                        updateEmptyView(start);

                        // Loading is hidden last, and only for first-page requests, as in
                        // onSuccess.
                        if (start <= 0) {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        if (footView != null) {
                            footView.showError();
                        }

                        // The toast is skipped for a null error, but the footer, spinner and empty
                        // view are updated either way.
                        if (error != null) {
                            ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                        if (commentListView != null) {
                            stopRefreshing();
                        }
                        updateEmptyView(start);

                        if (start <= 0) {
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * 更新空界面
     *
     * @param start 0刷新 其他加载更多
     */
    private void updateEmptyView(int start) {
        // The empty view is shown only for a first-page result with no items. Paging results
        // (start other than 0) always hide it, even when nothing came back.
        if (start == 0 && commentAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 发送评论
     *
     * @param content 评论内容
     */
    private void sendComment(int sectionId, String nickName, int userId, String content) {
        // The caller has already switched the label to the sending text and shown loading. Every
        // callback here must reset the label to the send text, or further sends stay blocked.
        ApiRequests.postChapterComment(sectionId, nickName, userId, content,
                new MHRCallbackListener<SendCommentBean>() {
                    @Override
                    public void onPreExecute() {
                        // Loading is shown again as the request starts, in addition to the call
                        // the send handler makes.
                        super.onPreExecute();

                        showLoading();
                    }

                    // Logs the raw JSON of the response before it is parsed.
                    @Override
                    public void onAsyncPreOriginal(String json) {
                        //原始响应数据
                        HttpLog
                                .d(json);
                    }

                    @Override
                    public void onSuccess(SendCommentBean result) {
                        // The label is reset before the null check, so a null result still
                        // unblocks sending, but the input keeps its text.
                        sendButtonText.setText(getString(R.string.str_d_send));
                        hideLoading();
                        if (result != null) {
                            // hideLoading has already run just above, so this second
                            // dismiss only matters if that helper leaves the dialog showing.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The server's message is shown as a success toast. The input and
                            // reply tag are then cleared so the next send starts as a fresh
                            // comment.
                            SendCommentEntity commentEntity = new SendCommentEntity(result);
                            ToastUtils.show(commentEntity.getMessage(),
                                    ToastUtils.ToastPersonType.SUCCEED);
                            clearInput();
                            // The field is qualified with the activity because the parameter
                            // sectionId shadows it. The first page is reloaded with cursor 0,
                            // which replaces the list.
                            loadComments(CommentMangaActivity.this.sectionId, 0, 20, false);
                        } else {
                            HttpLog.d("result is null");
                        }

                    }

                    @Override
                    public void onCustomException(String errCode, String errMsg) {
                        // On a server error, the input is not cleared, so the user can resend the
                        // same text.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.show(StringUtils.toStringOrEmpty(errMsg),
                                ToastUtils.ToastPersonType.FAILURE);

                        sendButtonText.setText(getString(R.string.str_d_send));

                        hideLoading();
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        // The dialog is dismissed and the toast shown only when an error object is
                        // present. The label reset and hideLoading below run in both cases.
                        if (error != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                        // Resetting the label here ends the in-flight state on network failure as
                        // well.
                        sendButtonText.setText(getString(R.string.str_d_send));
                        hideLoading();
                    }
                }
        );
    }

    /**
     * 发送回复
     *
     * @param mangaId     漫画ID
     * @param topicId     话题ID
     * @param commentId   评论ID
     * @param nickName    当前用户昵称
     * @param userId      被回复用户ID
     * @param replyToName 待回复用户名
     * @param content     回复内容
     */
    public void sendReply(final int mangaId, final int topicId, final int commentId,
                          final String nickName,
                          final int userId, final String replyToName, String content) {

        // The target user ID is converted to a string for the request. There is no onPreExecute
        // override, so the only loading indicator is the one the send handler shows.
        ApiRequests.replyComment(mangaId, topicId, commentId, nickName, "" + userId, replyToName,
                content, new MHRCallbackListener<SendCommentBean>() {
                    @Override
                    public void onSuccess(SendCommentBean result) {
                        // Same as in sendComment: the label is reset first, so a null result still
                        // leaves sending possible again.
                        sendButtonText.setText(getString(R.string.str_d_send));
                        hideLoading();
                        if (result != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            SendCommentEntity commentEntity = new SendCommentEntity(result);
                            ToastUtils.show(commentEntity.getMessage(),
                                    ToastUtils.ToastPersonType.SUCCEED);
                            clearInput();
                            // Reloads the first page using the activity's sectionId field, since
                            // this method takes no section parameter.
                            loadComments(sectionId, 0, 20, false);
                        } else {
                            HttpLog.d("result is null");
                        }
                    }

                    @Override
                    public void onCustomException(String errCode, String errMsg) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.show(StringUtils.toStringOrEmpty(errMsg),
                                ToastUtils.ToastPersonType.FAILURE);

                        sendButtonText.setText(getString(R.string.str_d_send));

                        hideLoading();
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        // The dialog is dismissed and the toast shown only when an error object is
                        // present. The label and loading are reset in every case.
                        if (error != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }

                        sendButtonText.setText(getString(R.string.str_d_send));

                        hideLoading();
                    }
                }
        );

    }

    //******************************************************************************************

    /**
     * 停止列表刷新
     */
    private void stopRefreshing() {
        // Callers include network callbacks, and runOnUiThread runs the body immediately on the
        // main thread or posts it there otherwise, so this can be called from either thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
