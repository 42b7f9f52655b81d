/*
 * Backs a paged list of search results in which ad entries and user entries use separate row
 * layouts. Data comes from the presenter's current page of users: dataChanged pushes that page
 * into the pagination base class, and the base's first-page and next-page requests are forwarded
 * back to the presenter. User rows show name, country, age, sex icon and avatar. Their greet
 * button calls the presenter and switches its icon at once. Ad rows show a banner whose clicks go
 * to the presenter.
 */
package com.app.souyuan;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;
import com.example.souyuanwidget.R;

public class SouyuanAdapter extends PaginationAdapter<UserSimpleB> implements View.OnClickListener{
	private SouyuanPresenter presenter = null;
	private ImagePresenter imgPresenter = null;
	Context ctx = null;
	private LayoutInflater layoutInflater = null;
	private StringBuffer sbHtml=new StringBuffer();
	/**
	 * Treats an Html img source as a drawable resource id, so the source must be a decimal integer
	 * string or parseInt throws. Bounds are set to the drawable's own size because a drawable
	 * starts with empty bounds and would otherwise draw nothing.
	 */
	Html.ImageGetter imageGetterDrawable = new Html.ImageGetter() {
		
		@Override
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);
			Drawable drawable=ctx.getResources().getDrawable(rId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	/**
	 * Avatars fall back to the default avatar drawable, and image loading pauses while the list
	 * scrolls.
	 */
	public SouyuanAdapter(Context ctx, SouyuanPresenter presenter,ListView listView) {
		super(listView);
		this.ctx = ctx;
		layoutInflater = LayoutInflater.from(ctx);
		imgPresenter=new ImagePresenter(R.drawable.avatar_default);
		imgPresenter.pauseOnScroll(listView);
		this.presenter=presenter;
	}
	
	/**
	 * Reads the presenter's stored page, so call it only after a page has loaded. An empty user
	 * list clears the adapter rather than handing the base class an empty list.
	 */
	public void dataChanged() {
		if (presenter.getUser().getUsers().size()>0) {
			notifyDataSetChanged(presenter.getUser().getUsers(), 120);			
		}else {
			clearData();
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// There are two row types, ad and user, so the ListView recycles each layout only into
		// rows of the same kind. getItemViewType returns 0 for ads and 1 otherwise, and both must
		// stay below this count.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		UserSimpleB user = get(position);
		return user.infoType == UserSimpleB.SearchInfoType.ADV ? 0 : 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserSimpleB user = get(position);
		if (user.infoType == UserSimpleB.SearchInfoType.ADV) {
			return getAdView(position, convertView, parent);
		}
		return getNorView(position, convertView, parent);
	}

	/**
	 * The banner height is a third of the default display width, for example 360 px on a 1080 px
	 * wide screen. A click passes the row's entry to the presenter, which chooses the action from
	 * its action type.
	 */
	public View getAdView(int position, View convertView, ViewGroup parent) {
		final UserSimpleB user = get(position);
		if (convertView==null) {
			convertView=layoutInflater.inflate(R.layout.item_souyuan_adv, parent,false);
		}
		ImageView iv_ad = (ImageView) com.app.model.ViewHolder.get(convertView, R.id.iv_ad);
		iv_ad.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWindow().getDefaultDisplay().getWidth()/3));
		if (!TextUtils.isEmpty(user.getImage())) {
			imgPresenter.displayImageWithNoCache(user.getImage(), iv_ad);
		}
		iv_ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.adClick(user);
			}
		});
		return convertView;
	}
	
	/**
	 * Views are looked up once per inflated row and cached in a holder stored in the row's tag.
	 * Recycled rows reuse that holder.
	 */
	public View getNorView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			convertView=layoutInflater.inflate(R.layout.souyuan_item, parent,false);
			holder=new ViewHolder();
			holder.txt_souyuan_age=(TextView) convertView.findViewById(R.id.txt_souyuan_age);
			holder.txt_souyuan_name=(TextView) convertView.findViewById(R.id.txt_souyuan_name);
			holder.txt_souyuan_country=(TextView) convertView.findViewById(R.id.txt_souyuan_country);
			holder.img_greet_souyuan=(ImageView) convertView.findViewById(R.id.img_greet_souyuan);
			holder.imgAvatar=(CircleImageView) convertView.findViewById(R.id.img_souyuan_avatar);
			holder.img_sex_souyuan=(ImageView) convertView.findViewById(R.id.img_sex_souyuan);
			holder.lin_greet_search=(LinearLayout) convertView.findViewById(R.id.lin_greet_search);
			TouchAnimation.addTouchDrak(holder.imgAvatar);
			holder.viewTouch=convertView.findViewById(R.id.layout_souyuan_item_touch);
			holder.viewTouch.setOnClickListener(this);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		final UserSimpleB user = get(position);
		holder.txt_souyuan_name.setText(user.getNickname());
		holder.txt_souyuan_country.setText(user.getCountry());
		holder.txt_souyuan_age.setText(user.getAge()+"");
		// A sex value of 0 shows the woman icon and 1 the man icon. Any other value clears the
		// icon so a recycled row shows none.
		if (user.getSex() == 0) {
			holder.img_sex_souyuan.setBackgroundDrawable(getDrawable(R.drawable.souyuan_woman));
		} else if (user.getSex() == 1) {
			holder.img_sex_souyuan.setBackgroundDrawable(getDrawable(R.drawable.souyuan_man));
		} else {
			holder.img_sex_souyuan.setBackgroundDrawable(null);
		}
		if (user.isHas_ring()) {
			holder.img_greet_souyuan.setBackgroundDrawable(getDrawable(R.drawable.hi_click));
		}else{
			holder.img_greet_souyuan.setBackgroundDrawable(getDrawable(R.drawable.hi));
		}
		// Resets to the default avatar first, so a recycled row doesn't show the previous user's
		// picture while the new one loads.
		holder.imgAvatar.setImageResource(R.drawable.avatar_default);
		imgPresenter.displayImageWithCacheable(user.getAvatar_url(), holder.imgAvatar);
		// The final greet icon is decided by the presenter's greeted-today check, which overrides
		// the has_ring choice made above.
		changeGreetStatus(presenter.isGreatToday(String.valueOf(user.getId())), holder.img_greet_souyuan);
		 if(presenter.isGreatToday(String.valueOf(user.getId()))){
			holder.img_greet_souyuan.setBackgroundDrawable(getDrawable(R.drawable.hi_click));
		}else {
			holder.img_greet_souyuan.setBackgroundDrawable(getDrawable(R.drawable.hi));
		}
		// Stores the user id on the greet icon so handlers can read it back from the view.
		holder.img_greet_souyuan.setTag(Integer.valueOf(user.getId()));
		// holder is reassigned above, so a final copy is needed for the anonymous listener to
		// capture it.
		final ViewHolder holder1 = holder;
		holder.lin_greet_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon switches to greeted right away, before the server replies. The
				// presenter keeps this view keyed by uid so the reply can refer back to it.
				presenter.greet(String.valueOf(user.getId()),holder1.img_greet_souyuan);
				changeGreetStatus(true, holder1.img_greet_souyuan);
			}
		});
		return convertView;
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.layout_souyuan_item_touch) {
			ViewHolder holder = (ViewHolder) v.getTag();
			String uid = holder.img_greet_souyuan.getTag().toString();
			presenter.visit(uid);	
		}
	}
	
	private class ViewHolder{
		TextView txt_souyuan_age;
    	TextView txt_souyuan_name;
    	TextView txt_souyuan_country;
    	ImageView img_greet_souyuan;
    	CircleImageView imgAvatar;
    	ImageView img_sex_souyuan;
    	LinearLayout lin_greet_search;
    	View viewTouch;
	}
	
	public void changeGreetStatus(boolean isGreet,ImageView img) { 
		if (isGreet) {
			img.setBackgroundDrawable(getDrawable(R.drawable.hi_click));
		}else{
			img.setBackgroundDrawable(getDrawable(R.drawable.hi));
		}
	}


	/**
	 * Called by the pagination base. The first page restarts with no previous page and uses the
	 * presenter's current search criteria.
	 */
	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}
	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}
	
	/**
	 * getWindow casts the context, so this adapter must be built with an Activity or the ad rows
	 * throw ClassCastException.
	 */
	public Drawable getDrawable(int id) {
		return ctx.getResources().getDrawable(id);
	}
	public WindowManager getWindow(){
		return ((Activity)ctx).getWindowManager();
	}
	
}
