/*
 * List adapter for the language picker: each row shows one language name and a check image on the
 * row whose index equals the current selection.
 */
package com.app.message.translate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.example.messagewidgetvoice1.R;

/**
 * 语言列表显示
 */

public class Speak_type_pop extends BaseAdapter {
	private String[] lang_array;
	private String[] lang_code;
	private LayoutInflater inflater;

	public Speak_type_pop(Context context, String[] lang_array,
                          String[] lang_code,int seclection) {
		this.lang_array = lang_array;
		this.lang_code = lang_code;
		this.inflater = LayoutInflater.from(context);
		this.seclection=seclection;
	}

	public void setSeclection(int position) {
		seclection=position;
	}

	/**
	 * Index of the checked row; callers change it with setSeclection and must then call
	 * notifyDataSetChanged so visible rows redraw.
	 */
	public int seclection;

	@Override
	public int getCount() {
		return lang_array.length;
	}

	/**
	 * Rows are addressed only by position; no item object or id is exposed.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		if (converView == null) {
			converView = inflater.inflate(R.layout.translate_speak_item, null);
		}
		TextView txt_item_speak = ViewHolder.get(converView,
				R.id.txt_item_speak);
		ImageView iv_speak_item=ViewHolder.get(converView,R.id.iv_seletor_speak);
		txt_item_speak.setText(lang_array[position]);
		// A recycled row is reused as is, so both branches must set the image, otherwise a reused
		// row could keep an old check mark.
		if(seclection==position){
			iv_speak_item.setImageResource(R.drawable.iv_item_true);
		}else{
			iv_speak_item.setImageResource(R.color.transparent);
		}

		return converView;
	}

}
