/*
 * Hosts the user-feeds widget for the current user's own feed list and acts as its view.
 * onCreateWidget finds the widget in the layout, registers this activity with it and starts it.
 * The widget then calls back here to show progress and toasts or to open other screens. Screens
 * that can report back are started for a result, and each result is handed on to the widget
 * through onActivityResult_2 after the base class has seen it. Key presses are likewise passed to
 * the widget before the normal handling.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.PhotoActivity;
import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.userfeeds.widget.IUserFeedsWidgetView;
import com.app.userfeeds.widget.UserFeedsWidget;
import com.yiyuans.app.yyygweex.R;

/**
 * 
 * 我的动态 Activity
 *
 */
public class MyFeedActivity extends YFBaseActivity implements IUserFeedsWidgetView {

	/**
	 * Set in onCreateWidget; onKeyDown and onActivityResult dereference it, so they rely on that
	 * having run.
	 */
	private UserFeedsWidget feedsWidget = null;

	@Override
	protected Presenter getPresenter() {
		// Returns null, so this activity supplies no presenter of its own.
		return null;
	}

	@Override
	protected BaseWidget onCreateWidget() {

		feedsWidget = (UserFeedsWidget) this.findViewById(R.id.myfeeds_widget);
		feedsWidget.setWidgetView(this);
		feedsWidget.start();
		return feedsWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();

		setTitle(com.app.login.R.string.txt_my_feed);

		setRightPic(R.drawable.publish_feeds_main, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toWriteFedd();
			}
		});

		setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void toWriteFedd(){
		Intent intent = new Intent(this,UserWriteFeedsActivity.class);
		// Request code 1 marks a return from the write screen, and onActivityResult passes it to
		// the widget unchanged.
		startActivityForResult(intent, 1);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(com.app.login.R.string.string_user_net_error);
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
	public void toUserFeedDetails(String feed_id,int position) {
		Intent intent = new Intent(this,UserFeedDetailsActivity.class);
		intent.putExtra("feed_id", feed_id);
		intent.putExtra("position", position);
		// Request code 0; the feed id and its position in the list travel as the extras "feed_id"
		// and "position".
		startActivityForResult(intent, 0);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The widget's return value is ignored and the result comes from the base class, so the
		// widget sees the key but cannot consume it.
		feedsWidget.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void toLikeList(String feed_id) {
		UIDForm form = new UIDForm();
		form.setUid(feed_id);
		goTo(FeedsLikeListActivity.class,form);
	}

	@Override
	public void checkPhoto(PhotoForm form) {
		goTo(PhotoActivity.class,form);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		feedsWidget.onActivityResult_2(requestCode, resultCode, data);
	}

	@Override
	public void showNotify(View v) {
	}

	@Override
	public UIDForm getDataForm() {
		// The launch parameter is cast to UIDForm, so any other form type would throw
		// ClassCastException.
		UIDForm form = (UIDForm) getParam();
		return form;
	}
	
	@Override
	public void notifyTipVis() {
	}

	@Override
	public void notifyTipGone() {
	}

	@Override
	public void toReport(UIDForm form) {
	}
}
