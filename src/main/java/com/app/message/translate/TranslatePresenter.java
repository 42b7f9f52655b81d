/*
 * Runs translation and sending for the translation widget. translateContent asks the user
 * controller to translate text into the code last set by speakType, and hands the result or error
 * to the view. sendContent creates a plain-text chat with the form's recipient; a successful chat
 * is stored locally, and when storage returns status 1 a handler message syncs the recipient's
 * profile before the view hears of success. Progress goes through the view's start, finish and
 * fail calls.
 */
package com.app.message.translate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IChatController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.SendMessageB;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.TranslateB;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.UserShortB;
import com.app.ui.IView;

/**
 * 翻译控制器
 */
public class TranslatePresenter extends Presenter {
	private ITranslateView iview;
	private RequestDataCallback<TranslateB> callback = null;
	private IUserController iUserController;
	private IChatController chatImpl;
	private RequestDataCallback<SendMessageP> sendCallback = null;
	/**
	 * Target language code passed to each translation request; empty until speakType is called.
	 */
	private String code = "";// 语言类型
	private Handler handler;//加载用户列表

	public TranslatePresenter(ITranslateView iv) {
		this.iview = iv;
		this.iUserController=ControllerFactory.getUserController();
		this.chatImpl=ControllerFactory.getChatController();
		// 初始化回码
		intiSendback();
		// Built with the no-argument constructor, so the user sync below runs later on the looper
		// of the thread that built this presenter rather than inside the send callback.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// what 2 is posted only by the send callback when the chat store returns status 1;
				// msg.obj then holds the saved chat.
				if (msg.what==2){
					final MChatB chat=(MChatB)msg.obj;
					iUserController.syncUsers(chat.user_id, new RequestDataCallback<UserListP>() {
						@Override
						public void dataCallback(UserListP obj) {
							if (obj != null) {
								if (obj.getError() == obj.ErrorNone) {
									if (obj.getUsers().size() > 0) {
										// Only the first returned user is used, combining their
										// profile with the chat's content, time and type.
										UserShortB userB = obj.getUsers().get(0);
										ChatUserB cb = new ChatUserB(userB.id,
												userB.nickname, chat.content,
												chat.created_at, true,
												userB.avatar_url, chat.type,
												iUserController.getCurrentUserID());
										cb.last_sync_time = System.currentTimeMillis();
										DaoManagerUser.Instance().addChatUser(cb,
												iUserController.getCurrentUserID());
									}
								}
							}
							// Reached whether or not the sync succeeded or returned users, so the
							// view is told of the send in every case once this callback runs.
							iview.sendSuccess();
						}
					});
				}
			}
		};
	}

	@Override
	public void onCreate(Context ctx) {

	}

	public UserDetailP getUser() {
		return iUserController.getCurrentLocalUser();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * 翻译
	 */
	public void translateContent(String txt_content) {
		iview.startRequestData();
		initcallback();
		iUserController.getTranslate("", code,txt_content,callback);
	}

	/*
	 * 回调
	 */
	private void initcallback() {
		callback = new RequestDataCallback<TranslateB>() {

			@Override
			public void dataCallback(TranslateB obj) {
				// When checkCallbackData rejects the result nothing is shown, but
				// requestDataFinish below still runs.
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == obj.ErrorNone) {
						iview.getData(obj);
					} else if(obj.getError()==-2){
						getAppController().getFunctionRouter().rechargePage();
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
				}

				iview.requestDataFinish();
			}
		};

	};

	/**
	 * 发送内容
	 * 
	 * @param content
	 */
	public void sendContent(String content) {
		iview.startRequestData();
		String recevice_id = iview.getForm().getUid();
		SendMessageB sb = new SendMessageB();
		sb.setContent(content);
		sb.setUid(recevice_id);
		sb.setContent_type("text/plain");
		//创建chat
		chatImpl.create(recevice_id, "text/plain", content,
				sendCallback);

	}

	/**
	 * 发送回码
	 */
	private void intiSendback() {
		sendCallback = new RequestDataCallback<SendMessageP>() {

			@Override
			public void dataCallback(SendMessageP obj) {
				if (checkCallbackData(obj, false)) {
					if (obj == null) {
						return;
					}
					if (obj.getError() == obj.ErrorNone) {
						//成功保存chat消息
						MChatB chat=obj.getChat();
						chat.setMsgType(1);
						// user_id is set to the receiver so the chat is filed under the
						// conversation partner.
						chat.user_id=chat.receiver_id;
						//保存chat消息
						int status =DaoManagerUser.Instance().addChatAndUpdateUsers(chat,chat.user_id,iUserController.getCurrentLocalUser().id);
						// Status 1 from the store leads to a profile sync through the handler
						// before completion; any other status completes at once.
						if (status == 1) {
							Message msg = handler.obtainMessage();
							msg.obj = chat;
							msg.what = 2;
							msg.sendToTarget();
						}else{
							iview.requestDataFinish();
							iview.sendSuccess();
						}
					} else {
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}


	/**
	 * 去语言类型获取
	 * 
	 * @param code
	 */
	public void speakType(String code) {
		this.code = code;
	}
}
