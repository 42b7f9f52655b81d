package com.app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.app.model.RuntimeData;

/**
 * Text, language and image-path helpers.
 */
public class StringUtils {

	/**
	 * Names of the app languages, each in its own language, in the order of R.array.language_code
	 * and R.array.tranceform_code.
	 */
	public static String[] getLanguageNames() {
		return new String[]{"简体中文", "繁體中文", "English", "日本語", "한국어", "Français", "Deutsch",
				"Español", "Português", "Русский", "ไทย", "Tiếng Việt", "Bahasa Indonesia", "العربية",
				"Italiano"};
	}

	/**
	 * Index of the saved language in R.array.language_code, or def when it is not there.
	 */
	public static int getCurrentPosition(int def) {
		String[] codes = RuntimeData.getInstance().getContext().getResources()
				.getStringArray(com.yiyuans.app.yyygweex.R.array.language_code);
		String code = RuntimeData.getInstance().getConfigData().language_code;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code)) {
				return i;
			}
		}
		return def;
	}

	/**
	 * Joins the non-empty parts with ",", e.g. ("a,b", null, "c", "") gives "a,b,c".
	 */
	public static String compart(String a, String b, String c, String d) {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[]{a, b, c, d}) {
			if (!TextUtils.isEmpty(s)) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

	public static String BindTwoString(String a, String b) {
		return compart(a, b, null, null);
	}

	/**
	 * Share text: nickname and content on the first line, then the two links.
	 */
	public static String formatString(String nickname, String url1, String content, String url2) {
		return nickname + ": " + content + "\n" + url1 + "\n" + url2;
	}

	/**
	 * Every channel shows the rating and offer dialogs; an unknown (empty) one does not.
	 */
	public static boolean isSupportFR(String fr) {
		return !TextUtils.isEmpty(fr);
	}

	/**
	 * text with each occurrence of keyword drawn in color.
	 */
	public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
		SpannableString s = new SpannableString(text);
		if (!TextUtils.isEmpty(keyword)) {
			int i = text.indexOf(keyword);
			while (i >= 0) {
				s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i = text.indexOf(keyword, i + keyword.length());
			}
		}
		return s;
	}

	/**
	 * File path of a picked image: a file uri's path, or the media store's DATA column.
	 */
	public static String getPath(Context ctx, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = ctx.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * The image scaled down by a power of two to about 480x800.
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
