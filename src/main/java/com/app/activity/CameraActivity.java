/*
 * Lets a subclass get one image path from the camera or the gallery, optionally passed through a
 * crop screen first. camera or selectAlbum stores the callback and crop class in fields and starts
 * an external activity. onActivityResult turns that activity's answer into a path, then either
 * hands it to the callback or starts the crop class with it. The crop class's answer comes back to
 * onActivityResult once more. Each new request overwrites the stored callback and crop class, so
 * only the latest request is answered.
 */
package com.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.controller.RequestDataCallback;
import com.app.login.R;
import com.app.util.StringUtils;

import java.io.File;

/**
 * 可以拍照、从相册选图的 Activity，选好的图片可以先交给裁剪页，最后把文件路径回调出去
 */
public abstract class CameraActivity extends YFBaseActivity {

	private static final int REQUEST_ALBUM = 1001;
	private static final int REQUEST_CAMERA = 1002;
	private static final int REQUEST_CROP = 1003;

	private RequestDataCallback<String> callback = null;

	/** 裁剪页，为 null 时不裁剪 */
	private Class<?> cropClass = null;

	/**
	 * Set by camera before the capture starts and read back when REQUEST_CAMERA returns, because
	 * the camera writes into this file instead of returning a path.
	 */
	private String cameraPath = null;

	/**
	 * 从相册选图
	 */
	public void selectAlbum(RequestDataCallback<String> callback, Class<?> cropClass) {
		this.callback = callback;
		this.cropClass = cropClass;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * 拍照
	 */
	public void camera(RequestDataCallback<String> callback, Class<?> cropClass) {
		this.callback = callback;
		this.cropClass = cropClass;
		// The file is named by the current time in milliseconds and placed in the app's external
		// cache directory.
		File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
		cameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 弹框选择拍照或相册；type 不影响选择
	 */
	public void takePicture(final RequestDataCallback<String> callback, final Class<?> cropClass,
			int type) {
		new AlertDialog.Builder(this).setItems(R.array.take_picture_items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 of take_picture_items starts the camera; any other item opens the
						// gallery.
						if (which == 0) {
							camera(callback, cropClass);
						} else {
							selectAlbum(callback, cropClass);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no stored callback, ends here without calling back.
		if (resultCode != RESULT_OK || callback == null) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			path = StringUtils.getPath(this, data.getData());
		} else if (requestCode == REQUEST_CAMERA) {
			path = cameraPath;
		} else if (requestCode == REQUEST_CROP && data != null) {
			callback.dataCallback(data.getStringExtra(CropActivity.EXTRA_PATH));
			return;
		}
		// A gallery answer without data, a path that cannot be resolved, or an unknown request
		// code leaves path null, and nothing is called.
		if (path == null) {
			return;
		}
		if (cropClass != null) {
			Intent intent = new Intent(this, cropClass);
			// The crop screen reads the path under the same key it later uses for its answer.
			intent.putExtra(CropActivity.EXTRA_PATH, path);
			startActivityForResult(intent, REQUEST_CROP);
		} else {
			callback.dataCallback(path);
		}
	}
}
