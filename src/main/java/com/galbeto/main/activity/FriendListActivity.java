/*
 * Shows the friends list through FriendsWidget. The title and back button are set in
 * onAfterCreate, and the widget is found, registered and started in onCreateWidget.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.friendlist.FriendsWidget;
import com.app.friendlist.IFriendWidgetView;
import com.app.login.R;
import com.app.ui.BaseWidget;

public class FriendListActivity extends YFBaseActivity implements
		IFriendWidgetView {

	private FriendsWidget widget;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.string_friends_title);
		showLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (FriendsWidget) findViewById(com.yiyuans.app.yyygweex.R.id.widget_friends);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	public void requestDataFail(String msg) {
		// The base failure handling runs first, and the message is then shown as a toast.
		super.requestDataFail(msg);
		showToast(msg);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Uses the same loading string as the details screen; requestDataFinish hides the dialog
		// again.
		showProgress(R.string.details_loading, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

}
