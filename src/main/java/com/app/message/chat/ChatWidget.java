/*
 * Runs a chat screen for the user in the ChatUserB form. It has a message list backed by
 * MessageChatAdapter, a text box, a grid of extra actions, a hold-to-talk MP3 recorder and
 * playback of audio messages. User actions go to ChatPresenter, which calls back through the
 * IChatView methods here; most of these forward to the host IChatWidgetView or update the list.
 * The host must call setWidgetView and then getPresenter before onCreateContent, because that
 * method reads the presenter and form they set up. EventBus registration in onAfterCreate is
 * undone in onDestroy, and onPause sets is_refresh so that onResume reloads the chat.
 */
package com.app.message.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager.OnActivityResultListener;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.details.ReportListAdapter;
import com.app.model.StartProcess;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ComplainReasonsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.ui.PaginationAdapter;
import com.app.util.AppWebConstant;
import com.app.widget.DialogBuilder;
import com.app.widget.DialogBuilder.showCustomClick;
import com.app.widget.NoScrollGridView;
import com.buihha.audiorecorder.Mp3Recorder;
import com.example.messagewidgetvoice1.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
* <一句话功能简述>聊天界面 
* <功能详细描述> 
*
 */
public class ChatWidget extends BaseWidget implements IChatView {
	private PullToRefreshListView prlList = null;
	private ProgressBar pbgWait = null;
	private MessageChatAdapter chatAdapter = null;
	private ChatPresenter chatPresenter = null;
	private IChatWidgetView iview = null;
	private View viewMsgInput = null;
	private EditText edtTxt_send_content = null;
	private Button btn_send = null;
	/**
	 * Chat partner parameters, fetched from the host in getPresenter. Its user_id selects the
	 * group case ("1") and is the target for follow, report and blacklist. Its count is subtracted
	 * from the unread total in onDestroy.
	 */
	private ChatUserB form = null;
	private LinearLayout view_sound_anim_layout;
	private TextView view_record_sound;
	private TextView tv_record_tip;
	private ImageView view_sound_anim_left;
	private Chronometer time;
	private View reportAnchor = null;
	private View layout_message_sound_laba;
	private View layout_message_sound_enter;
	/**
	 * 是否取消发送的位置
	 */
	private float y;
	/**
	 * True while no recording runs. recordStart clears it. The cancel path, the 200 ms delayed
	 * stop, the too-fast guard and the one-minute limit set it again. recorderStop reads it to
	 * choose between only resetting the UI and actually stopping the recorder.
	 */
	private boolean isRecoderStop = true;
	private Mp3Recorder recorder;
	/**
	 * Wall-clock start and stop of the current recording in milliseconds; their difference decides
	 * whether the clip is sent and its length in seconds.
	 */
	long startTime = 0;
	long endTime = 0;
	long frontClickTime = 0;
	long nextClickTime = 0;
	long frontUpTime = 0;
	long nextUpTime = 0;
	/**
	 * Time of the latest recordStart, compared with upTime to refuse a new recording within 500 ms
	 * of the last stop.
	 */
	private long current_clickTime = 0;
	private long upTime = 0;                      //record stop time 。
	public static boolean isRecordding = false;   //that is the recording status true is recordding false is stop recorder. 
	private FrameLayout layout_message_frame;
	private AnimationDrawable animationDrawable_left;
	private boolean is_refresh = false;
	/** 举报等选项 */
	private PopupWindow popupWindow;
	/** 是否可以发送 */
	private boolean isCanSend;
	private LinearLayout lin_isfolloweuser = null;
	private MediaPlayer mediaPlayer;
	private ImageButton imbtn_like_chat = null;
	/**
	 * Non-null while the follow panel's auto-hide is scheduled, and showFolloweView does nothing
	 * while it is set. The hide step cancels it but leaves it set, so only the like button or
	 * onDestroy re-enables showing.
	 */
	private Timer timer = null;
	private GestureDetectorCompat detectorCompat;
	private SelectorAdapter Adapter;
	/**
	 * Action icons in grid order. The click switch in addViewAction depends on this order: 0
	 * album, 1 camera, 2 gift, 3 translate, 4 VIP.
	 */
	private int[] images = { R.drawable.message_icon_action_album,
			R.drawable.message_icon_action_photo,
			R.drawable.message_icon_action_gift,
			R.drawable.message_icon_action_translate,
			R.drawable.iv_message_vip_icon };
	private NoScrollGridView grid_selector_view;
	/**
	 * Emoji resources searched by showGifView, which matches a message code against the end of
	 * each resource name.
	 */
	private int[] emoji_list = { R.drawable.e00, R.drawable.e01,
			R.drawable.e02, R.drawable.e03, R.drawable.e04, R.drawable.e05,
			R.drawable.e06, R.drawable.e07, R.drawable.e08, R.drawable.e09,
			R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
			R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17,
			R.drawable.e18, R.drawable.e19, };

	/** 清除指示灯的定时器类 */
	private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts what=2 to handler, which
			// does the view work.
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	};
	/** 清除指示灯的定时器处理类 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what=1 comes from onPause: it tears down the adapter and sets is_refresh so onResume
			// reloads. what=2 comes from the timer task and hides the follow panel.
			switch (msg.what) {
			case 1:
				chatAdapter.destory();
				is_refresh = true;
				break;
			case 2:
				// Slides the panel from its place to one full height above itself in 500 ms.
				// Visibility becomes GONE at once, and clearAnimation on end drops the finished
				// animation.
				TranslateAnimation mHiddenAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				mHiddenAction.setDuration(500);
				mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						lin_isfolloweuser.clearAnimation();
					}
				});
				lin_isfolloweuser.startAnimation(mHiddenAction);
				lin_isfolloweuser.setVisibility(View.GONE);
				if (timer != null)
					timer.cancel();
				break;
			default:
				break;
			}
		}
	};

	public ChatWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatWidget(Context context) {
		super(context);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.message_chat_widget);
		pbgWait = (ProgressBar) findViewById(R.id.pgb_message_chat_wait);
		viewMsgInput = findViewById(R.id.layout_chat_input);
		btn_send = (Button) findViewById(R.id.btn_send);
		edtTxt_send_content = (EditText) findViewById(R.id.edtTxt_send_content);
		edtTxt_send_content.setFocusable(true);
		prlList = (PullToRefreshListView) findViewById(R.id.prl_message_chat);
		layout_message_frame = (FrameLayout) findViewById(R.id.layout_message_frame);
		view_record_sound = (TextView) findViewById(R.id.iv_action_sound);
		tv_record_tip = (TextView) findViewById(R.id.tv_action_sound_hint);
		view_sound_anim_layout = (LinearLayout) findViewById(R.id.layout_action_sound_anim);
		view_sound_anim_left = (ImageView) findViewById(R.id.iv_action_sound_anim_left);
		time = (Chronometer) findViewById(R.id.chronometer1);
		// The background must be the animation drawable before initsoundAnim runs, because that
		// method casts getBackground to AnimationDrawable.
		view_sound_anim_left.setBackgroundResource(R.anim.record_sound_anim_left);
		lin_isfolloweuser = (LinearLayout) findViewById(R.id.lin_isfolloweuser);
		imbtn_like_chat = (ImageButton) findViewById(R.id.imbtn_like_chat);
		
		initsoundAnim();
		recorder = new Mp3Recorder();
		mediaPlayer = new MediaPlayer();
		IntentFilter intent = new IntentFilter();
		
		intent.addAction("CHAT_REFRESH");
		LocalBroadcastManager broadcast = LocalBroadcastManager
				.getInstance(getContext());
		layout_message_sound_laba = findViewById(R.id.layout_message_sound_laba);
		layout_message_sound_enter = findViewById(R.id.layout_message_sound_enter);
		// chatPresenter and form both come from getPresenter, so that call has to come first; the
		// adapter receives the presenter and the partner's avatar URL.
		chatAdapter = new MessageChatAdapter(prlList.getListView(),
				getContext(), chatPresenter, form.avatar_url);
		chatAdapter.setPageDirection(PaginationAdapter.PAGE_DOWN);
		prlList.setAdapter(chatAdapter);
		// Pull gestures are off; a reload from the top is started in code by refresh.
		prlList.setMode(Mode.DISABLED);
		prlList.setShowIndicator(false);
		prlList.getListView().setSelector(R.color.transparent);
		hiddenProgress();
		// Requests the first page of messages for this user and passes the form to the presenter.
		// The spinner was hidden just before, so no wait indicator shows.
		chatPresenter.getChats(form.user_id, true);
		chatPresenter.updateUserChat(form);
		/* 是否隐藏消息填写框 */
		if (form.user_id.equals("1")) {
			// User id "1" is the group case tested by isGroups: no input row and no follow check.
			viewMsgInput.setVisibility(View.GONE);
		} else {
			/* 是否显示喜欢的框 */
			chatPresenter.isFollowUser(form.user_id);
			viewMsgInput.setVisibility(View.VISIBLE);
		}
		grid_selector_view = (NoScrollGridView) findViewById(R.id.grid_selector_view);

		init_gridview();
	}

	/**
	 * <一句话功能简述> 初始化选项框的列表填充 <功能详细描述>
	 */
	private void init_gridview() {
		Adapter = new SelectorAdapter(getContext(), images);
		grid_selector_view.setAdapter(Adapter);
	}

	/**
	 * True only for user id "1", the same test onCreateContent uses to hide the input row.
	 */
	public boolean isGroups() {
		if (form.user_id.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the tapped view as the popup anchor and asks the presenter for complaint reasons,
	 * which arrive later in showPopWin.
	 */
	public void toReport(View v) {
		this.reportAnchor = v;
		chatPresenter.toComplainReasons();
	}

	@Override
	public void showPopWin(final List<ComplainReasonsB> list) {
		// The popup is built only on the first call, so its adapter and click handler keep that
		// first list; lists passed on later calls are not shown.
		if (popupWindow == null) {
			View popView = LayoutInflater.from(iview.getActivity()).inflate(
					R.layout.popwin_layout, null);
			ListView listView = (ListView) popView
					.findViewById(R.id.lv_report_popwin);

			ReportListAdapter adapter = new ReportListAdapter(getContext(),
					list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Type 1 opens the report screen for this user and type 2 asks to blacklist;
					// any other type only closes the popup.
					if (list.get(position).type == 1) {
						UIDForm forms = new UIDForm();
						forms.setUid(form.user_id);
						iview.goReportActivity(forms);
					} else if (list.get(position).type == 2) {
						showBlackListDialog();
					}

					popupWindow.dismiss();
				}
			});
			popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setOutsideTouchable(true);
			// An empty background drawable is set so that, together with setOutsideTouchable, a
			// touch outside closes the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Dismissing first lets a repeat call show the popup again under the latest reportAnchor.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow.showAsDropDown(reportAnchor);
	}

	/** 与他聊天的人的对话框 */
	public void showBlackListDialog() {
		// 对话框
		final Dialog dialog = new Dialog(getContext(), R.style.dialog);
		// 设置对话框显示内容对应的布局
		View view = View.inflate(getContext(), R.layout.black_dialog, null);
		// 控件实例化
		Button btn_black_cancle, btn_ok_comfim;

		btn_black_cancle = (Button) view.findViewById(R.id.btn_black_cancle);
		/* 对话框中sure按钮实例化 */
		btn_ok_comfim = (Button) view.findViewById(R.id.btn_ok_comfim);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 取消按钮点击消失
		btn_black_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok_comfim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blacklists the user, posts "delete_message" on the default EventBus, then closes
				// both the dialog and the chat screen.
				chatPresenter.pullBlack(form.user_id);
				EventBus.getDefault().post("delete_message");
				dialog.dismiss();
				onFinish();
			}
		});
		dialog.setContentView(view);
		// Neither the back key nor a touch outside closes it, so only the two buttons do.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Empties the adapter, redraws the now-empty list and starts a refresh from the top so the
	 * first page is fetched again.
	 */
	public void refresh() {
		chatAdapter.clearData();
		chatAdapter.notifyDataSetChanged();
		prlList.setRefreshing(Mode.PULL_FROM_START);// 让第一页的数据刷新
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IChatWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		// Lets onEventMainThread receive posted Strings; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	/**
	 * <一句话功能简述>eventbus 接受类 <功能详细描述>
	 * 
	 * @param msg
	 */
	public void onEventMainThread(String msg) {
		// While registered, every String posted to the default EventBus is sent as a text/emoji
		// message, except the notice that a blocked user's messages go.
		if (msg != null && !msg.equals(AppWebConstant.Delete_Message_Item)) {
			chatPresenter
					.sendMessage(msg, "", 0,
							"text/emoji");
		}
	}

	@Override
	protected void addViewAction() {
		prlList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				chatAdapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

		imbtn_like_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Besides following, cancelling and nulling timer drops the pending auto-hide and
				// lets showFolloweView show the panel again later.
				chatPresenter.follow(form.user_id);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}

		});

		btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = edtTxt_send_content.getText().toString();
				// Blank text is ignored. The box is cleared as soon as the message goes to the
				// presenter, before any result comes back through sendMsgSuccess or sendMsgFail.
				if (!TextUtils.isEmpty(str)) {
					chatPresenter.sendMessage(str, "", 0, "text/plain");
					edtTxt_send_content.setText("");
				}
			}

		});
		detectorCompat = new GestureDetectorCompat(getContext(),
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent arg0) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent arg0) {

					}

					@Override
					public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
							float arg2, float arg3) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent arg0) {
						// Recording starts only on a long press on the record button and only if
						// the host's permission check passes; the touch listener below handles
						// release and cancel.
						if (iview.checkPermission()) {
							recordStart();
						}
					}

					@Override
					public boolean onFling(MotionEvent arg0, MotionEvent arg1,
							float arg2, float arg3) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent arg0) {
						return false;
					}
				});

		view_record_sound.setLongClickable(true);
		view_record_sound.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Saves the down y, shows the overlay and marks the clip sendable; nothing is
				// recorded until the long press fires.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					y = event.getY();
					layout_message_sound_laba.setVisibility(View.VISIBLE);
					layout_message_sound_enter.setVisibility(View.GONE);
					isCanSend = true;
					layout_message_frame.setVisibility(View.VISIBLE);
					view_record_sound.setText(R.string.str_record_sound_down);
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getY() >= 0) { // 在按钮区域内滑动
						layout_message_sound_laba.setVisibility(View.VISIBLE);
						layout_message_sound_enter.setVisibility(View.GONE);
						isCanSend = true;
					} else {
						// Cancel rule, traced: down at y=40, then a move to y=-20 is 60 px above
						// the down point, more than 15, so the clip is discarded. Moving back to
						// y>=0 only restores the hint; the recording stays stopped.
						if (Math.abs(event.getY() - y) > 15) { // 拖出按钮区域
							layout_message_sound_laba.setVisibility(View.GONE);
							layout_message_sound_enter
									.setVisibility(View.VISIBLE);
							isCanSend = false;
							recorderStop();
						}
					}
				}

				// Every release hides the overlay and calls recorderStop. That sends a running,
				// sendable clip and otherwise only resets the UI.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					layout_message_frame.setVisibility(View.GONE);
					recorderStop();
					view_record_sound.setText(R.string.str_record_sound_up);
				}
				return detectorCompat.onTouchEvent(event);// 必须要
			}
		});
		grid_selector_view
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0: // 去照片库
							toAlbumFuntion();
							break;
						case 1: // 去拍照
							toTakePhotoFuntion();
							break;
						case 2: // 发送礼物
							iview.toGiftShop(form.user_id);
							break;
						case 3: // 翻译
							iview.toTranslate(form.user_id);
							break;
						case 4: // 发送给VIP
							VipDialog();
							break;

						default:
							break;
						}
					}

				});
		time.setOnChronometerTickListener(new OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Compares the displayed MM:SS text, so the limit fires at one minute. The clip is
				// sent with a fixed length of 60, and because isRecoderStop is now true the later
				// release only resets the UI.
				if (chronometer.getText().toString().equals("01:00")) {
					if (!isRecoderStop) {
						// 录音时长超过最大值时，手动控制终止录音
						try {
							layout_message_frame.setVisibility(View.GONE);
							view_record_sound.setText(R.string.str_record_sound_up);
							isRecoderStop = true;
							recorder.stopRecording();
							chatPresenter.sendMessage("", recorder.getFilePath(), 60, "audio/mp3");
							time.stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	public void toTakePhotoFuntion() {
		// Runs only if the album permission check passes; a non-empty returned path is sent as an
		// image/jpeg message with length 0.
		if (iview.checkPermissionAlbum()) {
			iview.toTakePhoto(new RequestDataCallback<String>() {

				@Override
				public void dataCallback(String obj) {
					if (!TextUtils.isEmpty(obj)) {
						chatPresenter.sendMessage("", obj,
								0,
								"image/jpeg");
					}
				}
			});
		}
	}

	public void toAlbumFuntion() {
		if (iview.checkPermissionAlbum()) {
			iview.toAlbum(new RequestDataCallback<String>() {
				@Override
				public void dataCallback(String obj) {
					// Same as the camera path, but only a null path is rejected here.
					if (obj != null) {
						chatPresenter.sendMessage("", obj,
								0,
								"image/jpeg");
					}
				}
			});
		}
	}

	public void VipDialog() {
		String content = getResources().getString(
				R.string.message_dialog_context);
		String btn_left = getResources()
				.getString(R.string.dialog_selector_cancle);
		String btn_right = getResources().getString(
				R.string.dialog_selector_sure);
		// Shows the shared DialogBuilder dialog and then registers its handlers. Only the confirm
		// button does anything: it asks the presenter to give VIP.
		DialogBuilder.Instance().showCustomDialog(0, "", content, btn_left,
				btn_right);
		DialogBuilder.Instance().setCustomClick(new showCustomClick() {

			@Override
			public void setSureClick() {
				chatPresenter.giveVip();
			}

			@Override
			public void setCustomClick(int position, View view) {

			}

			@Override
			public void setCancleClick() {

			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// Builds the presenter once and fetches the form from the host at the same time; later
		// calls return the same instance.
		if (chatPresenter == null) {
			form = iview.getParamForm();
			chatPresenter = new ChatPresenter(this, form);
		}
		return chatPresenter;
	}

	@Override
	public void alreadyLast() {
		// Ends the pull-to-refresh state before telling the host there are no more pages.
		requestDataFinish();
		iview.alreadyLast();
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		prlList.onRefreshComplete();
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}

	@Override
	public void hiddenProgress() {
		pbgWait.setVisibility(View.GONE);
	}

	@Override
	public void dataChange(boolean isFinalPage) {

		prlList.onRefreshComplete();
		chatAdapter.dataChange();
		// Jumps to the last row so the newest message is visible after new data arrives.
		prlList.setSelection(chatAdapter.getCount() - 1);
	}

	@Override
	public ChatUserB getParamForm() {
		return iview.getParamForm();
	}

	@Override
	public void nickName(String nickName) {
		iview.nickName(nickName);
	}

	@Override
	public void showMsgInput() {
		viewMsgInput.setVisibility(View.VISIBLE);
	}

	@Override
	public void hiddenMsgInput() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard from the text box's window before hiding the input row.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edtTxt_send_content.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		viewMsgInput.setVisibility(View.GONE);
	}

	@Override
	public void sendMsgSuccess(String rid) {
		iview.sendMsgSuccess(rid);
	}

	@Override
	public void sendMsgFail(String errMsg) {
		iview.sendMsgFail(errMsg);
	}

	@Override
	public void sendMessage(MChatB message) {
		chatAdapter.addDataToEnd(message);
		int index = chatAdapter.getCount() - 1;
		// Appends the message and scrolls to it; the index check skips scrolling while the adapter
		// is still empty.
		if (index > -1) {
			prlList.setSelection(index);
		}
	}

	@Override
	public void visite(UIDForm form) {
		chatPresenter.getAppController().getFunctionRouter()
				.userDetails(form);
	}

	@Override
	public void hiddenFeeGuide() {
		chatAdapter.dataChange();
	}

	@Override
	public StartProcess getMaleGuideProcess() {
		return iview.getMaleGuideProcess();
	}

	@Override
	public void onFinish() {
		iview.onFinish();
	}

	public void back() {
		chatPresenter.back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// On back press it calls the presenter's accept with the user id, then its onDestroy
			// and back. The key still goes to super, so default handling runs.
			chatPresenter.accept(form.user_id);
			chatPresenter.onDestroy();
			chatPresenter.back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Activity getActivity() {
		return iview.getActivity();
	}

	@Override
	public void showToast(String str) {
		iview.showToast(str);

	}

	@Override
	public void removeDataChanged(boolean isFinalPage) {
		chatAdapter.dataChange();
		prlList.setSelection(chatAdapter.getCount() - 1);// 移除后，设置最后的位置

	}

	@Override
	public void gotoUserCenter(String user_id) {
		iview.gotoUserCenter(user_id);
	}

	@Override
	public void updateChatUser(String mid, String avatar_url) {
	}

	@Override
	public void goReportActivity(UIDForm forms) {
		iview.goReportActivity(forms);
	}

	
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void play(String audioPath) {
		// Stops any clip that is still playing and resets the player so a new source can be set; a
		// null path leaves it idle after the reset.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.reset();
		if (audioPath != null) {
			try {
				mediaPlayer.setDataSource(audioPath);
				mediaPlayer.prepareAsync();
				mediaPlayer
						.setOnPreparedListener(new OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								// Preparation is asynchronous, so playback starts only in
								// onPrepared; errors caught below are only logged and nothing
								// plays.
								mediaPlayer.start();
							}
						});
				mediaPlayer
						.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {

							}
						});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 初始化动画
	public void initsoundAnim() {
		// Caches the AnimationDrawable set as the view's background in onCreateContent; it stays
		// null if this runs before that call.
		if (animationDrawable_left == null) {
			animationDrawable_left = (AnimationDrawable) view_sound_anim_left
					.getBackground();
		}
	}

	/**
	 * record call
	 */
	public void recordStart() {
		// 发送按钮点击，语音控制器
		// 清空计时器记录
		/* 录音计时器 */
		time.setBase(SystemClock.elapsedRealtime());
		time.start();
		tv_record_tip.setText(getResources().getString(
				R.string.str_record_sound_up));
		isRecoderStop = false;
		current_clickTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		// Too-fast guard, traced: with upTime 10 000 and a press at 10 300 the gap is 300 < 500.
		// The recorder is not started, isRecoderStop is set back to true and the host gets the
		// too-fast message.
		if (current_clickTime - upTime < 500) {
			isRecoderStop = true;
			endTime = 0;
			requestDataFail(getResources().getString(
					R.string.message_dianjiguokuai_tips));
		} else {
			// The static flag is raised before startRecording; an exception from the recorder is
			// only logged.
			isRecordding = true;
			try {
				recorder.startRecording();
				view_sound_anim_layout.setVisibility(View.VISIBLE);
				if (animationDrawable_left != null) {
					animationDrawable_left.start();
				}
				tv_record_tip.setText(getResources().getString(
						R.string.str_record_sound_down));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * record stop call
	 */
	public void recorderStop() {
		// Both stamps are taken on every call, including cancel and plain UI resets, so upTime
		// also feeds the 500 ms guard in recordStart.
		endTime = System.currentTimeMillis();
		upTime = System.currentTimeMillis();
		isRecordding = false;
		// No recording is running, so only the chronometer base, overlay and hint are reset.
		if (isRecoderStop) {
			// 录音计时器 停止
			time.setBase(SystemClock.elapsedRealtime());
			view_sound_anim_layout.setVisibility(View.GONE);
			if (animationDrawable_left != null) {
				animationDrawable_left.stop();
			}
			tv_record_tip.setText(getResources().getString(
					R.string.str_record_sound_up));
		} else {
			try {
				// When the finger was dragged out, this stops the recorder and returns without
				// sending. The finally block still runs, so the chronometer and animation stop
				// either way.
				if (isCanSend == false) {
					isRecoderStop = true;
					recorder.stopRecording();
					return;
				}
				Handler handler = new Handler();
				// The actual stop runs 200 ms later on the thread that called recorderStop. The
				// clip length uses the endTime stamped above, not the moment of the stop.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							// Clips of 300 ms or less are dropped with a too-short message. Longer
							// clips are sent in whole seconds with a minimum of one: 700 ms is
							// raised to 1000, giving 1 s, and 2750 ms gives 2 s by integer
							// division.
							if (endTime - startTime > 300) {
								recorder.stopRecording();
								int recorder_time = (int) (endTime - startTime);
								if (recorder_time < 1000) {
									recorder_time = 1000;
								}
								chatPresenter.sendMessage("",
										recorder.getFilePath(),
										recorder_time / 1000,
										"audio/mp3");
								startTime = 0;
								endTime = 0;
							} else {
								recorder.stopRecording();
								requestDataFail(getResources().getString(
										R.string.message_luzhishijianduan_tips));
								startTime = 0;
								endTime = 0;
							}
							isRecoderStop = true;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}, 200);
				tv_record_tip.setText(getResources().getString(
						R.string.str_record_sound_up));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 初始化 录音计时器
				time.stop();
				view_sound_anim_layout.setVisibility(View.GONE);
				if (animationDrawable_left != null) {
					animationDrawable_left.stop();
				}
			}
		}
	}

	/**
	 * 接受进行更新
	 * 
	 */
	class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("CHAT_REFRESH")) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes a report popup left open across a pause. is_refresh, set by onPause through
		// handler, triggers a reload.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (is_refresh) {
			chatPresenter.refresh(null);
		}

	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		iview.toTakePhoto(callBack);
	}

	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		iview.toAlbum(callBack);
	}

	@Override
	public void openBigimg(String path, int isGif) {
		iview.openBigimg(path, isGif);
	}

	/**
	 * 
	 * <清空数据> <功能详细描述>
	 */
	@Override
	public void clearData() {
		chatAdapter.clearData();

	}

	@Override
	public void showFolloweView() {
		// 正在显示 就不要在显示了
		if (timer == null) {
			// Slides the panel down from one height above into place over 1 s and schedules task
			// to hide it after 5 s.
			TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(1000);
			lin_isfolloweuser.startAnimation(mShowAction);
			lin_isfolloweuser.setVisibility(View.VISIBLE);
			timer = new Timer(true);
			timer.schedule(task, 5 * 1000);
		}

	}

	@Override
	public void goneFolloweView() {
		lin_isfolloweuser.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		is_refresh = false;

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// After release the player cannot be used, so play must not run once onDestroy has
		// finished.
		mediaPlayer.release();
		mediaPlayer = null;
		recorder = null;
		chatAdapter.destory();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Sends the total unread count minus this chat's form.count; for example, 12 unread with 3
		// in this chat sends 9.
		chatPresenter.getAppController().sendReadMessageBroadcast(
				chatPresenter.getAppController().getUnReadMessageCount()
						- form.count);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onPause() {
		// Posted through handler, so the adapter teardown and is_refresh happen after onPause
		// returns and before the next onResume reads the flag.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.sendToTarget();
		super.onPause();
	}

	@Override
	public void setLastPosition() {
		// Reuses sendMessage with a null message to move the selection to the last row.
		sendMessage(null);
	}

	/**
	 * 
	 * <礼物列表> <功能详细描述>
	 * 
	 * @param msgUid
	 */
	@Override
	public void toGiftShop(String msgUid) {
		// Ignores msgUid and always opens the gift shop for this chat's user.
		iview.toGiftShop(form.user_id);
	}

	@Override
	public boolean checkPermission() {
		return iview.checkPermission();
	}

	@Override
	public boolean checkPermissionAlbum() {
		return iview.checkPermissionAlbum();
	}

	@Override
	public void toTranslate(String user_id) {
		iview.toTranslate(user_id);
	}

	@Override
	public void showGifView(String emoji_content, GifView img_emoji_gif) {
		// Drops the first five characters and sets every emoji whose full resource name ends with
		// the rest, so the last match wins. For example, a tail of e05 matches the name ending
		// drawable/e05. StringBuffer.delete clamps its end, so content of five characters or fewer
		// leaves an empty tail; every name ends with that, so e19 is left set.
		StringBuffer buffer = new StringBuffer(emoji_content);
		buffer.delete(0, 5);
		emoji_content = buffer.toString();
		for (int i = 0; i < emoji_list.length; i++) {
			if (getResources().getResourceName(emoji_list[i])
					.endsWith(emoji_content)) {
				img_emoji_gif.setGifImage(emoji_list[i]);
				img_emoji_gif.setGifImageType(GifImageType.SYNC_DECODER);
			}
		}
	}
}
