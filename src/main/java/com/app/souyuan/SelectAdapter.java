/*
 * Feeds one wheel picker with option names taken from a search-options object. The type string
 * given at construction picks which list (age, language, sex or country) supplies both the row
 * count and each row's text.
 */
package com.app.souyuan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.protocol.SearchOptionB;
import com.example.souyuanwidget.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 *  在搜视频 搜素界面， 展示性别   语言   年龄  国家 滚轮的adapter
 */
public class SelectAdapter extends AbstractWheelTextAdapter{
	private   SearchOptionB  serarB;
	private  String items_name;
	private int items_size;
	private String type=null;
	
	/**
	 * Each row inflates the wheel item layout and shows its text in the name view. The options
	 * object and the type are fixed for the adapter's lifetime.
	 */
	public SelectAdapter(Context context, SearchOptionB serarB,String type) {
		super(context, R.layout.user_select_wheelitem66, 0);
		this.setItemTextResource(R.id.wheelview_selectname);
		this.serarB = serarB;
		this.type = type;
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		return view;
	}
	
	@Override
	public int getItemsCount() {
		// With no options loaded the wheel shows no rows. If the type matches none of the four
		// strings, the last cached size is returned, which is 0 until a matching call sets it.
		if (serarB == null) {
			return 0;
		}else{
			if (type.equals("age")) {
				items_size = serarB.getAge_options().getList().size();
			}else if (type.equals("language")) {
				items_size = serarB.getLanguage_options().getList().size();
			}else if (type.equals("sex")) {
				items_size = serarB.getSex_options().getList().size();
			}else if (type.equals("country")) {
				items_size =serarB.getCountry_id_options().getList().size();
			}
			
			return items_size;
		}
		 
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		
		// The index is expected to lie within 0 to getItemsCount() minus 1 for the same type,
		// since it indexes the selected option list directly.
		if (serarB == null ) {
			return "";
		}else{
			if (type.equals("age")) {
				items_name = serarB.getAge_options().getList().get(index).getName();
			}else if (type.equals("language")) {
				items_name = serarB.getLanguage_options().getList().get(index).getName();
			}else if (type.equals("sex")) {
				items_name = serarB.getSex_options().getList().get(index).getName();
			}else if (type.equals("country")) {
				items_name = serarB.getCountry_id_options().getList().get(index).getName();
			}
			
			return items_name;
		}
		
	}
	
}
