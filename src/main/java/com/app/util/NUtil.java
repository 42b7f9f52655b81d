/*
 * Wraps a native library that makes HTTP calls with shared common parameters. The static
 * initializer loads the "util" library. initutil stores the native handle in context, and get and
 * post do nothing while it is 0. release frees the handle and resets it to 0, so initutil can
 * create a new one afterwards.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.NameValuePair;

import java.util.List;

/**
 * 平台工具类，封装native层的http通讯
 */
public class NUtil {
	/**
	 * Native handle; 0 means not initialized. Every public call checks it.
	 */
	private static int context;
	static {
		try {
			System.loadLibrary("util");
		} catch (Exception e) {
		}
		context = 0;
	}

	public static void initutil() {
		NUtil.initutil(null);
	}

	public static void initutil(String priKey) {
		// Only the first call that returns a nonzero handle has any effect; a priKey passed after
		// that is ignored. If init returns 0, the next call tries again.
		if (context == 0) {
			context = NUtil.init(RuntimeData.getInstance().getContext(), priKey);
		}
	}

	public static void release() {
		if (context != 0) {
			NUtil.release(context);
		}
		context = 0;
	}

	/**
	 * 阻塞
	 * HTTP GET请求，拼接公共参数后与服务器通讯
	 * @return	服务器返回数据，未初始化或url为空时返回空字符串
	 */
	public static String get(String url) {
		String str = "";
		if (context != 0 && !TextUtils.isEmpty(url)) {
			// A URL with "?" gets "&" and one without gets "?". For example, "/m/help_center"
			// becomes "/m/help_center?" followed by the common fields.
			if (url.contains("?")){
				url+="&";
			}else{
				url+="?";
			}
			url+=RuntimeData.getInstance().getCommonFieldString();
			MLog.i("---", url);
			// Blocks until the native call returns, so it should not be called on the main thread.
			str = getData(RuntimeData.getInstance().getContext(), context, url);
			MLog.i("+++", str);
		}
		return str;
	}

	/**
	 * 完成服务器的post请求，附带公共参数
	 * @param	params name/value键值对
	 */
	public static void post(List<NameValuePair> params) {
		if (context != 0) {
			// Adds the common fields to the caller's list, so the list must be mutable and ends up
			// changed.
			params.addAll(RuntimeData.getInstance().getCommonFieldList());
			getData1(RuntimeData.getInstance().getContext(), context, params);
		}
	}


	private static native int init(Context ctx, String priKey);

	private static native void release(int context);

	private static native String getData(Context ctx, int context, String url);

	private static native void getData1(Context ctx, int context, Object params);


    /**
     * 模糊化图片
     * @param mBitmap
     * @param blurRadius
     */
    public static native void blurBitMap(Bitmap mBitmap,int blurRadius);

}
