/*
 * Adapter that shows a feed's photo thumbnails as square cells, sized by how many photos the feed
 * has. The item count, the layout inflated for a new cell and the cell's pixel size all follow
 * feed_images.size(): one photo takes 95% of the screen width, two share it in halves, and three
 * or more share it in thirds. Each getView call reuses a ViewHolder stored in the cell's tag and
 * resets the image to a placeholder. When the photo has a non-empty small URL, it then passes that
 * URL and the view to ImagePresenter for cached loading.
 */
package com.app.userfeeds.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.util.MLog;
import com.example.usersfeedswidget.R;

import java.util.ArrayList;

public class FeedsImagesAdapter extends BaseAdapter {
	/**
	 * Held as given and only read here; a null list gives a count of zero.
	 */
	private ArrayList<AlbumPhotoB> feed_images = null;
	private ImagePresenter imagePresenter = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * An Activity rather than a plain Context, because getView reads the screen width through its
	 * window manager.
	 */
	private Activity context = null;

	public FeedsImagesAdapter(Activity context,
			ArrayList<AlbumPhotoB> feed_images) {
		layoutInflater = LayoutInflater.from(context);
		this.feed_images = feed_images;
		imagePresenter = new ImagePresenter(-1);
		this.context = context;
	}

	@Override
	public int getCount() {
		if (feed_images != null)
			return feed_images.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AlbumPhotoB at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is picked by the total photo count only when a cell is first created; a
			// recycled cell keeps the layout it was inflated with.
			if (feed_images.size() == 1)// 只有一张图片
			{
				convertView = layoutInflater.inflate(
						R.layout.item1_feedsimg_gv, parent, false);

			} else if (feed_images.size() == 2)// 只有两张图片
			{
				convertView = layoutInflater.inflate(
						R.layout.item2_feedsimg_gv, parent, false);

			} else// 三张
			{
				convertView = layoutInflater.inflate(
						R.layout.item_feedsimg_gv, parent, false);

			}
			// The holder is tagged before its field is filled; it is the same object, so later
			// calls read the filled field.
			convertView.setTag(holder);
			holder.img_feedsimg = (ImageView) convertView
					.findViewById(R.id.img_feedsimg);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The screen width is read on every call. On a 1080-pixel-wide display, one photo gets
		// 1026x1026, two get 513x513 each and three get 342x342 each (0.95 times the width divided
		// by the count, truncated).
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (feed_images.size() == 1)// 只有一张图片
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (dm.widthPixels * 0.95),
					(int) (dm.widthPixels * 0.95));

			holder.img_feedsimg.setLayoutParams(params);
			MLog.i("holder.img_feedsimg.getWidth() == "
					+ holder.img_feedsimg.getWidth()
					+ "---  holder.img_feedsimg.getHeight() == "
					+ holder.img_feedsimg.getHeight());
			holder.img_feedsimg.setTag(position);
			// The placeholder goes in first so a recycled cell does not keep showing the previous
			// photo while the new one loads, or when the URL is empty.
			holder.img_feedsimg.setImageResource(R.drawable.photo_default);
			if (feed_images != null&&!feed_images.get(position).getSmall_url().equals("")) {

				imagePresenter.displayImageWithCacheable(feed_images.get(position).getSmall_url(),
						holder.img_feedsimg);
			}

		} else if (feed_images.size() == 2)// 只有两张图片
		{

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (dm.widthPixels * 0.95 / 2),
					(int) (dm.widthPixels * 0.95 / 2));

			holder.img_feedsimg.setLayoutParams(params);
			holder.img_feedsimg.setTag(position);
			holder.img_feedsimg.setImageResource(R.drawable.photo_default);
			if (feed_images != null&&!feed_images.get(position).getSmall_url().equals("")) {

				imagePresenter.displayImageWithCacheable(feed_images.get(position).getSmall_url(),
						holder.img_feedsimg);
			}

		} else// 三张
		{

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (dm.widthPixels * 0.95 / 3),
					(int) (dm.widthPixels * 0.95 / 3));

			holder.img_feedsimg.setLayoutParams(params);
			holder.img_feedsimg.setTag(position);
			holder.img_feedsimg.setImageResource(R.drawable.photo_default);
			if (feed_images != null&&!feed_images.get(position).getSmall_url().equals("")) {

				imagePresenter.displayImageWithCacheable(feed_images.get(position).getSmall_url(),
						holder.img_feedsimg);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img_feedsimg;
	}
}
