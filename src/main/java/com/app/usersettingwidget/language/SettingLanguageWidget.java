/*
 * Lists languages and switches the app language when a different one is picked. A click compares
 * the config's language_code with the code at the same position in the code array. If they differ,
 * it saves the new code, sets it on RuntimeData, builds a Locale and applies it to the resources'
 * configuration. It then posts message 0 to a handler that finishes every activity and the host
 * page. Picking the current language only shows a toast, and no presenter is used.
 */
package com.app.usersettingwidget.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.activity.persenter.Presenter;
import com.app.model.ActivityManager;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.SysConfigB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.StringUtils;
import com.yuanfen.usersettingwidget.R;

import java.util.Locale;

public class SettingLanguageWidget extends BaseWidget implements
		AdapterView.OnItemClickListener {

	private ISettingLanguageWidgetView iview = null;
	private ListView lvi_setting_language = null;
	private String str_language[] = null;
	/**
	 * Read while the widget is built. Its order must match the names from
	 * StringUtils.getLanguageNames, so that a row position picks the matching code.
	 */
	private String[] str_language_code = getResources().getStringArray(
			R.array.language_code);
	private SettingLanguageAdapter adapter = null;

	public SettingLanguageWidget(Context context) {
		super(context);
	}

	public SettingLanguageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingLanguageWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_setting_language);
		lvi_setting_language = (ListView) findViewById(R.id.lvi_setting_language);
		str_language = StringUtils.getLanguageNames();
		adapter = new SettingLanguageAdapter(getContext(), str_language,
				StringUtils.getCurrentPosition(0));
		lvi_setting_language.setAdapter(adapter);
		lvi_setting_language.setOnItemClickListener(this);
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (ISettingLanguageWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	protected void addViewAction() {

	}

	@Override
	public com.app.activity.persenter.Presenter getPresenter() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		SysConfigB configB = RuntimeData.getInstance().getConfigData();
		// Both values are strings compared by content. The clicked row's position indexes this
		// array directly, so the list rows and the code array must be the same length.
		if (!configB.language_code.equals(str_language_code[position])) {
			configB.language_code = str_language_code[position];
			RuntimeData.getInstance().saveConfigData();
			// 改变配置
			RuntimeData.getInstance().setLang(str_language_code[position]);

			Locale locale = new Locale(str_language_code[position]);
			// new Locale treats the whole string as a language, so these two region-bearing codes
			// are mapped to the preset Chinese locales instead; for example "zh-CN" becomes
			// language zh with country CN.
			if (str_language_code[position].equals("zh-TW")) {
				locale = Locale.TRADITIONAL_CHINESE;
			} else if (str_language_code[position].equals("zh-CN")) {
				locale = Locale.SIMPLIFIED_CHINESE;
			}

			chooseLanguage(locale);
		} else {
			iview.showTaost();
		}

	}

	/**
	 * Runs on the thread that created the widget. Message 0 closes all activities through
	 * ActivityManager and then tells the host to finish.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ActivityManager.getInstance().finishAllActivity();
				iview.finishThis();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Sets the locale on the shared Resources configuration and applies it with the current
	 * display metrics, then queues message 0 to the handler instead of closing pages directly.
	 */
	public void chooseLanguage(Locale locale) {
		Resources resources = this.getResources();// 获得res资源对象
		Configuration config = resources.getConfiguration();// 获得设置对象
		if (!Locale.getDefault().toString().equals(Locale.getDefault())) {
			config.locale = locale; // 将系统的语言改变
			DisplayMetrics dm = resources.getDisplayMetrics();
			resources.updateConfiguration(config, dm);

			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	}
}
