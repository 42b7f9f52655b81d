/*
 * Builds the user's own profile home screen. It shows the name, avatar, coin, follow, fan and
 * visitor counts, and flags from UserDetailP, and turns taps into navigation, sharing or an avatar
 * upload. Data comes from UserMainPresenter, which calls back through IUserMainView, and every
 * onResume asks it to reload. Page changes, toasts and picture picking are forwarded to the
 * IUserMainWidgetView given to setWidgetView, so that view must be set before those calls. A local
 * broadcast receiver is registered while the content is built and is unregistered in onDestroy.
 */
package com.app.userwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.form.UserFrom;
import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.widget.CircleImageView;
import com.yuanfen.user.R;

public class UserMainWidget extends BaseWidget implements IUserMainView,
		View.OnClickListener {

	/**
	 * Host view that receives the forwarded callbacks. It stays null until setWidgetView runs.
	 */
	private IUserMainWidgetView iview = null;
	private UserMainPresenter presenter = null;
	private ImagePresenter imgPresenter = null;

	private CircleImageView imgView_user_avatar;
	private CircleImageView imgView_user_avatar2;

	private TextView txt_user_name = null;
	private TextView txt_user_jinbi_num = null;
	private TextView txt_mylike_num = null;
	private TextView txt_likemy_num = null;
	private TextView txt_vistor_num = null;
	private TextView txt_update_vip = null;
	private TextView txt_userinfo_item = null;

	private LinearLayout lin_mylike_user;
	private LinearLayout lin_likemy_user;
	private RelativeLayout lin_tofeed;
	private LinearLayout lin_vistor_user;
	private ImageView img_isvip_usermain = null;

	private View layout_userinfo_item = null;
	private LinearLayout layout_userphoto_item = null;
	private LinearLayout layout_userfeed_item = null;
	private View layout_update_vip = null;
	private LinearLayout layout_jinbi_item = null;
	private LinearLayout layout_setting_item = null;
	private LinearLayout layout_gift_my = null;
	private LinearLayout layout_share = null;
	private LinearLayout layout_display_cost=null;
	private RefreshReceiver refreshReceiver = null;
	private LocalBroadcastManager lbm;
	private IntentFilter filter;

	/**
	 * Last user shown by userDataChange. While it is null, onClick ignores every tap.
	 */
	private UserDetailP userData = null;

	public UserMainWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserMainWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMainWidget(Context context) {
		super(context);
	}
	
	/**
	 * These IView callbacks pass straight to the host view set through setWidgetView.
	 */
	@Override
	public void netUnable() {
		iview.netUnable();
	}
	
	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}
	
	@Override
	public void requestDataFail(String errorReason) {
		iview.requestDataFail(errorReason);
	}
	
	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}
	
	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_main_layout);

		imgView_user_avatar = (CircleImageView) findViewById(R.id.imgview_user_avatar);
		imgView_user_avatar2 = (CircleImageView) findViewById(R.id.imgview_user_avatar2);
		// Only the first avatar gets the 90 by 90 rounding and the opaque white border of width 2.
		imgView_user_avatar.setRound(90, 90);
		imgView_user_avatar.setBorder(0xFFFFFFFF, 2);

		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_user_jinbi_num = (TextView) findViewById(R.id.txt_user_jinbi_num);

		txt_mylike_num = (TextView) findViewById(R.id.txt_mylike_num);
		txt_likemy_num = (TextView) findViewById(R.id.txt_likemy_num);
		txt_vistor_num = (TextView) findViewById(R.id.txt_vistor_num);
		txt_update_vip = (TextView) findViewById(R.id.txt_update_vip);
		txt_userinfo_item = (TextView) findViewById(R.id.txt_userinfo_item);

		lin_mylike_user = (LinearLayout) findViewById(R.id.lin_mylike_user);
		lin_likemy_user = (LinearLayout) findViewById(R.id.lin_likemy_user);
		lin_vistor_user = (LinearLayout) findViewById(R.id.lin_vistor_user);

		img_isvip_usermain = (ImageView) findViewById(R.id.img_isvip_usermain);

		layout_userinfo_item = findViewById(R.id.layout_userinfo_item);
		layout_userphoto_item = (LinearLayout) findViewById(R.id.layout_userphoto_item);
		layout_userfeed_item = (LinearLayout) findViewById(R.id.layout_userfeed_item);
		layout_update_vip = findViewById(R.id.layout_update_vip);
		layout_jinbi_item = (LinearLayout) findViewById(R.id.layout_jinbi_item);
		layout_setting_item = (LinearLayout) findViewById(R.id.layout_setting_item);
		layout_display_cost = (LinearLayout) findViewById(R.id.layout_display_cost);

		lin_tofeed = (RelativeLayout) findViewById(R.id.lin_tofeed);
		layout_gift_my = (LinearLayout) findViewById(R.id.layout_gift_my);
		layout_share = (LinearLayout) findViewById(R.id.layout_share_item);

		imgPresenter = new ImagePresenter(R.drawable.avatar_default);

		// The null check stops the receiver from being registered twice if the content is built
		// again. The action is read from the presenter, so getPresenter must have created it
		// before this runs.
		if(refreshReceiver == null){
			refreshReceiver = new RefreshReceiver();
			filter = new IntentFilter();
			filter.addAction(presenter.getAppController().getUserDetailRefreshAction());
			lbm = LocalBroadcastManager.getInstance(getContext());
			lbm.registerReceiver(refreshReceiver, filter);
		}
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		imgView_user_avatar.setOnClickListener(this);
		imgView_user_avatar2.setOnClickListener(this);
		lin_mylike_user.setOnClickListener(this);
		lin_likemy_user.setOnClickListener(this);
		lin_vistor_user.setOnClickListener(this);
		layout_userinfo_item.setOnClickListener(this);
		layout_userphoto_item.setOnClickListener(this);
		layout_userfeed_item.setOnClickListener(this);
		layout_update_vip.setOnClickListener(this);
		layout_jinbi_item.setOnClickListener(this);
		layout_setting_item.setOnClickListener(this);
		lin_tofeed.setOnClickListener(this);
		layout_gift_my.setOnClickListener(this);
		layout_share.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		// The presenter is created lazily on the first request and then reused. Its constructor
		// registers it for push messages.
		if (presenter == null)
			presenter = new UserMainPresenter(this);
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast throws ClassCastException unless the host implements IUserMainWidgetView.
		this.iview = (IUserMainWidgetView) iview;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when onCreateContent has registered the receiver.
		if(lbm != null && refreshReceiver != null){
			lbm.unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void userDataChange(UserDetailP currUser) {
		if (currUser != null) {
			userData = currUser;
			txt_user_name.setText(currUser.nickname);
			// Both avatars are reset to the default first, so an empty avatar_url shows the
			// default rather than the previous image.
			imgView_user_avatar.setImageResource(R.drawable.avatar_default);
			imgView_user_avatar2.setImageResource(R.drawable.avatar_default);
			if (!TextUtils.isEmpty(currUser.avatar_url)) {
				imgPresenter.displayImageWithCacheable(currUser.avatar_url,
						imgView_user_avatar);
				imgPresenter.displayImageWithCacheable(currUser.avatar_url,
						imgView_user_avatar2);
			}
			// Counts become text through string concatenation, because an int passed to setText
			// would be read as a resource id.
			txt_user_jinbi_num.setText(currUser.money_num + "");
			txt_mylike_num.setText(currUser.follow_num + "");
			txt_likemy_num.setText(currUser.fans_num + "");
			txt_vistor_num.setText(currUser.last_visitor_num + "");
			if (currUser.vip) {
				img_isvip_usermain.setVisibility(View.VISIBLE);
			} else {
				img_isvip_usermain.setVisibility(View.GONE);
			}
			if (currUser.is_display_cost) {
				layout_display_cost.setVisibility(View.VISIBLE);
			}else  {
				layout_display_cost.setVisibility(View.GONE);
			}
			// When paid is set, a marker icon is drawn to the right of the VIP label with 25
			// pixels of padding. Otherwise all compound drawables are cleared.
			if (currUser.paid) {
				txt_update_vip.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getDrawable(R.drawable.iv_updat_vip), null);
				txt_update_vip.setCompoundDrawablePadding(25);
			} else {
				txt_update_vip.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
			// The profile item follows the same rule with a reminder icon, keyed on
			// can_view_profile_icon.
			if (currUser.can_view_profile_icon) {
				txt_userinfo_item.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getDrawable(R.drawable.personal_data_remind),
						null);
				txt_userinfo_item.setCompoundDrawablePadding(25);
			} else {
				txt_userinfo_item.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
		}
	}
	
	public Drawable getDrawable (int resId) {
		return getResources().getDrawable(resId);
	}

	public void refresh() {
		// presenter is set only by getPresenter, so this needs that call to have run. The data
		// arrives later through userDataChange.
		presenter.getUserData();
	}
	
	private ColorMatrixColorFilter colorFilter = null;

	/**
	 * show true removes any filter so the image keeps its colors. false greys it with a
	 * saturation-0 matrix, which is built once and cached in colorFilter for later calls.
	 */
	public void showMedal(ImageView view, boolean show) {
		if (show) {
			view.setColorFilter(null);
		} else {
			if (colorFilter == null) {
				ColorMatrix cMatrix = new ColorMatrix();
				cMatrix.setSaturation(0);
				colorFilter = new ColorMatrixColorFilter(cMatrix);
			}
			view.setColorFilter(colorFilter);
		}
	}

	@Override
	public void toUserInfo() {
		presenter.getFunctionRouter().profileEidt();
	}

	@Override
	public void toAlbum() {
		presenter.getFunctionRouter().openUserAppAlbum();
	}

	@Override
	public void toSetting() {
		presenter.getFunctionRouter().systemSetting();
	}

	@Override
	public void toVIP() {
		presenter.getFunctionRouter().monthlyPage();
	}

	@Override
	public void toUserDetails(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		form.setStatus(true);
	}

	@Override
	public void takePicture(RequestDataCallback<String> callback) {
		iview.takePicture(callback);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Taps before the first userDataChange do nothing, since every page below needs userData.
		if (userData != null) {
			if (id == R.id.lin_mylike_user) {
				toMyAttention();
			} else if (id == R.id.lin_likemy_user) {
				UserFrom from = new UserFrom();
				// The fans and visitors pages receive their lists and the matching can_view flags
				// from userData in a UserFrom.
				from.setBylikes(userData.getBylikes());
				from.setCan_view_fans(userData.can_view_fans);
				iview.toLikeMe(from);
			} else if (id == R.id.lin_vistor_user) {
				UserFrom from = new UserFrom();
				from.setVisitors(userData.getVisitors());
				from.setCan_view_visitor(userData.can_view_visitor);
				iview.toLookedMe(from);
			} else if (id == R.id.layout_userinfo_item) {
				toUserInfo();
			} else if (id == R.id.layout_userphoto_item) {
				toAlbum();
			} else if (id == R.id.layout_update_vip) {
				toVIP();
			} else if (id == R.id.layout_jinbi_item) {
				presenter.getFunctionRouter().rechargePage();
			} else if (id == R.id.layout_setting_item) {
				toSetting();
			} else if (R.id.imgview_user_avatar == id) {
				iview.takePicture(new RequestDataCallback<String>() {
					@Override
					public void dataCallback(String obj) {
						if (obj != null) {
							presenter.uploadAva(obj, null);
						}
					}
				});
			} else if (R.id.imgview_user_avatar2 == id) {
				iview.takePicture(new RequestDataCallback<String>() {
					@Override
					public void dataCallback(String obj) {
						if (obj != null) {
							presenter.uploadAva(obj, null);
						}
					}
				});
			} else if (id == R.id.lin_tofeed) {
				// The feed header opens the feed detail for the user's id, while the feed item
				// opens the feed list with position 1.
				UIDForm from = new UIDForm();
				from.setUid(userData.id);
				toMyFeedDetial(from);
			} else if (id == R.id.layout_userfeed_item) {
				UIDForm from = new UIDForm();
				from.setUid(userData.id);
				from.setPosition(1);
				tomyFeed(from);
			} else if (id == R.id.layout_gift_my) {
				iview.toMyGift();
			} else if (id == R.id.layout_share_item) {
				toShareContent(userData.getShare_content(),
						userData.getShare_url());
			}
		}
	}
	
	@Override
	public void toShareContent(String share_content, String share_url) {
		iview.toShareContent(share_content, share_url);
	}

	/**
	 * Both upload outcomes, waiting for review and rejected, show the server's reason as a toast
	 * through the host.
	 */
	public void uploadAvatarFail(String string) {
		showToast(string);
	}

	public void uploadAvatarWaitCheck(String string) {
		showToast(string);
	}
	
	@Override
	public void showToast(String string) {
		iview.showToast(string);		
	}

	public void toLookedMe(UserFrom from) {
	}

	public void toLikeMe(UserFrom from) {
	}

	@Override
	public void toMyAttention() {
		iview.toMyAttention();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void newNotification() {
		// If the router already shows the in-app notification panel, the tip is hidden. Otherwise
		// it is made visible.
		if(presenter.getAppController().getFunctionRouter().innerNotifyIsShow()) {
			iview.notifyTipGone();
		} else {
			iview.notifyTipVis();
		}
	}

	@Override
	public void visite(String uid) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MLog.i("onResume = refresh1");
		// Each resume reloads the user data and resets the tip from hasNewNotify, so the counts
		// and the tip pick up changes made on other screens.
		refresh();
		if(presenter.getAppController().hasNewNotify()){
			iview.notifyTipVis();
		}else{
			iview.notifyTipGone();
		}
	}
	
	@Override
	public void changeUsreAvatar(AvatarUploadResultP obj) {
		// Uses the upload result's small_url. A null or empty one leaves both avatar images
		// unchanged.
		if (!TextUtils.isEmpty(obj.getSmall_url())) {
			imgPresenter.displayImageWithCacheable(obj.getSmall_url(),
					imgView_user_avatar);
			imgPresenter.displayImageWithCacheable(obj.getSmall_url(),
					imgView_user_avatar2);
		}
	}

	@Override
	public void toMyFeedDetial(UIDForm form) {
		iview.toMyFeedDetial(form);
	}

	@Override
	public void tomyFeed(UIDForm form) {
		iview.tomyFeed(form);
	}
	
	@Override
	public void showNotify(View view) {
		// The tip is hidden before the router is asked to show the notification panel. A false
		// reply shows the txt_not_notify text as a toast.
		iview.notifyTipGone();
		if(!presenter.getAppController().getFunctionRouter().showInnerNotify(view)) {
			iview.showToast(getResources().getString(R.string.txt_not_notify));
		}
	}
	
	@Override
	public void notifyTipGone() {
		
	}
	
	@Override
	public void notifyTipVis() {
		
	}
	
	@Override
	public void toMyGift() {
		iview.toMyGift();
	}
	
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares the action with the presenter's user detail refresh action, and a match is
			// only logged here.
			if(intent.getAction().equals(presenter.getAppController().getUserDetailRefreshAction())) {
				MLog.i("onReceive = refresh2");
			}
		}
	}
}
