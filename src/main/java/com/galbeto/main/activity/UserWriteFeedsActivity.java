/*
 * Screen for writing and posting a feed entry. The write-feeds widget drives it and calls back
 * here to open the gallery, camera, album or location settings. Each is started with
 * startActivityForResult, and every result goes back to the widget in onActivityResult, so the
 * widget handles it. Camera, album and location access go through performCodeWithPermission with a
 * prompt built from the app name. After a successful post, the FeedsB goes back to the caller with
 * result code 1 and the screen closes.
 */
package com.galbeto.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

import com.app.activity.YFBaseActivity;
import com.app.model.protocol.bean.FeedsB;
import com.app.ui.BaseWidget;
import com.app.util.Util;
import com.app.writefeeds.IWriteFeedsWidgetView;
import com.app.writefeeds.WriteFeedsWidget;
import com.yiyuans.app.yyygweex.R;

public class UserWriteFeedsActivity extends YFBaseActivity implements IWriteFeedsWidgetView {

	private WriteFeedsWidget iwidget=null;
	/**
	 * Set by the permission callbacks in checkPermission and returned from it.
	 */
	boolean isPermission = false;
	@Override
	protected BaseWidget onCreateWidget() {
		// The widget gets this activity as its view before start, so the launch callbacks below
		// can be reached from startup on.
		iwidget = (WriteFeedsWidget) findViewById(R.id.writefeeds);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void  toGallery(final int REQUEST_PHOTO,int maxCnt){
		// The gallery receives "position" as the string "1" and the maximum selectable count under
		// "ID". Its result returns with the widget's REQUEST_PHOTO code.
		Intent in = new Intent(UserWriteFeedsActivity.this,
				GalleryActivity.class);
		in.putExtra("position", "1");
		in.putExtra("ID", maxCnt);
		startActivityForResult(in,REQUEST_PHOTO);
	}
	
	@Override
	public void toCarmea(final int TAKE_PICTURE) {
		// The prompt is the app name followed by the camera tip. When granted, the system capture
		// intent starts with the widget's TAKE_PICTURE code, so its result comes back through
		// onActivityResult.
		performCodeWithPermission(
				Util.getAppName(this)
						+ getResources().getString(
						com.app.login.R.string.txt_permissions_cameratips),
						new PermissionCallback() {

							@Override
							public void hasPermission() {
								Intent openCameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(openCameraIntent,
										TAKE_PICTURE);
							}

							@Override
							public void noPermission() {
								showToast(com.app.login.R.string.txt_nopermissions_tips);
							}
						}, Manifest.permission.CAMERA);
	}

	@Override
	public void toAlbum(final int ALBUM_PICTURE) {
		// Same permission pattern, but it asks for READ_EXTERNAL_STORAGE and opens AlbumActivity
		// with the widget's ALBUM_PICTURE code.
		performCodeWithPermission(
				Util.getAppName(this)
						+ getResources().getString(
						com.app.login.R.string.txt_permissions_albumtips),
						new PermissionCallback() {

							@Override
							public void hasPermission() {
								Intent intent1 = new Intent(UserWriteFeedsActivity.this,
										AlbumActivity.class);
								startActivityForResult(intent1, ALBUM_PICTURE);
							}

							@Override
							public void noPermission() {
								showToast(com.app.login.R.string.txt_nopermissions_tips);
							}
						}, Manifest.permission.READ_EXTERNAL_STORAGE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first, and then the widget receives every request code, including the fixed 3
		// from toSetting.
		iwidget.onActivityResult_2(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void showsToast(String message) {
		showToast(message);
	}

	@Override
	public void onfinish() {
			// 隐藏当前软键盘
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view has focus; the keyboard hide is then skipped,
			// but the screen still finishes.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void postSuccess(FeedsB feedsB) {
		// The post's error_reason text is toasted as the result message.
		showsToast(feedsB.getError_reason());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The FeedsB is stored as a Serializable under "feedsB", and the caller reads it from the
		// result with code 1.
		bundle.putSerializable("feedsB",feedsB);
		intent.putExtras(bundle);
		setResult(1,intent);
		finish();
	}

	@Override
	public void toSetting() {
			Intent callGPSSettingIntent = new Intent(
					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Request code 3 is fixed here, unlike the other launches, which use codes supplied by
			// the widget.
			startActivityForResult(callGPSSettingIntent,3);
	}

	@Override
	public boolean checkPermission() {
		// The return value is whatever isPermission holds when performCodeWithPermission returns.
		// The callbacks set it to true on grant, or to false with a toast on denial.
		performCodeWithPermission(
				Util.getAppName(this)
						+ getResources().getString(com.app.login.R.string.txt_permissions_cameratips),
				new PermissionCallback() {

					@Override
					public void hasPermission() {
						isPermission = true;
					}

					@Override
					public void noPermission()  {
						isPermission = false;
						showToast(com.app.login.R.string.txt_nopermissions_tips);
					}
				}, Manifest.permission.ACCESS_FINE_LOCATION);
		return isPermission;
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		// Progress is hidden after super so that the dialog from startRequestData also closes when
		// the request fails.
		hideProgress();
	}

}
