/*
 * Backs the photo grid: each cell shows one entry of the presenter's current photo list and, in
 * selection mode, a checkbox. The presenter's list supplies the count, the items and the image
 * URLs, and its isShow flag decides whether checkboxes appear and cells take clicks. Selection
 * lives in the static is_array, keyed by list position. init_isSelector fills it, onClick flips
 * entries, and the presenter then rebuilds the selected id string from it.
 */
package com.app.centerphoto;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.util.MLog;
import com.example.usercenterphoto.R;

public class CenterPhotoAdapter extends BaseAdapter implements View.OnClickListener {
	PhotoViewHolder holder = null;
	private LayoutInflater inflater;
	private CenterPhotoPresenter presenter;
	private ImagePresenter imgPresenter;
	/**
	 * Shared by every instance and cleared from outside, by the presenter's delete and the
	 * widget's destroy. While it is null, getView shows every box unchecked.
	 */
	public static SparseArray<Boolean> is_array = null;
	public CenterPhotoAdapter(Context context,CenterPhotoPresenter presenter){
		inflater = LayoutInflater.from(context);
		this.presenter = presenter;
		imgPresenter = new ImagePresenter(
				com.example.usercenterphoto.R.drawable.avatar_default);
	}
	
	@Override
	public View getView(int position, View conVerView, ViewGroup parent) {
		// A fresh view and holder are inflated on each call and conVerView is not reused, so the
		// holder field refers to the most recently built cell.
		holder = new PhotoViewHolder();
		View view = inflater.inflate(R.layout.center_photo_item, parent,
				false);
		holder.iv_photo = (ImageView) view.findViewById(R.id.img_center_photo);
		holder.iv_check = (CheckBox) view.findViewById(R.id.iv_selector_pic);
		view.setTag(holder);
		// The default avatar goes in first so that a cell with an empty small URL still shows a
		// placeholder.
		holder.iv_photo.setImageResource(com.example.usercenterphoto.R.drawable.avatar_default);
		
		if(!TextUtils.isEmpty(presenter.getCurrentAPBpageDate().get(position).getSmall_url())){
			imgPresenter.displayImageWithCacheable(presenter.getCurrentAPBpageDate().get(position).getSmall_url(), holder.iv_photo);
		}
		holder.position = position;
		if(presenter.isShow){
			holder.iv_check.setVisibility(View.VISIBLE);
			if(is_array != null){
				holder.iv_check.setChecked(is_array.get(position));
			}else{
				holder.iv_check.setChecked(false);
			}

			// Only in selection mode does the whole cell take clicks. onClick reads the position
			// from the holder stored as the view's tag.
			view.setOnClickListener(this);
		}else{
			holder.iv_check.setVisibility(View.GONE);
		}
		return view;
	}
	
	
	public class PhotoViewHolder{
		ImageView iv_photo;
		CheckBox iv_check;
		int position;
	}
	@Override
	public void onClick(View v) {
		PhotoViewHolder objectTag = null;
		boolean ischecked = false;
		Object tag = v.getTag();
		if(tag != null){
			objectTag = (PhotoViewHolder) tag;
			ischecked = objectTag.iv_check.isChecked();
		}
		// Both branches store the opposite of the box's current state. For example, tapping an
		// unchecked box at position 2 puts true under key 2.
		if(is_array.get(objectTag.position) == ischecked)
			is_array.put(objectTag.position, !ischecked);
		else
			is_array.put(objectTag.position, !ischecked ? true:false);
		// The presenter turns is_array into an id string, and the refresh redraws the boxes from
		// is_array.
		presenter.toDelPhoto(is_array);
		notifyDataSetChanged();

	}
	
	/**
	 * Must run before onClick writes into is_array. It puts false under each position, so three
	 * photos give keys 0, 1 and 2. An empty list leaves is_array as it was.
	 */
	public void init_isSelector(){
		if(presenter.getCurrentAPBpageDate() != null){
			for (int i = 0; i < presenter.getCurrentAPBpageDate().size();i++) {
				if(is_array == null)
					is_array = new SparseArray<Boolean>();
				is_array.put(i, false);
			}
			MLog.i("is_Selector", "iii:"+is_array);
		}
	}


	@Override
	public int getCount() {
		return  presenter.getCurrentAPBpageDate().size() == 0 ? 0 : presenter.getCurrentAPBpageDate().size();
	}

	@Override
	public Object getItem(int position) {
		return presenter.getCurrentAPBpageDate().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public static SparseArray<Boolean> getIs_array() {
		return is_array;
	}


	public static void setIs_array(SparseArray<Boolean> is_array) {
		CenterPhotoAdapter.is_array = is_array;
	}

}
