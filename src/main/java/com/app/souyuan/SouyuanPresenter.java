/*
 * Drives the search screen: it loads search options, fetches pages of matching users with the
 * chosen criteria, sends greetings and handles ad clicks, reporting each outcome to the view. User
 * pages arrive through one shared callback that stores the latest page, inserts ad entries into
 * its user list, and tells the view about success, empty results or failure. Each greet request
 * records the tapped view by user id so the reply can hand it back on failure. The presenter
 * registers for pushed messages when constructed and unregisters in onDestroy, which also clears
 * the cached greet views.
 */
package com.app.souyuan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.SearchB;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.SearchOptionB;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.AdvertisingsB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.msg.INotifyListener;
import com.app.msg.MsgPush;
import com.app.ui.IView;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SouyuanPresenter extends Presenter implements INotifyListener{

	private IUserController userController = null;
	
	/**
	 * Holds the last successfully loaded page and stays null until the first success. It sets the
	 * paging position and decides which offline prompt the view gets.
	 */
	private UsersP users = null;
	
	private ISouyuanView iview = null;
	
	private RequestDataCallback<UsersP> callbackUsers = null;
	
	private RequestDataCallback<GreetP> callbackGreet = null;
	
	private RequestDataCallback<SearchOptionB> callbackSerach = null;
	
	/**
	 * Filters sent with every user request. It stays null until a setter or setSearchB supplies
	 * one.
	 */
	private SearchB searchCriteria = null;
	/**
	 * Successful greets are counted for this presenter only. The first 3 report greetFirst and
	 * later ones report greetSuccess.
	 */
	private final int GreatTimes=3;
	
	private int greatTimes=0;
	
	/**
	 * Maps a user id to the view tapped to greet that user, until the reply for that user arrives.
	 */
	private HashMap<String, View> greetStatus = null;
	
	private UserDetailP userP;
	
	/**
	 * A message with what 0 ends the view's loading state on the thread that created this
	 * presenter.
	 */
	private Handler handler ;

	public SouyuanPresenter(ISouyuanView iview) {
		this.iview=iview;
		initCallback();
		userController=ControllerFactory.getUserController();
		// The current user is cached at construction. adClick uses its sid.
		userP = userController.getCurrentLocalUser();
		MsgPush.Instance().register(this);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					iview.requestDataFinish();
				}
			};
		};
	}

	@Override
	public void onCreate(Context ctx) {
		
	}

	@Override
	public void onDestroy() {
		clearViewCache();
		MsgPush.Instance().unRegister(this);
	}
	
	public UsersP getUser(){
		return users;
	}
	
	//初始化打招呼后的回调函数
	private void initGreetCallback(){
		// Created once and then reused for every greet.
		if (callbackGreet==null) {
			callbackGreet= new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					// With no reply, the view gets greetFail with an empty prompt if the network
					// is up, and the offline prompt otherwise.
					if (obj == null) {
						if (isNetAvailable()) {
							iview.greetFail("");
						}else{
							iview.netUnablePrompt();
						}
					}else {
						// The pending view is removed on every reply, success included, so the map
						// doesn't keep views.
						View v = greetFinish(obj.getUid());
						if (obj.getError()==obj.ErrorNone) {
							// Worked example: greatTimes is 0, 1 and 2 on the first three
							// successes, which report greetFirst and raise it to 3. From the
							// fourth success on, greetSuccess is reported.
							if (greatTimes<GreatTimes) {
								greatTimes++;
								iview.greetFirst(obj.getError_reason());
							}else {
								iview.greetSuccess(obj.getError_reason());
							}
						}else{
							iview.greetFail(obj.getError_reason(),obj.getUid(),v);
						}
					}
				}
			};
		}
	}
	
	//初始化 拿取用户回调函数
	private void initCallback(){
		callbackUsers= new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				// With a null reply and no network, the view gets netUnable when nothing is loaded
				// yet and netUnablePrompt when a page is already shown.
				if (obj == null) {
					if (isNetAvailable()) {
						iview.getDataFail("");
					}else {
						if (users == null) {
							iview.netUnable();
						}else {
							iview.netUnablePrompt();	
						}
					}
				}else{
					if (obj.getError()==obj.ErrorNone) {
						// Replaces the stored page even when it is empty, so the next request
						// continues from this one.
						users = obj;
						if (users.getUsers() == null || users.getUsers().size() == 0) {
							iview.noData();
						}else {
							// Ads become list entries marked ADV, which the adapter draws as
							// banners.
							if (obj.getAdvertisings() != null && obj.getUsers() != null) {
								List<AdvertisingsB> list = obj.getAdvertisings();
								for (int i = 0; i < list.size(); i++) {
									UserSimpleB simpleB = new UserSimpleB();
									AdvertisingsB adv = list.get(i);
									simpleB.setImage(adv.getImage());
									simpleB.setUrl(adv.getUrl());
									simpleB.setAction_type(adv.getAction_type());
									simpleB.infoType = UserSimpleB.SearchInfoType.ADV;
									simpleB.setId(adv.getId());
									simpleB.setShow_url(adv.getShow_url());
									// Ads are inserted in list order at their position_index, so
									// each index counts the ads inserted before it. For example,
									// ads at 2 and 5 among 10 users end up at rows 2 and 5. An
									// index larger than the current size places the ad at the end.
									users.getUsers().add(Math.min(adv.getPosition_index(), users.getUsers().size()), simpleB);
								}
							}
							iview.getDataSuccess();
							
						}
					}else{
						iview.getDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	
	//判断是否已经打过招呼
	public boolean isGreatToday(String uid){
		return userController.isGreetToday(uid);
	}
	
	//打招呼
	public void greet(String uid, View v) {
		initGreetCallback();
		if (greetStatus == null) {
			greetStatus = new HashMap<String, View>();
		}
		greetStatus.put(uid, v);
		userController.greet(uid, "search", callbackGreet);
	}
	
	//已经打招呼
	public void alreadyGreet(){
		iview.alreadyGreet();
	}
	
	/**
	 * Continues from the stored page. getData reports noData instead of requesting when that page
	 * was the last.
	 */
	public void getNextPage() {
		getData(users, searchCriteria);
	}
	
	//拿取搜索数据
	public void getSerachOption() {
		iview.startRequestData();
		// A new callback is built on each call. The loading state ends before the result is
		// checked, so it also ends on failure, and a failure shows nothing else.
		callbackSerach = new RequestDataCallback<SearchOptionB>() {
			@Override
			public void dataCallback(SearchOptionB obj) {
				super.dataCallback(obj);
				iview.requestDataFinish();
				if (obj!=null && obj.getError_code() == obj.ErrorNone) {
					iview.serarData(obj);
				}
			}
		};
		userController.toGetSearchOption(callbackSerach);
	}
	
	
	/**
	 * Progress is shown only when nothing has loaded yet. No previous page is passed, so paging
	 * restarts.
	 */
	public void getFirstPage() {
		if (users==null) {
			iview.showProgress();
		}
		getData(null, searchCriteria);
	}
	
	//搜索页年龄的id
	public void setAgeId(String id){
		// Each setter creates the criteria on first use, so the setters can be called in any
		// order.
		if (searchCriteria==null) {
		searchCriteria = new SearchB();
		}
		searchCriteria.setAge_id(id);
	}
	
	//搜索页国家的id
	public void setCountryId(int countryId){
		if (searchCriteria==null) {
		searchCriteria = new SearchB();
		}
		// The country id is stored as text; for example 86 becomes "86".
		searchCriteria.setCountry_code(countryId+"");
	}
	
	//搜索页语言的id
	public void setLanguageId(String id){
		if (searchCriteria==null) {
		searchCriteria = new SearchB();
		}
		searchCriteria.setLanguage_id(id);
	}
	
	//搜索页性别的id
	public void setSexId(int sexId){
		if (searchCriteria==null) {
		searchCriteria = new SearchB();
		}
		searchCriteria.setSex_id(sexId);
	}
	
	private void getData(UsersP usersP, SearchB searchCriteria) {
		// For example, current_page 3 of total_page 3 ends paging with noData and sends no
		// request.
		if (usersP != null &&
				usersP.getCurrent_page() >= usersP.getTotal_page()) {
			iview.noData();
		} else {
			userController.getSearchUsersNextPage(usersP, searchCriteria, callbackUsers);
		}
	}
	
	private int[] getDigits ( String text)
    {
        int[] digits = new int[2];
        Pattern p = Pattern.compile("(\\d+)");
        Matcher m = p.matcher(text);
        for (int i = 0; i < 2 && m.find();i++)
        {
            digits[i] = Integer.parseInt(m.group());
        }
        return digits;
    }
	
	private View greetFinish(String uid) {
		// HashMap.remove returns null when no greet is pending for this uid.
		return greetStatus.remove(uid);
	}
	
	public void clearViewCache() {
		if (greetStatus != null) {
			greetStatus.clear();
		}
	}
	
	public void visit(String uid){
		iview.visite(uid);
	}

	@Override
	public IView getIView() {
		return iview;
	}
	
	/**
	 * Uses the same callback as the search, so online results replace the stored page and get ads
	 * inserted in the same way.
	 */
	public void getDataOnline(UsersP usersP){
		userController.getUserOnline(usersP, callbackUsers);
	}

	public void setSearchB(SearchB searchB) {
		searchCriteria = searchB;
	}

	public SearchB getSearchB() {
		return searchCriteria;
	}
	
	//判断是否是VIP 
	public boolean isVip(){
		// Reads the controller's current user on each call, not the copy cached at construction.
		return userController.getCurrentLocalUser().vip;
	}


	
	@Override
	public void notify(MsgP notify) {
		iview.newNotification();
	}

	//点击广告
	public void adClick(UserSimpleB simpleB) {
		int action = simpleB.getAction_type();
		String showUrl = RuntimeData.getInstance().getURL(simpleB.getShow_url()) + "?sid=" + userP.getSid();
		if (simpleB != null && !TextUtils.isEmpty(Integer.toString(action))) {
			if (action == 1) {
				iview.AdDownDialog(showUrl);
			}else if (action == 2) {
				getAppController().getFunctionRouter().openWebView(showUrl);
			}else if (action == 3) {
				getAppController().getFunctionRouter().openBrowser(showUrl);
			}
		}
	}
	
	
}
