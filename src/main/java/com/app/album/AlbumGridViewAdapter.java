/*
 * Binds a list of image items to grid cells and loads each thumbnail from its local file. Each
 * cell shows a toggle and a mark button according to whether the item is in the selected list. A
 * click is reported through OnItemClickListener with the toggle, position, new state and mark
 * button. The adapter itself only reads the selected list and never changes it.
 */
package com.app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.app.model.dao.bean.SelectImageItem;
import com.app.selectphoto.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册图片网格: each cell is a phone image with a toggle; picked images show a mark.
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private ArrayList<SelectImageItem> dataList;
	private ArrayList<SelectImageItem> selectedDataList;
	private LayoutInflater inflater;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context c, ArrayList<SelectImageItem> dataList,
			ArrayList<SelectImageItem> selectedDataList) {
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever dataList changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells are rebound in full below, including the click listener, because the old
		// listener captured another position.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.plugin_camera_select_imageview, parent, false);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		final Button chooseBt = (Button) convertView.findViewById(R.id.choosedbt);
		SelectImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), imageView);
		// Membership uses the list's contains, so it depends on how SelectImageItem defines
		// equals.
		boolean selected = selectedDataList.contains(item);
		toggleButton.setChecked(selected);
		chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null)
					mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseBt);
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
