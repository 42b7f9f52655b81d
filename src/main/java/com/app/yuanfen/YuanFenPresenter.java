/*
 * Loads paged user lists and sends greetings for the yuanfen views. getFirstPage and getNextPage
 * call getUsersNextPage with either null or the last UsersP. The reply is stored in users, which
 * the adapter reads through getUsersP, and the view is told success, noData or failure. greet
 * keeps each heart ImageView by user id until its reply, so a failure can be reported with that
 * image. The constructor registers with MsgPush and onDestroy unregisters, so onDestroy must be
 * called.
 */
package com.app.yuanfen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.CustomerProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.msg.INotifyListener;
import com.app.msg.MsgPush;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuanFenPresenter extends Presenter implements INotifyListener{
	public static final int SEND_NOTIFY = 1;
	private IUserController userController = null;
	private UsersP users = null;
	private List<UserSimpleB> currentUIPageData = new ArrayList<UserSimpleB>();
	private RequestDataCallback<UsersP> callbackUsers = null;
	private RequestDataCallback<GreetP> callbackgreet = null;
	private IYuanFenView iview = null;
	private CustomerProgress http_progress = null;
	/**
	 * The number of successful greet replies sent to greetFirst before greetSuccess is used. The
	 * first 3 go to greetFirst and the 4th onward to greetSuccess, counted per presenter.
	 */
	public final int GreetTimes = 3;
	private int greetTimes = 0;
	/**
	 * Maps user id to the heart image waiting for a greet reply; created on the first greet.
	 */
	private HashMap<String, ImageView> greetStatus = null;
	private Handler handler=null;

	public YuanFenPresenter(IYuanFenView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		this.initCallback();
		MsgPush.Instance().register(this);
		// Bound to the constructing thread's looper, so noData runs there after getNextPage
		// returns.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				iview.noData();
			}
		};
	}
	
	
	@Override
	public void onCreate(Context ctx) {

	}

	public UsersP getUsersP(){
		return this.users;
	}
	public IUserController getUserController(){
		return this.userController;
	}
	
	@Override
	public void onDestroy() {
		if(greetStatus != null){
			greetStatus.clear();
		}
		MsgPush.Instance().unRegister(this);
	}
	
	public void getNextPage(){
		// When the current page equals the total page, for example page 5 of 5, no request is made
		// and noData is posted instead. With users still null, the first page is requested.
		if(users != null && users.getCurrent_page() == users.getTotal_page()){
			handler.sendEmptyMessage(0);
		}else{
			getData(users);
		}
	}
	
	public void getFirstPage(){
		// Shows progress only before anything has loaded, so later refreshes show no spinner.
		if( users == null ){
			iview.showProgress();
		}
		getData(null);
	}
	
	public void showSelectProvince(){
		// Only users whose sex value is 1 get the province picker.
		if( userController.getCurrentLocalUser().getSex() == 1 ){
			iview.showSelectProvince();	
		}
	}
	
	public int getCount(){
		return currentUIPageData.size();
	}
	
	public UserSimpleB getItem(int position){
		return currentUIPageData.get(position);
	}
	
	private void getData(UsersP users){
		userController.getUsersNextPage(users, callbackUsers);
	}
	
	private void initCallback() {
		callbackUsers = new RequestDataCallback<UsersP>() {

			@Override
			public void dataCallback(UsersP obj) {
				if (checkCallbackData(obj, true)) {

					if (obj.getError() == 0 && obj != null) {
						// Each reply replaces users, so the next getNextPage continues from it.
						users = obj;
						// A null or empty list reports noData instead of success.
						if(users.getUsers() == null || users.getUsers().size() == 0 ){
							iview.noData();
						}else{
							iview.getDataSuccess();
						}
					} else {
						iview.getDataFail(obj.getError_reason());
					}

				} else {
					iview.requestDataFail("");
				}

			}

		};
	}
	
	
	public boolean isGreetToday(String uid){
		return userController.isGreetToday(uid);
	}
	
	public void greet(String uid,ImageView imgView){
		// The greet callback is created once and then reused.
		initGreetCallback();
		if(greetStatus == null){
			greetStatus = new HashMap<String , ImageView>();
		}
		// A repeated uid replaces the image stored earlier.
		greetStatus.put(uid, imgView);
		userController.greet(uid,"home", callbackgreet);
	}
	
	public void alreadyGreet(){
		iview.alreadyGreet();
	}
	
	private void initGreetCallback(){
			if (callbackgreet == null){
				callbackgreet = new RequestDataCallback<GreetP>() {

					@Override
					public void dataCallback(GreetP obj) {
						if (checkCallbackData(obj, true)) {
							// A null reply gives greetFail with uid "0" and no image when the
							// network is up, and the network prompt otherwise.
							if(obj == null){
								if( isNetAvailable() ){
									iview.greetFail("", "0",null);
								}else {
									iview.netUnablePrompt();
								}
							}else{
								// The entry is removed before branching, so the image is dropped
								// on success as well.
								ImageView imgCache = greetFinish(obj.getUid());								
								if (obj.getError() == obj.ErrorNone) {
									if ( greetTimes< GreetTimes) {
										greetTimes++;
										iview.greetFirst(obj.getError_reason());
									} else {
										iview.greetSuccess(obj.getError_reason());
									}
								} else{
									iview.greetFail(obj.getError_reason(), obj.getUid(),imgCache);
								}
							}
						}
					}

				};
			}
	}
	
	/**
	 * Returns null when the uid is absent, for example after clearViewCache or onDestroy.
	 */
	private ImageView greetFinish(String index){
		ImageView img = null;
		Object obj = greetStatus.remove(index);
		if( obj!= null){
			img = (ImageView) obj;
		}
		return img;
	}
	
	public void clearViewCache(){
		if(greetStatus != null){
			greetStatus.clear();
		}
	}

	
	public void visit(String uid){
		iview.visite(uid);
	}
	
	@Override
	public IView getIView() {
		return this.iview;
	}

	public List<UserSimpleB> getUser() {
		return this.currentUIPageData;
	}

	@Override
	public void notify(MsgP notify) {
		//通知主界面 显示出信息提示
		iview.newNotification();
	}

	public void uploadImage(String path){

		// A null path is ignored. The progress object is created once and reused for later
		// uploads.
		if (path != null) {
			if (http_progress == null) {
				http_progress = new CustomerProgress() {

				};
			}
			ControllerFactory.getUserController().createImages(path, new RequestDataCallback<AvatarUploadResultP>() {

				@Override
				public void dataCallback(AvatarUploadResultP obj) {

					if (checkCallbackData(obj, false)) {
						if (obj.getError() == 0) {
							// Error 0 shows the server's message as a toast; any other value
							// reports it as a request failure.
							iview.showToast(obj.getError_reason());
						} else {
							iview.requestDataFail(obj.getError_reason());
						}

					}

				}

			}, http_progress);
		}
	
	}
	
}
