/*
 * Edits a comma-separated set of custom tags, up to ten rows, inside a BaseWidget. onCreateContent
 * reads the starting string and a position from the form the view supplies, so setWidgetView must
 * be called first. onAfterCreate splits the string into the list shared with CustomAdapter. The
 * add button appends blank rows. saveInfo joins the non-blank entries and returns them with the
 * same position through finishData.
 */
package com.app.customtag;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.NoScrollListView;
import com.yuanfen.userinfowidget.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTagWidget extends BaseWidget {

	private ICustomTagWidgetView iview;
	private String str_content="";
	/**
	 * Taken from the form and passed back unchanged in finishData.
	 */
	private int position=0;
	private TextView txt_custom_tag_add;

	private NoScrollListView lst_custom_tags;
	private CustomAdapter adapter;
	private String[] str_item;
	private List<String> list=new ArrayList<String>();
	private String datas="";

	public CustomTagWidget(Context context) {
		super(context);
	}

	public CustomTagWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTagWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_customtags_layout);
		lst_custom_tags = (NoScrollListView) findViewById(R.id.lst_custom_tags);
		txt_custom_tag_add=(TextView) findViewById(R.id.txt_custom_tag_add);
		str_content=getForm().getMsg();
		position=getForm().getPosition();
	}

	private UIDForm getForm() {
		return iview.getForm();
	}

	@Override
	public void setWidgetView(IView iv) {
		iview = (ICustomTagWidgetView) iv;
	}

	@Override
	protected void onAfterCreate() {
		// "a,b" gives ["a","b"]; split drops trailing empty parts, so a saved "a,b," reads back
		// the same. An empty string gives a single null entry, so one blank row shows.
		if(!TextUtils.isEmpty(str_content) && str_content.length() >0){
			str_item=str_content.split(",");
			for (int i = 0; i < str_item.length; i++) {
				list.add(str_item[i]);
			}
		}else{
			list.add(null);
		}

		adapter=new CustomAdapter(getContext(),list);
		lst_custom_tags.setAdapter(adapter);

		// Sets the add button's colour and icon: one look under ten rows, the other at ten. Here
		// it is only called after an add.
		setmOncheckChanged(new mOncheckChanged() {
			@Override
			public void getListSize() {
				if(list != null && list.size() < 10){
					Control_Show(getResources().getColor(R.color.commonality_colour),getResources().getDrawable(R.drawable.iv_add_press));
				}else{
					Control_Show(getResources().getColor(R.color.color_press_txt),getResources().getDrawable(R.drawable.iv_add_normal));
				}
			}
		});
	}

	protected void Control_Show(int color, Drawable drawable) {
		txt_custom_tag_add.setTextColor(color);
		txt_custom_tag_add.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setmOncheckChanged(mOncheckChanged mOncheckChanged) {
		this.mOncheckChanged = mOncheckChanged;
	}

	@Override
	protected void addViewAction() {
		txt_custom_tag_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// At nine rows this adds the tenth, and getListSize then switches the button to
				// its at-limit look.
				if(list != null && list.size() < 10){
					int add_index=list.size();
					list.add(add_index++, null);
					mOncheckChanged.getListSize();
					closeInputMethod();
					adapter.notifyDataSetChanged();
				}
			}

		});
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
		try {
			if(imm.isActive()){
				// Any exception is swallowed, for instance when nothing has focus or the context
				// is not an Activity.
				imm.hideSoftInputFromWindow(((Activity)getContext()).getCurrentFocus().getWindowToken(),0);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	public void saveInfo(){
		// Reset on each call so repeated saves don't append to earlier output.
		datas="";
		for (int i = 0; list != null && i < list.size(); i++) {
			// Skips null and blank entries: ["a",null," ","b"] gives "a,b," with a trailing comma.
			if(list.get(i) != null && !TextUtils.isEmpty(list.get(i).toString().trim())){
				datas+=list.get(i)+",";
			}
		}
		iview.finishData(position, this.datas);
	}

	/**
	 * Assigned in onAfterCreate and used by the add button's click handler.
	 */
	public mOncheckChanged mOncheckChanged;
	public interface mOncheckChanged {
		public void getListSize();
	}
}
