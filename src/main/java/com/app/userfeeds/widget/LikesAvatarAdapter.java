/*
 * Adapter that shows the avatars of users who liked a feed, one circular image per LikeUsersB in
 * the list. New cells are inflated once and keep a ViewHolder in their tag. Each getView resets
 * the avatar to the default image and then, if avatar_url is non-empty, asks ImagePresenter to
 * load it with caching.
 */
package com.app.userfeeds.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.LikeUsersB;
import com.app.widget.CircleImageView;
import com.example.usersfeedswidget.R;

import java.util.ArrayList;

public class LikesAvatarAdapter extends BaseAdapter {
	private ArrayList<LikeUsersB> arrayList = null;
	private LayoutInflater layoutInflater = null;
	private ImagePresenter imagePresenter = null;

	public LikesAvatarAdapter(Context context,
			ArrayList<LikeUsersB> like_users) {
		layoutInflater = LayoutInflater.from(context);
		// Held by reference as given; a null list gives a count of zero.
		arrayList = like_users;
		imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	public int getCount() {
		if (arrayList!=null) {
			return arrayList.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.itme_likesavatar_gv,
					parent, false);
			holder = new ViewHolder();

			holder.img_feed_avatar = (CircleImageView) convertView
					.findViewById(R.id.img_feed_avatar);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.img_feed_avatar.setTag(position);
		// Resetting to the default first keeps a recycled cell from showing the previous user's
		// avatar while this row's image loads, or when this row has no URL.
		holder.img_feed_avatar.setImageResource(R.drawable.avatar_default);
		if (arrayList!=null&&!arrayList.get(position).avatar_url.equals("")) {

			imagePresenter.displayImageWithCacheable(arrayList.get(position).avatar_url,
					holder.img_feed_avatar);
		}
		return convertView;
	}

	private class ViewHolder {
		CircleImageView img_feed_avatar;
	}
}
