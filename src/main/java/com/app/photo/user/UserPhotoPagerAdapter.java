/*
 * Shows the photos of a UserPhotoPresenter as ViewPager pages, loading each photo's big URL into a
 * ClipImageView with a per-page progress bar. instantiateItem links each image view to its
 * ProgressBar through the view tag. The single listener built in initListener then toggles that
 * bar as ImageLoader starts, fails or finishes. Because getItemPosition always answers
 * POSITION_NONE, calling dataChange redraws all pages from the presenter's current list.
 */
package com.app.photo.user;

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

public class UserPhotoPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader = null;
	private UserPhotoPresenter photoPresenter = null;
	private Context ctx = null;
	private SimpleImageLoadingListener loadingListener = null;
	private DisplayImageOptions options; 

	public UserPhotoPagerAdapter(Context ctx, UserPhotoPresenter photoPresenter) {
		inflater = LayoutInflater.from(ctx);
		imageLoader = ImageLoader.getInstance();
		// Options shared by every page: error image for empty or failed loads, view reset before
		// loading, disk caching, exact scaling, 16-bit RGB_565 bitmaps and EXIF orientation.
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
		// Follows the presenter, which reports 0 until getPhotos has stored a list.
		return photoPresenter.getCount();
	}

	public void dataChange() {
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own root view.
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.photo_pager_item, view, false);
		AlbumPhotoB photo = photoPresenter.getItem(position);
		// If getItem returns null, for example position 3 with only 3 photos, the page is added
		// without loading anything.
		if (photo != null) {
			ClipImageView imageView = (ClipImageView) imageLayout
					.findViewById(R.id.img_widget_photo_page);
			ProgressBar pgb = (ProgressBar) imageLayout.findViewById(R.id.pgb_widget_photo_loading);
			// The loading listener reads this tag to reach the page's progress bar.
			imageView.setTag(pgb);
			imageLoader.displayImage(photoPresenter.getItem(position).getBig_url(), imageView,
					options, loadingListener);
		}
		// The page is added here because it was inflated without attaching to the container.
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	private void initListener() {
		// Only one listener exists per adapter, whatever the number of pages.
		if (loadingListener == null) {
			loadingListener = new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
						(((View) view.getTag())).setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					String message = null;
					// Turns the loader's failure type into a toast message.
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
					// The bar is hidden only if the view carries a tag.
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
		// Every page is treated as gone on a data change, so all are rebuilt.
		return POSITION_NONE;
	}

}
