/*
 * Pages through a prepared list of image views. The page count comes from albums, while each page
 * shows and later removes the image view at the same position, so imageviews needs at least as
 * many entries as albums.
 */
package com.app.details;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.model.protocol.bean.AlbumPhotoB;

import java.util.ArrayList;
import java.util.List;

/**
 * Viewpager广告图片的适配器
 * 
 */
public class HomeAdvertAdapter extends PagerAdapter {
	private Context context = null;
	private ArrayList<ImageView> imageviews = null;
	private List<AlbumPhotoB> albums = null;
	
	public HomeAdvertAdapter(Context context, ArrayList<ImageView> imageviews, List<AlbumPhotoB> albums) {
		this.context = context;
		this.imageviews = imageviews;
		this.albums = albums;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageviews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page key, which isViewFromObject compares by
		// identity.
		container.addView(imageviews.get(position));
		return imageviews.get(position);
	}

}
