/*
 * Translation screen widget: the user types text, picks a target language from a popup list,
 * translates it, then can copy the result or send it as a chat message. Clicks and the back key
 * are handled here, while TranslatePresenter does the network and storage work and calls back
 * through ITranslateView. Loading, error and close requests are forwarded to the host view set by
 * setWidgetView, so that host must be set before any request starts. The chosen language index is
 * kept in seclection, saved under the preference key selector_position and restored when the
 * widget is created.
 */
package com.app.message.translate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.model.protocol.TranslateB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.SPManager;
import com.app.util.StringUtils;
import com.example.messagewidgetvoice1.R;

public class TranslateWidget extends BaseWidget implements
		ITranslateView, View.OnClickListener {
	/** 输入内容 **/
	private EditText edit_translate_content;
	/** 开始翻译 **/
	private TextView txt_translate_btn;
	/** item语言转换 **/
	private TextView txt_translate_pop;
	/** item翻译后显示 **/
	private TextView txt_after_translate;
	/** 中间标题 **/
	private TextView txt_titele_center;
	/** 复制 **/
	private TextView txt_copy;
	/** 发送 **/
	private TextView txt_send;
	/** 返回 **/
	private ImageView iv_translate_back;
	/** 确定按钮 **/
	private TextView txt_translate_sure;
	/** 拿到PopupWindow父布局 **/
	private View view;
	private String[] lang_array;
	/**
	 * Index of the chosen language in lang_array and lang_code; handed to the popup adapter so its
	 * check mark starts on that row.
	 */
	public int seclection;
	/**
	 * Language codes parallel lang_array by index: the name and the code at position i describe
	 * the same language.
	 */
	private final String[] lang_code = getRes().getStringArray(
			R.array.language_code);
	private TranslatePresenter presenter;
	private PopupWindow pop;
	private Speak_type_pop adapter;
	private ITranslateWidgetView iview;

	public TranslateWidget(Context context) {
		super(context);
	}

	public TranslateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TranslateWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_translate);
		edit_translate_content = (EditText) findViewById(R.id.edit_translate_content);
		txt_translate_btn = (TextView) findViewById(R.id.txt_translate_btn);
		txt_translate_pop = (TextView) findViewById(R.id.txt_translate_pop);
		txt_after_translate = (TextView) findViewById(R.id.txt_after_translate);
		txt_titele_center = (TextView) findViewById(R.id.txt_titele_center);
		txt_copy = (TextView) findViewById(R.id.txt_copy);
		txt_send = (TextView) findViewById(R.id.txt_send);
		iv_translate_back = (ImageView) findViewById(R.id.iv_translate_back);
		txt_translate_sure = (TextView) findViewById(R.id.txt_translate_sure);
		view = findViewById(R.id.view_top_space);
		lang_array = StringUtils.getLanguageNames();
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (ITranslateWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		// The saved index is stored as a string; when none exists, index 2 is the default.
		// Example: a saved "5" shows lang_array[5], sends lang_code[5] to the presenter and checks
		// row 5.
		String position=SPManager.getInstance().getString("selector_position");
		if(!TextUtils.isEmpty(position)){
			txt_translate_pop.setText(lang_array[Integer.valueOf(position)]);
			// code forwards to the presenter field, which is assigned only in getPresenter, so
			// that must have run before this.
			code(lang_code[Integer.valueOf(position)]);
			seclection=Integer.valueOf(position);
		}else{
			txt_translate_pop.setText(lang_array[2]);
			code(lang_code[2]);
			seclection=2;
		}
	}

	@Override
	protected void addViewAction() {
		txt_translate_btn.setOnClickListener(this);
		txt_send.setOnClickListener(this);
		txt_copy.setOnClickListener(this);
		iv_translate_back.setOnClickListener(this);
		edit_translate_content.addTextChangedListener(contentWatcher);
		txt_translate_pop.setOnClickListener(this);
		txt_translate_sure.setOnClickListener(this);
	}

	/**
	 * Lazy creation keeps a single presenter per widget; onClick and code use the field directly.
	 */
	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new TranslatePresenter(this);
		}
		return presenter;
	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	/**
	 * These three forward to the host view, which is null until setWidgetView is called.
	 */
	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}

	/**
	 * 控件监听，切换背景和和颜色,字体状态切换
	 */
	private TextWatcher contentWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The length counts spaces while onClick trims, so input of only spaces lights the
			// button yet still gets the empty-input tip.
			if (s.length() > 0) {
				Control_Show(getResDrawable(R.drawable.iv_edit_press),
						getResColor(R.color.color_translate_light));
			} else {
				Control_Show(getResDrawable(R.drawable.iv_edit_normal),
						getResColor(R.color.color_edit_normal));
			}
		}
	};

	public Drawable getResDrawable(int resId) {
		return this.getResources().getDrawable(resId);
	}

	public int getResColor(int resId) {
		return getResources().getColor(resId);
	}

	/**
	 * 翻译按钮点亮
	 * 
	 * @param resDrawable
	 * @param resColor
	 */
	protected void Control_Show(Drawable resDrawable, int resColor) {
		txt_translate_btn.setTextColor(resColor);
		txt_translate_btn.setCompoundDrawablesWithIntrinsicBounds(resDrawable,
				null, null, null);
	}

	@Override
	public void onClick(View v) {
		// Both texts are trimmed, so whitespace-only input or output counts as empty in the checks
		// below.
		String txt_content = edit_translate_content.getText().toString().trim();
		String txt_after = txt_after_translate.getText().toString().trim();
		if (v.getId() == R.id.txt_translate_btn) {
			// Empty input sends no request, leaves the keyboard open and shows the tip.
			if(!txt_content.equals("")){
				colseKeyboard();
				presenter.translateContent(txt_content);
			}else{
				// This tip travels to the host through requestDataFail; no request was made.
				requestDataFail(getRes().getString(R.string.txt_notranceform_tip));
			}
		} else if (v.getId() == R.id.txt_send) {// 当翻译内容存在时才发送
			if (!txt_after.equals("")) {
				presenter.sendContent(txt_after);
			}
		} else if (v.getId() == R.id.txt_copy) {
			if(txt_after.equals("")){
				txt_copy.setOnClickListener(this);
			}else {
				toCopy(txt_after);
				// The copy confirmation is also delivered through requestDataFail.
				requestDataFail(getRes().getString(R.string.message_translate_copy_toa));
				txt_copy.setOnClickListener(this);
			}
		} else if (v.getId() == R.id.iv_translate_back) {
			onfinish();
		} else if (v.getId() == R.id.txt_translate_pop) {
			// While the list is open, the back arrow is swapped for a confirm button and the title
			// changes; confirm or the back key reverses this.
			showPop();
			txt_translate_sure.setVisibility(View.VISIBLE);
			iv_translate_back.setVisibility(View.GONE);
			txt_titele_center.setText(getResources().getString(R.string.string_translate_title_select_language));
		} else if (v.getId()==R.id.txt_translate_sure){
			// Confirm does nothing unless a popup exists and is showing.
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				txt_translate_sure.setVisibility(View.GONE);
				iv_translate_back.setVisibility(View.VISIBLE);
				txt_titele_center.setText(getResources().getString(R.string.string_translate_title));
			}
		}

	}

	/**
	 * 弹窗布局
	 */
	public void showPop() {
		// Hides the keyboard first, then builds a new popup and adapter on each call, sized to the
		// full display and anchored below the top spacer view.
		colseKeyboard();
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View vv = inflater.inflate(R.layout.widget_translate_pop, null);
		// PopupWindow初始化居然需要宽和高作为参数
		pop = new PopupWindow(vv, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
		pop.setAnimationStyle(R.style.Translate_dialog_show);
		// 需要一个值showAsDropDown(View anchor)
		pop.showAsDropDown(view);
		ListView list = (ListView) vv.findViewById(R.id.lang_listview);
		adapter = new Speak_type_pop(getContext(), lang_array, lang_code,seclection);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The choice takes effect at once, together with the save below; the popup stays open
			// until confirm or back. Example: tapping row 3 saves "3", shows lang_array[3], sends
			// lang_code[3] and moves the check mark.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//存入sp
				SPManager.getInstance().putString("selector_position",String.valueOf( position));

				txt_translate_pop.setText(lang_array[position]);
				code(lang_code[position]);
				seclection = position;
				// The adapter keeps its own copy of the selection, so it must be updated and
				// refreshed for the check mark to move.
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 传递语言给业务典中
	 */
	public void code(String code) {
		presenter.speakType(code);
	}

	/**
	 * 复制功能
	 */
	@SuppressWarnings("deprecation")
	private void toCopy(String txt_after) {
		ClipboardManager cp = (ClipboardManager) getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cp.setText(txt_after);
	}

	/**
	 * 获取翻转数据
	 */
	@Override
	public void getData(TranslateB tb) {
		if (tb != null) {
			// A result without content leaves the previous translation and button colors
			// unchanged.
			if(tb.getContent()!=null){
				txt_after_translate.setText(tb.getContent());
				txt_after_translate.setFocusable(true);
				// 点亮两个按钮功能
				LightBtn();
			}
		}
	}

	/**
	 * 点亮发送复制功能
	 */
	private void LightBtn() {
		// Only colors and icons change; send and copy are gated by whether the translated text is
		// empty, not by this.
		Drawable drawable1 = getRes().getDrawable(R.drawable.iv_send_press);
		txt_send.setTextColor(getRes().getColor(R.color.color_translate_light));
		txt_send.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null,
				null);
		Drawable drawable11 = getRes().getDrawable(R.drawable.iv_copy_press);
		txt_copy.setTextColor(getRes().getColor(R.color.color_translate_light));
		txt_copy.setCompoundDrawablesWithIntrinsicBounds(drawable11, null, null,
				null);

	}

	/**
	 * 拿资源
	 * 
	 * @return
	 */
	public Resources getRes() {
		return getContext().getResources();
	}

	/**
	 * After a successful send the host is closed directly, without hiding the keyboard as onfinish
	 * does.
	 */
	@Override
	public void sendSuccess() {
		iview.onfinish();
	}

	@Override
	public void onfinish() {
		colseKeyboard();
		iview.onfinish();
	}

	@Override
	public UIDForm getForm() {
		return iview.getForm();

	}

	/**
	 * 隐藏软件盘
	 */
	public void colseKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method reports active, using the input
		// field's window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit_translate_content.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret =false;
		// Back first closes an open language list and restores the title and back arrow, consuming
		// the event; otherwise the base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				txt_translate_sure.setVisibility(View.GONE);
				txt_titele_center.setText(getResources().getString(R.string.string_translate_title));
				iv_translate_back.setVisibility(View.VISIBLE);
				ret = true;
			}else {
				ret=super.onKeyDown(keyCode,event);
			}
		}else {
			ret=super.onKeyDown(keyCode,event);
		}
		return ret;
	}
}
