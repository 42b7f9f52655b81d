/*
 * Fills a grid with one rounded, touch-darkened avatar for each VisitorB in the list it is given.
 * Every avatar shares one click handler, so a tap on any avatar asks the presenter for the buy-VIP
 * dialog. getItem returns null and getItemId returns 0, so nothing can look items up through the
 * adapter.
 */
package com.app.concernedwidget;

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
import com.yuanfen.concernedwidget.R;

import java.util.List;

public class ConcernedPeopleAdapter extends BaseAdapter implements View.OnClickListener {

	List<VisitorB>list;
	private Context context;
	private ConcernedPresenter presenter;
	private ImagePresenter imgPresenter;
	
	public ConcernedPeopleAdapter(Context context,ConcernedPresenter presenter,List<VisitorB>list) {
		this.context = context;
		this.presenter = presenter;
		this.list = list;
		imgPresenter=new ImagePresenter(0);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated on every call and convertView is never reused, so each cell is
		// built from scratch.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.follower_item, null);
		CircleImageView imgViewFollower = (CircleImageView) layout.findViewById(R.id.imgview_follower);
		imgViewFollower.setRound(5, 5);
		TouchAnimation.addTouchDrak(imgViewFollower);
		imgViewFollower.setTag(Integer.valueOf(list.get(position).getId()));
		imgViewFollower.setOnClickListener(this);
		imgPresenter.displayImageWithCacheable(list.get(position).getAvatar_url(),imgViewFollower);
		return layout;
		
	}

	@Override
	public void onClick(View v) {
		// The clicked view and its tag are not read here, so every avatar leads to the same
		// dialog.
		presenter.showBuyVipDialog();
	}

}
