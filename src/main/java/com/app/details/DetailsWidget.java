/*
 * Shows one user's detail page: a pull-to-refresh list of that user's feed entries, an inline
 * comment box with its soft keyboard, and follow, greet, chat, gift, report and blacklist actions.
 * DetailsPresenter is created lazily in getPresenter, does the requests, and calls back through
 * the IDetailsView methods here, such as dataChange, getDataUpdata and noData. The host screen,
 * set through setWidgetView, gets navigation, toasts and other messages forwarded to it. input_bln
 * records whether the comment box is open; while it is, taps that would navigate only close the
 * box. The Handler runs the keyboard-open and list-refresh steps in sequence.
 */
package com.app.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.detials.feed.UsersInfoAdapter;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ComplainReasonsB;
import com.app.model.protocol.bean.FeedsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.example.detailswidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class DetailsWidget extends BaseWidget
		implements
			IDetailsView,
			View.OnClickListener {
	/**
	 * Created only by getPresenter; onClick, back, onNewIntent and the adapter callbacks use it
	 * directly, so getPresenter must have run before any of them.
	 */
	private DetailsPresenter detailsPresenter = null;
	/**
	 * Host view set by setWidgetView; onCreateContent reads the parameter form from it, so it must
	 * be set before content is created.
	 */
	private IDetailsWidgetView iview = null;
	private LinearLayout linear_details_like = null;
	private LinearLayout linear_details_zhaohu = null;
	private LinearLayout linear_details_sixin = null;
	private LinearLayout linear_details_gift = null;
	private ImageView img_follow_ok = null;
	/**
	 * Latest user detail stored by dataChange; null until the first load, and onClick ignores
	 * every tap while it is null.
	 */
	private UserDetailP userDetialP = null;
	// 举报弹出框
	private View v = null;
	/**
	 * Parameter form taken from the host in onCreateContent; its uid drives reloads in onResume
	 * and onNewIntent, the gift shop, reporting and blacklisting.
	 */
	private UIDForm uidFroms;
	private PullToRefreshListView pullListViet = null;
	private UsersInfoAdapter userInfoAdapter = null;
	private Button btn_send_usersfeeds = null;
	/**
	 * Handler message code that opens the comment box; codes 1 and 2 in handleMessage refresh the
	 * adapter and end the refresh spinner.
	 */
	final private int INPUT_KEYBOARD = 0;
	/**
	 * Adapter position of the item being commented on, set by writeComment and again from
	 * msg.arg1; the comment is posted for list item postion - 1, so postion 3 targets item 2.
	 */
	private int postion = 0;
	/**
	 * Height of the commented item's layout, passed as arg2; scrollList uses it to place that row.
	 */
	private int view_height = 0;
	private String TYPE_DETIAL = "detial";
	private String TYPE_FEED = "feed";
	/**
	 * False while the detail layout is shown and true for the feed layout; opening a feed entry
	 * from a row tap needs it true.
	 */
	private boolean can_click = true;
	private View viewMsgInput = null;
	/**
	 * Set to true only at the end of showKeyBoard's delayed step; cleared by hiddenMsgInput and by
	 * the layout listener when the keyboard disappears.
	 */
	private boolean input_bln = false;
	/**
	 * Bottom action bar; it is hidden while the comment box is open and whenever the viewed id
	 * equals the signed-in user's uid.
	 */
	private LinearLayout linear_bottom_group_view;
	private ImageView iv_ring;
	private PopupWindow popupWindow;
	public DetailsWidget(Context context) {
		super(context);
	}
	public DetailsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DetailsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public Presenter getPresenter() {
		if (detailsPresenter == null) {
			detailsPresenter = new DetailsPresenter(this);
		}
		return detailsPresenter;
	}
	protected void onAfterCreate() {
	}
	/**
	 * Reloads only when the presenter already exists and the form has a non-empty uid, so a resume
	 * before getPresenter has run makes no request.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (detailsPresenter != null) {
			if (!TextUtils.isEmpty(uidFroms.getUid())) {
				detailsPresenter.getData(uidFroms.getUid());
			}
		}
	}
	@Override
	protected void onCreateContent() {
		// The layout must be loaded before the findViewById lookups below, and iview must already
		// be set for the form to be read.
		loadLayout(R.layout.userdetails_widget);
		uidFroms = iview.getParamForm();
		linear_details_like = (LinearLayout) findViewById(R.id.linear_details_like);
		linear_details_zhaohu = (LinearLayout) findViewById(R.id.linear_details_zhaohu);
		linear_details_sixin = (LinearLayout) findViewById(R.id.linear_details_sixin);
		img_follow_ok = (ImageView) findViewById(R.id.img_follow_ok);
		iv_ring = (ImageView) findViewById(R.id.iv_ring);
		linear_details_gift = (LinearLayout) findViewById(R.id.linear_details_gift);
		btn_send_usersfeeds = (Button) findViewById(R.id.btn_send_usersfeeds);
		edttxt_send_review = (EditText) findViewById(R.id.edttxt_send_review);
		pullListViet = (PullToRefreshListView) findViewById(R.id.pullListViet);
		viewMsgInput = findViewById(R.id.lin_keyboard_input);
		linear_bottom_group_view=(LinearLayout) findViewById(R.id.linear_bottom_group_view);
		
		// BOTH enables pull-down and pull-up; addViewAction maps them to first page and next page.
		pullListViet.setMode(PullToRefreshBase.Mode.BOTH);
		pullListViet.setShowIndicator(false);
		pullListViet.getListView().setSelector(R.color.transparent);
		// Any change in scroll state closes an open comment box.
		pullListViet.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(input_bln){
					hiddenMsgInput();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		pullListViet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(input_bln){
					hiddenMsgInput();
				}else{
					// Position 1 is skipped, and other rows map to adapter index arg2 - 2, so a
					// tap at position 3 opens item 1; the presenter also gets arg2 itself.
					if (arg2 - 1 != 0) { // 跳转到用户的动态页面
						if (detailsPresenter.getUsersFeedsB().feeds.size() > 0) {
							if (can_click) {
								// 用户动态
								detailsPresenter.toUserFeedDetails(
										userInfoAdapter.get(arg2 - 2).id, arg2);
							}
						}
					}
				}
			}
		});
		edttxt_send_review.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Handles the IME send action or an Enter key; key events other than ACTION_DOWN
				// are consumed without sending, so one Enter press posts once, not on both down
				// and up.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					MLog.i("postion = "+postion);
					if(RuntimeData.getInstance().getSelfData().getUid().equals(userDetialP.id)){
						linear_bottom_group_view.setVisibility(View.GONE);
					}else{
						linear_bottom_group_view.setVisibility(View.VISIBLE);
					}
					// Text that is empty after trimming is rejected with a toast; otherwise the
					// untrimmed text is posted for item postion - 1 and the box is closed.
					if (!edttxt_send_review.getText().toString().trim()
							.equals("")) {
						detailsPresenter.toPostFeedComment(postion - 1,
								userInfoAdapter.get(postion - 1).id,
								edttxt_send_review.getText().toString());
						hiddenMsgInput();
					} else {
						iview.toastMsg(getContext().getResources().getString(
								R.string.txt_send_comment_null));
					}
					return true;
				}
				return false;
			}
		});
		// Detects the keyboard closing by comparing the root view height with the visible window
		// frame; a difference under 100 px counts as closed. For example, root 1920 with a visible
		// frame of 1900 gives 20, so the box is hidden and input_bln cleared, while an open
		// keyboard around 800 px tall leaves it open.
		final View activityRootView = findViewById(R.id.rel_userfeeds_widget);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if(input_bln){
							Rect r = new Rect();
							activityRootView.getWindowVisibleDisplayFrame(r);
							int heightDiff = activityRootView.getRootView().getHeight()
									- (r.bottom - r.top);
							if (heightDiff < 100) {
								viewMsgInput.setVisibility(View.GONE);
								if(RuntimeData.getInstance().getSelfData().getUid().equals(userDetialP.id)){
									linear_bottom_group_view.setVisibility(View.GONE);
								}else{
									linear_bottom_group_view.setVisibility(View.VISIBLE);
								}
								input_bln = false;
							}
						}
					}
				});
	}
	private float firstTouchY;
	private boolean isHide;
	
	/**
	 * On SDK levels above 10 it records the Y of the touch-down and sets isHide after an upward
	 * drag of at least 8 px, clearing it after a downward one; it always returns false, so
	 * children still receive every touch.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (Integer.parseInt(Build.VERSION.SDK) > 10) {
			if(ev.getAction() == MotionEvent.ACTION_DOWN){
				firstTouchY = ev.getY();
			}
			if(ev.getAction() == MotionEvent.ACTION_MOVE){
				if(firstTouchY - ev.getY() >= 8){
					if(!isHide){
						isHide = true;
					}
				}else if(ev.getY() - firstTouchY >= 8){
					if(isHide){
						isHide = false;
					}
				}
			}
		}
		return false;
	}
	// 让listview 滑动到指定的item
	private void scrollList() {
		handler.postDelayed(new Runnable() {
			public void run() {
				int height = pullListViet.getHeight();
				pullListViet.setSelectionFromTop(postion + 1, height - view_height);
			}
		}, 300);
	}

	/**
	 * Runs 100 ms later, after the handler's requestFocus, then forces the keyboard open;
	 * input_bln is set only here, so the layout listener ignores layouts before this point.
	 */
	private void showKeyBoard() {
		handler.postDelayed(new Runnable() {
			public void run() {
					linear_bottom_group_view.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) iview
							.getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edttxt_send_review,
							InputMethodManager.SHOW_FORCED);  
			        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,  
			                InputMethodManager.HIDE_IMPLICIT_ONLY);
					input_bln = true;
			}
		}, 100);
	}

	/**
	 * Created on the thread that builds the widget, so its messages run there. For INPUT_KEYBOARD,
	 * arg1 is the item position and arg2 the item height; the keyboard step is posted at 100 ms
	 * before the scroll at 300 ms.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case INPUT_KEYBOARD :
					// 弹出键盘
					edttxt_send_review.setFocusable(true);
					edttxt_send_review.requestFocus();
					edttxt_send_review.setTag("-1");
					postion = msg.arg1;
					view_height = msg.arg2;
					// 1.唤软键盘
					showKeyBoard();
					// 2.滑动到队应的View的顶部
					scrollList();
					break;
				case 1 :
					userInfoAdapter.dataChange();
					break;
				case 2: // no data
					pullListViet.onRefreshComplete();
				    break;
			}
		};
	};
	private EditText edttxt_send_review;
	
	@Override
	public void toastMsg(String msg) {
		iview.toastMsg(msg);
	}
	@Override
	public void toCommentActivity(String feed_id) {
	}
	/**
	 * Ends the refresh at once and leaves the adapter refresh to handler message 1.
	 */
	@Override
	public void getDataSuccess() {
		pullListViet.onRefreshComplete();
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	@Override
	public void getLikesDataSuccess() {
	}
	@Override
	public void getFeedCommentSuccess() {
	}
	@Override
	public void toDetailes(String id) {
	}
	@Override
	public void toUserFeedDetails(String feed_id, int position) {
		// As in toLikeList, toMorePhotos and checkPhoto, a tap while the comment box is open only
		// closes it, and a second tap navigates.
		if (input_bln) {
			hiddenMsgInput();
		} else {
			iview.toUserFeedDetails(feed_id, position);
		}
	}
	/**
	 * Clears the text, hides the box and the keyboard if the input method is active, then restores
	 * the bottom bar; a null userDetialP counts as another user, so the bar becomes visible.
	 */
	@Override
	public void hiddenMsgInput() {
		edttxt_send_review.setText("");
		viewMsgInput.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) DetailsWidget.this
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edttxt_send_review.getWindowToken(), 0); // 隐藏键盘
		}
		if(userDetialP != null && RuntimeData.getInstance().getSelfData().getUid().equals(userDetialP.id)){
			linear_bottom_group_view.setVisibility(View.GONE);
		}else{
			linear_bottom_group_view.setVisibility(View.VISIBLE);
		}
		input_bln = false;
	}
	@Override
	public void toLikeList(String feed_id) {
		if (input_bln) {
			hiddenMsgInput();
		} else {
			iview.toLikeList(feed_id);
		}
	}
	/**
	 * add all widget action
	 */
	protected void addViewAction() {
		btn_send_usersfeeds.setOnClickListener(this);
		linear_details_like.setOnClickListener(this);
		linear_details_zhaohu.setOnClickListener(this);
		linear_details_sixin.setOnClickListener(this);
		linear_details_gift.setOnClickListener(this);
		// 列表的下拉/上拉刷新
		pullListViet.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (userInfoAdapter != null) {
					if(canPullRefrsh){
						userInfoAdapter.getFirstPage();
					}else{
						pullListViet.onRefreshComplete();
					}
				}
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (userInfoAdapter != null) {
					if(canPullRefrsh){
						userInfoAdapter.getNextPage();
					}else{
						pullListViet.onRefreshComplete();
					}
				}
			}
		});
	}
	/**
	 * Follow state is flipped locally before any result arrives; followFail sets it back to false.
	 */
	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (userDetialP == null) {
			return;
		}
		if (index == R.id.linear_details_like) {
			if (userDetialP.followed) {
				detailsPresenter.notFollow();
				userDetialP.followed = false;
			} else {
				detailsPresenter.follow();
				userDetialP.followed = true;
			}
		} else if (index == R.id.linear_details_zhaohu) {
			detailsPresenter.greet();
		} else if (index == R.id.linear_details_sixin) {
			// Sending a message to one's own profile only shows the not-allowed text through
			// blackSuccess.
			if(TextUtils.equals(userDetialP.id, RuntimeData.getInstance().getSelfData().id)){
				iview.blackSuccess(getResources().getString(R.string.txt_not_sendmssage));  // 不能给自己发私信
			}else{
				// When chat is not allowed, the presenter gets the paid-chat URL instead of
				// opening chat.
				if (userDetialP.can_chat) {
					ChatUserB chatUserBform = new ChatUserB();
					chatUserBform.user_id = userDetialP.id;
					chatUserBform.avatar_url = userDetialP.avatar_url;
					chatUserBform.nickname = userDetialP.nickname;
					iview.toChatActivity(chatUserBform);
				} else {
					detailsPresenter.toBuyVip(userDetialP.getFee_chat_url());
					Log.i("val", userDetialP.getFee_chat_url());
				}
			}
		} else if (index == R.id.linear_details_gift) {
			iview.toGiftShop(uidFroms.getUid());
		} else if (index == R.id.btn_send_usersfeeds) { // 发送评论
			// Same send path as the editor action: rejected when blank, otherwise posted for item
			// postion - 1.
			if (!edttxt_send_review.getText().toString().trim().equals("")) {
				detailsPresenter.toPostFeedComment(postion - 1,
						userInfoAdapter.get(postion - 1).id,
						edttxt_send_review.getText().toString());
				hiddenMsgInput();
			} else {
				iview.toastMsg(getContext().getResources().getString(
						R.string.txt_send_comment_null));
			}
		} else if (index == R.id.btn_emjio_usersfeeds) {
			showMsgInput();
		}
	}
	/**
	 * The host must implement IDetailsWidgetView, or the cast throws ClassCastException.
	 */
	public void setWidgetView(IView view) {
		iview = (IDetailsWidgetView) view;
	}
	@Override
	public UIDForm getParamForm() {
		return iview.getParamForm();
	}
	@Override
	public void report(String uid) {
		iview.report(uid);
	}
	@Override
	public void nickName(String name) {
	}
	@Override
	public void toMorePhotos(PhotoForm form) {
		if (input_bln) {
			hiddenMsgInput();
		} else {
			iview.toMorePhotos(form);
		}
	}
	@Override
	public void greetSuccess(String msg) {
		iview.greetSuccess(msg);
		iv_ring.setImageResource(R.drawable.img_details_zhaohu_ok);
	}
	@Override
	public void greetFail(String msg) {
		iview.greetFail(msg);
		iv_ring.setImageResource(R.drawable.img_details_zhaohu_ok);
	}
	@Override
	public void followSuccess(String msg) {
		iview.followSuccess(msg);
		img_follow_ok.setImageResource(R.drawable.img_details_like_ok);
	}
	@Override
	public void followFail(String msg) {
		iview.followFail(msg);
		img_follow_ok.setImageResource(R.drawable.img_details_like);
		if (userDetialP != null) {
			userDetialP.followed = false;
		}
	}
	@Override
	public void blackSuccess(String msg) {
		iview.blackSuccess(msg);
	}
	@Override
	public void blackFail(String msg) {
		iview.blackFail(msg);
	}
	@Override
	public void netUnable() {
	}
	@Override
	public void netUnablePrompt() {
	}
	@Override
	public void requestDataFail(String retMsg) {
		iview.requestDataFail(retMsg);
	}
	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}
	@Override
	public void startRequestData() {
		iview.startRequestData();
	}
	/**
	 * Stores the user, sets the follow and greet icons from its flags, shows the bottom bar only
	 * for other users, clears the old adapter's rows and builds a feed adapter for user.getUid(),
	 * which requests its first page. The new adapter is attached to the list only when
	 * getDataUpdata reports a first page.
	 */
	@Override
	public void dataChange(UserDetailP user) {
		if (user != null) {
			userDetialP = user;
		}
		if (user.followed) {
			img_follow_ok.setImageResource(R.drawable.img_details_like_ok);
		} else {
			img_follow_ok.setImageResource(R.drawable.img_details_like);
		}
		
		if (user.ringed) {
			iv_ring.setImageResource(R.drawable.img_details_zhaohu_ok);
		} else {
			iv_ring.setImageResource(R.drawable.img_details_zhaohu);
		}
		
		if(RuntimeData.getInstance().getSelfData().getUid().equals(user.id)){
			linear_bottom_group_view.setVisibility(View.GONE);
		}else{
			linear_bottom_group_view.setVisibility(View.VISIBLE);
		}
		
		if (userInfoAdapter != null) {
			userInfoAdapter.getDataList().clear();// 清除
		}
		updateAdapter(TYPE_FEED, user.getUid());
		pullListViet.onRefreshComplete();
		userInfoAdapter.notifyDataSetChanged();
	}
	public void back() {
		detailsPresenter.back();
	}
	/**
	 * A new intent reloads the user from the form's uid.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		detailsPresenter.getData(uidFroms.getUid());
	}
	@Override
	public void finish() {
		iview.finish();
	}
	@Override
	public void lookAvatar(UserDetailP userDetailP) {
		iview.lookAvatar(userDetailP);
	}
	@Override
	public void toChatActivity(ChatUserB form) {
	}
	/**
	 * Success of unfollowing is reported through the host's followSuccess, with the icon reset to
	 * not-followed.
	 */
	@Override
	public void notFollowSuccess(String msg) {
		img_follow_ok.setImageResource(R.drawable.img_details_like);
		iview.followSuccess(msg);
	}
	@Override
	public void notFollowFail(String msg) {
		iview.followFail(msg);
	}
	@Override
	public void goReportActivity(UIDForm form) {
	}
	@Override
	public Activity getActivity() {
		return iview.getActivity();
	}
	@Override
	public void showToast(String msg) {
		iview.showToast(msg);
	}
	@Override
	public void checkPhoto(PhotoForm form) {
		if (input_bln) {
			hiddenMsgInput();
		} else {
			iview.checkPhoto(form);
		}
	}
	/**
	 * Back closes the comment box but still passes the key to super, so the event is not consumed
	 * here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			hiddenMsgInput();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void setTitleText(String nickname) {
		iview.setTitleText(nickname);
	}
	/**
	 * canPullRefrsh is true only for the "feed" type. Each call builds a new adapter with the
	 * callbacks below and requests its first page; the list keeps its old adapter until
	 * getDataUpdata(true).
	 */
	public void updateAdapter(String layoutType, String userId) {
		if (layoutType.equals("feed")) {
			canPullRefrsh = true;
		} else {
			canPullRefrsh = false;
		}
			userInfoAdapter = new UsersInfoAdapter(iview.getActivity(), pullListViet
					.getListView(), detailsPresenter, userId, layoutType,
					iview) {
				@Override
				public void writeComment(int position, int layout_height) {
					if (!edttxt_send_review.isFocused()) {
						DetailsWidget.this.postion = position;
						showMsgInput();
						handler.obtainMessage(INPUT_KEYBOARD,
								DetailsWidget.this.postion, layout_height)
								.sendToTarget();
					}
				}
				@Override
				public void goUsersDetails(String id) {
					if (input_bln) {
						hiddenMsgInput();
					} else {
						detailsPresenter.getData(id);
						updateAdapter(TYPE_FEED, id);
						DetailsWidget.this.can_click = true;
					}
				}
				@Override
				public void showLayoutDetial() {
					updateAdapter(TYPE_DETIAL, uidFroms.getUid());
					DetailsWidget.this.can_click = false;
				}
				@Override
				public void showLayoutFeed() {
					updateAdapter(TYPE_FEED, uidFroms.getUid());
					DetailsWidget.this.can_click = true;
				}
				@Override
				public void deleteMyFeed(int position,String feedsBId) {
					detailsPresenter.deleteMyFeed(feedsBId);
					DetailsWidget.this.userInfoAdapter.remove(position-1);
					DetailsWidget.this.userInfoAdapter.notifyDataSetChanged();
				}
				@Override
				public void showEmoji() {
					showMsgInput();
				}
			};
			userInfoAdapter.getFirstPage();
	}
	@Override
	public void deleteMyFeedSuccess(String msg) {
		iview.deleteMyFeedSuccess(getResources()
				.getString(R.string.txt_deletefeed_success));
	}
	@Override
	public void noData() {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
		userInfoAdapter.notifyDataSetChanged();
		iview.toastMsg(getContext().getString(R.string.souyuan_no_data));
	}
	private boolean canPullRefrsh = true;
	@Override
	public void showMsgInput() {
		viewMsgInput.setVisibility(View.VISIBLE);
		linear_bottom_group_view.setVisibility(View.GONE);
	}
	
	/**
	 * Returns false for null data and for every request code; only code 1 acts, passing the
	 * "position" extra minus 1 to the presenter.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return false;
		}
		switch (requestCode) {
			// 从某个详情页返回到该页面
			case 1 :
				Bundle b = data.getExtras();
				detailsPresenter.
					setUsersFeedsB(b.getInt("position") - 1);
				break;
		}
		return false;
	}
	@Override
	public void getNotifyData(int index, int position,int commentIndex,String content) {
		if(index==1){
			userInfoAdapter.remove(position - 1);// 删除留言
		}else if(index==2){
			Log.i("val",(position-1)+"  position"+commentIndex+"  i");
			userInfoAdapter.get(position - 1).feed_comments.remove(commentIndex);
		}else if(index==3){
			userInfoAdapter.get(position).content = content;
		}
		userInfoAdapter.notifyData();
	}
	@Override
	public void getDataUpdata(boolean isFirstPage) {
		pullListViet.onRefreshComplete();
		if(isFirstPage){
			pullListViet.setAdapter(userInfoAdapter);
		}
		userInfoAdapter.dataChange();
	}
	@Override
	public FeedsB getDataList(int position) {
		return userInfoAdapter.get(position);
	}
	@Override
	public void getUpdataComment(int position,int commentIndex, String content) {
		userInfoAdapter.get(position-1).feed_comments.get(commentIndex).content = content;
		userInfoAdapter.notifyData();
	}
	@Override
	public void showRightPic() {
		iview.showRightPic();
	}
	@Override
	public void toLookMorePhoto(PhotoForm from) {
		iview.checkPhoto(from);
	}
	/**
	 * The popup is built once, from the list of the first call; later calls reuse it and do not
	 * read their list. Type 1 reports the user and closes the popup, and type 2 opens the
	 * blacklist confirmation. It anchors to the view stored by toReport, and a popup already
	 * showing is dismissed and shown again.
	 */
	@Override
	public void showPopWin(List<ComplainReasonsB> list) {
		if(popupWindow==null){
			// 举报弹出框布局
			View popView = LayoutInflater.from(iview.getActivity()).inflate(R.layout.layout_popwin_report, null);
			ListView listView=(ListView) popView.findViewById(R.id.lv_report_popwin);
			ReportListAdapter adapter=new ReportListAdapter(getContext(), list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					if (list.get(arg2).type == 1) { // 投诉
						iview.report(uidFroms.getUid());
						popupWindow.dismiss();
					}else if(list.get(arg2).type ==2 ){ // 加入黑名单
						showBlackListDialog();
					}
				}
			});
			// 创建PopupWindow实例
			popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		popupWindow.showAsDropDown(v);
	}
	
	private Dialog dialogBlackUser;
	
	/**
	 * Builds a new dialog on each call; it cannot be cancelled, so only its buttons close it.
	 * Confirming blacklists the form's uid and closes both the dialog and the report popup.
	 */
	public void showBlackListDialog() {
		dialogBlackUser=new Dialog(getContext(),R.style.dialog);
		View view=View.inflate(getContext(), R.layout.black_dialog, null);
		Button btn_black_cancle=(Button)view.findViewById(R.id.btn_black_cancle);
		Button btn_ok_comfim=(Button)view.findViewById(R.id.btn_ok_comfim);
		dialogBlackUser.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏键盘
		btn_black_cancle.setOnClickListener(new View.OnClickListener() {  // 取消
			public void onClick(View arg0) {
				dialogBlackUser.dismiss();
			}
		});
		btn_ok_comfim.setOnClickListener(new View.OnClickListener() {       // 确定
			public void onClick(View arg0) {
				detailsPresenter.pullBlack(uidFroms.getUid());
				dialogBlackUser.dismiss();
				popupWindow.dismiss();
			}
		});
		dialogBlackUser.setContentView(view);
		dialogBlackUser.setCancelable(false);
		dialogBlackUser.show();
	}
	
	/**
	 * Stores the anchor view, then asks the presenter for report reasons with argument 0.
	 */
	public void toReport(View v) {
		this.v = v;
		detailsPresenter.toComplainReasons(0);
	}
	@Override
	public void showBlackToast(String msg) {
		iview.showBlackToast(msg);
	}
	/**
	 * Ignores msgUid and opens the gift shop for the form's uid.
	 */
	@Override
	public void toGiftShop(String msgUid) {
		iview.toGiftShop(uidFroms.getUid());
	}
}
