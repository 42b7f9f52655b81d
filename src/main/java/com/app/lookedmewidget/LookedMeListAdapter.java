/*
 * Paged list of visitors, in which each row has a greet button and a tap on the row opens the
 * visitor's profile. PaginationAdapter calls firstPageData and nextPageData, which ask the
 * LookedPresenter to fetch a page. When the presenter's view reports data, dataChanged pulls the
 * users from the presenter's current VisitorsP into the adapter. Each row caches its child views
 * in a ViewHolder on the row's tag. A greet tap goes through the presenter and at once switches
 * the button to its greeted look and to a listener that opens the profile.
 */
package com.app.lookedmewidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.VisitorB;
import com.app.ui.PaginationAdapter;
import com.app.widget.CircleImageView;

public class LookedMeListAdapter extends PaginationAdapter<VisitorB>
		implements View.OnClickListener {
	private ImagePresenter imgPresenter = null;
	private Context ctx = null;
	private LookedPresenter presenter;

	/**
	 * Leaves ctx, presenter and the image presenter null, while getView and the page callbacks use
	 * all three; those paths need the three-argument constructor.
	 */
	public LookedMeListAdapter(ListView listView) {
		super(listView);
	}

	public LookedMeListAdapter(ListView listView,Context ctx,LookedPresenter presenter) {
		super(listView);
		this.ctx = ctx;
		this.presenter=presenter;
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	/**
	 * firstloadmoredata
	 */
	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	/**
	 * nextloadmoredata
	 */
	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}

	public void dataChanged()
	{
		// getvP() stays null until a non-empty page has arrived, so this must run only after the
		// presenter stores one, as it does right before calling addData(true).
		if(presenter.getvP().getUsers().size() > 0)
		{
			// Hands the presenter's latest page of users to PaginationAdapter.
			super.notifyDataSetChanged(presenter.getvP().getUsers(), 20, 0) ;
		}
		else
		{
			// With no users, the adapter is emptied before the plain refresh.
			clearData() ;
			super.notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final VisitorB visitorB = get(position);

		final ViewHolder holder;
		// For a fresh row, each child is looked up once and kept in a ViewHolder on the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.looked_list_item, null);

			holder = new ViewHolder();
			holder.imgview_looked=(CircleImageView)convertView.findViewById(R.id.imgview_looked);
			holder.imgview_looked.setRound(5, 5);
			holder.tv_nickname_looked=(TextView)convertView.findViewById(R.id.tv_nickname_looked);
			holder.img_sex_looked=(ImageView)convertView.findViewById(R.id.img_sex_looked);
			holder.txt_looked_age=(TextView)convertView.findViewById(R.id.txt_looked_age);
			holder.txt_looked_country=(TextView)convertView.findViewById(R.id.txt_looked_country);
			holder.img_lookd_great=(ImageView)convertView.findViewById(R.id.img_lookd_great);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		imgPresenter.displayImageWithCacheable(visitorB.getAvatar_url(), holder.imgview_looked);
		holder.tv_nickname_looked.setText(visitorB.getNickname());
		// Sex values other than 0 and 1 clear the icon, so a recycled row drops the previous
		// visitor's icon.
		if (visitorB.getSex()==0) {
			holder.img_sex_looked.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.souyuan_woman));
		}else if (visitorB.getSex()==1) {
			holder.img_sex_looked.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.souyuan_man));
		}else {
			holder.img_sex_looked.setBackgroundDrawable(null);
		}
		// Every field, including both greet states below, is set on each call because a recycled
		// row still shows the previous visitor.
		holder.txt_looked_age.setText(visitorB.getAge()+"");
		holder.txt_looked_country.setText(visitorB.getCountry());
		
		if (visitorB.isRinged()) {
			holder.img_lookd_great.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.hi_click));
		}else {
			holder.img_lookd_great.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.hi));
		}
		
		// once greeted, the button opens the visitor's profile: onClick reads the uid here
		holder.img_lookd_great.setTag(visitorB.getId() + "");
		/**
		 * 打招呼功能
		 */
		holder.img_lookd_great.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The uid comes from the captured visitorB, not from the view's tag.
				String uid=visitorB.getId()+"";
				ImageView btn=(ImageView)v;
				presenter.greet(uid,v);
				// The button takes the greeted look and the profile listener at once, without
				// waiting for the presenter's reply.
				changeGreetStatus(true,btn);
			}
		});
		// For a visitor who was already greeted, this replaces the greet listener set just above,
		// so a tap opens the profile instead.
		if (visitorB.isRinged()) {
			holder.img_lookd_great.setOnClickListener(this);
		}
		
		/**
		 * 查看详情
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				presenter.toSeeFollowerDetail(visitorB.getId()+"");
			}
		});

		return convertView;
	}

	/**
	 * isGreet only picks the icon; in both cases the adapter becomes the click listener, so the
	 * next tap opens the profile through the tag.
	 */
	public void changeGreetStatus(boolean isGreet, ImageView img) {
		if (isGreet) {
			img.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.hi_click));
		} else {
			img.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.hi));
		}
		img.setOnClickListener(LookedMeListAdapter.this);
	}
	class ViewHolder {

		CircleImageView imgview_looked;
		TextView tv_nickname_looked;
		ImageView img_sex_looked;
		TextView txt_looked_age;
		TextView txt_looked_country;
		ImageView img_lookd_great;

	}
	@Override
	public void onClick(View v) {
			// Relies on the view's tag being the uid string, as getView sets it on the greet
			// button.
			String uid=(String)v.getTag();
			presenter.toSeeFollowerDetail(uid);
	}
}
