package com.app.usersettingwidget.language;

import android.content.Context;

import com.app.message.translate.Speak_type_pop;

/**
 * App language list: each language name, with a check on the one in use.
 */
public class SettingLanguageAdapter extends Speak_type_pop {

	public SettingLanguageAdapter(Context context, String[] lang_array, int seclection) {
		super(context, lang_array, null, seclection);
	}
}
