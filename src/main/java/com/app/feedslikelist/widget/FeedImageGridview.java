package com.app.feedslikelist.widget;

import com.app.widget.NoScrollGridView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image grid of a feed row: a full-height GridView inside the list row.
 */
public class FeedImageGridview extends NoScrollGridView {

	public FeedImageGridview(Context context) {
		super(context);
	}

	public FeedImageGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
