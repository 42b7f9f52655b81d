/*
 * Photo pager whose title shows the owner's nickname and the position of the current photo. The
 * PhotoForm parameter is read lazily and cached in form. getDefaultIndex gives the starting page,
 * and photoIndexChanged rebuilds the title on every page change. The title-bar back button and the
 * back key both simply finish.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.login.R;
import com.app.model.form.PhotoForm;
import com.app.photo.user.IUserPhotoWidgetView;
import com.app.photo.user.UserPhotoPagerWidget;
import com.app.ui.BaseWidget;

public class UserPhotoPagerActivity extends YFBaseActivity implements
		IUserPhotoWidgetView {

	private UserPhotoPagerWidget photoWidget=null;
	private PhotoForm form=null;
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// Title styling is set in onCreateContent, before the widget starts reporting page
		// changes.
		setTitleTextSize(14.0f, false);
		setTitleBackgroundResource(R.drawable.title_bg_black);
		showLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected BaseWidget onCreateWidget() {
		photoWidget = (UserPhotoPagerWidget) findViewById(com.yiyuans.app.yyygweex.R.id.widget_usert_photo_pager);
		photoWidget.setWidgetView(this);
		photoWidget.start();
		return photoWidget;
	}

	public int getDefaultIndex() {
		// Returns -1 when no form is available; otherwise it returns the form's current index.
		int index = -1;
		// This also fills the cached form, so later titles can include the nickname.
		form = getPhotoForm();
		if (form != null) {
			index = form.getCurrIndex();
		}
		return index;
	}

	@Override
	public void photoIndexChanged(int index, int count) {
		// index is zero-based, so one is added. With nickname "Ann", index 2 and count 5 the title
		// is "Ann (3/5)"; with no form it is just "3/5".
		StringBuffer sb=new StringBuffer();
		if(form!=null){
			sb.append(form.getNickName());
			sb.append(" (");
		}
		sb.append((index + 1));
		sb.append("/");
		sb.append(count);
		if(form!=null){
			sb.append(")");
		}
		setTitle(sb.toString());
	}

	@Override
	public PhotoForm getPhotoForm() {
		if(form==null){
		 form=(PhotoForm) getParam();
		}
		return form;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed=false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				isConsumed=true;
				finish();
			}
		}
		// A back key press is consumed by returning true, so super does not handle it too; every
		// other key goes to super.
		return isConsumed?isConsumed:super.onKeyDown(keyCode, event);
	}
}
