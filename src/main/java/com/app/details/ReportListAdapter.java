/*
 * Shows each ComplainReasonsB as one text row, which is its reason text. Rows are recycled by the
 * list, and each reuse only resets the text.
 */
package com.app.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.ComplainReasonsB;
import com.example.detailswidget.R;

import java.util.List;

/**
 * 举报/拉黑弹出框的选项: one row per reason.
 */
public class ReportListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ComplainReasonsB> list;

	public ReportListAdapter(Context context, List<ComplainReasonsB> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated; a recycled row already has the text view and just gets the
		// new text.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.popwin_listview_item, parent, false);
		((TextView) convertView.findViewById(R.id.txt_language)).setText(list.get(position).reason);
		return convertView;
	}
}
