/*
 * Paginated list adapter for the users who liked a feed. It does not keep the data itself:
 * dataChange reads the presenter's latest LikeListB and hands its like_users to PaginationAdapter,
 * or clears the list when there are none. Page requests from PaginationAdapter go back to the same
 * presenter with the stored user id. Rows are recycled with a ViewHolder. A tap on an avatar
 * passes the liker's id to the abstract goUsersDetails.
 */
package com.app.feedslikelist.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.LikeUsersB;
import com.app.ui.PaginationAdapter;
import com.app.util.Util;
import com.example.usersfeedswidget.R;

/**
 *Feed点赞成员详情adapter
 *
 */
public abstract class MoreLikesLikeAdapter extends PaginationAdapter<LikeUsersB> implements  View.OnClickListener {

	private LayoutInflater layoutInflater = null;
	private Context context = null;
	private ImagePresenter imagePresenter = null;
	private LikeListPresenter likeListPresenter = null;
	
	private String userId;

	public MoreLikesLikeAdapter(ListView listView, Context context,LikeListPresenter likeListPresenter, String uid) {
		super(listView);
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.imagePresenter = new ImagePresenter(R.drawable.avatar_default);
		this.likeListPresenter = likeListPresenter;
		this.userId = uid;
	}
	
	/**
	 * A null result or an empty like_users list both clear the rows, so a first page with no likes
	 * shows an empty list.
	 */
	public void dataChange() {
		if (likeListPresenter.getLikeListB() != null &&
				likeListPresenter.getLikeListB().like_users.size() > 0) {
			
			notifyDataSetChanged(likeListPresenter.getLikeListB().like_users, 40);
			
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the position, not the row data; getView takes rows through get(i) instead.
	 */
	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		LikeUsersB likeUsersB = get(i);
		ViewHolder vh = null;
		
		// Child views are looked up only when a new row is inflated and are cached in the tag for
		// recycled rows.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_like_list, viewgroup, false);
			vh = new ViewHolder();
			vh.img_userslike_avatar = (ImageView) view.findViewById(R.id.img_userslike_avatar);
			vh.txt_userslike_name = (TextView) view.findViewById(R.id.txt_userslike_name);
			vh.img_sex_userslike = (ImageView) view.findViewById(R.id.img_sex_userslike);
			vh.txt_userslike_time = (TextView) view.findViewById(R.id.txt_userslike_time);
			
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		
		// The user id stored on the avatar is what onClick later reads to open the details screen.
		vh.img_userslike_avatar.setTag(likeUsersB.id);
		// The default image is set first so a recycled row does not keep the previous user's
		// avatar while the new one loads or when the URL is empty.
		vh.img_userslike_avatar.setImageResource(R.drawable.avatar_default);
		if (likeUsersB.avatar_url != null && !likeUsersB.avatar_url.equals("")) {
			imagePresenter.displayImageWithCacheable(likeUsersB.avatar_url, vh.img_userslike_avatar);
		}
		
		vh.txt_userslike_name.setTag(likeUsersB.id);
		vh.txt_userslike_name.setText(likeUsersB.nickname);
	
		// sex 0 shows the girl icon; every other value, including unknown ones, shows the boy
		// icon.
		if(likeUsersB.sex == 0){
			vh.img_sex_userslike.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.girl));
		}else {
			vh.img_sex_userslike.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.boy));
		}
		
		vh.txt_userslike_time.setText(Util.getDiffTimesYY(likeUsersB.like_at));

		vh.img_userslike_avatar.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// One listener serves every row, so the tapped view's id selects the action and its tag
		// supplies the user.
		int i = v.getId();
		if (i == R.id.img_userslike_avatar) {
			goUsersDetails((String)v.getTag());
		}
	}
	
	public abstract void goUsersDetails(String id);

	private class ViewHolder {
		ImageView img_userslike_avatar;
		TextView txt_userslike_name;
		ImageView img_sex_userslike;
		TextView txt_userslike_time;
	}

	/**
	 * Called by PaginationAdapter on a pull-down; it always reloads the first page for the stored
	 * user id.
	 */
	@Override
	protected void firstPageData() {
		likeListPresenter.firstPageData(userId);
	}

	@Override
	protected void nextPageData() {
		likeListPresenter.nextPageData(userId);
	}

}
