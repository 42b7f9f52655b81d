package com.galbeto.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.login.R;
import com.app.message.sixinlist.IPrivateMessageWidgetView;
import com.app.message.sixinlist.PrivateMessageWidget;
import com.app.model.ActivityManager;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;

public class MessageActivity extends YFBaseActivity implements IPrivateMessageWidgetView {

	private PrivateMessageWidget messageWidget = null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);

		setTitle(R.string.message_title);
		ActivityManager.getInstance().addActivity(this);


		setRightPic(com.app.friendlist.R.drawable.iv_message_top_right, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(FriendListActivity.class, null);
			}
		});
	}


	@Override
	protected BaseWidget onCreateWidget() {
		messageWidget = (PrivateMessageWidget) findViewById(com.yiyuans.app.yyygweex.R.id.widget_message);
		messageWidget.setWidgetView(this);
		messageWidget.start();
		return messageWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void goChatActivity(ChatUserB form) {
		goTo(ChatActivity.class, form);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void toProfileEidt() {
		UIDForm form = new UIDForm();
		form.setMsg("2");
		goTo(UserInfoActivity.class, form);
	}
}
