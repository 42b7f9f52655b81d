/*
 * Backs a list of editable tag rows with the caller's own List<String>, so typing and deleting in
 * a row change that list directly. Row views are recycled through a ViewHolder. Each EditText gets
 * one TextWatcher, which writes its text to the slot at the holder's current position. The delete
 * icon removes its row, or clears the text when only one row is left.
 */
package com.app.customtag;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.yuanfen.userinfowidget.R;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter{
	
	/**
	 * The constructor replaces this with the caller's list by reference, so set and remove calls
	 * here show up in the list the widget reads on save.
	 */
	private List<String> list=new ArrayList<String>();
	private Context context;
	public CustomAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_custom_tags, parent,false);
			holder.edit_item_write=(EditText) convertView.findViewById(R.id.edit_item_write);
			holder.iv_item_del=(ImageView) convertView.findViewById(R.id.iv_item_del);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This must run before setText below: setText fires the watcher, which would otherwise
		// write this row's text into the slot of the row the view last showed.
		holder.position=position;
		if(!TextUtils.isEmpty(list.get(position))){
			if (holder.position == position) {
				holder.edit_item_write.setText(list.get(position));
			}
		}else{
			// A null or empty entry shows a blank field; the watcher then stores the shown empty
			// text back into the list.
			holder.edit_item_write.setText(null);
		}
		
		// Puts the cursor at the end of the bound text.
		holder.edit_item_write.setSelection(holder.edit_item_write.getText().length());

		final ViewHolder boundHolder = holder;
		// A recycled EditText keeps its watcher, so the flag stops a second one being stacked on
		// each bind.
		if (!holder.watched) {
			holder.watched = true;
			holder.edit_item_write.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
						list.set(boundHolder.position,s.toString());
				}
			});
		}
		// Replaced on every bind, so the click uses the position captured by this getView call.
		holder.iv_item_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With rows ["a","b","c"], deleting index 1 leaves ["a","c"] and rebinds. A lone
				// row is only cleared, so at least one row always remains.
				if(list != null && list.size() > 1){
					list.remove(position);
					colseKeyboard(boundHolder.edit_item_write);
					notifyDataSetChanged();
				}else{
					boundHolder.edit_item_write.setText(null);
				}
			}
		});
		
		return convertView;
	}

	protected void colseKeyboard(EditText edit) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
		if(imm.isActive()) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	/**
	 * Holds one recycled row's views, the list index it currently shows, and whether its watcher
	 * is attached.
	 */
	public class ViewHolder{
		EditText edit_item_write; 
		int position;
		boolean watched;
		ImageView iv_item_del; 
	}
}
