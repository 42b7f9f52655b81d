/*
 * Binds paged FollowerB rows for the followers list, reusing row views through ViewHolder lookups.
 * Tapping a row opens that user's details through the presenter. The greet icon sends a greeting
 * and switches to its greeted image right away. PaginationAdapter's firstPageData and nextPageData
 * hooks pass to the presenter, which loads pages. After a page arrives, dataChanged copies the
 * presenter's current user list into this adapter.
 */
package com.app.concernedwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.FollowerB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;
import com.yuanfen.concernedwidget.R;

public class ConcernedPeoplelistAdapter extends PaginationAdapter<FollowerB> {
	private Context context;
	private ConcernedPresenter presenter;
	private ImagePresenter imgPresenter;
	
	public ConcernedPeoplelistAdapter(ListView listView,Context context,ConcernedPresenter presenter) {
		super(listView);
		this.context = context;
		this.presenter = presenter;
		imgPresenter=new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FollowerB modelFollowerB = get(position);
		// Rows are recycled, so the sex icon is cleared when sex is
		// neither 0 (woman) nor 1 (man).
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.follow_list_item, null);
			
		}
		// 获取当前项的数据和控件
		CircleImageView avtar = ViewHolder.get(convertView, R.id.imgview_follower);
		TextView nickname = ViewHolder.get(convertView, R.id.tv_nickname);
		ImageView img_sex_follow = ViewHolder.get(convertView, R.id.img_sex_follow);
		TextView txt_follow_age = ViewHolder.get(convertView, R.id.txt_follow_age);
		TextView txt_followe_country = ViewHolder.get(convertView, R.id.txt_followe_country);
		// The greet icon is final so the click listener below can use it.
		final ImageView img_greet_followe =  ViewHolder.get(convertView, R.id.img_greet_followe);
		avtar.setRound(5, 5);
		TouchAnimation.addTouchDrak(avtar);
		imgPresenter.displayImageWithCacheable(modelFollowerB.getAvatar_url(), avtar);
		if(modelFollowerB != null){
			if(nickname != null && !TextUtils.isEmpty(modelFollowerB.getNickname())){
				nickname.setText(modelFollowerB.getNickname());
			}
			if(modelFollowerB.getSex() == 0){
				img_sex_follow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.souyuan_woman));
			}else if(modelFollowerB.getSex() == 1){
				img_sex_follow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.souyuan_man));
			}else{
				img_sex_follow.setBackgroundDrawable(null);
			}
			// Both branches set an image because a recycled row would otherwise keep the greet
			// state of the follower it showed before.
			if(modelFollowerB.isRinged()){
				img_greet_followe.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hi_click));
			}else{
				img_greet_followe.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hi));
			}
			// Adding "" turns the age into text before it is shown.
			txt_follow_age.setText(modelFollowerB.getAge() + "");
			txt_followe_country.setText(modelFollowerB.getCountry());
		}
		// Listeners are set again on every bind. The closure captures this position's follower, so
		// a recycled row opens the user it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uid = modelFollowerB.getId() + "";
				presenter.visitDetails(uid);
			}
		});

		img_greet_followe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uid = modelFollowerB.getId() + "";
				ImageView btn=(ImageView) v;
				presenter.greet(uid,btn);
				// The icon switches to greeted before the server replies. A failed greet is only
				// reported through the view and does not undo the icon.
				changeGreetStatus(true,btn);
			}
		});
		
		return convertView;
	}
	
	public void changeGreetStatus(boolean isGreet,ImageView btn) {
		if(isGreet){
			btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hi_click));
		}else{
			btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hi));
		}
	}
	/**
	 * Call this only after a page has loaded, because getFollowP() is null before then. The list,
	 * its size times two and 0 are passed to PaginationAdapter; for example, 10 users pass 10 and
	 * 20. An empty list leaves the adapter untouched.
	 */
	public void dataChanged() {
		if(presenter.getFollowP().getUsers().size()>0){
			notifyDataSetChanged(presenter.getFollowP().getUsers(), presenter.getFollowP().getUsers().size()*2,0);
		}
	}

	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}

}
