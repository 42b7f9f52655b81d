/*
 * Loads the blocked-user list page by page and lifts blocks, reporting results to IBlackListView.
 * Each request builds a new callback and shows loading first. A successful reply stores the latest
 * page in blackListP, which getNextPage uses to pick the next page number and which
 * BlacklistAdapter reads through getBlackListB. Once the last page is loaded, getNextPage posts
 * message 0 to its Handler instead of calling the server, and the handler ends the loading state.
 * A successful unblock tells the view to drop that user's row.
 */
package com.app.blacklist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.BlackListB;
import com.app.ui.IView;

public class BlackListPresenter extends Presenter {
	private IBlackListView iview;
	private IUserController icontroller;
	private RequestDataCallback<BlackListB> blackListCallback;
	private RequestDataCallback<GeneralResultP> canclePullBlackCallBack;
	private BlackListB blackListP;
	private Handler handler;

	public BlackListPresenter(IBlackListView iview) {
		this.iview = iview;
		this.icontroller = ControllerFactory.getUserController();
		// Message 0 ends the loading state on a later pass of this thread's message loop, not
		// inside the calling method.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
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
	public void onCreate(Context ctx) {
		iview.startRequestData();
	}

	@Override
	public void onDestroy() {
	}

	public void getFirstPage() {
		getBlackListB(1);
	}

	public void getNextPage() {
		// Picks the page to load: with nothing loaded yet it asks for page 1, and with
		// current_page 2 of total_pages 5 it asks for page 3. At 5 of 5 no request is made.
		if (blackListP == null
				|| (blackListP != null && blackListP.getCurrent_page() != blackListP
						.getTotal_pages())) {
			getBlackListB(blackListP == null ? 1 : blackListP.getCurrent_page() + 1);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	public void toSeeFollowerDetail(String uid) {
		iview.seeFollowerDetail(uid);
	}

	public String getCurrUserUID() {
		return String.valueOf((icontroller.getCurrentLocalUser().getUid()));
	}

	public void visitDetails(String uid) {
		iview.visite(uid);
	}

	public BlackListB getBlackListB() {
		return blackListP;
	}

	// 获取黑名单详细
	public void getBlackListB(int page) {
		// The callback is rebuilt, and loading shown, before each request is issued.
		initBlackCallBack();
		icontroller.getBlackList(page, blackListCallback);
	}

	private void initBlackCallBack() {
		iview.startRequestData();
		blackListCallback = new RequestDataCallback<BlackListB>() {
			@Override
			public void dataCallback(BlackListB obj) {
				iview.requestDataFinish();
				if (obj != null) {
					if (checkCallbackData(obj, true)) {
						if (obj.getError() == obj.ErrorNone) {
							// The page is stored before addData, because addData leads to the
							// adapter's dataChanged, which reads it back through getBlackListB.
							blackListP = obj;

							// A null or empty user list gives false, which makes the view show its
							// empty state.
							boolean isShow = obj.getUsers() != null
									&& obj.getUsers().size() > 0 ? true : false;
							iview.addData(isShow);
						} else {
							iview.requestDataFail(obj.getError_reason());
						}
					}
				}
			}
		};
	}

	// 取消拉黑
	public void CanclePullBlack(String uid) {
		initCancleCallBack(uid);
		icontroller.canclePullBlack(uid, canclePullBlackCallBack);
	}

	/**
	 * uid is captured so the reply knows which row to remove.
	 */
	private void initCancleCallBack(final String uid) {
		iview.startRequestData();
		canclePullBlackCallBack = new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if (obj != null) {
					if (checkCallbackData(obj, true)) {
						if (obj.getError() == obj.ErrorNone) {
							iview.removeBlack(uid);
						} else {
							iview.requestDataFail(obj.getError_reason());
						}
					}
				}
			}
		};
	}

}
