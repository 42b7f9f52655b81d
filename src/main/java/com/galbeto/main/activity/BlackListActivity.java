/*
 * Shows the user's blacklist through BlackListWidget, with this activity as the widget's view. The
 * base class gets the widget from onCreateWidget, which binds and starts it. A progress indicator
 * is shown from startRequestData until requestDataFinish. visite opens the profile of a listed
 * user.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.blacklist.BlackListWidget;
import com.app.blacklist.IBlackListWidgetView;
import com.app.login.R;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;

public class BlackListActivity extends YFBaseActivity implements IBlackListWidgetView{
	public BlackListWidget iwidget;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		this.setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.setTitle(getResources().getString(R.string.txt_top_black_list));
	}
	@Override
	protected BaseWidget onCreateWidget() {
		// The widget comes from the layout, so the base class must have set the content view
		// before calling this method.
		iwidget = (BlackListWidget)findViewById(com.yiyuans.app.yyygweex.R.id.blacklist_widget);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}
	
	@Override
	public void visite(String uid) {
		// Wraps the user id in a UIDForm, the form DetailsActivity receives through goTo.
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
	}
	
	@Override
	public void showToast(String str) {
		super.showToast(str);
	}
	
	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress indicator stays up until requestDataFinish hides it.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}
	
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
	
	@Override
	public void requestDataFail(String message) {
		super.requestDataFail(message);
	}
}
