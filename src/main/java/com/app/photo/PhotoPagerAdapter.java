/*
 * Feeds a ViewPager with full-size album photos. Each page inflates photo_pager_item and, if the
 * presenter has a photo at that position, loads its big URL into the ClipImageView through the
 * shared ImageLoader. The page's ProgressBar is stored as the image view's tag, so one loading
 * listener can show it when loading starts and hide it on failure or completion. Count and items
 * are read from PhotoPresenter on every call.
 */
package com.app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.widget.ClipImageView;
import com.example.photowidget.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader = null;
	private PhotoPresenter photoPresenter = null;
	private Context ctx = null;
	private SimpleImageLoadingListener loadingListener = null;
	private DisplayImageOptions options; 

	public PhotoPagerAdapter(Context ctx, PhotoPresenter photoPresenter) {
		inflater = LayoutInflater.from(ctx);
		imageLoader = ImageLoader.getInstance();
		// The error drawable covers both an empty URI and a failed load; RGB_565 uses 2 bytes per
		// pixel instead of 4, and the view is cleared before each load so a recycled page never
		// shows a stale photo.
		options = new DisplayImageOptions.Builder()
		 		.showImageForEmptyUri(R.drawable.img_loading_error)
				.showImageOnFail(R.drawable.img_loading_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
	  		.build();
		this.ctx = ctx;
		this.photoPresenter = photoPresenter;
		initListener();
	}

	@Override
	public int getCount() {
		return photoPresenter.getCount();
	}

	/**
	 * Together with getItemPosition returning POSITION_NONE, this rebuilds every page after the
	 * presenter's list changes.
	 */
	public void dataChange() {
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The inflated page layout is itself the key object returned by instantiateItem.
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.photo_pager_item, view, false);
		AlbumPhotoB photo = photoPresenter.getItem(position);
		// A missing photo still yields an empty page, so the page count stays equal to getCount.
		if (photo != null) {
			ClipImageView imageView = (ClipImageView) imageLayout
					.findViewById(R.id.img_widget_photo_page);
			ProgressBar pgb = (ProgressBar) imageLayout.findViewById(R.id.pgb_widget_photo_loading);
			// The tag ties the image view to its own progress bar for the shared listener.
			imageView.setTag(pgb);
			imageLoader.displayImage(photoPresenter.getItem(position).getBig_url(), imageView,
					options, loadingListener);
		}
		// The layout is inflated with attachToRoot false and added here explicitly.
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	private void initListener() {
		// Built once and shared by all pages; each callback finds its bar through the view tag.
		if (loadingListener == null) {
			loadingListener = new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
						(((View) view.getTag())).setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// Maps the failure type to a short message, shown as a toast before the bar is
					// hidden.
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
					(((View) view.getTag())).setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// Hides the bar only when a tag is present.
					Object obj = view.getTag();
					if(null != obj){
						(((View) obj)).setVisibility(View.GONE);
					}
				}
			};
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and recreate every page on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

}
