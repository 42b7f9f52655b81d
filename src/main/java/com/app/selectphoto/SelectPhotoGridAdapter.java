/*
 * Backs a photo grid from the shared SelectPhotoBtimp.tempSelectBitmap list. While fewer than nine
 * photos are held, it adds a trailing placeholder cell. Subclasses supply loading(), which
 * update() forwards to. They also supply deletePictures(), which each cell's delete icon calls
 * with that cell's position.
 */
package com.app.selectphoto;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.util.SelectPhotoBtimp;

// 图片网格
public abstract  class SelectPhotoGridAdapter extends BaseAdapter {
	/** 选中的Position */
	private int selectedPosition = -1;
	private boolean shape;
	private LayoutInflater inflater;
	private Context context=null;

	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	public SelectPhotoGridAdapter(Context mcontext ) {
		super();
		this.context=mcontext;
		inflater = LayoutInflater.from(mcontext);
	}

	public void update() {
		loading();
	}

	@Override
	public int getCount() {
		// 未满9张时多出一格用于添加照片
		return SelectPhotoBtimp.tempSelectBitmap.size() != 9 ? (SelectPhotoBtimp.tempSelectBitmap.size() + 1) : 9;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**设置选中的position*/
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**获取选中的position*/
	public int getSelectedPosition() {
		return selectedPosition;
	}



	public class ViewHolder {
		public ImageView image;
		public ImageView img_delete_pirctures;//删除照片
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the view tag, so the lookups run only when a row
		// is first inflated.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.gridview_select_photo,parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.img_select_photo);
			holder.img_delete_pirctures= (ImageView) convertView.findViewById(R.id.img_delete_pirctures);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cell just past the last photo is the add placeholder; with 3 photos that is position
		// 3. It has no delete icon.
		if (position == SelectPhotoBtimp.tempSelectBitmap.size()) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.select_photo_bg));
			holder.img_delete_pirctures.setVisibility(View.GONE);
			if (position == 9) {
				holder.image.setVisibility(View.GONE);
				holder.img_delete_pirctures.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageBitmap(SelectPhotoBtimp.tempSelectBitmap.get(position).getBitmap());
			holder.img_delete_pirctures.setVisibility(View.VISIBLE);
		}
		// The listener is set again on every bind because recycled rows would otherwise keep the
		// position of an earlier cell.
		holder.img_delete_pirctures.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePictures(position,v);
			}
		});

		return convertView;
	}
	public abstract void deletePictures(int position,View v);
	public abstract void loading();
}
