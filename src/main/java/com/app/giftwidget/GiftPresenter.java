/*
 * Loads the gift shop page by page and sends gifts for the gift widget, reporting each step to an
 * IGiftView. Page responses arrive in one shared callback that replaces giftp only on success, and
 * the adapter and widget then read the list and balance from giftp. A sent gift is written to the
 * local chat store, and when that write returns status 1, a handler message also syncs the
 * receiver's user record before success is reported.
 */
package com.app.giftwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IChatController;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.SendMessageB;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.GiftP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserShortB;
import com.app.ui.IView;
import com.app.util.MLog;

public class GiftPresenter extends Presenter {
	private IGiftView iview;
	private IUserController iUserController;
	private IChatController chatController = null;
	private GiftP giftp;
	private RequestDataCallback<GiftP> callbackGiftp = null;
	/**
	 * Built with no Looper argument, so messages run on the thread that created the presenter.
	 * Message 1 reports no data, and message 2 carries the sent MChatB.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				iview.noData();
				break;
				case 2:
					final MChatB chat=(MChatB) msg.obj;
					// chat.user_id already holds the receiver, so this syncs the recipient. Only
					// the first returned user is stored, and sendSuccess runs whether or not the
					// sync found anyone.
					iUserController.syncUsers("" + chat.user_id, new RequestDataCallback<UserListP>() {

						@Override
						public void dataCallback(UserListP userListP) {
							iview.requestDataFinish();
							if (userListP != null) {
								if (userListP.getError() == userListP.ErrorNone) {
									if (userListP.getUsers() != null && userListP.getUsers().size() > 0) {
										UserShortB userB = userListP.getUsers().get(0);
										ChatUserB cu = new ChatUserB(userB.id, userB.nickname, chat.content, chat.created_at, true, userB.avatar_url, chat.type, iUserController.getCurrentUserID());
										cu.last_sync_time = System.currentTimeMillis();
										DaoManagerUser.Instance().addChatUser(cu, iUserController.getCurrentLocalUser().id);
										MLog.i("发送消息插入用户记录");
										}
								}
							}
							iview.sendSuccess();
						}
					});
					break;
			}
		}
	};

	public GiftPresenter(IGiftView iv) {
		iview = iv;
		iUserController = ControllerFactory.getUserController();
		chatController = ControllerFactory.getChatController();
		giftp = new GiftP();
		initcallback();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
		iview.startRequestData();
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Both page requests go through here. getFirstPage passes null and getNextPage passes the last
	 * stored GiftP, and the results come back in callbackGiftp.
	 */
	private void getData(GiftP giftp) {
		iview.startRequestData();
		iUserController.getGiftShop(giftp, callbackGiftp);
	}

	/**
	 * Created once in the constructor and shared by every page request. A response with an error
	 * leaves giftp as it was, so paging carries on from the last good page.
	 */
	private void initcallback() {
		callbackGiftp = new RequestDataCallback<GiftP>() {
			@Override
			public void dataCallback(GiftP obj) {
				iview.requestDataFinish();
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == obj.ErrorNone) {
						giftp = obj;
						iview.getDataSuccess();
					}else{
						iview.getDataFail(obj.getError_reason());
					}
				}
			}
		};
	}

	/**
	 * Continues only when checkCallbackData accepts the response. A server error ends the request
	 * and shows its reason as a toast.
	 */
	public void sendgift(int id,int num,String uid){
		iview.startRequestData();
		SendMessageB sendB = new SendMessageB();
		sendB.setGift_id(id);
		sendB.setContent_type("goods/gift");
		sendB.setUid(uid);
		sendB.setGift_num(num);
		chatController.sendGift(uid, id, num, new RequestDataCallback<SendMessageP>() {
			@Override
			public void dataCallback(SendMessageP obj) {
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == obj.ErrorNone) {
						final MChatB chat=obj.getChat();
						chat.setMsgType(0);
						// Stores the chat under the receiver's id before it is written with the
						// current local user's id.
						chat.user_id=chat.receiver_id;
						int status= DaoManagerUser.Instance().addChatAndUpdateUsers(chat, chat.user_id, iUserController.getCurrentLocalUser().id);

						MLog.i("status = " + status);
						// Status 1 hands the chat to the handler to sync the receiver. Any other
						// status reports success at once.
						if(status==1) {
							Message msg=handler.obtainMessage();
							msg.obj=chat;
							msg.what=2;
							msg.sendToTarget();
						}else {
							iview.requestDataFinish();
							iview.sendSuccess();
						}
					} else {
						iview.requestDataFinish();
						iview.showToast(obj.getError_reason());
					}

				}
			}
		});
	}
	public GiftP getGiftData() {
		return giftp;
	}

	public void getNextPage() {
		// With current_page 3 of total_page 3 the view gets noData. With 2 of 3, the stored
		// response is passed on to fetch the next page. giftp starts as an empty GiftP from the
		// constructor.
		if (giftp!=null&&giftp.getCurrent_page() >= giftp.getTotal_page()) {
			iview.noData();
			return;
		} else {
			getData(giftp);
		}
	}

	public void getFirstPage(){
		getData(null);
	}
	
	public IFunctionRouter getFunctionRouter(){
		return getAppController().getFunctionRouter();
	}

	public void showDialog(GiftB item) {
		iview.showlog(item);
	}
}
