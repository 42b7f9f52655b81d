/*
 * Photo management screen built on CameraActivity that hosts the user-centre photo widget and
 * answers its view callbacks. Taking a photo goes through takePicture with CropActivity, and the
 * resulting path is handed back to the widget through setCameraPhotoPath. The widget then reports
 * save and delete outcomes, which are toasted, with a resource string used when the server message
 * is empty. The photo form arrives as the activity parameter, and checkPhoto opens PhotoActivity
 * with a chosen photo's form.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.activity.PhotoActivity;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.login.R;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.app.usercenterphoto.IUserCenterphotoWidgetView;
import com.app.usercenterphoto.UserCenterPhotoWidget;

public class UserPhotoActivity extends CameraActivity implements IUserCenterphotoWidgetView {
	private UserCenterPhotoWidget centerPhotoWidget = null;
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.userphoto_title);
	}
	
	@Override
	protected Presenter getPresenter() {
		return super.getPresenter();
	}
	
	@Override
	protected BaseWidget onCreateWidget() {
		// This layout id comes from the app's own R, while titles and strings come from the login
		// module's R imported above.
		centerPhotoWidget = (UserCenterPhotoWidget) findViewById(com.yiyuans.app.yyygweex.R.id.user_center_photo);
		// The widget is wired to this view before start so its startup callbacks land here.
		centerPhotoWidget.setWidgetView(this);
		centerPhotoWidget.start();
		return centerPhotoWidget;
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		showLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_get_phone_check_num, true);
	}
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
	}
	
	@Override
	public void getPhotoExist(String message) {
		
	}
	
	@Override
	public void getPhotoisExist() {
	}
	
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
	
	@Override
	public void getCameraPhoto() {
		// The path delivered to the callback goes straight to the widget, so the activity keeps no
		// copy of it.
		takePicture(new RequestDataCallback<String>() {
			
			@Override
			public void dataCallback(String obj) {
				centerPhotoWidget.setCameraPhotoPath(obj);
			}
		}, CropActivity.class, 1);
	}

	@Override
	public void setComeraPhotoSuccess(String message) {
		// TextUtils.isEmpty treats both null and "" as empty, and either one falls back to the
		// localized success text. A non-empty server message is shown as is, and the three methods
		// below follow the same pattern.
		showToast(TextUtils.isEmpty(message) ? getResString(R.string.userphoto_save_success):message);
	}
	
	@Override
	public void setComeraPhotoFail(String message) {
		showToast(TextUtils.isEmpty(message) ? getResString(R.string.userphoto_save_fail):message);
	}
	
	@Override
	public void delectPhotoSuccess(String message) {
		showToast(TextUtils.isEmpty(message) ? getResString(R.string.userphoto_delect_success):message);
	}
	
	@Override
	public void delectPhotoFail(String message) {
		showToast(TextUtils.isEmpty(message) ? getResString(R.string.userphoto_delect_fail):message);
	}
	
	@Override
	public void showJoinVIP() {
		
	}
	
	@Override
	public void ShowNoData(String message) {
		showToast(message);
	}

	@Override
	public void checkPhoto(PhotoForm from) {
		// The form is passed as the goTo parameter, so PhotoActivity receives it through its own
		// parameter.
		goTo(PhotoActivity.class, from);
	}

	@Override
	public PhotoForm getPhotoForm() {
		// The parameter is cast without a null check, so callers get whatever the launching screen
		// passed.
		PhotoForm pfoForm = (PhotoForm) getParam();
		return pfoForm;
	}
}
