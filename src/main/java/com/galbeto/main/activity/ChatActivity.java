/*
 * Hosts the chat screen: the activity finds a ChatWidget in its layout, registers itself as the
 * widget's view and starts it, then answers the widget's callbacks by showing toasts and progress,
 * changing the title and opening other screens with UID forms. The chat partner arrives as a
 * ChatUserB launch parameter, whose nickname becomes the first title. Camera, album and permission
 * requests go through the CameraActivity and YFBaseActivity helpers. The two permission flags keep
 * the last grant result between calls.
 */
package com.galbeto.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.YFBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.message.chat.ChatWidget;
import com.app.message.chat.IChatWidgetView;
import com.app.model.StartProcess;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.util.Util;
import com.galbeto.main.process.ChatProcessImpl;
import com.yiyuans.app.yyygweex.R;

public class ChatActivity extends CameraActivity implements IChatWidgetView {

	/**
	 * Set in onCreateWidget; the toolbar listeners and onKeyDown use it, so they depend on
	 * onCreateWidget having run first.
	 */
	private ChatWidget         chatWidget = null;

	private StartProcess       process    = null;

	boolean                    isPermission=false;
	boolean                    isPermissionAlbum=false;

	@Override
	protected void addViewAction() {
		super.addViewAction();
		// The nickname from the launch parameter is shown until the widget reports a name through
		// nickName.
		setTitle(getParamForm().nickname);
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back is handed to the widget instead of finishing the activity here.
				chatWidget.back();
			}
		});
		setRightPic(R.drawable.ic_menu_detials, new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				chatWidget.toReport(v);		}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		// An existing widget is kept, so a repeated call does not look it up again.
		chatWidget = chatWidget == null ? (ChatWidget) findViewById(R.id.widget_chat) : chatWidget;
		chatWidget.setWidgetView(this);
		chatWidget.start(this);
		return chatWidget;
	}

	@Override
	protected void netisAvailable() {
		super.netisAvailable();
		// The network error view is hidden once the base class reports the network as available
		// again.
		View net_error = findViewById(R.id.network_error);
		if(net_error.getVisibility() == View.VISIBLE){
			net_error.setVisibility(View.GONE);
		}
	}

	@Override
	public ChatUserB getParamForm() {
		ChatUserB User = (ChatUserB) getParam();
		return User;
	}

	@Override
	public void alreadyLast() {
		showToast(com.app.login.R.string.chat_last);
	}

	@Override
	public void nickName(String nickName) {
		setTitle(nickName);
	}

	@Override
	public void sendMsgSuccess(String msg) {
	}

	@Override
	public void sendMsgFail(String msg) {
		// A null or empty message falls back to the generic send-failure string.
		showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.chat_send_fail) : msg);
	}

	@Override
	public StartProcess getMaleGuideProcess() {
		// Created lazily on first call and then reused, so every call returns the same
		// ChatProcessImpl.
		process = process == null ? new ChatProcessImpl() : process;
		return process;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void goReportActivity(UIDForm form){
		goTo(UserReportActivity.class, form);
	}

	@Override
	public void gotoUserCenter(String userId) {
		UIDForm form=new UIDForm();
		form.setUid(userId);
		goTo(DetailsActivity.class, form);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Base handling runs first, then the widget sees every key. The base result is returned,
		// so keys the base does not handle still reach the system.
		boolean handled = super.onKeyDown(keyCode, event);
		chatWidget.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress dialog opened here is closed in requestDataFinish, so the two calls bracket
		// each request.
		showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void onFinish() {
		finish();
	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		camera(callBack,null);
	}

	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		selectAlbum(callBack,null);
	}

	@Override
	public void openBigimg(String url, int path) {
		Intent intent = new Intent(this, AvatarActivity.class);
		intent.putExtra("img", url);
		intent.putExtra("path", path);
		startActivity(intent);
	}

	@Override
	public void toGiftShop(String msgUid) {
		UIDForm form = new UIDForm();
		form.setUid(msgUid);
		goTo(GiftShopActivity.class, form);
	}
	@Override
	public boolean checkPermission() {
		// Asks for RECORD_AUDIO with a prompt built from the app name and a voice tip string. The
		// returned value is the field as it stands once performCodeWithPermission returns; only
		// the callbacks change it, so it keeps its last value between calls.
		performCodeWithPermission(Util.getAppName(this)
						+ getResources().getString(com.app.login.R.string.txt_permissions_voicetips),
				new YFBaseActivity.PermissionCallback() {
					@Override
					public void hasPermission() {
						isPermission=true;
						}
					@Override
					public void noPermission() {
						isPermission=false;
						showToast(com.app.login.R.string.txt_nopermissions_tips);
					}
				}, Manifest.permission.RECORD_AUDIO);
		return isPermission;
	}


	@Override
	public boolean checkPermissionAlbum() {
		// Same pattern as checkPermission, but the request covers both CAMERA and
		// READ_EXTERNAL_STORAGE and the outcome is stored in isPermissionAlbum.
		performCodeWithPermission(Util.getAppName(this)
				+ getResources().getString(com.app.login.R.string.txt_permissions_cameratips),
		new YFBaseActivity.PermissionCallback() {
			@Override
			public void hasPermission() {
				isPermissionAlbum=true;
			}

			@Override
			public void noPermission() {
				isPermissionAlbum=false;
				showToast(com.app.login.R.string.txt_nopermissions_tips);
			}
		}, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		return isPermissionAlbum;
	}

	/**
	 * 翻译
	 */
	@Override
	public void toTranslate(String user_id) {
		// The user id goes to TranslateActivity wrapped in a UIDForm, like the other navigation
		// methods here.
		UIDForm form=new UIDForm();
		form.setUid(user_id);
		goTo(TranslateActivity.class,form);	}
}
