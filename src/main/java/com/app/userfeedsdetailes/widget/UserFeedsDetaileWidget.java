/*
 * Shows one feed's detail screen with a pull-to-refresh comment list, a comment input row and a
 * popup of actions on the feed's author, acting as the view for UserFeedsDetailePresenter.
 * onCreateContent asks the presenter for the details of the uid in the host's form. The answer
 * arrives through getDataSuccess or noComennt, which build the CommentListAdapter. Later presenter
 * callbacks end the refresh animation and insert, remove, edit or reload comments in that adapter.
 * Navigation, toasts, reporting and network status are passed on to the host set through
 * setWidgetView. onCreateContent dereferences both iview and detailePresenter, so setWidgetView
 * and getPresenter must have run before it.
 */
package com.app.userfeedsdetailes.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.FeedCommentsB;
import com.app.model.protocol.bean.UserFeedsDetaileB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.usersfeedswidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class UserFeedsDetaileWidget extends BaseWidget implements
		IUserFeedsDetaileView, View.OnClickListener {
	/**
	 * Host set by setWidgetView; almost every callback here ends by delegating to it.
	 */
	private IUserFeedsDetaileWidgetView iview = null;// 回调声明接口
	/**
	 * Created lazily by getPresenter and shared with the adapter, the click handlers and the send
	 * action.
	 */
	private UserFeedsDetailePresenter detailePresenter = null;// P层
	/**
	 * Null until getDataSuccess or noComennt runs, and replaced by a new instance each time either
	 * runs.
	 */
	private CommentListAdapter adapter = null;// 适配器
	private PullToRefreshListView prl_feedsdetails;// 刷新组件
	private EditText edttxt_send_feedsdetails = null;// 输入框
	private Button btn_send_feedsdetails = null;// 发送评论
	/**
	 * Comment input row; showMsgInput is the only method here that makes it visible.
	 */
	private View viewMsgInput = null;
	private PopupWindow popupWindow = null;// 举报弹出框
	private LinearLayout lin_pw_feeds = null;// 弹出框的根布局
	private RelativeLayout rel_parent_feedspw = null;// 弹出框动画层
	private Button feeds_like_report = null;// 按钮关注
	private Button feeds_notlook_report = null;// 按钮加入黑名单
	private Button btn_feeds_report = null;// 按钮举报
	private Button btn_feeds_cancle = null;// 按钮取消
	private View parentView = null;// 动画根布局
	/**
	 * Set by showPw and read by the popup's buttons, so every button acts on the ids from the
	 * latest showPw call.
	 */
	private String userId = ""; // 被举报人的用户id
	private String feedId = ""; // feed id

	/**
	 * Set by noComennt so that the next getNotifyData reloads the first page instead of only
	 * redrawing; cleared after that reload and by getDataSuccess.
	 */
	private boolean isComment;

	public UserFeedsDetaileWidget(Context context) {
		super(context);
	}

	public UserFeedsDetaileWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserFeedsDetaileWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_userfeeddetails);
		// the popup is shown over this widget: a detached copy of the layout has no window
		parentView = this;
		prl_feedsdetails = (PullToRefreshListView) this
				.findViewById(R.id.prl_feedsdetails);
		edttxt_send_feedsdetails = (EditText) findViewById(R.id.edttxt_send_feedsdetails);
		btn_send_feedsdetails = (Button) findViewById(R.id.btn_send_feedsdetails);
		viewMsgInput = findViewById(R.id.lin_input_feedcomment);
		// BOTH enables pull-down and pull-up, which addViewAction maps to the adapter's first and
		// next page.
		prl_feedsdetails.setMode(PullToRefreshBase.Mode.BOTH);
		prl_feedsdetails.setShowIndicator(false);
		prl_feedsdetails.getListView().setSelector(R.color.transparent);
		// Starts loading; the result comes back through getDataSuccess or noComennt.
		detailePresenter.getFeedsDetails(iview.getForm().getUid());
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserFeedsDetaileWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		btn_send_feedsdetails.setOnClickListener(this);
		edttxt_send_feedsdetails.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the given action id or the given key code counts as send; anything else
				// returns false so the editor handles it normally.
				if((actionId == 4) || ((event != null) && (event.getKeyCode() == 66))) {
					// A key press delivers more than one event; only ACTION_DOWN posts, and the
					// others are consumed so one press sends one comment.
					if ((event != null) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
						return true;
					}
					
					// Whitespace-only text shows a toast and posts nothing; otherwise the
					// untrimmed text is posted.
					if(edttxt_send_feedsdetails.getText().toString().trim().equals("")) {
						iview.toastMsg(getContext().getResources().getString(
								R.string.txt_send_comment_null));
					} else {
						detailePresenter.toPostFeedComment(
								detailePresenter.getDetaileB().id,
								edttxt_send_feedsdetails.getText().toString());
						hiddenMsgInput();
					}
					return true;
				}
				return false;
			}
		});
		prl_feedsdetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Before the details arrive there is no adapter, so a pull does not load anything.
				if (adapter != null) {
					adapter.getFirstPage();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (adapter != null) {
					adapter.getNextPage();
				}
			}
		});
	}
	
	/**
	 * Clears the text and hides the soft keyboard, but only when the input method manager reports
	 * it is active.
	 */
	public void hiddenMsgInput() {
		edttxt_send_feedsdetails.setText("");
		final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edttxt_send_feedsdetails.getWindowToken(), 0);
        }
	}
	
	/**
	 * Posts message 1 to the handler instead of calling the input method manager directly, so the
	 * keyboard request runs on a later pass of the message loop.
	 */
	private void showKeyBoard() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final InputMethodManager imm2 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Both a forced show and a forced toggle are issued for the comment box.
				imm2.showSoftInput(edttxt_send_feedsdetails, InputMethodManager.SHOW_FORCED);
				imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The avatar and the name both open the feed owner's profile.
		if (id == R.id.img_feeddetails_avatar) {// 头像
			iview.toUsersDetailes(detailePresenter.getDetaileB().user_id);
		} else if (id == R.id.txt_feeddetails_name) {// 名称
			iview.toUsersDetailes(detailePresenter.getDetaileB().user_id);
		} else if (id == R.id.txt_zan_count_feeddetails) { // 赞列表
			iview.toLikeList(detailePresenter.getDetaileB().id);
		} else if (id == R.id.btn_send_feedsdetails) {//评论
			if(edttxt_send_feedsdetails.getText().toString().trim().equals("")) {
				iview.toastMsg(getContext().getResources().getString(
						R.string.txt_send_comment_null));
			} else {
				detailePresenter.toPostFeedComment(
						detailePresenter.getDetaileB().id,
						edttxt_send_feedsdetails.getText().toString());
				hiddenMsgInput();
			}
		} else if (id == R.id.rel_parent_feedspw) {//pw的动画的根布局
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (id == R.id.feeds_like_report) {// 按钮关注
			// Follow and blacklist both use the userId saved by showPw, then close the popup.
			detailePresenter.follow(userId);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (id == R.id.feeds_notlook_report) {// 按钮加入黑名单
			detailePresenter.pullBlack(userId);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (id == R.id.btn_feeds_report) {// 按钮举报
			// Reporting builds a form from the saved user and feed ids and leaves the rest to the
			// host.
			UIDForm form = new UIDForm();
			form.setUid(userId);
			form.setFeed_id(feedId);
			iview.toReport(form);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (id == R.id.btn_feeds_cancle) {// 取消
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	}

	@Override
	public Presenter getPresenter() {
		// Created on the first call; later calls return the same instance.
		if (detailePresenter == null)
			detailePresenter = new UserFeedsDetailePresenter(this);
		return detailePresenter;
	}

	@Override
	public UIDForm getForm() {
		return iview.getForm();
	}

	@Override
	public void netUnable() {
		iview.netUnable();
		// Each failure path also ends the pull-to-refresh animation so the list does not stay in
		// its refreshing state.
		prl_feedsdetails.onRefreshComplete();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
		prl_feedsdetails.onRefreshComplete();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		prl_feedsdetails.onRefreshComplete();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	/**
	 * 先获取用户的基本 信息，然后再从第一条获取评论
	 */
	@Override
	public void getDataSuccess(UserFeedsDetaileB detaileB) {
		// The bean argument is not read here; handlers fetch it later through
		// detailePresenter.getDetaileB().
		isComment = false;
		initAdapter();
		adapter.getFirstPage();
	}

	/**
	 * 创建评论列表适配器
	 */
	public void initAdapter() {
		// Each call replaces the adapter, which the list only shows once setAdapter runs in
		// getUpdataData or noComennt.
		adapter = new CommentListAdapter(prl_feedsdetails
				.getListView(), detailePresenter, iview.getActivity()) {
			@Override
			public void writeComment() {// 回复弹写评论
				// Replying to a comment opens the keyboard through the handler.
				showKeyBoard();
			}
			@Override
			public void goUsersDetails(String id) {
				iview.toUsersDetailes(id);
			}
			@Override
			public void showEmoji() {
				// The emoji callback just makes the input row visible.
				showMsgInput();
			}
		};
	}

	public void toUsersDetailes(String uid) {
		iview.toUsersDetailes(uid);
	}

	public void checkPhoto(PhotoForm form) {
		iview.checkPhoto(form);
	}

	public void toastMsg(String msg) {
		iview.toastMsg(msg);
	}

	@Override
	public void toLikeList(String feed_id) {
		iview.toLikeList(feed_id);
	}

	@Override
	public void getNotifyDataSuccess() {
		prl_feedsdetails.onRefreshComplete();
		// Ends the refresh animation before redrawing the current rows.
		adapter.notifyDataSetChanged();

	}

	@Override
	public void setLikeBtnBg(boolean isLike) {
	}

	@Override
	public void noData() {
		prl_feedsdetails.onRefreshComplete();
		iview.toastMsg(getContext().getString(R.string.souyuan_no_data));
	}

	@Override
	public void showMsgInput() {
		viewMsgInput.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish(int requestCode) {
		iview.onFinish(requestCode);
	}

	@Override
	public void getNotifyData(int ntype, FeedCommentsB commentsB,
			String mark_content, int position) {
		// Type 1 puts the new comment first, 2 removes the row at position, and 3 replaces that
		// row's content with mark_content; any other type only refreshes.
		if (ntype == 1) {
			adapter.addData(0, commentsB);
		} else if (ntype == 2) {
			adapter.remove(position);
		} else if (ntype == 3) {
			adapter.get(position).content = mark_content;
		}
		// Example: after noComennt set the flag, the first posted comment arrives as type 1, is
		// inserted, and then page one is reloaded from the server and the flag cleared; later
		// notifications only redraw.
		if (isComment) {
			adapter.getFirstPage();
			isComment = false;
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void getUpdataData(boolean isDatas) {
		prl_feedsdetails.onRefreshComplete();
		// The adapter is attached only when isDatas is true; otherwise the already attached
		// adapter is just told its data changed.
		if (isDatas) {
			prl_feedsdetails.setAdapter(adapter);
		}
		adapter.dataChange();
	}

	@Override
	public FeedCommentsB getDataList(int position) {
		// The position indexes the adapter's own data list.
		return adapter.getDataList()
				.get(position);
	}

	@Override
	public void noComennt() {
		// With no comments, an empty adapter is attached directly, and the flag makes the first
		// later notification reload page one.
		isComment = true;
		initAdapter();
		prl_feedsdetails.setAdapter(adapter);

	}

	@Override
	public Activity getActivity() {
		return iview.getActivity();
	}

	@Override
	public void showPw(String uid, String fid) {
		userId = uid;
		feedId = fid;
		// The popup and its buttons are built and wired on the first call only and reused
		// afterwards.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			View view = View.inflate(getContext(), R.layout.layout_popwin_feedsreport, null);
			lin_pw_feeds = (LinearLayout) view.findViewById(R.id.lin_pw_feeds);
			popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable together with outside-touchable lets taps outside the popup
			// dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(view);
			rel_parent_feedspw = (RelativeLayout) view.findViewById(R.id.rel_parent_feedspw);
			feeds_like_report = (Button) view.findViewById(R.id.feeds_like_report);
			feeds_notlook_report = (Button) view.findViewById(R.id.feeds_notlook_report);
			btn_feeds_report = (Button) view.findViewById(R.id.btn_feeds_report);
			btn_feeds_cancle = (Button) view.findViewById(R.id.btn_feeds_cancle);
			rel_parent_feedspw.setOnClickListener(this);
			feeds_like_report.setOnClickListener(this);
			feeds_notlook_report.setOnClickListener(this);
			btn_feeds_report.setOnClickListener(this);
			btn_feeds_cancle.setOnClickListener(this);
		}
		// A popup that is already showing is dismissed first, so a repeat call shows it again with
		// a fresh slide-in animation.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		lin_pw_feeds.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_translate_in));
		// The popup is anchored to the bottom of this widget's window at zero offset.
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Forwards the report form to the host unchanged.
	 */
	public void toReport(UIDForm form) {
		iview.toReport(form);
	}

}
