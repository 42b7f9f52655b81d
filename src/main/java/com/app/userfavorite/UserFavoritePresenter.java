/*
 * Loads the followed-users list page by page through the user controller and sends greetings,
 * reporting every outcome to the view it was built with. A request passes null for the first page,
 * or the last stored FollowersP for later pages. A nonempty successful reply replaces the stored
 * page and its user list, then asks the view to add data. The last page is detected locally from
 * the current and total page numbers, and the refresh is then ended through the handler without a
 * request. One greet callback is created on first use and shared by all later greets.
 */
package com.app.userfavorite;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.bean.FollowerB;
import com.app.ui.IView;

import java.util.HashMap;
import java.util.List;

public class UserFavoritePresenter extends Presenter {

	private IUserController icontroller;
	private IUserFavoriteView iview;
	private FollowersP followerP;//关注者数据
	private List<FollowerB> followers;//关注者列表
	/**打招呼控制器回调**/
	private RequestDataCallback<GreetP> callbackGreet = null;
	/**打招呼的View**/
	private HashMap<String, View> greetStatus = null;
	private final int GreatTimes = 3;
	private int greatTimes = 0;
	private Handler handler;
	
	
	public UserFavoritePresenter(IUserFavoriteView iview){
		this.iview = iview;
		icontroller = ControllerFactory.getUserController();
		// The no-argument Handler binds to the looper of the thread that builds the presenter, so
		// what-0 messages end the refresh on that thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				//已是最后一页，结束刷新
				if(msg.what== 0){
					iview.requestDataFinish();
				}
			}
			
		};
	}
	
	
	
	@Override
	public IView getIView() {
		return null;
	}

	@Override
	public void onCreate(Context context) {
		iview.startRequestData();
	}

	@Override
	public void onDestroy() {
		
	}
	
	public void getFollowers(final FollowersP followersP){
		iview.startRequestData();
		icontroller.getMyFollowers(followersP, new RequestDataCallback<FollowersP>() {

			@Override
			public void dataCallback(FollowersP result) {
				// Finish is reported before the result is examined, so the refresh ends even for a
				// null reply, which is otherwise ignored.
				iview.requestDataFinish();
				if(result!=null)
				{
					if(result.getError_code()==0){
						if(result!=null){
							// An empty first page shows the no-follows hint; an empty page always
							// keeps the previously loaded page data.
							if(result.getUsers().size()<=0){
								if(followersP==null){
									iview.showNoPelpleFav();
								}
							}else{
								followerP = result;
								followers = followerP.getUsers();
								iview.addData(true);
							}	
						}
					}else if(result.getError_code()==-2){
						iview.addData(false);
					}else{
						iview.requestDataFail(result.getError_reason());
					}
				}
			}
		});
	}
	
	public void getFirstPage(){
		getFollowers(null);
	}
	
	public void getNextPage(){
		// For example, a stored page 3 of 3 ends the refresh without a request, while page 2 of 3
		// passes the stored page to the controller. With nothing stored yet, a null first-page
		// request is sent.
		if(followerP != null && followerP.getCurrent_page() == followerP.getTotal_page() ){
			handler.sendEmptyMessage(0);
		}else{
			getFollowers(followerP);
		}
	}
	
	public int getFollowersLength(){
		return followerP != null ? followerP.getUsers().size():0;
	}
	public FollowerB getFollowerB(int position){
		return followers.get(position);
	}
	
	/**
	 * 查看关注者详细资料
	 */
	public void toSeeFollowerDetail(String uid){
		iview.seeFollowerDetail(uid);
	}
	/**
	 * 获取当前用户id
	 * 
	 */
	public String getCurrUserUID(){
		return String.valueOf(icontroller.getCurrentLocalUser().getUid());
	}
	/**
	 * 查看用户
	 */
	public void visitDetails(String uid){
		iview.visite(uid);
	}
	/**
	 * 获取关注列表数据
	 * @return
	 */
	public FollowersP getFollowP(){
		return followerP;
	}
	public void greet(String uid,View v){
		initGreetCallback();
		if(greetStatus==null){
			greetStatus = new HashMap<String, View>();
		}
		// Views are kept per uid, so a later greet of the same uid replaces the stored view.
		greetStatus.put(uid, v);
		icontroller.greet(uid, "search", callbackGreet);
	}
	
	/**
	 * 初始化打招呼
	 **/
	private void initGreetCallback() {
		if (callbackGreet == null)
			callbackGreet = new RequestDataCallback<GreetP>() {

				@Override
				public void dataCallback(GreetP greetP) {
					// A null reply is reported as a toast when the network is up, and as a network
					// prompt otherwise.
					if (greetP == null) {
						if (isNetAvailable()) {
							iview.showToast("");
						} else {
							iview.netUnablePrompt();
						}
					} else if (greetP.getError() == greetP.ErrorNone) {
						iview.greetSuccess(greetP.getError_reason());
					} else {
						iview.greetFial(greetP.getError_reason());
					}
				}
			};
	}

}
