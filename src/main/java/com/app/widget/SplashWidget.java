/*
 * Splash screen view. After creation it asks its host whether permission is granted, then either
 * loads a stored ad through SplashPresenter or shows a blocking dialog that finishes the host.
 * With an ad it shows the image, a skip button and an AdTimeDown countdown, and clears the stored
 * ad so it appears only once; without one it starts the host's process after 1.5 s. Skip, restart
 * and cancleDown (when a countdown exists) call the host's startProcess; pending delayed starts
 * are dropped on restart and on detach.
 */
package com.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.AdvertisingsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.SPManager;

import java.io.File;

public class SplashWidget extends BaseWidget implements ISplashView {

	
	private ImageView iv_ad;
	private Button btn_skip;
	/**
	 * Whatever setWidgetView receives must implement ISplashWidgetView, or the cast throws.
	 */
	private ISplashWidgetView iview;
	private SplashPresenter presenter;
	private Dialog dialog = null;

	
	

	
	public SplashWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SplashWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SplashWidget(Context context) {
		super(context);
	}
	View view_logo;

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_splash);
		iv_ad = (ImageView) findViewById(R.id.iv_splash_ad);
		btn_skip = (Button) findViewById(R.id.btn_splash_skip);
		view_logo=findViewById(R.id.layout_logo_view);
	}

	
	@Override
	public void setWidgetView(IView iview) {
		this.iview = (ISplashWidgetView) iview;
	}

	private Handler handler=new Handler();
	@Override
	protected void onAfterCreate() {
		// presenter is only created in getPresenter, which must have run before this.
		if(iview.checkPermission()){
			presenter.getAdFromSp();
		}else{
			showDialog();
		}
		
	}

	@Override
	protected void addViewAction() {
		btn_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping starts the host's process and stops the countdown so it does not act
				// again.
				iview.startProcess();
				if(down!=null)
					down.cancel();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily; later calls return the same instance.
		if (presenter == null)
			presenter = new SplashPresenter(this);
		return this.presenter;
	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void startRequestData() {

	}

	@Override
	public void requestDataFinish() {
		
	}

	@Override
	public void requestDataFail(String errMsg) {
		
	}

	@Override
	public void startProcess() {
		iview.startProcess();
	}

	@Override
	public void dateSucess(final AdvertisingsB advB) {
		// Values without an http prefix are treated as local file paths.
		if(!advB.image.startsWith("http")&&!advB.image.startsWith("https")){
			Uri uri = Uri.fromFile(new File(advB.image));
			iv_ad.setImageURI(uri);
		}else{//网络图片
			new ImagePresenter(-1).displayImageWithCacheable(advB.image, iv_ad);
		}
		
		// Tapping hands the ad to the presenter, hides skip and stops the countdown.
		iv_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.adClick(advB);
                btn_skip.setVisibility(View.GONE);
                down.cancel();
			}
		});
		view_logo.setVisibility(View.VISIBLE);
		// Duration is in seconds, plus one extra second, ticking each second; e.g. duration 3
		// gives 4000 ms.
		down=new AdTimeDown(advB.getDuration()*1000+1000, 1000,btn_skip,this, getContext());
		btn_skip.setVisibility(View.VISIBLE);
		down.start();
		
		// Emptying the stored ad makes the next launch go to noAd unless a new ad has been saved.
		SPManager.getInstance().putString("splash_ad", "");//展示一次就删除
	}
  AdTimeDown down;
	@Override
	public void noAd() {
		// Without an ad the splash stays 1500 ms before the host starts its process.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startProcess();
			}
		}, 1500);
	
	}

	@Override
	public boolean checkPermission() {
		return iview.checkPermission();
	}
	
	
	public void showDialog() {
		// The dialog cannot be cancelled, so only the OK button closes it, which also finishes the
		// host.
		dialog = new Dialog(this.iview.getActivity(), R.style.dialog);
		View view = View.inflate(this.iview.getActivity(), R.layout.dialog_nopermissions_tips, null);
		Button btn_ok_withdrawals = (Button) view.findViewById(R.id.btn_ok_withdrawals);
		btn_ok_withdrawals.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				iview.onFinish();
			}
		});
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public Activity getActivity() {
		return null;
	}

	@Override
	public void onFinish() {
		this.iview.onFinish();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The pending no-ad start is dropped so it cannot fire in addition to this immediate
		// start.
		handler.removeCallbacksAndMessages(null);
		startProcess();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending delayed starts are dropped so none runs after the view leaves the window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public void cancleDown(){
		// The caller has just started the process: the no-ad delay must not start it again.
		handler.removeCallbacksAndMessages(null);
		if(down!=null){
			down.cancel();
			startProcess();
		}
	}
}
