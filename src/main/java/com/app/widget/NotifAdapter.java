/*
 * Feeds notification messages to a ListView, one row per message with avatar, title, body, type
 * icon and relative time. dataChange keeps a reference to the caller's list rather than copying
 * it, then collapses duplicates in place with isRepeat, so the caller's list shrinks too.
 * addNotify puts a new message first and reruns the same pass, which keeps the newer copy. remove
 * only drops the entry; the caller must call notifyDataSetChanged itself.
 */
package com.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.MsgP;
import com.app.util.Util;
import com.yuanfen.base.R;

import java.util.List;

public class NotifAdapter extends BaseAdapter {

	private Context context = null;
	private ImagePresenter imgPresenter = null;
	private LayoutInflater layoutInflater = null;
	private ViewHolder holder = null;
	private List<MsgP> list = null;

	public NotifAdapter(Context context) {
		this.context = context;
		this.imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private ImageView img_tongzhi_avatar = null, img_tongzhi_type = null;
		private TextView txt_tongzhi_nickname = null,
				txt_tongzhi_content = null, txt_tongzhi_time = null;
	}

	public void dataChange(List<MsgP> list) {
		if (list != null) {
			this.list = list;
			for (int i = 0; i < list.size(); i++) {
				isRepeat(list.get(i), i);
			}
			this.notifyDataSetChanged();
		}
	}

	public MsgP get(int position) {
		return list != null ? list.get(position) : null;
	}

	public void addNotify(MsgP notify) {
		if (list != null) {
			list.add(0, notify);
			dataChange(list);
		}
	}

	/**
	 * Removes from list every other entry matching notify: when both are feed messages they must
	 * share uid, action and feed id, otherwise uid and action suffice. E.g. two feed_like entries
	 * from one uid on different feeds both stay, while two user_visit entries from one uid
	 * collapse to the one nearer the front.
	 */
	public void isRepeat(MsgP notify, int i) {
	for (int j = 0; j < list.size(); j++) {
			if (i != j) {
				MsgP nt = list.get(j);
				if (nt.model.equals(notify.model)&&nt.model.equals("feed")) {
					if (nt.uid.equals(notify.uid)
							&& nt.action.equals(notify.action)
							&& nt.feed.id.equals(notify.feed.id)) {
						// Decrementing i keeps it on notify's shifted index so the i != j test
						// still skips notify itself, and j-- rechecks the entry that slid into the
						// freed slot.
						if (j < i) i--;
						list.remove(j--);
					}
				} else {
					if (nt.uid.equals(notify.uid)
							&& nt.action.equals(notify.action)) {
						if (j < i) i--;
						list.remove(j--);
					}
				}
			}
		}

	}

	public void remove(int position) {
		if (list != null) {
			list.remove(position);
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Without a list this returns the position itself rather than null.
		return list != null ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.notify_list_item, parent, false);
			holder.txt_tongzhi_nickname = (TextView) convertView
					.findViewById(R.id.txt_tongzhi_nickname);
			holder.txt_tongzhi_content = (TextView) convertView
					.findViewById(R.id.txt_tongzhi_content);
			holder.txt_tongzhi_time = (TextView) convertView
					.findViewById(R.id.txt_tongzhi_time);
			holder.img_tongzhi_avatar = (ImageView) convertView
					.findViewById(R.id.img_tongzhi_avatar);
			holder.img_tongzhi_type = (ImageView) convertView
					.findViewById(R.id.img_tongzhi_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MsgP msgP = list.get(position);
		// Avatar, body and type icon are reset first because a recycled row still shows the
		// previous message's values; actions other than the four handled leave body empty and no
		// icon.
		holder.img_tongzhi_avatar.setImageResource(R.drawable.avatar_default);
		holder.txt_tongzhi_content.setText("");
		holder.img_tongzhi_type.setBackgroundDrawable(null);
		
		if(msgP.model.equals("feed")){
			
			if (!TextUtils.isEmpty(msgP.feed.user_avatar_url)) {
				imgPresenter.displayImageWithCacheable(
						msgP.feed.user_avatar_url, holder.img_tongzhi_avatar);
			}
			 if(msgP.action.equals("feed_like")){
				 holder.txt_tongzhi_content.setText(msgP.body);
				 holder.img_tongzhi_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_tongzhi_like));
			}
			 else if(msgP.action.equals("feed_comment")){
				 holder.txt_tongzhi_content.setText(msgP.body);
				 holder.img_tongzhi_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_tongzhi_comment));
			 }
			 
			 holder.txt_tongzhi_nickname.setText(msgP.title);

			 // Feed rows take their time from the feed's created_at, user rows from the user's.
			 holder.txt_tongzhi_time.setText(Util.getDiffTimes(msgP.feed.created_at));
			 
		}else if(msgP.model.equals("user")){
			
			if (!TextUtils.isEmpty(msgP.user.avatar_small_url)) {
				imgPresenter.displayImageWithCacheable(
						msgP.user.avatar_small_url, holder.img_tongzhi_avatar);
			}
			
			if(msgP.action.equals("user_visit")){
				holder.txt_tongzhi_content.setText(msgP.body);
				holder.img_tongzhi_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_tongzhi_chakan));
			}else if(msgP.action.equals("user_follow")){
				holder.txt_tongzhi_content.setText(msgP.body);
				holder.img_tongzhi_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_tongzhi_xihuan));
			}
			
			holder.txt_tongzhi_nickname.setText(msgP.title);
			
			holder.txt_tongzhi_time.setText(Util.getDiffTimes(msgP.user.created_at));
		}
		return convertView;
	}
}
