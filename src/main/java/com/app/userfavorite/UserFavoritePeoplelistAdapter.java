/*
 * Binds each followed user to a list row and wires two taps on every row. Tapping the greet icon
 * asks the presenter to greet that user and switches the icon to its greeted image at once.
 * Tapping the row asks the presenter to open that user. Page loading is handed to the presenter,
 * whose reply later reaches dataChanged, which pushes the presenter's current user list into the
 * paging base class.
 */
package com.app.userfavorite;

import android.content.Context;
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

public class UserFavoritePeoplelistAdapter extends PaginationAdapter<FollowerB>{
	
	private UserFavoritePresenter presenter;
	private Context context;
	private ImagePresenter imgPresenter;
	
	
	/**
	 * 构造
	 * @param listview 列表
	 * @param context 上下文
	 * @param presenter 关注列表的presenter
	 */
	public UserFavoritePeoplelistAdapter(ListView listview, Context context,UserFavoritePresenter presenter) {
		super(listview);
		this.context = context;
		this.presenter = presenter;
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		//取出指定的数据列表
		final FollowerB modelFollowerB = get(position);
		// Rows are recycled, so an existing convertView is reused; every view below must be set on
		// each call or it keeps the previous user's state.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.favorite_list_item, null);
		}
		//设置布局
		CircleImageView img_fav_avatar = ViewHolder.get(convertView ,R.id.img_fav_avatar);//头像
		TextView txt_fav_name = ViewHolder.get(convertView, R.id.txt_fav_name);//昵称
		ImageView img_sex_fav =  ViewHolder.get(convertView, R.id.img_sex_fav);//性别
		TextView txt_fav_age = ViewHolder.get(convertView, R.id.txt_fav_age);//年龄
		TextView txt_fav_country = ViewHolder.get(convertView, R.id.txt_fav_country);//国家
		final ImageView img_greet_fav = ViewHolder.get(convertView, R.id.img_greet_fav);//打招呼
		img_fav_avatar.setRound(5, 5);
		TouchAnimation.addTouchDrak(img_fav_avatar);
		imgPresenter.displayImageWithCacheable(modelFollowerB.getAvatar_url(), img_fav_avatar);		
		if(modelFollowerB!=null){
			txt_fav_name.setText(modelFollowerB.getNickname());
			// Only 0 and 1 set a sex icon; any other value clears the icon a recycled row showed
			// before.
			if(modelFollowerB.getSex()==0){
				img_sex_fav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.souyuan_woman));
			}else if(modelFollowerB.getSex()==1){
				img_sex_fav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.souyuan_man));
			}else{
				img_sex_fav.setBackgroundDrawable(null);
			}
			txt_fav_age.setText(new StringBuilder(String.valueOf(modelFollowerB.getAge())).toString() );
			txt_fav_country.setText(modelFollowerB.getCountry());
			// The greet icon follows the follower's isRinged flag and is set both ways, because
			// the row may be recycled.
			if(modelFollowerB.isRinged()){
				img_greet_fav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hi_click));
			}else{
				img_greet_fav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hi));
			}
		}
		
		//单击打招呼，并把按钮改为已打招呼状态
		img_greet_fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uid = new StringBuilder(String.valueOf(modelFollowerB.getId())).toString();
				ImageView btn =(ImageView) v;
				presenter.greet(uid,v);
				// The icon switches to the greeted image right after the request is sent, before
				// any reply arrives; nothing here reverts it if the greet fails.
				changeGreetStatus(true,btn);

			}
		});
		//查看关注者详细资料
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uid = new StringBuilder(String.valueOf(modelFollowerB.getId())).toString();
				presenter.visitDetails(uid);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 改变打招呼的状态
	 * @param isGreet
	 * @param img
	 */
	public void changeGreetStatus(boolean isGreet,ImageView img){
		if(isGreet){
			img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hi_click));
		}else{
			img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hi));
		}
	}
	
	/**
	 * 通知数据变化
	 */
	public void dataChanged(){
		// Nothing is pushed while no page has loaded users. The presenter never stores an empty
		// reply, so the list keeps what it already shows.
		if(presenter.getFollowP().getUsers().size()>0){
			notifyDataSetChanged(presenter.getFollowP().getUsers() , presenter.getFollowP().getUsers().size()*2 , 0);
		}
	}

	@Override
	protected void firstPageData() {
		// Called by the paging base class. The presenter answers asynchronously through the
		// widget's addData and requestDataFinish.
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}

}
