// Stand-in for the pull-to-refresh library's list (see PullToRefreshBase): a real ListView inside.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The library's loading row is the list's first header: item positions start at 1.
		ListView list = new ListView(context, attrs);
		list.addHeaderView(new View(context), null, false);
		return list;
	}

	public ListView getListView() {
		return getRefreshableView();
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	public void setSelectionFromTop(int position, int y) {
		getRefreshableView().setSelectionFromTop(position, y);
	}
}
