/*
 * Loads the users who follow the current user, one page at a time, through the user controller.
 * The last non-empty page is kept in followerP and followers, and progress is reported to the
 * IConcernedView. The request for the next page passes the previous page object, and a null means
 * the first page. Greetings send the uid to the controller and keep the clicked view in
 * greetStatus until a shared callback removes it.
 */
package com.app.concernedwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.FollowerB;
import com.app.ui.IView;

import java.util.HashMap;
import java.util.List;

public class ConcernedPresenter extends Presenter {
	private IConcernedView iview;
	private IUserController icontroller;
	private List<FollowerB> followers;
	private boolean isVip;
	private UserDetailP currUser;
	private FollowersP followerP;
	private Handler handler;
	private RequestDataCallback<GreetP> callbackGreet = null;
	private final int GreatTimes = 3;
	private int greatTimes = 0;
	/**
	 * Maps a uid to the view whose greet is still waiting. It is created lazily by greet and
	 * emptied by greetFinish as replies arrive.
	 */
	private HashMap<String, View> greetStatus = null;

	@Override
	public IView getIView() {
		return null;
	}

	public ConcernedPresenter(IConcernedView iview) {
		this.iview = iview;
		icontroller = ControllerFactory.getUserController();
		currUser = icontroller.getCurrentLocalUser();
		// A Handler made with no Looper argument binds to the calling thread's Looper, so
		// construct this presenter on a thread that has one. Message 0 only ends the view's
		// loading state.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					iview.requestDataFinish();
				};
			}
		};
	}

	@Override
	public void onCreate(Context context) {
		iview.startRequestData();
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * 获取路由器
	 */
	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}
	
	/**获取用户列表*/
	public void getFollowers(final FollowersP followersP) {
		iview.startRequestData();
		icontroller.getFollowMeUsers(followersP,
				new RequestDataCallback<FollowersP>() {
					@Override
					public void dataCallback(FollowersP result) {
						// Loading ends before the result is checked, so every reply stops the
						// refresh indicator, whatever its outcome.
						iview.requestDataFinish();
						if (checkCallbackData(result,false)) {
							// Error code -2 logs the reason and opens the router's monthly page
							// instead of showing data.
							if(result.getError_code() == -2){
								Log.i("val",result.getError_reason());
								getFunctionRouter().monthlyPage();
							}
							else if (result.getError_code() == result.ErrorNone) {
								// An empty first page shows the no-followers state; an empty page
								// always keeps the previously loaded followerP and followers.
								if(result.getUsers().size()<=0){
									// A null followersP means this was a first-page request. Only
									// then does an empty reply switch to the no-followers state.
									if(followersP==null){
										iview.showNoPeopleConcerned();
									}
								}else{
									followerP = result;
									followers = followerP.getUsers();
									// addData(true) takes the widget's list path, and that path
									// calls the adapter's dataChanged.
									iview.addData(true);
								}
							}else{
								iview.requestDataFail(result.getError_reason());
							}
						}
					}
				});
	}

	public void getFirstPage() {
		getFollowers(null);
	}

	public void getNextPage() {
		// Stops when the current page equals the total: with current 3 and total 3, no request is
		// made and message 0 just ends the refresh. A null followerP loads the first page.
		if (followerP != null&&followerP.getCurrent_page()==followerP.getTotal_page()) {
			// 已经是最后一页
			handler.sendEmptyMessage(0);
		} else {
			getFollowers(followerP);
		}
	}
	public int getFollowersLength(){
		return followerP != null ? followerP.getUsers().size():0;
	}
	
	/**
	 * 返回当前位置的关注用户
	 */
	public FollowerB getFollowerB(int position) {
		// Throws if no page has loaded yet, because followers is still null.
		return followers.get(position);
	}
	/**
	 * 点击事件调用页面跳转
	 */
	public void toSeeFollowerDetail(String uid) {
		iview.seeFollowerDetail(uid);
	}
	/**
	 * 是否VIP账号
	 * @return boolean
	 */
	public boolean isVip() {
		return isVip;
	}
	
	/**获取当前登录用户的用户ID*/
	public String getCurrUserUID() {
		return icontroller.getCurrentLocalUser().getUid() + "";
	}
	/**显示开通VIP会员对话框*/
	public void showBuyVipDialog() {
		iview.showBuyVipDialog();
	}

	public void visitDetails(String uid) {
		iview.visite(uid);	
	}
	
	public FollowersP getFollowP() {
		return followerP;
	}
	
	/**打招呼接口*/
	public void greet(String uid,View v){
		// One callback object serves every greet. Replies are matched to their views by the uid in
		// the reply, not by the order they were sent.
		initGreetCallback();
		if (greetStatus == null) {
			greetStatus = new HashMap<String, View>();
		}
		greetStatus.put(uid, v);
		icontroller.greet(uid, "search", callbackGreet);
	}
	private void initGreetCallback() {
		if (callbackGreet == null) {
			callbackGreet = new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					/** 请求返回对象为空值时 */
					if (obj == null) {
						// A null reply only prompts the user when the network is down. Otherwise
						// it is dropped with no message.
						if (!isNetAvailable()) {
							iview.netUnablePrompt();
						}
					} else {
						// The pending entry is removed whether the greet succeeded or failed.
						greetFinish(obj.getUid());
						if(obj.getError() == obj.ErrorNone){
							iview.greetSuccess(obj.getError_reason());
						}else{
							iview.greetFial(obj.getError_reason());
						}
						
					}
				}
			};
		}
	}
	/**
	 * Returns the view stored for the uid, or null if none was stored. It needs greetStatus to
	 * exist, which greet guarantees before any request is sent.
	 */
	private View greetFinish(String index) {
		View v = null;
		Object obj = greetStatus.remove(index);
		if (obj != null) {
			v = (View) obj;
		}
		return v;
	}
}
