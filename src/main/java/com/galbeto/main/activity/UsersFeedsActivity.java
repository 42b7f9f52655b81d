/*
 * Screen that hosts a user-feeds widget and serves as its view callback. The widget is found and
 * started in onCreateWidget, then calls back here to open user details, like lists, photos,
 * reports and feed details, to show or hide the notification dot, and to show or hide progress.
 * The title-bar buttons open the feed composer or ask the widget to show its notification panel
 * anchored on the title layout. Results from the composer and feed-detail screens are passed back
 * to the widget through onActivityResult_2.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.activity.PhotoActivity;
import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.userfeeds.widget.IUserFeedsWidgetView;
import com.app.userfeeds.widget.UserFeedsWidget;
import com.yiyuans.app.yyygweex.R;

public class UsersFeedsActivity extends YFBaseActivity implements
		IUserFeedsWidgetView {

	private UserFeedsWidget feedsWidget = null;
	private RelativeLayout layout_title;  //标题
	private View view_notif_tip;  //提醒

	@Override
	protected Presenter getPresenter() {
		// Returns null, so the base class gets no presenter from this screen.
		return null;
	}

	@Override
	protected BaseWidget onCreateWidget() {
		// setWidgetView is called before start so the callback is in place once the widget starts;
		// the title and tip views are then looked up by ids from the login module's R class.
		feedsWidget = (UserFeedsWidget) findViewById(R.id.userfeeds_widget);
		feedsWidget.setWidgetView(this);
		feedsWidget.start();
		layout_title = (RelativeLayout) findViewById(com.app.login.R.id.layout_title);  //标题
		view_notif_tip = findViewById(com.app.login.R.id.view_notif_tip);  //提醒
		return feedsWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setTitle(com.app.login.R.string.txt_usersfeeds_title);
		setRightPic(R.drawable.publish_feeds_main, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toWriteFedd();
			}
		});
		//	左边标题的消息提醒
		setLeftPic(com.app.login.R.drawable.img_tongzhi, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anchors the widget's notification display on the title bar layout; this class's
				// own showNotify callback does nothing.
				feedsWidget.showNotify(layout_title);
			}
		});
	}

	public void toWriteFedd() {
		Intent intent = new Intent(this, UserWriteFeedsActivity.class);
		// Request code 1 marks a return from the composer and feed details use 0; both codes reach
		// the widget in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Paired with hideProgress in requestDataFinish.
		showProgress(com.app.login.R.string.string_user_get_phone_check_num,true);
	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void toDetailes(String id) {
		UIDForm form = new UIDForm();
		form.setUid(id);
		goTo(DetailsActivity.class, form);
	}

	@Override
	public void toastMsg(String msg) {
		showToast(msg);
	}

	@Override
	public void toUserFeedDetails(String feed_id, int position) {
		Intent intent = new Intent(this, UserFeedDetailsActivity.class);
		intent.putExtra("feed_id", feed_id);
		intent.putExtra("position", position);
		startActivityForResult(intent, 0);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void toLikeList(String feed_id) {
		UIDForm form = new UIDForm();
		form.setUid(feed_id);
		goTo(FeedsLikeListActivity.class, form);
	}

	@Override
	public void checkPhoto(PhotoForm form) {
		goTo(PhotoActivity.class, form);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the base class handles it, every result is forwarded to the widget, whatever its
		// request code.
		feedsWidget.onActivityResult_2(requestCode, resultCode, data);
	}

	@Override
	public UIDForm getDataForm() {
		// The cast assumes the screen was opened with a UIDForm parameter; any other form type
		// throws ClassCastException.
		UIDForm form = (UIDForm) getParam();
		return form;
	}

	@Override
	public void showNotify(View view) {
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void notifyTipGone() {
		view_notif_tip.setVisibility(View.GONE); //隐藏提示
	}

	@Override
	public void notifyTipVis() {
		view_notif_tip.setVisibility(View.VISIBLE); //显示提示
	}
	@Override
	public void toReport(UIDForm form) {
		goTo(UserReportActivity.class, form);
	}

}
