/*
 * Fetches pages of the current user's visitors, sends greetings and reports the outcomes to an
 * ILookedView. getData keeps the latest non-empty VisitorsP reply in visitors. That reply serves
 * as the page cursor passed back to the controller for the next page, and as the source the list
 * adapter reads. getNextPage stops once the current page equals the total, and posts to a Handler
 * that tells the view. Each greet records the tapped View by uid and uses one shared callback,
 * built on first use.
 */
package com.app.lookedmewidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VisitorsP;
import com.app.model.protocol.bean.VisitorB;
import com.app.ui.IView;

import java.util.HashMap;
import java.util.List;

public class LookedPresenter extends Presenter {
	private ILookedView iview;
	private IUserController icontroller;
	private UserDetailP currUser;
	private Handler handler;
	private List<VisitorB> visitorList;
	private boolean isvip;
	private VisitorsP visitors;
	private RequestDataCallback<GreetP> callbackGreet = null;
	private HashMap<String, View> greetStatus = null;

	public LookedPresenter(ILookedView iview) {
		this.isvip = false;
		this.iview = iview;
		icontroller = ControllerFactory.getUserController();
		currUser = icontroller.getCurrentLocalUser();
		// 如果不旨在主线程中操作UI 会有错误
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 is the only one handled; getNextPage sends it when the last page is
				// reached.
				if (msg.what == 0) {
					iview.noData();
				}
			}

		};
	}

	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context arg0) {
		iview.startRequestData();
	}

	@Override
	public void onDestroy() {
	}

	public int getFollowersLength() {
		return visitorList == null ? 0 : visitorList.size();
	}

	public VisitorB getVisitorB(int position) {
		return visitorList == null ? null : visitorList.get(position);
	}

	public void toSeeFollowerDetail(String uid) {
		iview.seeFollowerDetail(uid);
	}

	public boolean isVip() {
		return isvip;
	}

	public String getCurrUserUID() {
		return String.valueOf(icontroller.getCurrentLocalUser().getUid());
	}

	public void showBuyVipDialog() {
		iview.showBuyVipDialog();
	}

	public void getFirstPage() {
		getData(null);
	}

	public void getNextPage() {
		if (visitors != null) {
			// Example: with current_page 3 of total_page 3, no request is sent and the refresh is
			// ended through noData.
			if (visitors.getCurrent_page() == visitors.getTotal_page()) {
				handler.sendEmptyMessage(0);
			} else {
				getData(visitors);
			}
		} else {
			// No page has been stored yet, so visitors is null and this fetches like getFirstPage.
			getData(visitors);
		}
	}

	public void getData(final VisitorsP visitorsP) {
		iview.startRequestData();
		icontroller.getVisitors(visitorsP, new RequestDataCallback<VisitorsP>() {
			@Override
			public void dataCallback(VisitorsP obj) {
				iview.requestDataFinish();
				// If checkCallbackData fails, handling stops here; requestDataFinish has already
				// run either way.
				if (checkCallbackData(obj, false)) {
					// 不是VIP
					if (obj.getError_code() == -2) {
						// Error code -2 opens the monthly page instead of showing data.
						getFunctionRouter().monthlyPage();
					} else if (obj.getError_code() == obj.ErrorNone) {
						// An empty first reply shows the empty state; an empty reply always keeps
						// the previous page in visitors.
						if (obj.getUsers().size() <= 0) {
							if (visitorsP == null) {
								iview.showNoPeopleLook();
							}
						} else {
							visitors = obj;
							visitorList = visitors.getUsers();
							iview.addData(true);
						}
					} else {
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
	}

	public VisitorsP getvP() {
		return visitors;
	}

	public void greet(String uid, View v) {
		// The callback is created once and reused for every greet.
		initGreetCallback();
		if (greetStatus == null) {
			greetStatus = new HashMap<String, View>();
		}
		// A second greet to the same uid before its reply replaces the stored View.
		greetStatus.put(uid, v);
		icontroller.greet(uid, "search", callbackGreet);
	}

	private void initGreetCallback() {
		if (callbackGreet == null) {
			callbackGreet = new RequestDataCallback<GreetP>() {

				@Override
				public void dataCallback(GreetP obj) {
					if (obj == null) {
						if (isNetAvailable()) {
							iview.shoeToast("");
						} else {
							iview.netUnablePrompt();
						}
					} else {
						// Drops the pending View stored for the uid in the reply.
						greetFinish(obj.getUid());
						if (obj.getError() == obj.ErrorNone) {
							// greatTimes rises by one on each success until it reaches 3, then
							// stays there; the view gets greetSuccess either way.
							if (greatTimes < GreatTimes) {
								greatTimes++;
								iview.greetSuccess(obj.getError_reason());
							} else {
								iview.greetSuccess(obj.getError_reason());
							}
						} else {
							iview.greetFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	private final int GreatTimes = 3;
	private int greatTimes = 0;

	/**
	 * Returns the View stored for that uid, or null if there is none. greetStatus must not be null
	 * here, and greet creates it before any request is sent.
	 */
	private View greetFinish(String index) {
		Object obj = greetStatus.remove(index);
		View v = null;
		if (obj != null) {
			v = (View) obj;
		}
		return v;
	}

}
