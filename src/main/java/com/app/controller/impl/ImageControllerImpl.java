/*
 * Loads bitmaps through the universal-image-loader singleton and answers a callback with the
 * bitmap or a fallback. getInstance() returns one shared instance without a fallback, while
 * getInstance(int) builds a new instance on every call with the given fallback drawable. init
 * configures the loader with default settings once for the whole process.
 */
package com.app.controller.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.app.controller.IImageController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loading through universal-image-loader, which init sets up for the whole app.
 */
public class ImageControllerImpl implements IImageController {
	private static ImageControllerImpl _instance = null;

	/** drawable answered when a load fails; -1 answers null */
	private int errorRes = -1;

	public static ImageControllerImpl getInstance() {
		if (_instance == null) {
			_instance = new ImageControllerImpl(-1);
		}
		return _instance;
	}

	public static ImageControllerImpl getInstance(int errorRes) {
		return new ImageControllerImpl(errorRes);
	}

	private ImageControllerImpl(int errorRes) {
		this.errorRes = errorRes;
	}

	public void init(Context ctx) {
		// Later calls do nothing, so several entry points may call init.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx));
		}
	}

	@Override
	public void loadBitmap(String url, final RequestDataCallback<Bitmap> callback) {
		ImageLoader.getInstance().loadImage(RuntimeData.getInstance().getURL(url),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						callback.dataCallback(loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						Bitmap bmp = null;
						// With a fallback id, the drawable is decoded from the app resources
						// through RuntimeData's context; otherwise the callback gets null.
						if (errorRes != -1) {
							bmp = BitmapFactory.decodeResource(
									RuntimeData.getInstance().getContext().getResources(), errorRes);
						}
						callback.dataCallback(bmp);
					}
				});
	}
}
