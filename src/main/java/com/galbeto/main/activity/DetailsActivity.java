/*
 * Displays a user's profile through DetailsWidget, with the user id passed in as a UIDForm
 * parameter. The widget drives the screen and calls back here to set the title, show result toasts
 * and bracket loading with a progress dialog. It also uses these callbacks to open other screens
 * such as chat, report, photos, feed details, like lists and the gift shop. Results from started
 * activities, including the feed detail opened with request code 1, are passed on to the widget
 * through onActivityResult_2.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.PhotoActivity;
import com.app.activity.YFBaseActivity;
import com.app.details.DetailsWidget;
import com.app.details.IDetailsWidgetView;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.yiyuans.app.yyygweex.R;

public class DetailsActivity extends YFBaseActivity implements
		IDetailsWidgetView {

	private DetailsWidget detailsWidget = null;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		showLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The screen is finished first and the widget's message input is hidden
				// afterwards.
				DetailsActivity.this.finish();
				detailsWidget.hiddenMsgInput();
			}
		});
	}

	/**
	 * The empty body keeps the base class's network-available handling from running on this
	 * screen.
	 */
	@Override
	protected void netisAvailable() {

	}
	@Override
	protected BaseWidget onCreateWidget() {
		detailsWidget = (DetailsWidget) findViewById(R.id.widget_details);
		detailsWidget.setWidgetView(this);
		detailsWidget.start();
		return detailsWidget;
	}

	@Override
	public void report(String uid) {
		// Logs only when MLog debug mode is on.
		if (MLog.debug) {
			MLog.i("Details", "report:" + uid);
		}
		UIDForm form = new UIDForm();
		form.setUid(uid);
		goTo(UserReportActivity.class, form);
	}

	@Override
	public void nickName(String name) {
		setTitle(name);
	}

	@Override
	public void toMorePhotos(PhotoForm form) {
		goTo(PhotoActivity.class, form);
	}

	@Override
	public void greetSuccess(String msg) {
		showGreetToast();
	}

	@Override
	public void greetFail(String msg) {
		// Greet failures and follow and unfollow results fall back to a built-in string when the
		// message is null or empty; the other toasts here show the message as given.
		showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.details_greet_fail) : msg);
	}

	@Override
	public void followSuccess(String msg) {
		showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.details_follow_success) : msg);
	}

	@Override
	public void followFail(String msg) {
		showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.details_follow_fail) : msg);
	}

	@Override
	public void blackSuccess(String msg) {
		showToast(TextUtils.isEmpty(msg) ? msg : msg);
	}

	@Override
	public void blackFail(String msg) {
		showToast(TextUtils.isEmpty(msg) ? msg : msg);
	}

	@Override
	public void requestDataFail(String msg) {
		// Overrides without calling super, so failure handling here is limited to the toast.
		showToast(msg);
	}

	@Override
	public UIDForm getParamForm() {
		return (UIDForm) getParam();
	}

	@Override
	public void lookAvatar(UserDetailP userDetailP) {
		// The nickname, avatar URL and a path of 0 go in a Bundle as name, img and path;
		// ChatActivity's openBigimg sends img and path to the same activity but no name.
		Bundle bundle = new Bundle();
		bundle.putString("name", userDetailP.nickname);
		bundle.putString("img", userDetailP.avatar_url);
		bundle.putInt("path", 0);
		Intent intent = new Intent(this, AvatarActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void toChatActivity(ChatUserB form) {
		goTo(ChatActivity.class, form);
	}

	@Override
	public void notFollowSuccess(String msg) {
		showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.details_follow_success) : msg);
	}

	@Override
	public void notFollowFail(String msg) {
		showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.details_follow_fail) : msg);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void goReportActivity(UIDForm form) {
	}

	@Override
	public void checkPhoto(PhotoForm form) {
		goTo(UserPhotoPagerActivity.class, form);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base result is returned, so keys the base does not handle still reach the system.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setTitleText(String nickname) {
		// Same effect as nickName: both only set the title.
		setTitle(nickname);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(com.app.login.R.string.details_loading, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void toastMsg(String msg) {
		showToast(msg);
	}

	/**
	 * @param feed_id 动态id
	 */
	@Override
	public void toCommentActivity(String feed_id) {
		UIDForm form = new UIDForm();
		form.setUid(feed_id);
	}

	/**
	 * 跳转到 用户详情
	 */
	@Override
	public void toDetailes(String id) {
		UIDForm form = new UIDForm();
		form.setUid(id);
		// Opens another DetailsActivity for the given id.
		goTo(DetailsActivity.class, form);
	}

	@Override
	public void toUserFeedDetails(String feed_id, int position) {
		Intent intent = new Intent(DetailsActivity.this,
				UserFeedDetailsActivity.class);
		intent.putExtra("feed_id", feed_id);
		intent.putExtra("position", position);
		// Request code 1 marks this launch; its result comes back through onActivityResult, which
		// forwards it to the widget.
		startActivityForResult(intent, 1);
	}

	@Override
	public void toLikeList(String feed_id) {
		UIDForm form = new UIDForm();
		form.setUid(feed_id);
		goTo(FeedsLikeListActivity.class, form);
	}

	@Override
	public void deleteMyFeedSuccess(String msg) {
		showToast(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first, then the widget receives every result regardless of its request code.
		detailsWidget.onActivityResult_2(requestCode, resultCode, data);
	}

	@Override
	public void showRightPic() {
		// The menu icon is added only when the widget asks for it, and tapping it passes the
		// clicked view to the widget's report flow.
		setRightPic(R.drawable.ic_menu_detials, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				detailsWidget.toReport(arg0);
			}
		});
	}

	@Override
	public void toLookMorePhoto(PhotoForm from) {
		goTo(UserPhotoActivity.class, from);
	}

	@Override
	public void showBlackToast(String msg) {
		showToast(msg);

	}

	@Override
	public void toGiftShop(String msgUid) {
		UIDForm form = new UIDForm();
		form.setUid(msgUid);
		goTo(GiftShopActivity.class, form);
	}
}
