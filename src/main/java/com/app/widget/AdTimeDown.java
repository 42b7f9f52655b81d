/*
 * Counts down on a CountDownTimer, showing the remaining whole seconds on the skip button at each
 * tick and calling startProcess on the splash view when time runs out.
 */
package com.app.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

//页面跳转倒计时定时器
public class AdTimeDown extends CountDownTimer {
	private Context context;
	private Button btn;
	private ISplashView iview;
	public AdTimeDown(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	public AdTimeDown(long millisInFuture, long countDownInterval,Button btn,ISplashView iview,Context ct) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		this.iview = iview;
		this.context=ct;
	}
	
	@Override
	public void onFinish() {
		iview.startProcess();
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 2500 ms left shows as (2).
		btn.setText(context.getResources().getString(R.string.tiaoguo_txt)+"("+ millisUntilFinished / 1000 + ")");
	}

}
