/*
 * Loads pages of users who liked a feed and reports each outcome to an ILikeListView. Each request
 * builds a fresh callback, calls the user controller, and on success keeps the returned LikeListB,
 * which the adapter then reads through getLikeListB. The stored result carries the paging state,
 * so nextPageData either stops or passes it back to the controller to request the next page.
 */
package com.app.feedslikelist.widget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.bean.LikeListB;
import com.app.ui.IView;

/**
 *Feed点赞详情界面（中间层，连接controller）
 *
 */
public class LikeListPresenter extends Presenter{

	private ILikeListView iLikeListView = null;
	private IUserController userController = null;
	private RequestDataCallback<LikeListB> callback = null;
	
	private LikeListB likeListB = null;
	
	public LikeListPresenter(ILikeListView iLikeListView) {
		this.iLikeListView = iLikeListView;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public IView getIView() {
		return iLikeListView;
	}
	
	/**
	 * Passing null instead of the stored result makes the controller start from the first page.
	 */
	public void firstPageData(String user_id) {
		toGetLikeList(user_id, null);
	}

	/**
	 * For example, current_page 3 with total_page 3 reports noData without any request; before any
	 * page has loaded, the request always goes out.
	 */
	public void nextPageData(String user_id) {
		if (likeListB != null
				&& likeListB.current_page >= likeListB.total_page) {
			iLikeListView.noData();
		} else {
			toGetLikeList(user_id, likeListB);
		}
	}
	
	private void initLikeList() {
		iLikeListView.startRequestData();
		// The callback is replaced on every request, so only the newest request's callback is
		// handed to the controller.
		callback = new RequestDataCallback<LikeListB>() {
			@Override
			public void dataCallback(final LikeListB obj) {
				iLikeListView.requestDataFinish();
				if (checkCallbackData(obj, true)) {
					if(obj.getError()==obj.ErrorNone){
						// Only a result with no error replaces the stored page, so a failed
						// request keeps the previous list data in place.
						likeListB = obj;
						iLikeListView.getDataSuccess();
					}else{
						iLikeListView.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	
	public void toGetLikeList(String user_id, LikeListB likeListB) {
		initLikeList();
		userController.getLikeList(user_id, likeListB, callback);
	}
	
	public LikeListB getLikeListB() {
		return likeListB;
	}
}
