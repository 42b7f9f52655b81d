/*
 * Feeds the album grid from UserCenterPhotoPresenter's list. On the user's own album an add-photo
 * tile sits at position 0 and every photo moves up by one. On another user's album, positions map
 * straight to the list. Thumbnails load from each item's small URL through ImagePresenter, and a
 * default avatar is shown when that URL is empty.
 */
package com.app.usercenterphoto;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.example.usercenterphoto.R;

/**
 * 个人中心 照片
 *
 */
public class UserCenterPhotoAdapter extends BaseAdapter {

	private Context context = null;
	private ImagePresenter imgPresenter = null;// 图片的下载展示类

	private UserCenterPhotoPresenter userCenterPhotoPresenter = null;

	public UserCenterPhotoAdapter(Context context,
			UserCenterPhotoPresenter userCenterPhotoPresenter) {
		super();
		this.context = context;
		this.userCenterPhotoPresenter = userCenterPhotoPresenter;
		imgPresenter = new ImagePresenter(R.drawable.img_add_photo);
	}

	public void dataPhotoChanged() {
		UserCenterPhotoAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The user's own album gets one extra cell for the add tile: 4 photos give 5 cells, while
		// another user's 4 photos give 4.
		return (!userCenterPhotoPresenter.isFrom()) ? userCenterPhotoPresenter
				.getCount() + 1 : userCenterPhotoPresenter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return userCenterPhotoPresenter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a fresh cell on each call instead of reusing convertView, then tags the cell
		// with its holder.
		UserCenterPhotoAdapter.ViewHolder viewHolder = new UserCenterPhotoAdapter.ViewHolder();
		View view = View.inflate(context, R.layout.usercenter_gridview_item,
				null);
		viewHolder.imageView = (ImageView) view
				.findViewById(R.id.img_usercenter_photo);
		view.setTag(viewHolder);

		if (!userCenterPhotoPresenter.isFrom()) {
			if (position == 0) {
				viewHolder.imageView
						.setImageResource(R.drawable.img_add_photo);
			} else if (position <= userCenterPhotoPresenter.getCount()) {
				// Cell p shows list item p - 1, so cell 3 shows the third photo (index 2).
				if (TextUtils.isEmpty(userCenterPhotoPresenter.getItem(
						position - 1).getSmall_url())) {
					viewHolder.imageView
							.setBackgroundResource(R.drawable.avatar_default);
				} else {
					imgPresenter.displayImageWithNoCache(userCenterPhotoPresenter
							.getItem(position - 1).getSmall_url(),
							viewHolder.imageView);
				}
			}
			} else {
				// Positions at or beyond the list size keep the layout's default image.
				if (position < userCenterPhotoPresenter.getCount()
						&& userCenterPhotoPresenter.getCount() != 0) {
					if (TextUtils.isEmpty(userCenterPhotoPresenter.getItem(
							position).getSmall_url())) {
						viewHolder.imageView
								.setBackgroundResource(R.drawable.avatar_default);
					} else {
						imgPresenter.displayImageWithNoCache(userCenterPhotoPresenter
								.getItem(position).getSmall_url(),
								viewHolder.imageView);
					}
				}

		}

		return view;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
