/*
 * Personal photo album page built on CameraActivity, with this activity as the view of
 * CenterPhotoWidget. The widget is bound and started in onCreateWidget, and request callbacks show
 * or hide the progress indicator. Failed requests also show the error as a toast. showDialog takes
 * a picture through CameraActivity's takePicture with CropActivity and passes the resulting file
 * path back to the widget's own showDialog.
 */
package com.galbeto.main.activity;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.activity.PhotoActivity;
import com.app.centerphoto.CenterPhotoWidget;
import com.app.centerphoto.ICenterPhotoWidgetView;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.yiyuans.app.yyygweex.R;

/**
 * 个人相册
 * 
 */
public class CenterPhotoActivity extends CameraActivity implements
		ICenterPhotoWidgetView {

	private CenterPhotoWidget widget;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (CenterPhotoWidget) findViewById(R.id.widget_centerphoto);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		// Hides progress here as well, so a failed request does not leave the indicator on screen.
		showToast(error);
		hideProgress();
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
	public void toFinish() {
		finish();
	}
	
	@Override
	public void toPhoto(PhotoForm form) {
		// Opens PhotoActivity with the form the widget supplies.
		goTo(PhotoActivity.class, form);
	}


	@Override
	public void showDialog() {
		// The callback runs after capture and cropping, handing the image path back to the widget.
		takePicture(new RequestDataCallback<String>() {
			@Override
			public void dataCallback(String path) {
				widget.showDialog(path);
			}
		}, CropActivity.class, 0);
	}

}
