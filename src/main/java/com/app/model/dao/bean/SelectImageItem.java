package com.app.model.dao.bean;

import android.graphics.Bitmap;

import com.app.util.StringUtils;

/**
 * A picture picked for a feed: its file, and its bitmap, read from the file when first asked for
 * unless a photo just taken gave it.
 */
public class SelectImageItem {
	public String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			bitmap = StringUtils.getSmallBitmap(imagePath);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The same picture file: the album screen reads the phone anew each time it opens. */
	@Override
	public boolean equals(Object o) {
		return o instanceof SelectImageItem && imagePath != null
				&& imagePath.equals(((SelectImageItem) o).imagePath);
	}

	@Override
	public int hashCode() {
		return imagePath == null ? 0 : imagePath.hashCode();
	}
}
