/*
 * Builds a grid of circular visitor avatars from a fixed list, which is shown to users who cannot
 * view visitors. Each cell is inflated anew, and its avatar is loaded through an image presenter.
 */
package com.app.lookedmewidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.VisitorB;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;

import java.util.List;

public class LookedMeAdapter extends BaseAdapter implements View.OnClickListener {

	private ImagePresenter imgPresenter;
	List<VisitorB> list;
	private Context context;

	public LookedMeAdapter(Context context, List<VisitorB> list) {
		this.context = context;
		this.list = list;
		// Built with 0, where the list adapter passes a default avatar drawable.
		imgPresenter = new ImagePresenter(0);
	}

	@Override
	public int getCount() {
		// The adapter keeps a reference to the constructor's list, so later changes to that list
		// show after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {

		// The recycled view in arg1 is ignored, so every call inflates a new cell.
		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.looked_grid_item, null);
		CircleImageView imgViewFollower = (CircleImageView) layout1
				.findViewById(R.id.imgview_follower);
		imgViewFollower.setRound(5, 5);

		TouchAnimation.addTouchDrak(imgViewFollower);

		// Stores the visitor id as a string tag on the avatar.
		imgViewFollower.setTag(list.get(position).getId() + "");
		imgViewFollower.setOnClickListener(this);
		imgPresenter.displayImageWithCacheable(list.get(position)
				.getAvatar_url(), imgViewFollower);

		return layout1;
	}

	@Override
	public void onClick(View v) {
	}
}
