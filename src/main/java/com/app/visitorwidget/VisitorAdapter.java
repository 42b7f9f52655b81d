/*
 * Pages visitor records into a grid that shows only each visitor's avatar. Paging requests are
 * forwarded to the presenter. Once the presenter has stored a response, dataChangend pulls that
 * response's user list back into the adapter's rows.
 */
package com.app.visitorwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.app.activity.persenter.ImagePresenter;
import com.app.lookedmewidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.VisitorB;
import com.app.ui.PaginationAdapterGridView;
import com.app.widget.CircleImageView;

public class VisitorAdapter extends PaginationAdapterGridView<VisitorB> {
	private LayoutInflater inflater;
	VisitorPresenter presenter;
	ImagePresenter imgPresenter;

	public VisitorAdapter(Context context, GridView gridView, VisitorPresenter presenter) {
		super(gridView);
		this.presenter = presenter;
		imgPresenter=new ImagePresenter(0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitorB vb = get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.looked_grid_item, parent, false);
		}
		CircleImageView civ_avatar = ViewHolder.get(convertView, R.id.imgview_follower);
		// An empty URL clears the image so a recycled cell does not keep the previous visitor's
		// avatar.
		if(!TextUtils.isEmpty(vb.getAvatar_url())){
			imgPresenter.displayImageWithCacheable(vb.getAvatar_url(),civ_avatar);
		} else {
			civ_avatar.setImageDrawable(null);
		}
		return convertView;
	}

	@Override
	protected void firstPageData() {
		presenter.getFristData();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextData();
	}

	/**
	 * Reads the presenter's last stored response, so it must run after a response has arrived; the
	 * widget calls it only when that response has at least one user.
	 */
	public void dataChangend() {
		// 通知ListView刷新视图
		if (presenter.getVisitorsP().getUsers().size() > 0) {
			notifyDataSetChanged(presenter.getVisitorsP().getUsers(),40,0);
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}
}
