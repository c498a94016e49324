/*
 * Shows the reply thread of one manga comment in a paged list and lets the user post a new comment
 * or reply to a tapped one. onCreate builds the views; initData creates the adapter and footer and
 * starts the first load from the intent extras; bindListeners wires up input, paging, refresh and
 * the emoji panel. loadComments is the single fetch path. The footer's loading and end states gate
 * it, and it replaces the items when the start is zero and appends them otherwise. The send button
 * reads tags on the text field to choose between sendComment and replyToCommentRequest, and both
 * reset the input on success. replyItem and keyboardHeight carry state from list taps and keyboard
 * events into the send and scroll steps.
 */
package com.ng.mangazone.activity.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.ng.mangazone.adapter.read.CommentDialogAdapter;
import com.ng.mangazone.adapter.read.ViewHolderListAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.FacialBean;
import com.ng.mangazone.bean.read.GetCommentDialogBean;
import com.ng.mangazone.bean.read.SendCommentBean;
import com.ng.mangazone.common.display.FacialHelper;
import com.ng.mangazone.common.view.FacialView;
import com.ng.mangazone.common.view.FootView;
import com.ng.mangazone.entity.read.CommentDialogEntity;
import com.ng.mangazone.entity.read.GetCommentDialogEntity;
import com.ng.mangazone.entity.read.SendCommentEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.KeyboardVisibilityHelper;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.ScreenHelper;
import com.ng.mangazone.utils.StatusBarUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;
import com.ng.mangazone.utils.ToastUtils.ToastPersonType;

import java.util.HashMap;

public class MangaCommentDialogActivity extends BaseActivity {
	/**
	 * Number of comments asked for per request; every loadComments call passes this value.
	 */
	private  int pageSize = 20;
	/**
	 * Read from the "id" extra and defaulting to 0; only posts and replies send it, not list
	 * loads.
	 */
	private  int mangaId = 0;
	/**
	 * This and mangaCommentId come from the extras, go unchanged into every load request and form
	 * the cache key.
	 */
	private  int mangaTopicId;
	private  int mangaCommentId;
	/**
	 * Its layout height and its tag, which holds the first captured keyboard height, feed the
	 * scroll offset in replyToComment.
	 */
	private  RelativeLayout rl_title;  
	private  TextView tv_title, tv_send;
	private  EditText et_send;
	private  ImageView iv_facial, iv_send, iv_left;
	private  SwipeRefreshLayout srl_comment;
	private  ListView lv_comment;
	private  FacialView facialView;
	private  CommentDialogAdapter commentAdapter;
	private  FootView footView;
	/**
	 * Comment last passed to replyToComment; the reply branch of a send only issues a request
	 * while this is non-null.
	 */
	private  CommentDialogEntity replyItem;
	/**
	 * Latest height reported by the keyboard listener registered in initData.
	 */
	private  int keyboardHeight = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		setupStatusBar();
		// Must follow setContentView so that every findViewById call finds its view.
		initViews();
		bindListeners();
		
	}
	
	protected void initViews() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		srl_comment = (SwipeRefreshLayout) findViewById(R.id.srl_comment);
		srl_comment.setColorSchemeResources(R.color.red_FF8BA9);
		facialView = (FacialView) findViewById(R.id.fv_facial);
		iv_facial = (ImageView) findViewById(R.id.iv_facial);
		et_send = (EditText) findViewById(R.id.et_send);
		et_send.setHint(LocaleUtils.translate("Write a comment"));
		iv_send = (ImageView) findViewById(R.id.iv_send);
		tv_send = (TextView) findViewById(R.id.tv_send);
		iv_left.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
		
        // initData runs once, here, before bindListeners, so the listeners bind to the adapter
        // and footer it builds.
        initData();
		// Registers the emoji set on the descriptor; bindListeners later gives the same descriptor
		// its select listener and calls initFacials.
		FacialHelper.addFacialEmojis(facialView.getDescriptor());
	}

	protected void initData() {
		iv_left.setImageResource(R.mipmap.ic_back_icon);
        tv_title.setText("Comment Detail");

		commentAdapter = new CommentDialogAdapter();
		footView = new FootView(this);
        footView.setOnClickListener(null);
		// The footer is added before setAdapter, which older ListView versions require.
		lv_comment.addFooterView(footView);
		lv_comment.setAdapter(commentAdapter);
		commentAdapter.setListView(lv_comment);

		Intent intent = getIntent();
		// Missing extras all default to 0.
		mangaId = intent.getIntExtra("id", 0);
		mangaTopicId = intent.getIntExtra("mangaTopicId", 0);
		mangaCommentId = intent.getIntExtra("mangaCommentId", 0);
		// The first load starts at 0 with isCache true, so it reads and writes the cached page and
		// shows the loading overlay.
		loadComments(0, pageSize, mangaCommentId, mangaTopicId, true);
		
		KeyboardVisibilityHelper.addKeyboardListener(this, new KeyboardVisibilityHelper.KeyboardListener() {
			
			@Override
			public void onKeyboardChanged(int keyboardHeight, boolean isVisible) {
				MangaCommentDialogActivity.this.keyboardHeight = keyboardHeight;
			}
		});
	}

	private void setupStatusBar() {
		StatusBarUtils.setTranslucent(this, true);
		StatusBarUtils.applyDefault(this);
		if (!StatusBarUtils.isTranslucent(this, true)) {
			// Only applied when translucency did not take effect.
			StatusBarUtils.setStatusBarColor(this, 1426063360);
		}
	}

	protected void bindListeners() {
		// Each view gets its own listener instance, and all of them dispatch on the view id.
		et_send.setOnClickListener(createClickListener());
		iv_left.setOnClickListener(createClickListener());
		iv_facial.setOnClickListener(createClickListener());
		iv_send.setOnClickListener(createClickListener());
		
		facialView.getDescriptor().setListener(new FacialView.FacialSelectListener() {
			
			@Override
			public void onFacialSelected(FacialBean bean) {
				Editable editable =  et_send.getText();
                int start = et_send.getSelectionStart();
                // A picture emoji is inserted as the text "[name]" with an ImageSpan over all of
                // it. For the name "smile" the text is "[smile]" and the span covers 0 to 7, so
                // the field shows the image while getText().toString() still yields "[smile]" for
                // sending.
                if(bean.isPic()) {
                	String ex = "["+bean.getName()+"]";
                	SpannableStringBuilder builder = new SpannableStringBuilder(ex);
                    Drawable d = getResources().getDrawable(bean.getId());
                    // The image is drawn at a fixed 50 by 50 pixels.
                    d.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(d);
                    builder.setSpan(span, 0, ex.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(start, builder);
                } else {
                    editable.insert(start, bean.getName());
                }
			}
		});
		
		// Called only after the select listener is set.
		facialView.initFacials();

		et_send.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field disables the send icon; text made only of spaces still enables
				// it, and the blank check in onClick handles that case.
				if (et_send.getText().toString().length() < 1) {
					iv_send.setImageResource(R.mipmap.ic_details_send_out_normal);
					iv_send.setEnabled(false);
				} else {
					iv_send.setImageResource(R.mipmap.ic_details_send_out_select);
					iv_send.setEnabled(true);
				}
			}
			
		});

		commentAdapter.setBottomListener(new ViewHolderListAdapter.OnBottomReachedListener() {
			@Override
			public void onBottomReached(int position) {
				// A position of 0 or less is ignored.
				if(position <= 0) { return; }

				if(commentAdapter != null) {
					CommentDialogEntity item = (CommentDialogEntity) commentAdapter.getItem(commentAdapter.getCount() - 1);
					int lastCommentId = item.getCommentId();
					if(lastCommentId > 0) {
						// The last comment's id is the start, and mangaCommentId stays the
						// comment id, as in the footer click.
						loadComments(lastCommentId, pageSize, mangaCommentId, mangaTopicId, false);
					}
				}
			}
		});
		
		srl_comment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts from 0 without the cache, so a successful load replaces the
				// items; while the footer is loading or ended, it only stops the spinner.
				loadComments(0, pageSize, mangaCommentId, mangaTopicId, false);
			}
		});
		
		try {
			lv_comment.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the list hides the emoji panel and the keyboard.
					facialView.setVisibility(View.GONE);
					InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
					try {
						// When the keyboard was actually hidden, returning true consumes this
						// touch so the list does not handle it; getCurrentFocus can be null, and
						// the catch turns that into false.
						boolean isHideInput = manager.hideSoftInputFromWindow(MangaCommentDialogActivity.this.getCurrentFocus().getWindowToken(), 0);
						return isHideInput;
					} catch (Exception e) {
						return false;
					}
				}
			});
		} catch (Exception e) {
			
		}
		
  
		lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommentDialogEntity item = (CommentDialogEntity) parent.getAdapter().getItem(position);
                // The adapter-relative position goes on to replyToComment, which uses it to scroll
                // the list.
                replyToComment(item, position);
			}
		});

		if(footView != null) {
			footView.setFootClickCallback(new FootView.OnFootClickListener() {
				@Override
				public void onFootClick() {
					if (commentAdapter == null || StringUtils.isEmpty(commentAdapter.getItems())) {
						return;
					}

					if(commentAdapter.getItems().size() <= 0) {
						loadComments(0, pageSize, mangaCommentId, mangaTopicId, false);
					} else {
						// Pages on from the id of the last loaded comment, like the bottom-reached
						// path.
						CommentDialogEntity item = commentAdapter.getItem(commentAdapter.getCount() - 1);
						int lastCommentId = item.getCommentId();
						if(lastCommentId > 0) {
							loadComments(lastCommentId, pageSize, mangaCommentId, mangaTopicId, false);
						}
					}
				}
			});
		}
		
		et_send.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing a blank field drops any reply state, so the next send is a plain
				// comment.
				if(hasFocus && StringUtils.isBlank(et_send.getText().toString())) {
					resetInput();
				}
			}
		});
	}

	private void toggleFacialPanel() {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	// The icon shows what a tap will open next: the emoji icon while the panel is open,
	    	// the keyboard icon once it is shown.
	    	if(facialView.getVisibility() == View.VISIBLE) {
	    		iv_facial.setImageResource(R.mipmap.ic_details_expression);
	    		facialView.setVisibility(View.GONE);
	    		// Closing the panel forces the keyboard back up.
	    		im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	    	} else {
	    		iv_facial.setImageResource(R.mipmap.icon_c_keyboard_normal);
	            // hide the input mode
	            im.hideSoftInputFromWindow(et_send.getWindowToken(), 0);
	            facialView.setVisibility(View.VISIBLE);
	    	}
		}catch(Exception e) {
			
		}
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.iv_left: {
						finish();
						break;
					}
					case R.id.iv_facial: {
						toggleFacialPanel();
						break;
					}
					case R.id.iv_send: {

					// The label reads "sending" while a request is in flight, so repeat taps are
					// ignored; every callback of both send methods sets it back.
					if (tv_send.getText().toString().equals(StringUtils.toStringOrEmpty(getString(R.string.str_d_send_ing)))) {
						return;
					}
					if(StringUtils.isBlank(et_send.getText().toString())) {
						ToastUtils.show(getResources().getString(R.string.str_send_post_content_error), ToastPersonType.NONE);
					} else {
						String content = et_send.getText().toString();
						// Set before the request so that the guard above blocks duplicates until a
						// callback resets it.
						tv_send.setText(getString(R.string.str_d_send_ing));
						hideSoftKeyboard(et_send);

						// replyToComment sets this tag only when the tapped comment has a user
						// name, and its presence selects the reply path.
						if(et_send.getTag(R.id.tag_detail_comment) != null) {

							// replace the @-mention placeholders with their stored values
							if(et_send.getTag(R.id.tag_detail_at) != null) {
								HashMap<String, String> at = (HashMap<String, String>)et_send.getTag(R.id.tag_detail_at);
								for(Object key : at.keySet().toArray()) {
									// Each key is replaced by its value across the whole text;
									// with the key "@A" mapped to "X", "hi @A" becomes "hi X".
									content = content.replace(key.toString(), at.get(key));
								}
							}

							if (commentAdapter != null && replyItem != null) {
								// A user id of -1 sends the display name. Otherwise the nickname
								// is sent, or the user name when the nickname is blank.
								if (UserSession.getUserId() == -1) {
									// Passes the tapped comment's topic id, comment id, user id
									// and user name along with the text.
									replyToCommentRequest(mangaId, replyItem.getTopicId(), replyItem.getCommentId(), StringUtils.toStringOrEmpty(UserSession.getDisplayName()), replyItem.getUserId(), replyItem.getUserName(), content);
								} else {
									if (StringUtils.isBlank(UserSession.getNickName())) {
										replyToCommentRequest(mangaId, replyItem.getTopicId(), replyItem.getCommentId(), StringUtils.toStringOrEmpty(UserSession.getUserName()), replyItem.getUserId(), replyItem.getUserName(), content);
									} else {
										replyToCommentRequest(mangaId, replyItem.getTopicId(), replyItem.getCommentId(), StringUtils.toStringOrEmpty(UserSession.getNickName()), replyItem.getUserId(), replyItem.getUserName(), content);
									}
								}
							}
						} else {

							if(et_send.getTag(R.id.tag_detail_at) != null) {
								HashMap<String, String> at = (HashMap<String, String>)et_send.getTag(R.id.tag_detail_at);
								for(Object key : at.keySet().toArray()) {
									content = content.replace(key.toString(), at.get(key));
								}
							}

							// Same name choice as for replies, but posts a new comment on the
							// manga.
							if (UserSession.getUserId() == -1) {
								sendComment(mangaId, StringUtils.toStringOrEmpty(UserSession.getDisplayName()), StringUtils.toStringOrEmpty(content));
							} else {
								if (StringUtils.isBlank(UserSession.getNickName())) {
									sendComment(mangaId, StringUtils.toStringOrEmpty(UserSession.getUserName()), StringUtils.toStringOrEmpty(content));
								} else {
									sendComment(mangaId, StringUtils.toStringOrEmpty(UserSession.getNickName()), StringUtils.toStringOrEmpty(content));
								}
							}
						}
					}
						break;
					}
					case R.id.et_send:
						// Tapping a blank field clears the reply state and closes the emoji panel;
						// the case then falls into default, which only breaks.
						if(StringUtils.isBlank(et_send.getText().toString())) {
							resetInput();
							facialView.setVisibility(View.GONE);
						}
					default:{
						break;
					}
				}
			}
		};
	}

	private void resetInput() {
		// Clearing this tag makes the next send a plain comment; replyItem is left as it is.
		et_send.setTag(R.id.tag_detail_comment, null);
		et_send.setText(null);
		et_send.setHint(LocaleUtils.translate("Write a comment"));
		facialView.setVisibility(View.GONE);
	}
	/**
	 * Focuses the input for a reply to replyItem and scrolls so that the tapped row sits above the
	 * keyboard.
	 */
	public void replyToComment(CommentDialogEntity replyItem, int position) {
		
		
		int skipValue = 0;
		// The first rows only resize the window. Position 1 becomes 0 and selects row 1 with
		// offset 0, and position 0 becomes -1 and selects row 0.
		if(position <= 1) {
			position--;
			MangaCommentDialogActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			if(rl_title.getTag() == null) {
				// The keyboard height is captured once, on the first reply below row 1, and every
				// later reply reuses it; if no height has been reported yet, 0 is stored.
				rl_title.setTag(keyboardHeight);
			}
			// offset so the tapped item stays visible above the keyboard
			skipValue = MyApplication.getScreenHeight() - ScreenHelper.getStatusBarHeight((Context) this) - (rl_title.getLayoutParams().height * 2 - MyApplication.scaleByDensity(14)) - Integer.parseInt(rl_title.getTag().toString());
		}
		if (replyItem != null) {
			this.replyItem = replyItem;
			et_send.setFocusable(true);
			et_send.setFocusableInTouchMode(true);
			et_send.requestFocus();
			// Without a user name the hint stays generic and no reply tag is set, so sending posts
			// a plain comment even though replyItem is stored.
			if (!StringUtils.isBlank(replyItem.getUserName())) {
				et_send.setText(null);
				et_send.setHint(getResources().getString(R.string.str_reply)+":"+replyItem.getUserName());
				et_send.setTag(R.id.tag_detail_comment, replyItem.getUserName());
			} else {
				et_send.setHint(LocaleUtils.translate("Write a comment"));
				et_send.setTag(R.id.tag_detail_comment, null);
			}
		}
		// Adds back the 1 taken off above for the first rows.
		lv_comment.setSelectionFromTop(position + 1, skipValue);
		showSoftKeyboard(et_send);
	}

	/**
	 * startPosition 0 requests the first page and anything greater pages on after that comment id.
	 * isCache is true only for the initial load.
	 */
	private void loadComments(int startPosition, int pageSize, final int commentId, final int topicId, boolean isCache) {
		// Returns without a request while a load is running or the footer is at its end, only
		// stopping the refresh spinner.
		if(footView == null || footView.isLoading() || footView.isEnd()) {
			if (lv_comment != null) {
				hideRefreshingLayout();
			}
			return;
		}
		footView.showLoading();
		
		// The footer is hidden for a first-page load and shown while paging.
		if(startPosition <= 0) {
			footView.setVisibility(View.GONE);
		} else {
			footView.setVisibility(View.VISIBLE);
		}
		ApiRequests.getCommentDialogDetail(startPosition, pageSize, commentId, topicId, new MHRCallbackListener<GetCommentDialogBean>() {
			@Override
			public void onPreExecute() {
				if (startPosition <= 0) {
                    // The loading overlay appears only for the cached initial load, and each
                    // result callback hides it.
                    if (isCache == true) {
						showLoading();	
					}                   
                }
			}

			@Override
			public GetCommentDialogBean onAsyncPreRequest() {
				GetCommentDialogBean comments = null;
				if (isCache == false) {
					return comments;
				}else {
					// Returns the stored page for this key, or null when isCache is false;
					// commentId 12 and topicId 5 give the key "mangaCommentDialogActivity_12_5".
					comments = (GetCommentDialogBean) SettingsStore.loadSerializableRaw("mangaCommentDialogActivity_"+commentId+"_"+topicId);
					return comments;
				}
			}
			
			@Override
			public void onAsyncPreSuccess(GetCommentDialogBean result) {
				if (isCache == false) {
					return;
				}else {
					// Stores the fetched bean under the same key that onAsyncPreRequest reads.
					SettingsStore.writeSerializable(result, "mangaCommentDialogActivity_"+commentId+"_"+topicId);
				}
			}

			@Override
			public void onSuccess(GetCommentDialogBean result) {
				hideLoading();
				// A null result shows the error footer rather than the empty footer.
				if (result == null) {
					if(footView != null) {
						footView.showError();
					}
					if (lv_comment != null) {
						hideRefreshingLayout();
					}
					return;
				}
				GetCommentDialogEntity comments = new GetCommentDialogEntity(result);
				
				// A missing list and an empty list are handled alike: the empty footer is shown
				// and the spinner stops.
				if(comments.getComments() == null) {
					if(footView != null) {
						footView.showEmpty();
						footView.setVisibility(View.VISIBLE);
					}
					if (lv_comment != null) {
						hideRefreshingLayout();
					}
					return;
				}
				int count = comments.getComments().size();
				if(count <= 0) {
					if(footView != null) {
						footView.showEmpty();
						footView.setVisibility(View.VISIBLE);
					}
					if (lv_comment != null) {
						hideRefreshingLayout();
					}
					return;
				}
				
				// A start of 0 replaces the list, as for the initial load and refresh, and any
				// greater start appends the page.
				if(startPosition <= 0) {
	                commentAdapter.setItems(comments.getComments());
	            } else {
	                commentAdapter.addItems(comments.getComments());
	            }

				// A non-empty page leaves the footer complete, so that bottom-reached, footer-click
				// and refresh calls fetch again; an empty page shows the empty footer.
				footView.showComplete();
				footView.setVisibility(View.VISIBLE);
				if (lv_comment != null) {
					hideRefreshingLayout();
				}
				
			}

			@Override
			public void onCustomException(String errorCode, String message) {
				// Shows the server's message and puts the footer in its error state.
				ToastUtils.show(message, ToastPersonType.FAILURE);
				if(footView != null) {
					footView.showError();
				}
				if (lv_comment != null) {
					hideRefreshingLayout();
				}
				hideLoading();
			}

			@Override
			public void onFailure(HttpException e) {
				if(footView != null) {
					footView.showError();
				}
				if (e != null) {
					ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastPersonType.FAILURE);
				}
				if (lv_comment != null) {
					hideRefreshingLayout();
				}
				hideLoading();
			}

		});
	}

	/**
	 * Posts a new comment. On success it shows the returned message and resets the input; a null
	 * result is only logged, but the label is still reset.
	 */
	private void sendComment(int mangaId, String userName, String content) {
		ApiRequests.postComment(mangaId, userName, content, new MHRCallbackListener<SendCommentBean>() {
  
                @Override  
                public void onAsyncPreOriginal(String result) {
                	// Logs the raw response text.
                	HttpLog.debug(result);
                }
              
                @Override
                public void onSuccess(SendCommentBean result) {
                	tv_send.setText(getString(R.string.str_d_send));
                    if(result != null) {
                    	SendCommentEntity entity = new SendCommentEntity(result);
                		ToastUtils.show(entity.getMessage(), ToastPersonType.SUCCEED);
                		resetInput();
                    } else {
                    	HttpLog.debug("result is null");
                    }
                }

              
                @Override
                public void onCustomException(String errorCode, String message) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastPersonType.FAILURE);
                    tv_send.setText(getString(R.string.str_d_send));
                }

                @Override
                public void onFailure(HttpException e) {
                	if (e != null) {
                		ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastPersonType.FAILURE);
					}
                	tv_send.setText(getString(R.string.str_d_send));
                } 
            });
	}

	/**
	 * Sends a reply to a given comment. The callbacks match sendComment, and the field is cleared
	 * only when a result comes back.
	 */
	public void replyToCommentRequest(int mangaId, int topicId, int commentId, String userName, String userId, String replyUserName, String content) {
		ApiRequests.replyComment(mangaId, topicId, commentId, userName, userId, replyUserName, content, new MHRCallbackListener<SendCommentBean>() {
  
                @Override
                public void onSuccess(SendCommentBean result) {
                	tv_send.setText(getString(R.string.str_d_send));
                    if(result != null) {
                    	SendCommentEntity entity = new SendCommentEntity(result);
                		ToastUtils.show(entity.getMessage(), ToastPersonType.SUCCEED);
                		resetInput();
                    } else {
                    	HttpLog.debug("result is null");
                    }
                }

              
                @Override
                public void onCustomException(String errorCode, String message) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastPersonType.FAILURE);
                    tv_send.setText(getString(R.string.str_d_send));
                }

                @Override
                public void onFailure(HttpException e) {
                	if (e != null) {
                		ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastPersonType.FAILURE);
					}
                	tv_send.setText(getString(R.string.str_d_send));
                } 
            });
	}

	/**
	 * Posts to the UI thread because the request callbacks call it; runOnUiThread runs the task at
	 * once when already on that thread.
	 */
	private void hideRefreshingLayout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				srl_comment.setRefreshing(false);
			}
		});
	}

}
