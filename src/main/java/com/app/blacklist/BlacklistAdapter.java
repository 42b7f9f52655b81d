/*
 * Binds blocked users into list rows and relays paging requests to BlackListPresenter. The
 * PaginationAdapter base holds the rows and calls firstPageData and nextPageData. dataChanged
 * hands it the users from the page the presenter stored last. Each row shows an avatar, name, sex
 * icon, age and country, with a button that lifts the block and a row tap that opens the user's
 * details.
 */
package com.app.blacklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.BlackUserB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;

public class BlacklistAdapter extends PaginationAdapter<BlackUserB> {
	private Context context;
	private BlackListPresenter presenter;
	private ImagePresenter imgPresenter;

	public BlacklistAdapter(ListView listView, Context context,
			BlackListPresenter presenter) {
		super(listView);
		this.context = context;
		this.presenter = presenter;
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row's user comes from the list held by the PaginationAdapter base.
		final BlackUserB blackListB = get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.black_list_item, null);
		}

		// 实例化组件
		CircleImageView img_fav_avatar = ViewHolder.get(convertView,
				R.id.img_black_avatar);
		TextView txt_black_name = ViewHolder.get(convertView,
				R.id.txt_black_name);
		ImageView img_sex_black = ViewHolder.get(convertView,
				R.id.img_sex_black);
		TextView txt_black_age = ViewHolder.get(convertView,
				R.id.txt_black_age);
		TextView txt_black_country = ViewHolder.get(convertView,
				R.id.txt_black_country);
		ImageButton img_greet_black = ViewHolder.get(convertView,
				R.id.img_greet_black);
		img_fav_avatar.setRound(5, 5);
		TouchAnimation.addTouchDrak(img_fav_avatar);
		// 赋值
		imgPresenter.displayImageWithCacheable(blackListB.getAvatar_url(),
				img_fav_avatar);
		txt_black_name.setText(blackListB.getNickname());

		// A sex of "0" gets the woman icon; any other value gets the man icon.
		if (blackListB.getSex().equals("0")) {
			img_sex_black.setImageResource(R.drawable.souyuan_woman);
		} else {
			img_sex_black.setImageResource(R.drawable.souyuan_man);
		}
		// Appending "" turns the age into text, so setText does not treat the number as a resource
		// id.
		txt_black_age.setText(blackListB.getAge() + "");
		txt_black_country.setText(blackListB.getCountry());

		// 事件
		img_greet_black.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uid = blackListB.getId();
				// Lifts the block for this user. Its row is removed by uid on success.
				presenter.CanclePullBlack(uid);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appending "" turns the id into a String for visitDetails.
				String uid = blackListB.getId() + "";
				presenter.visitDetails(uid);
			}
		});

		return convertView;
	}

	public void dataChanged() {
		// Only a page with users is passed on to the base adapter; an empty page leaves the rows
		// as they are.
		if (presenter.getBlackListB().getUsers().size() > 0) {
			notifyDataSetChanged(presenter.getBlackListB().getUsers(),
					presenter.getBlackListB().getUsers().size() * 2, 0);
		}
	}

	@Override
	protected void firstPageData() {
		// Called by the base adapter when the first page is wanted; the request goes through the
		// presenter.
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		// Called by the base adapter for the following page; the presenter decides whether one
		// remains.
		presenter.getNextPage();
	}

}
