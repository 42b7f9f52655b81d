/*
 * List adapter that shows the name of each EditListSexB in a single-TextView row; RegisterWidget
 * uses it for the sex dialog. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.app.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.EditListSexB;
import com.example.registerwidget1.R;

import java.util.List;

public class UserInfoItemAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater = null;
	private List<EditListSexB> sex_options = null;
	private Context context;

	public UserInfoItemAdapter(Context context, List<EditListSexB> sex_options)
	{
		this.context = context;
		this.sex_options = sex_options;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return sex_options != null ? sex_options.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// getItem returns the position itself, not the list entry; the dialog's click listener
		// looks entries up in its own list by position.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			// A row is inflated only when no recycled view is given. Its TextView is cached in the
			// tag so later binds skip findViewById.
			convertView = layoutInflater.inflate(R.layout.item_userinfo, parent, false);
			holder = new ViewHolder();
			holder.txt_item_userinfo = (TextView) convertView.findViewById(R.id.txt_item_userinfo);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();

		}
		holder.txt_item_userinfo.setText(sex_options.get(position).getName());
		return convertView;
	}

	private class ViewHolder
	{
		TextView txt_item_userinfo;
	}
}
