/*
 * Collects MsgP notifications in one list. notify appends each incoming message, and getUserNotify
 * replaces the contents with messages stored through DaoManagerUser. getListMUserB hands out that
 * same list, so the caller sees later changes.
 */
package com.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.app.activity.persenter.Presenter;
import com.app.model.dao.DaoManagerUser;
import com.app.model.protocol.MsgP;
import com.app.msg.INotifyListener;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

public class NotifyPresenter extends Presenter implements INotifyListener {

	public static final int SEND_NOTIFY = 1;

	private Handler handler;

	private List<MsgP> modelBs = new ArrayList<MsgP>();

	@Override
	public void onCreate(Context ac) {

	}

	/**
	 * 
	 * 通知回调，添加通知
	 */
	@Override
	public void notify(MsgP body) {
		Log.i("val", "通知收到消息2");
		// Appended with no null or duplicate check.
		modelBs.add(body);
	}

	/**
	 * 
	 * 从数据库取出所有通知消息
	 */

	public void getUserNotify() {
		// Clearing first means a reload drops messages added earlier by notify.
		modelBs.clear();
		List<MsgP> mUserBs = DaoManagerUser.Instance().getNotifyMsg();
		if(mUserBs!=null&&mUserBs.size()>0){
			modelBs.addAll(mUserBs);
		}
	}

	@Override
	public void onDestroy() {
		
	}

	/**
	 * 
	 * 返回通知结果
	 */

	public List<MsgP> getListMUserB() {
		return modelBs;
	}

	@Override
	public IView getIView() {
		return null;
	}

}
