/*
 * Displays remote images through the global universal-image-loader with one of two option sets
 * built once per instance. One set caches in memory and on disk, the other caches nowhere; both
 * decode as RGB_565 and honour EXIF orientation. It also pauses loading while a list scrolls, and
 * blurs bitmaps on the CPU with two one-dimensional box passes.
 */
package com.app.activity.persenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片显示（universal-image-loader），相对地址按当前服务器补全
 */
public class ImagePresenter {

	private DisplayImageOptions cacheOptions = null;

	private DisplayImageOptions noCacheOptions = null;

	/**
	 * @param defaultRes 加载中、空地址和失败时显示的图片，-1 或 0 表示不显示
	 */
	public ImagePresenter(int defaultRes) {
		cacheOptions = buildOptions(defaultRes, true);
		noCacheOptions = buildOptions(defaultRes, false);
	}

	private DisplayImageOptions buildOptions(int defaultRes, boolean cache) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(cache).cacheOnDisk(cache).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		// Only positive resource ids set the loading, empty and failure images, so -1 and 0 both
		// show none.
		if (defaultRes > 0) {
			builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
					.showImageOnFail(defaultRes);
		}
		return builder.build();
	}

	public void displayImageWithCacheable(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(RuntimeData.getInstance().getURL(url), imageView,
				cacheOptions);
	}

	public void displayImageWithNoCache(String url, ImageView imageView) {
		displayImageWithNoCache(url, imageView, null);
	}

	/**
	 * callback 得到 true 表示加载成功，false 表示失败
	 */
	public void displayImageWithNoCache(String url, ImageView imageView,
			final RequestDataCallback<Boolean> callback) {
		ImageLoader.getInstance().displayImage(RuntimeData.getInstance().getURL(url), imageView,
				noCacheOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (callback != null) {
							callback.dataCallback(true);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (callback != null) {
							callback.dataCallback(false);
						}
					}
				});
	}

	/**
	 * 滑动时暂停加载图片
	 */
	public void pauseOnScroll(AbsListView listView) {
		// Both flags are true, so loading pauses both while scrolling and while flinging; this
		// replaces any scroll listener the list already had.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}

	/**
	 * 模糊化：横竖两遍均值模糊，radius 为半径（像素）
	 */
	public Bitmap blur(Context ctx, Bitmap bmp, int radius) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		// A horizontal pass then a vertical one give, away from the edges, the mean of the full
		// (2r+1) by (2r+1) square around each pixel, at only 2r+1 reads per pixel per pass.
		pixels = boxBlur(pixels, w, h, radius, true);
		pixels = boxBlur(pixels, w, h, radius, false);
		// The result is always a new ARGB_8888 bitmap, whatever the input config.
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	private int[] boxBlur(int[] in, int w, int h, int radius, boolean horizontal) {
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = -radius; k <= radius; k++) {
					int px = horizontal ? x + k : x;
					int py = horizontal ? y : y + k;
					// Neighbours outside the image are skipped rather than clamped, so edge pixels
					// average fewer samples: with radius 2, x = 0 averages columns 0 to 2 and n =
					// 3.
					if (px < 0 || px >= w || py < 0 || py >= h) {
						continue;
					}
					int c = in[py * w + px];
					// Alpha uses an unsigned shift, so an opaque pixel gives 255 instead of a
					// negative value from sign extension.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Each channel is averaged separately with integer division and packed back as
				// ARGB.
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}
}
