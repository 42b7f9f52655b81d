package com.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.ICustomDialogClick;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.StringUtils;
import com.app.util.Util;
import com.yuanfen.base.R;

import java.text.ParseException;

/**
 * 
 * 对话框 
 */
public class DialogBuilder {

	/**
	 * Day count passed with the current and stored times to Util.compareTo in showGoogleDialog; it
	 * is public and mutable on the shared instance, so changing it changes the rating prompt's
	 * gate for every caller.
	 */
	public int DayNum = 7;
	/**
	 * Most recent dialog registered through setDialogs; each update, rating or special-offer
	 * dialog overwrites it, so it never refers to more than one dialog.
	 */
	private Dialog dialog; // 提示框
	/**
	 * Star animations of the rating dialog, kept as fields so the shared close listener can rewind
	 * and stop all five; each call to showEvaluateDialog replaces them.
	 */
	private AnimationDrawable sound_anim1,sound_anim2,sound_anim3,sound_anim4,sound_anim5;// 动画1.2.3.4.5
	/**
	 * The single shared instance returned by Instance(); its fields are therefore shared by every
	 * caller.
	 */
	private static DialogBuilder instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DialogBuilder Instance() {
		if (instance == null)
			instance = new DialogBuilder();
		return instance;
	}


	/**
	 * 简单对话框
	 * @param context context
	 * @param title 标题
	 * @param button 单选按钮
	 * @param messages 提示信息
	 */
	public void showDialog(Context context, String title, String button, String messages) {
		// Returns without showing anything when context or message is null; a null title or button
		// text is passed on to the builder as is.
		if(context == null || messages == null)
			return;
		// Any exception while building or showing the alert is caught and ignored, so the caller
		// gets no signal when the dialog does not appear.
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(title).setMessage(messages).setPositiveButton(button, null).show();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Returns whatever was last passed to setDialogs, which may be null if no registering dialog
	 * has been built yet.
	 */
	public Dialog getDialog() {
		return dialog;
	}

	public void setDialogs(Dialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * 最新版本信息介绍对话框
	 * @param appController 上下文对象
	 * @param version 最新版本信息
	 */
	public void showNewVersionTipDialog(final IAppController appController, final SoftVersionP version) {
		// The dialog is attached to the controller's current activity; if that activity is
		// finishing, nothing is built or shown.
		final Activity context = appController.getCurrentActivity();
		if (context.isFinishing())
			return;
		
		final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		setDialogs(dialog);
		// Not cancellable, so the back key does not close it; only the Update or Ignore buttons
		// dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.update_dialog_tip);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_update_tip_title);
		TextView txtFeature = (TextView) dialog.findViewById(R.id.txt_update_tip_feature);
		if (txtTitle != null) {
			// An empty version name falls back to the default title; otherwise the version string
			// is inserted into the update_title format.
			if (TextUtils.isEmpty(version.getVersion())) {
				txtTitle.setText(context.getResources().getString(R.string.update_title_default));
			} else {
				txtTitle.setText(String.format(context.getResources().getString(R.string.update_title), version.getVersion()));
			}
		}
		
		// The feature text is parsed as HTML; text longer than 200 characters also gets a
		// scrolling movement method so it can be read inside the fixed-height window set below.
		if (txtFeature != null && !TextUtils.isEmpty(version.getFeature())) {
			Spanned spFeature = Html.fromHtml(version.getFeature());
			txtFeature.setText(spFeature);
			if (version.getFeature() != null && version.getFeature().length() > 200) {
				txtFeature.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		}
		
		
		Button btnUpdate = (Button) dialog.findViewById(R.id.btn_update_tip_update);
		Button btnIgnore = (Button) dialog.findViewById(R.id.btn_update_tip_ignore);
		
		// A forced update hides Ignore, leaving Update as the only way to close the dialog.
		if (version.isForce_update()) {
			btnIgnore.setVisibility(View.GONE);
		} else {
			btnIgnore.setVisibility(View.VISIBLE);
		}
		
		btnIgnore.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btnUpdate.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Three paths. A non-empty download_path opens that APK directly. An empty path on
				// a forced update opens the progress dialog. An empty path on an optional update
				// queues a notifying, auto-installing task through the controller. The dialog is
				// dismissed in all three cases.
				if (TextUtils.isEmpty(version.getDownload_path())) {
					if (version.isForce_update()) {
						showNewVersionDownDialog(appController, version);
					} else {
						DownloadTask task = new DownloadTask();
						task.setAutoOpenInstall(true);
						// Task name is the app name, a space and the version, e.g. "Demo" and
						// "2.1" give "Demo 2.1".
						task.setName(Util.getAppName(context) + " " + version.getVersion());
						task.setUrls(version.getSofts());
						task.setNeedNotify(true);
						task.setIconResourceId(RuntimeData.getInstance().getAppConfig().iconResourceId);
						appController.downSoft(task);
					}
				} else {
					if (MLog.debug) MLog.i("update apk", version.getDownload_path());
					Util.openAPK(context, version.getDownload_path());
				}
				dialog.dismiss();
			}
		});

		// Size is adjusted after show() and written back with setAttributes, replacing the size
		// the layout would give.
		dialog.show();
		WindowManager.LayoutParams lp= dialog.getWindow().getAttributes();
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		
		display.getMetrics(metrics);
		
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		
		// Portrait takes 90% of the screen width, landscape 50%; height is always 60%. For
		// example, 1080x1920 gives 972x1152, and 1920x1080 gives 960x648.
		if (height > width) {
			lp.width = (int) (width * 0.9);
		} else {
			lp.width = (int) (width * 0.5);
		}
		
		lp.height = (int) (height * 0.6);

		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * 下载最新版本对话框
	 * @param appController 上下文对象
	 * @param version 最新版本信息
	 */
	public void showNewVersionDownDialog(final IAppController appController, final SoftVersionP version) {
		final Activity context = appController.getCurrentActivity();
		
		// Same guard as the tip dialog: a finishing activity gets no dialog and no download task.
		if (context.isFinishing())
			return;
		
		final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		setDialogs(dialog);
		// Not cancellable and without a close control, so it stays until a failure dismisses it or
		// the install button is tapped.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.update_dialog_down);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
		
		// Attach controls
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_update_down_title);
		TextView txtTime = (TextView) dialog.findViewById(R.id.txt_update_down_time);
		TextView txtSpeed = (TextView) dialog.findViewById(R.id.txt_update_down_speed);
		final Button btnInstall = (Button) dialog.findViewById(R.id.btn_update_down_install);
		// Install stays hidden until the handler receives the success message.
		btnInstall.setVisibility(View.GONE);
		final ProgressBar pbgDown = (ProgressBar) dialog.findViewById(R.id.pgb_update_down);
		// Progress is shown in percent, so the maximum is 100.
		pbgDown.setMax(100);
		
		// The title starts as "V" plus the version, e.g. "2.1" becomes "V2.1" inserted into
		// update_title_down; an empty version uses the default title, and the "V" prefix is
		// dropped.
		String title = "V" + version.getVersion();
		if (TextUtils.isEmpty(version.getVersion())) {
			title = context.getResources().getString(R.string.update_title_default);
		} else {
			title = String.format(context.getResources().getString(R.string.update_title_down), title);
		}
		
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
		
		// A Handler built without a Looper binds to the calling thread's Looper. Download
		// callbacks post here so that view changes run on that thread. Message code 0 means
		// success, 1 failure and 2 progress.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Success swaps the progress bar, time and speed texts for the install button and
				// puts the task name into the success title.
				if (msg.what == 0) {
					if (msg.obj != null) {
						DownloadTask task = (DownloadTask) msg.obj;
			    		btnInstall.setVisibility(View.VISIBLE);
			    		pbgDown.setVisibility(View.GONE);
			    		txtTime.setVisibility(View.GONE);
			    		txtSpeed.setVisibility(View.GONE);
			    		
			    		String name = String.format(context.getString(R.string.update_down_success), task.getName());
			    		txtTitle.setText(name);
					}
				} else if (msg.what == 1) {
					// Failure closes the dialog and shows a long toast; no retry is offered here.
					dialog.dismiss();
		    		Toast.makeText(context, context.getString(R.string.update_fail), Toast.LENGTH_LONG).show();
				} else if (msg.what == 2) {
					if (msg.obj != null) {
						// Percent is finished*100/total computed in long before narrowing, e.g.
						// 3,000,000 of 12,000,000 gives 25. Remaining time is the remaining size
						// divided by getDownloadSpeed, e.g. 9,000,000 left at 300,000 gives 30,
						// formatted with the second and minute strings.
						DownloadTask task = (DownloadTask) msg.obj;
			    		
			    		// 显示进度条
			    		int progress = (int) (task.getDownloadFinishedSize() * 100L / task.getDownloadTotalSize());
			    		pbgDown.setProgress(progress);
			    		
			    		// 显示剩余时间
			    		int time = (int) ((task.getDownloadTotalSize() - task.getDownloadFinishedSize()) / task.getDownloadSpeed());
			    		String str = Util.formatTime(time, context.getString(R.string.notify_time_second), context.getString(R.string.notify_time_minute));
			    		txtTime.setText(str);
			    		
			    		// 显示速度
			    		String strSpeed = Util.formatSpeed(task.getDownloadSpeed());
			    		txtSpeed.setText(strSpeed);
					}
				}
			}
		};

		// This task goes straight to DownloadManager rather than through appController.downSoft;
		// the install button later reads its save path.
		final DownloadTask task = new DownloadTask();
		task.setName("V" + version.getVersion());
		task.setUrls(version.getSofts());
		// Only the update, success and failure callbacks act, and each forwards to the handler;
		// the start, retry, pause, cancel and resume callbacks do nothing.
		DownloadManager.getInstance().addDownloadTask(task, new DownloadListener() {
			@Override
			public void onDownloadStart(DownloadTask o) {
			
			}
			
			@Override
			public void onDownloadUpdated(DownloadTask o) {
				Message msg = new Message();
				msg.what=2;
				msg.obj = o;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onDownloadSuccessed(DownloadTask o) {
				// On success the installer opens at once and the listener is removed, so no
				// further callbacks arrive. The handler then reveals the install button for a
				// second attempt.
				Util.openAPK(context, o.getDownloadSavePath());
				DownloadManager.getInstance().removeDownloadTaskListener(o);
				
				Message msg = new Message();
				msg.what=0;
				msg.obj = o;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onDownloadRetry(DownloadTask o) {
				
			}
			
			@Override
			public void onDownloadPaused(DownloadTask o) {
				
			}
			
			@Override
			public void onDownloadFailed(DownloadTask o) {
				// Failure also removes the listener before sending code 1, which closes the
				// dialog.
				DownloadManager.getInstance().removeDownloadTaskListener(o);
				
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onDownloadCanceled(DownloadTask o) {
				
			}
			
			@Override
			public void onDownloadResumed(DownloadTask o) {
				
			}
		});
		
		
		//Attach events
		btnInstall.setOnClickListener(new android.view.View.OnClickListener() {
			// Install dismisses the dialog, opens the saved APK and then ends the process with
			// System.exit(0), so the app does not continue after this tap.
			public void onClick(View v) {
				dialog.dismiss();
				Util.openAPK(context, task.getDownloadSavePath());
				System.exit(0);
			}
		});

		dialog.show();
		
		// Only the width is adjusted, with the same 90% portrait and 50% landscape rule; the
		// height comes from the layout.
		WindowManager.LayoutParams lp= dialog.getWindow().getAttributes();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		
		if (height > width) {
			lp.width = (int) (width * 0.9);
		} else {
			lp.width = (int) (width * 0.5);
		}
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * VIP价格对话框
	 * @param context context
	 */
	public void showVipDialog(final Context context) {
		// Shows the VIP price notice; its text comes from the inflated layout, not from a
		// parameter.
		final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		View view = View.inflate(context, R.layout.present_vip_dialog, null);
		TextView txtInfo = (TextView) view.findViewById(R.id.txt_present_vip_info);
		ImageView imgClose = (ImageView) view.findViewById(R.id.img_present_vip_close);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_present_vip);
		
		// Uses the application panel window type instead of the attached-dialog type used by the
		// update dialogs.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		
		// Colors the layout's text by fixed positions: characters 0–5 black, 5–12 red and 12–17
		// black, with exclusive ends. The text must therefore be at least 17 characters long, or
		// setSpan throws IndexOutOfBoundsException.
		SpannableStringBuilder builder = new SpannableStringBuilder(txtInfo.getText().toString());
	  
	 //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
	 	 ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
	 	 ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
	 	 builder.setSpan(blackSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	 	 builder.setSpan(redSpan, 5, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	 	 builder.setSpan(new ForegroundColorSpan(Color.BLACK), 12, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtInfo.setText(builder);
		
		// The close icon and the confirm button both only cancel the dialog, with no further
		// action.
		imgClose.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		btnConfirm.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	

	/**
	 * All texts come from resource ids. Positive calls icdc.onClick(null, 0), and any exception
	 * from it is printed. Negative calls icdc.onClick(null, 1) without a try block, so its
	 * exceptions reach the dialog's click handling. The dialog cannot be cancelled by back or by
	 * an outside touch.
	 */
	public void openNetSettingDialog(final int titleResId, final int msgResId,
			final int btnPositiveResId, final int btnNegativeResId,Context context, final ICustomDialogClick icdc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msgResId);
		builder.setTitle(titleResId);
		// 设为不可取消
		builder.setCancelable(false);
		builder.setPositiveButton(btnPositiveResId, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					icdc.onClick(null, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton(btnNegativeResId,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						icdc.onClick(null, 1);
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 距上次跳转商店已满间隔天数（或从未跳转）时显示好评对话框
	 * @param context context
	 * @param obj general
	 * @throws ParseException e
	 */
	public void showGoogleDialog(final Context context, GeneralResultP obj) throws ParseException{
		// An empty stored jump time shows the prompt at once. Otherwise the stored string is
		// turned into a long by Util.fomratSecond, and the prompt shows only when Util.compareTo
		// returns true for the current time, that value and DayNum. A ParseException is passed on
		// to the caller.
		String time_just   = SPManager.getInstance().getString("meeting_skip");//上次跳转google play的时间
		long syso_time 	   = System.currentTimeMillis();	//系统时间
		if (TextUtils.isEmpty(time_just)) {
			// The formatted current time is only handed to the dialog; toGooglePlay is the only
			// method that saves it, so closing through stars one to three leaves the key
			// unchanged.
			showEvaluateDialog(context, Util.formatSystemTime(syso_time), obj.getEvaluate_url());
		}else{
			long time  =  Util.fomratSecond(time_just);      
			if(Util.compareTo(syso_time, time, DayNum)){
				showEvaluateDialog(context, Util.formatSystemTime(syso_time), obj.getEvaluate_url());
			}
		}
	}
	
	/**
	 * 好评对话框
	 * @param context context
	 * @param time 跳转商店时记录的时间
	 * @param url 商店链接
	 */
	public void showEvaluateDialog(final Context context, final String time, final String url){
		// Registered as the shared dialog, replacing any earlier one.
		final Dialog dialog	= new Dialog(context, R.style.dialog);
		setDialogs(dialog);
		View contentView	= View.inflate(context, R.layout.dialog_togoogleplay_comment, null);
		dialog.setContentView(contentView);
		
		Button btn_wuxing_comment = (Button)contentView.findViewById(R.id.btn_wuxing_comment);
		
		// Each star image's background must be an AnimationDrawable for the casts below; all five
		// animations start when the dialog is built.
		ImageView img_dialog_bp1 = (ImageView) contentView.findViewById(R.id.img_dialog_bp1);
		ImageView img_dialog_bp2 = (ImageView) contentView.findViewById(R.id.img_dialog_bp2);
		ImageView img_dialog_bp3 = (ImageView) contentView.findViewById(R.id.img_dialog_bp3);
		ImageView img_dialog_bp4 = (ImageView) contentView.findViewById(R.id.img_dialog_bp4);
		ImageView img_dialog_bp5 = (ImageView) contentView.findViewById(R.id.img_dialog_bp5);
        
		// 加载动画资源文件
	    sound_anim1 = (AnimationDrawable) img_dialog_bp1.getBackground();

	    sound_anim2 = (AnimationDrawable) img_dialog_bp2.getBackground();

	    sound_anim3 = (AnimationDrawable) img_dialog_bp3.getBackground();
	    
	    sound_anim4 = (AnimationDrawable) img_dialog_bp4.getBackground();
	    
	    sound_anim5 = (AnimationDrawable) img_dialog_bp5.getBackground();
        //开启动画
        sound_anim1.start();
        sound_anim2.start();
        sound_anim3.start();
        sound_anim4.start();
        sound_anim5.start();
      
       // Shared by stars one to three: rewinds each animation to frame 0, stops it and closes the
       // dialog, without saving a time or opening the store.
       View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sound_anim1.selectDrawable(0);
				sound_anim1.stop();
				sound_anim2.selectDrawable(0);
				sound_anim2.stop();
				sound_anim3.selectDrawable(0);
				sound_anim3.stop();
				sound_anim4.selectDrawable(0);
				sound_anim4.stop();
				sound_anim5.selectDrawable(0);
				sound_anim5.stop();
				dialog.dismiss();
			}
		};

		img_dialog_bp1.setOnClickListener(listener);

		img_dialog_bp2.setOnClickListener(listener);
		
		img_dialog_bp3.setOnClickListener(listener);
		
		// Stars four and five, like the rate button below, save the time, open the store and close
		// the dialog.
		img_dialog_bp4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toGooglePlay(context, time, url);
				dialog.dismiss();
			}
		});
		img_dialog_bp5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toGooglePlay(context, time, url);
				dialog.dismiss();
			}
		});
		btn_wuxing_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toGooglePlay(context, time, url);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 跳转商店
	 * @param context context
	 * @param time 跳转时间
	 * @param url 商店连接
	 */
	public void toGooglePlay(final Context context, String time, final String url) {
		// 去Google Play站点评论
		SPManager.getInstance().putString("meeting_skip", time);
		// The time was saved before any intent is started, so it stays recorded even if neither
		// intent can be launched.
		String packageName = Util.getPackageName(context);
		try {
			// The link is url with the package name appended. It first targets the store app's
			// browser activity; if that activity is not found, a plain VIEW intent for the same
			// link is started instead.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName));
			browserIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName));
				context.startActivity(intent);
		}
	}
	
	/**
	 * Receiver for the custom and special-offer dialog clicks; it is null until setCustomClick is
	 * called and is shared by every caller of the instance.
	 */
	public showCustomClick mCustomClick ;
	
	public void setCustomClick(showCustomClick clickListener){
		mCustomClick = clickListener;
	}
	
	/**
	 * 自定义对话框，选择成功与取消
	 * @param type 对话框类型
	 * @param TitleMsg title
	 * @param Content 内容
	 * @param btn_left 左侧按钮
	 * @param btn_right 右侧按钮
	 */
	public void showCustomDialog(int type,String TitleMsg,String Content ,String btn_left,String btn_right){
		
		// Uses RuntimeData's current activity rather than a passed context, and shows nothing if
		// that activity is finishing.
		final Activity context = RuntimeData.getInstance().getCurrentActivity();
		if (context.isFinishing())
			return;
		
		final Dialog dialog  = new Dialog(context, R.style.dialog);
		View vv = View.inflate(context, R.layout.dialog_custom_show, null);
		dialog.setContentView(vv);
		
		TextView txt_custom_title = (TextView)vv.findViewById(R.id.txt_custom_title);
		TextView txt_custom_context = (TextView)vv.findViewById(R.id.txt_custom_context);
		TextView txt_custom_left = (TextView)vv.findViewById(R.id.txt_custom_left);
		TextView txt_custom_right = (TextView)vv.findViewById(R.id.txt_custom_right);
		
		// Type 0 shows all four given texts. Any other type keeps the title but takes the content
		// and both button labels from resources, ignoring Content, btn_left and btn_right.
		if(type==0){
			txt_custom_title.setText(TitleMsg);
			txt_custom_context.setText(Content);
			txt_custom_left.setText(btn_left);
			txt_custom_right.setText(btn_right);
		}else{
			String content = context.getResources().getString(R.string.dialog_selector_context);
			String left_btn = context.getResources().getString(R.string.dialog_selector_cancle);
			String right_btn = context.getResources().getString(R.string.dialog_selector_sure);
			
			txt_custom_title.setText(TitleMsg);
			txt_custom_context.setText(content);
			txt_custom_left.setText(left_btn);
			txt_custom_right.setText(right_btn);
			
		}
		
		// Left reports setCancleClick and right reports setSureClick, each before the dialog is
		// cancelled; a touch outside cancels without calling either.
		txt_custom_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mCustomClick.setCancleClick();
				dialog.cancel();
			}
		});
		txt_custom_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mCustomClick.setSureClick();
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Reads userP.vip_discount_info without a null check, so callers must supply it, as
	 * getOnlineShowRemind does. Null title or content becomes an empty string, and the button
	 * labels are set as they are.
	 */
	public void showDiscountPackageDialog(Context context,GeneralResultP userP){
		final Dialog dialog_discount = new Dialog(context, R.style.dialog);
		View vv = View.inflate(context, R.layout.dialog_vip_discount_package, null);
		dialog_discount.setContentView(vv);
		
		TextView textView_title = (TextView)vv.findViewById(R.id.textView_dialoge_vip_discount_package_title);
		
		TextView textView_content = (TextView)vv.findViewById(R.id.textView_dialoge_vip_discount_package_textview);
		textView_title.setText(userP.vip_discount_info.title == null ? "" : userP.vip_discount_info.title);
		textView_content.setText(userP.vip_discount_info.content == null ? "": userP.vip_discount_info.content);
		
		Button btn_cancel = (Button)vv.findViewById(R.id.button_dialog_vip_discount_package_butten_cancel);
		btn_cancel.setText(userP.vip_discount_info.later_button);
		
		Button btn_ok = (Button)vv.findViewById(R.id.button_dialog_vip_discount_package_butten_ok);
		btn_ok.setText(userP.vip_discount_info.buy_button);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_discount.cancel();
			}
		});
		// OK cancels first and then opens redirect_url in the app's web view through the function
		// router.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_discount.cancel();
				ControllerFactory.getAppController().getFunctionRouter().openWebView(userP.vip_discount_info.redirect_url);
			}
		});
		
		dialog_discount.setCanceledOnTouchOutside(true);
		dialog_discount.show();
	
	}
	
	public void getOnlineShowRemind(final Context context){
		// Runs only when StringUtils.isSupportFR accepts RuntimeData's FR value. Null replies and
		// replies with a non-zero error are ignored.
		if(StringUtils.isSupportFR(RuntimeData.getInstance().getFR())){
			ControllerFactory.getUserController().getShowRemind(new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP obj) {
					if (null != obj) {
						if (obj.getError() == 0) {
							//说明  1：Google评论2：新购物券3：专属好评
							if(obj.vip_discount_info != null && obj.getType() == 2&& obj.isIs_show()){
								showDiscountPackageDialog(context, obj);
							}else if (obj.comment_info != null&& obj.getType() == 3&& obj.isIs_show()) {
								toGooglePlaySpeclalOffer(context,obj);
							}
							else if (obj.getType() == 1 && obj.isIs_show()) {
								try {
									showGoogleDialog(context, obj);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Public views of the latest special-offer dialog, reassigned each time
	 * toGooglePlaySpeclalOffer builds one.
	 */
	public View layout_evaluate_content,layout_upload_screenshote;
	/**
	 * 破冰专属评论好评对话框
	 * @param context context
	 * @param obj general
     */
	public void toGooglePlaySpeclalOffer(final Context context, final GeneralResultP obj) {
		// Registered as the shared dialog. Outside-touch cancelling is set to false here, but the
		// later call just before show() sets it to true, and the later call is the one in effect.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		setDialogs(dialog);
		View contentView = View.inflate(context, R.layout.dialog_togooglepaly_special_offer, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);

		layout_evaluate_content= contentView.findViewById(R.id.layout_evaluate_content);
		TextView txt_evaluate_title = (TextView) contentView.findViewById(R.id.txt_evaluate_title);
		TextView txt_evaluate_content = (TextView) contentView.findViewById(R.id.txt_evaluate_content);
		Button btn_evaluate_ok = (Button) contentView.findViewById(R.id.btn_evaluate_ok);

		txt_evaluate_title.setText(obj.comment_info.title == null ? "" : obj.comment_info.title);
		// Null content becomes an empty string. Otherwise content and content_highlight are joined
		// and passed, together with the highlight text and a fixed color, to
		// StringUtils.matcherSearchTitle.
		txt_evaluate_content.setText(obj.comment_info.content == null ? "" :
				StringUtils.matcherSearchTitle(Color.parseColor("#f2b55b"),
						obj.comment_info.content+obj.comment_info.content_highlight,
						obj.comment_info.content_highlight));
		btn_evaluate_ok.setText(obj.comment_info.comment_button == null ? "" : obj.comment_info.comment_button);

		layout_upload_screenshote = contentView.findViewById(R.id.layout_upload_screenshote);
		final ImageView img_selectfile_add = (ImageView) contentView.findViewById(R.id.img_selectfile_add);
		Button but_upload_cancel =(Button)contentView.findViewById(R.id.button_upload_images_cancel);
		final Button button_image_ok=(Button)contentView.findViewById(R.id.button_upload_image_ok);

		btn_evaluate_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens comment_url with the package name appended in the browser, sets the
				// "restart_open" flag to true and closes the dialog.
				ControllerFactory.getAppController().getFunctionRouter().openBrowser(obj.comment_info.comment_url+Util.getPackageName(context));
				SPManager.getInstance().putBoolean("restart_open", true);
				dialog.cancel();
			}
		});
		// The add-image and upload buttons hand their own view to mCustomClick with codes 1 and 2
		// and leave the dialog open; the upload cancel button only closes it.
		img_selectfile_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCustomClick.setCustomClick(1,img_selectfile_add);
			}
		});
		but_upload_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		button_image_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCustomClick.setCustomClick(2,button_image_ok);
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Callback set for this class. setSureClick and setCancleClick come from showCustomDialog;
	 * setCustomClick comes from the special-offer dialog with click_type 1 for add image and 2 for
	 * upload.
	 */
	public interface showCustomClick{
		public void setSureClick();
		public void setCancleClick();
		public void setCustomClick(int click_type,View v);
	}
}
