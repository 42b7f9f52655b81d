/*
 * Shows a pull-to-refresh list of user feeds from two switchable sources, an all-feeds adapter and
 * a moments adapter that is created on first use, and forwards presenter callbacks to the host
 * view. current_adater picks which adapter each refresh, comment post, removal and edit works on,
 * and the tab bar switches it unless the host supplies a data form. Tapping comment on a row shows
 * an input bar, raises the keyboard through a Handler message and scrolls that row above the bar;
 * sending posts the comment through the presenter and closes the bar. While input_bln is true, the
 * navigation callbacks and list taps only close the bar. setWidgetView must run before
 * onCreateContent, because the adapter is built from the host's activity.
 */
package com.app.userfeeds.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.FeedsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.widget.DialogBuilder;
import com.example.usersfeedswidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class UserFeedsWidget extends BaseWidget implements IUsersFeedsView,
		View.OnClickListener {

	/**
	 * Host view set by setWidgetView; most callbacks here are passed on to it, so it must be
	 * non-null before any content is created.
	 */
	private IUserFeedsWidgetView iUserFeedsWidgetView = null;
	private UsersFeedsPresenter feedsPresenter = null;

	private PullToRefreshListView prl_feeds = null;
	private UsersFeedsAdapter adapter = null;
	private MomentsAdapter momentsAdapter = null;
	/**
	 * Holds either adapter or momentsAdapter, and every branch below tests it by identity to
	 * decide which list's data to read or change.
	 */
	private IFeedsInterface current_adater;

	private View viewMsgInput = null;
	private EditText edttxt_send_review = null;
	private Button btn_send_usersfeeds = null;
	private final int INPUT_KEYBOARD = 0;// 输入文字
	/**
	 * Adapter index of the feed being commented on, as passed by writeComment; send uses it
	 * directly, while scrollList adds one for the list row.
	 */
	private int postion = 0;// 当前items选中项
	/**
	 * Height handed to writeComment with the tap, used by scrollList to place the tapped row above
	 * the input bar.
	 */
	private int view_height = 0;// EditText点击位置距离屏幕底部距离
	/**
	 * Raised in showKeyBoard and cleared in hiddenMsgInput or when the layout listener sees the
	 * keyboard closed.
	 */
	private boolean input_bln = false;// 输入框是否显示
	private PopupWindow popupWindow = null;
	private LinearLayout lin_pw_feeds = null;
	private RelativeLayout rel_parent_feedspw = null;
	//举报popwindow
	private Button feeds_like_report = null;
	private Button feeds_notlook_report = null;
	private Button btn_feeds_report = null;
	private Button btn_feeds_cancle = null;

	private View parentView = null;
	/**
	 * Owner uid and feed id of the last showPw call; the popup's follow, block and report buttons
	 * act on these.
	 */
	private String userId = ""; 
	private String feedId = "";
	
	private ImageView iv_null_bg;//无数据背景
	private LinearLayout lin_notnull_usersfeeds;//有数据的父控件
	private LinearLayout lin_isnull_usersfeeds;//无数据的父控件
	private RadioGroup rg_usersfeeds;//用户圈切换Tab栏
	private TextView txt_line_gc;//所有用户圈选中时的下划线
	private TextView txt_line_pyq;//我的用户圈选中时的下划线
	private RadioButton rb_gc_usersfeeds;//所有用户圈按钮
	private RadioButton rb_pyq_usersfeeds;//我的按钮
	private RelativeLayout rel_userfeeds_topview;//用户圈切换Tab栏父控件
	
	public UserFeedsWidget(Context context) {
		super(context);
	}

	public UserFeedsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserFeedsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_usersfeeds);
		// the popup is shown over this widget: a detached copy of the layout has no window
		parentView = this;
		btn_send_usersfeeds = (Button) findViewById(R.id.btn_send_usersfeeds);
		edttxt_send_review = (EditText) findViewById(R.id.edttxt_send_review);
		prl_feeds = (PullToRefreshListView) findViewById(R.id.prl_feeds);
		viewMsgInput = findViewById(R.id.lin_keyboard_input);
		lin_notnull_usersfeeds = (LinearLayout) findViewById(R.id.lin_notnull_usersfeeds);
		lin_isnull_usersfeeds = (LinearLayout) findViewById(R.id.lin_isnull_usersfeeds);
		rg_usersfeeds = (RadioGroup) findViewById(R.id.rg_usersfeeds);
		txt_line_gc = (TextView) findViewById(R.id.txt_line_gc);
		txt_line_pyq = (TextView) findViewById(R.id.txt_line_pyq);
		rb_gc_usersfeeds = (RadioButton) findViewById(R.id.rb_gc_usersfeeds);
		rb_pyq_usersfeeds = (RadioButton) findViewById(R.id.rb_pyq_usersfeeds);
		rel_userfeeds_topview = (RelativeLayout) findViewById(R.id.rel_userfeeds_topview);
		iv_null_bg = (ImageView) findViewById(R.id.iv_null_bg);
		prl_feeds.setMode(PullToRefreshBase.Mode.BOTH);
		prl_feeds.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		prl_feeds.setShowIndicator(false);
		prl_feeds.getListView().setSelector(R.color.transparent);
		// The adapter takes whatever feedsPresenter holds at this point, so getPresenter must
		// already have created it.
		adapter = new UsersFeedsAdapter(prl_feeds.getListView(),
				iUserFeedsWidgetView.getActivity(), feedsPresenter) {

			@Override
			public void writeComment(int posion, int height) {
				postion = posion;
				showMsgInput();
				handler.obtainMessage(INPUT_KEYBOARD, posion, height)
						.sendToTarget();
			}

			@Override
			public void goUsersDetails(String usersId) {
				if (input_bln) {
					hiddenMsgInput();
				} else {
					iUserFeedsWidgetView.toDetailes(usersId);
				}
			}
		};

		prl_feeds.setAdapter(adapter);
		current_adater = adapter;

		prl_feeds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (input_bln) {
					hiddenMsgInput();
				} else {
					if (current_adater == adapter) {// 所有用户圈适配器
						// position counts the list's leading header row, so position - 1 is the
						// adapter index; tapping the first feed gives 1 and reads item 0. The
						// unshifted position goes on to the details screen, and onActivityResult_2
						// subtracts one from it again.
						if (adapter.get(position - 1) != null) {
							feedsPresenter.toUserFeedDetails(
									adapter.get(position - 1).id, position);
						}
					} else {
						if (momentsAdapter.get(position - 1) != null) {
							feedsPresenter
									.toUserFeedDetails(momentsAdapter.get(
											position - 1).id, position);
						}
					}
				}

			}

		});

		// Image loading pauses during scroll and fling, and any change in scroll state closes an
		// open input bar.
		prl_feeds.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (input_bln) {
					hiddenMsgInput();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		}));

		edttxt_send_review
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Both the IME send action and a hardware Enter key post the comment.
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// A hardware Enter produces a down and an up event; only the down
							// event posts, and the up event is consumed so the same text is not
							// sent twice.
							if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
								return true;
							}
							MLog.i("postion = " + postion);
							// Whitespace-only text is refused with a toast, and the bar stays open
							// so the user can keep typing.
							if (edttxt_send_review.getText().toString().trim()
									.equals("")) {
								iUserFeedsWidgetView.toastMsg(getContext()
										.getResources().getString(
												R.string.txt_send_comment_null));
							} else {
								if (current_adater == adapter) {
									feedsPresenter
											.toPostFeedComment(
													postion,
													adapter.get(postion).id,
													edttxt_send_review.getText()
															.toString());
								} else {
									feedsPresenter
											.toPostFeedComment(
													postion,
													momentsAdapter.get(postion).id,
													edttxt_send_review.getText()
															.toString());
								}
								// Closing the bar also clears the text, so the next comment starts
								// empty.
								hiddenMsgInput();
							}
							return true;
						}
						return false;
					}
				});

		final View activityRootView = findViewById(R.id.rel_userfeeds_widget);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The height check only matters while the bar is open; when the keyboard
						// goes away by other means, the bar is hidden and the flag cleared.
						if (input_bln) {
							// 获取root在窗体的可视区域
							Rect rect = new Rect();
							activityRootView.getWindowVisibleDisplayFrame(rect);
							// 获取root在窗体的不可视区域高度(被软键盘遮挡的高度)
							int rootInvisibleHeight = activityRootView
									.getRootView().getHeight()
									- (rect.bottom - rect.top);
							// 若不可视区域高度小于100，则键盘已收起
							if (rootInvisibleHeight < 100) {
								viewMsgInput.setVisibility(View.GONE);
								input_bln = false;
							}
						}
					}
				});

		// With a data form from the host, the tab bar is hidden and only the all-feeds adapter is
		// used; without one, the tabs let the user switch sources.
		if (iUserFeedsWidgetView.getDataForm() != null) {
			rel_userfeeds_topview.setVisibility(View.GONE);
			current_adater = adapter;
		} else {
			rel_userfeeds_topview.setVisibility(View.VISIBLE);
		}
	}

	private void scrollList() {
		// Waits 300 ms so the list height is measured after the bar and keyboard change the
		// layout. postion + 1 skips the header row; e.g. list height 1200 and view_height 400 put
		// the row's top at 800.
		handler.postDelayed(new Runnable() {
			public void run() {
				int height = prl_feeds.getHeight();
				prl_feeds.setSelectionFromTop(postion + 1, height - view_height);
			}
		}, 300);
	}

	private void showKeyBoard() {
		// Delayed 100 ms after focus is requested; the flag is raised only after the keyboard
		// request, so until then the layout listener ignores layouts.
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) iUserFeedsWidgetView
						.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edttxt_send_review,
						InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				input_bln = true;
			}
		}, 100);
	}
	
	/**
	 * Handler created without a looper, so it runs on the thread that builds the widget;
	 * getDataSuccess and noData post here to refresh or stop the list on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 is the adapter index and arg2 the tap height; focus comes before the keyboard
			// request so the keyboard attaches to the comment field.
			case INPUT_KEYBOARD:
				edttxt_send_review.setFocusable(true);
				edttxt_send_review.requestFocus();
				edttxt_send_review.setTag("-1");
				postion = msg.arg1;
				view_height = msg.arg2;
				showKeyBoard();
				scrollList();
				break;
			// Refreshes whichever adapter is current when the message runs, not when it was sent.
			case 1:// 刷新列表
				current_adater.dataChange();
				break;
			case 2:
				prl_feeds.onRefreshComplete();
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the input bar but still goes to super, so the key is not swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			hiddenMsgInput();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iUserFeedsWidgetView = (IUserFeedsWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		// current_adater is the all-feeds adapter at this point, so the first load always fills
		// that list.
		current_adater.getFirstPage();
	}

	@Override
	protected void addViewAction() {
		rg_usersfeeds
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each tap on the all-feeds tab reloads its first page; the moments tab
						// reuses data loaded earlier.
						if (checkedId == R.id.rb_gc_usersfeeds) {
							txt_line_gc.setVisibility(View.VISIBLE);
							txt_line_pyq.setVisibility(View.GONE);
							rb_gc_usersfeeds.setTextColor(getResources()
									.getColor(R.color.rb_true_usersfeeds_color));
							rb_pyq_usersfeeds
									.setTextColor(getResources()
											.getColor(
													R.color.rb_false_usersfeeds_color));
							getAllFeedsData();
						} else if (checkedId == R.id.rb_pyq_usersfeeds) {
							txt_line_gc.setVisibility(View.GONE);
							txt_line_pyq.setVisibility(View.VISIBLE);
							rb_gc_usersfeeds
									.setTextColor(getResources()
											.getColor(
													R.color.rb_false_usersfeeds_color));
							rb_pyq_usersfeeds.setTextColor(getResources()
									.getColor(R.color.rb_true_usersfeeds_color));
							getMomentsData();
						}
					}
				});
		btn_send_usersfeeds.setOnClickListener(this);
		prl_feeds
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down reloads page one of the current adapter, and pulling up
						// appends its next page, so each tab pages on its own.
						current_adater.getFirstPage();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						current_adater.getNextPage();
					}
				});
	}

	// 以下是IUsersFeedsView的接口
	@Override
	public Presenter getPresenter() {
		// Created on first call and reused, so the adapters and this widget share one presenter.
		if (feedsPresenter == null) {
			feedsPresenter = new UsersFeedsPresenter(this);
		}
		return feedsPresenter;
	}

	@Override
	public void netUnable() {
		iUserFeedsWidgetView.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iUserFeedsWidgetView.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iUserFeedsWidgetView.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iUserFeedsWidgetView.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iUserFeedsWidgetView.requestDataFail(msg);
	}

	@Override
	public void toDetailes(String id) {
		// An open input bar turns this call into a close-only action; the same rule applies in
		// toLikeList and checkPhoto.
		if (input_bln) {
			hiddenMsgInput();
		} else {
			iUserFeedsWidgetView.toDetailes(id);
		}
		
	}

	@Override
	public void getDataSuccess() {
		// Hides the empty background, stops the refresh indicator and posts message 1 so the
		// current adapter redraws.
		iv_null_bg.setVisibility(View.INVISIBLE);
		prl_feeds.onRefreshComplete();
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void toastMsg(String msg) {
		// Presenter results arrive as toasts, so each one also closes the report popup if it is
		// still showing.
		iUserFeedsWidgetView.toastMsg(msg);
		if (popupWindow != null) {// 当popupWindow未销毁，控制关闭popupWindow。
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	@Override
	public void toUserFeedDetails(String userFeed_id, int position) {
		iUserFeedsWidgetView.toUserFeedDetails(userFeed_id, position);
	}

	@Override
	public Activity getActivity() {
		return iUserFeedsWidgetView.getActivity();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send_usersfeeds) {
			if (edttxt_send_review.getText().toString().trim().equals("")) {
				iUserFeedsWidgetView.toastMsg(getContext().getResources()
						.getString(R.string.txt_send_comment_null));
			} else {
				if (current_adater == adapter) {
					// postion is already an adapter index here, unlike the header-shifted position
					// from list taps; e.g. writeComment(3, …) posts to item 3.
					feedsPresenter.toPostFeedComment(postion, adapter.get(
							postion).id, edttxt_send_review.getText()
							.toString());
				} else {
					feedsPresenter.toPostFeedComment(postion,
							momentsAdapter.get(postion).id, edttxt_send_review
									.getText().toString());
				}
				hiddenMsgInput();
			}
		} else if (id == R.id.btn_emjio_usersfeeds) {
			showMsgInput();
		} else if (id == R.id.rel_parent_feedspw) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (id == R.id.feeds_like_report) {
			// userId comes from the last showPw call; each popup action closes the popup after
			// acting.
			feedsPresenter.follow(userId);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (id == R.id.feeds_notlook_report) {
			feedsPresenter.pullBlack(userId);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (id == R.id.btn_feeds_report) {
			// The report form carries both the feed's owner and the feed id stored by showPw.
			UIDForm form = new UIDForm();
			form.setUid(userId);
			form.setFeed_id(feedId);
			iUserFeedsWidgetView.toReport(form);
			if (popupWindow != null) {// 当popupWindow未销毁，控制关闭popupWindow。
				popupWindow.dismiss();
			}
		} else if (id == R.id.btn_feeds_cancle) {
			if (popupWindow != null) {// 当popupWindow未销毁，控制关闭popupWindow。
				popupWindow.dismiss();
			}
		}
	}

	@Override
	public void hiddenMsgInput() {
		// Clears the text, hides the bar and, when the input method is active, the keyboard, then
		// lowers the flag so later taps navigate again.
		edttxt_send_review.setText("");
		viewMsgInput.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edttxt_send_review.getWindowToken(), 0);
		}
		input_bln = false;
	}

	@Override
	public void toLikeList(String feed_id) {
		if (input_bln) {
			hiddenMsgInput();
		} else {
			iUserFeedsWidgetView.toLikeList(feed_id);
		}

	}

	@Override
	public void checkPhoto(PhotoForm form) {
		if (input_bln) {
			hiddenMsgInput();
		} else {
			iUserFeedsWidgetView.checkPhoto(form);
		}
	}

	@Override
	public void noData() {
		// Message 2 stops the refresh indicator and the current adapter is redrawn before the
		// no-data toast.
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
		if (current_adater == adapter) {
			adapter.notifyDataSetChanged();
		} else {
			momentsAdapter.notifyDataSetChanged();
		}
		iUserFeedsWidgetView.toastMsg(getContext().getString(R.string.souyuan_no_data));//无数据
	}

	@Override
	public void showMsgInput() {
		viewMsgInput.setVisibility(View.VISIBLE);
	}

	
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// requestCode 0 removes a feed: "position" is the header-shifted row, so 3 removes
			// index 2. requestCode 1 puts the returned feed first, but only on the all-feeds list.
			// The method always returns false.
			switch (requestCode) {
			case 0:
				Bundle bundle = data.getExtras();
				if (current_adater == adapter) {
					adapter.remove(bundle.getInt("position") -1);
					adapter.notifyData();
				} else {
					momentsAdapter.remove(bundle.getInt("position") -1);
					momentsAdapter.notifyData();
				}
				break;
			case 1:
				FeedsB feedsB = (FeedsB) data.getSerializableExtra("feedsB");
				
				if (current_adater == adapter) {
					adapter.addData(0, feedsB);
					adapter.notifyData();
					iv_null_bg.setVisibility(View.GONE);
				}

				break;
			}
		}

		return false;
	}

	@Override
	public void getNotifyData(int flag, int position, int index, String content) {
		if (current_adater == adapter) {
			// Here position and index are plain adapter and comment indexes, with no header shift;
			// any other flag only redraws.
			if (flag == 1) {// 删除动态
				adapter.remove(position);
			} else if (flag == 2) {// 删除评论
				adapter.get(position).feed_comments.remove(index);
			} else if (flag == 3) {// 修改动态内容
				adapter.get(position).content = content;

			}
			adapter.notifyData();
		} else {
			if (flag == 1) {// 删除动态
				momentsAdapter.remove(position);
			} else if (flag == 2) {// 删除评论
				momentsAdapter.get(position).feed_comments.remove(index);
			} else if (flag == 3) {// 修改动态内容
				momentsAdapter.get(position).content = content;

			}
			momentsAdapter.notifyData();
		}
	}

	
	@Override
	public UIDForm getDataForm() {
		return iUserFeedsWidgetView.getDataForm();
	}

	@Override
	public FeedsB getDataList(int position) {
		// Reads from whichever adapter is current, so the presenter sees the list the user is
		// looking at.
		return current_adater == adapter ? adapter.get(position) : momentsAdapter.get(position);
	}

	@Override
	public void getUpdataComment(int postion, int index, String content) {
		if (current_adater == adapter) {
			adapter.get(postion).feed_comments.get(index).content = content;
			adapter.notifyData();
		} else {
			momentsAdapter.get(postion).feed_comments.get(index).content = content;
			momentsAdapter.notifyData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-syncs the host's tip with the controller's pending-notification state.
		if (feedsPresenter.getAppController().hasNewNotify()) {
			iUserFeedsWidgetView.notifyTipVis();
		} else {
			iUserFeedsWidgetView.notifyTipGone();
		}
	}

	@Override
	public void showNotify(View v) {
		iUserFeedsWidgetView.notifyTipGone();
		// The tip is hidden first; if the inner notification cannot be shown, a toast says there
		// is nothing to show.
		if (!feedsPresenter.getAppController().getFunctionRouter()
				.showInnerNotify(v)) {
			iUserFeedsWidgetView.toastMsg(getResources().getString(
					R.string.txt_not_notify));
		}
	}

	@Override
	public void newNotification() {
		// The tip shows only when the inner notification view is not already open.
		if (feedsPresenter.getAppController().getFunctionRouter()
				.innerNotifyIsShow()) {
			iUserFeedsWidgetView.notifyTipGone();
		} else {
			iUserFeedsWidgetView.notifyTipVis();
		}
	}

	@Override
	public void notifyTipGone() {

	}

	@Override
	public void notifyTipVis() {

	}

	@Override
	public void showPw(String uid, String feed_id) {
		this.userId = uid;
		this.feedId = feed_id;
		// The popup and its buttons are built on first use and reused; all clicks go to onClick.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			View view = View.inflate(getContext(),
					R.layout.layout_popwin_feedsreport, null);
			lin_pw_feeds = (LinearLayout) view.findViewById(R.id.lin_pw_feeds);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT); // 设置窗体宽高
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
			// 设置popup获取焦点
			popupWindow.setFocusable(true);
			// 设置点击可以关闭popup
			popupWindow.setOutsideTouchable(true);
			// popup装载布局
			popupWindow.setContentView(view);
			rel_parent_feedspw = (RelativeLayout) view
					.findViewById(R.id.rel_parent_feedspw);
			feeds_like_report = (Button) view
					.findViewById(R.id.feeds_like_report);
			feeds_notlook_report = (Button) view
					.findViewById(R.id.feeds_notlook_report);
			btn_feeds_report = (Button) view
					.findViewById(R.id.btn_feeds_report);
			btn_feeds_cancle = (Button) view
					.findViewById(R.id.btn_feeds_cancle);
			rel_parent_feedspw.setOnClickListener(this);
			feeds_like_report.setOnClickListener(this);
			feeds_notlook_report.setOnClickListener(this);
			btn_feeds_report.setOnClickListener(this);
			btn_feeds_cancle.setOnClickListener(this);
		}
		// A popup that is already showing is dismissed first, so it can be shown again with the
		// slide-in animation at the bottom of this widget.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		lin_pw_feeds.startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.activity_translate_in));
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void toReport(UIDForm uidForm) {
		iUserFeedsWidgetView.toReport(uidForm);
	}
	
	//获得所有用户圈的数据
	public void getAllFeedsData() {
		// Switching back reattaches the all-feeds adapter and requests page one again.
		current_adater = adapter;
		prl_feeds.setAdapter(adapter);
		//请求第一页数据
		adapter.getFirstPage();
	}
	
	//获得我的用户圈数据
	public void getMomentsData() {
		// The moments adapter is built and loaded only on the first switch; later switches keep
		// its rows.
		if (momentsAdapter == null) {
			momentsAdapter = new MomentsAdapter(prl_feeds.getListView(),iUserFeedsWidgetView.getActivity(), feedsPresenter) {

				@Override
				public void writeComment(int posion, int height) {
					postion = posion;
					showMsgInput();
					handler.obtainMessage(INPUT_KEYBOARD, posion, height).sendToTarget();
				}

				@Override
				public void goUsersDetails(String usersId) {
					if (input_bln) {
						hiddenMsgInput();
					} else {
						iUserFeedsWidgetView.toDetailes(usersId);
					}
				}
			};
			momentsAdapter.getFirstPage();
		}
		// Right after creation the first page has usually not arrived, so the empty background
		// shows until getDataSuccess hides it.
		if ((momentsAdapter.getCount()) == 0) {
			iv_null_bg.setVisibility(View.VISIBLE);
		}
		current_adater = momentsAdapter;
		prl_feeds.setAdapter(momentsAdapter);
	}
	
	@Override
	public void noBody() {
		
	}



	@Override
	public void AdDownDialog(final String url) {
		// Shows custom dialog type 1 with empty texts; only confirm acts, starting the download of
		// url through the ad controller.
		DialogBuilder.Instance().showCustomDialog(1, "", "", "",
				"");
		DialogBuilder.Instance().setCustomClick(
				new DialogBuilder.showCustomClick() {

					@Override
					public void setSureClick() {
						ControllerFactory.getADController().down(url);
					}

					@Override
					public void setCustomClick(int postion, View vv) {
					}

					@Override
					public void setCancleClick() {
					}
				});
		
	}

	@Override
	public void showEmptyLayout() {
		// Shows the empty background and ends any refresh in progress.
		iv_null_bg.setVisibility(View.VISIBLE);
		prl_feeds.onRefreshComplete();
	}
}
