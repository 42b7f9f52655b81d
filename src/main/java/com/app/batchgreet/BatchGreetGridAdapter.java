/*
 * Shows the batch-greeting candidates as a grid of avatars, with each cell sized to a third of 95%
 * of the screen width, and turns a tap on a cell into a checkbox toggle. The row count and user
 * data come from BatchGreetPresenter, so the adapter keeps no list of its own. A tap first asks
 * the presenter to record the new state, and the visible checkbox flips only when the presenter
 * accepts it.
 */
package com.app.batchgreet;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.example.batchgreet.R;

public class BatchGreetGridAdapter extends BaseAdapter implements View.OnClickListener {

	private BatchGreetPresenter presenter = null;
	private ImagePresenter imagePresenter = null;
	private Activity context;
	private GridView gridView = null;

	public BatchGreetGridAdapter(Activity context, BatchGreetPresenter presenter, GridView gridView) {
		this.context = context;
		this.presenter = presenter;
		this.gridView = gridView;
		imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	}
	
	public void dataChange() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return presenter.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a user; callers that need user data go through
		// presenter.getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.batch_greet_item, null);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.chb_widget_batch_greet_check);
			holder.image = (ImageView) convertView.findViewById(R.id.img_widget_batch_greet_avatar);
			convertView.setTag(holder);
			// The listener is attached once per inflated cell; the holder stored in the tag tells
			// onClick which row the cell currently shows.
			convertView.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Square side in pixels: with widthPixels 1080, 1080 * 0.95 = 1026, and 1026 / 3 = 342.
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams((int) ((((double)dm.widthPixels) * 0.95) / 3d), (int) ((((double)dm.widthPixels) * 0.95) / 3d));
		holder.image.setLayoutParams(params);
		imagePresenter.displayImageWithCacheable(presenter.getItem(position).getAvatar_url(), holder.image);
		
		// Rewritten on every bind, so a recycled cell's click acts on the row it now displays.
		holder.position = position;

		return convertView;
	}


	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if (obj != null) {
			ViewHolder holder = (ViewHolder) obj;
			boolean check = holder.cb.isChecked();
			// Proposes the opposite of the current box state; the presenter may refuse to uncheck
			// the last selected user, and then the box stays as it is.
			if (presenter.setCheck(holder.position, !check)) {
				holder.cb.setChecked(!check);
			}
		}
	}

	private class ViewHolder {
		CheckBox cb;
		ImageView image;
		int position;
	}

}
