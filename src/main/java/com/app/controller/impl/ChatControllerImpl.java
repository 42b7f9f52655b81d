/*
 * Sends the chat, push-sync and gift requests to the server through the shared HTTPCaller,
 * returning a single lazily created instance of this controller. Every method follows the same
 * sequence: resolve an API path through RuntimeData, build either POST form pairs or a GET query
 * string, then hand the server header and the caller's callback to HTTPCaller. The controller
 * holds no per-request state, so the result reaches the caller only through the supplied
 * RequestDataCallback, typed to the protocol class that the response is parsed into.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.IChatController;
import com.app.controller.RequestDataCallback;
import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.SyncChatMessageListP;

import java.util.ArrayList;
import java.util.List;

public class ChatControllerImpl implements IChatController {

	private static ChatControllerImpl instance;

	private ChatControllerImpl() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ChatControllerImpl getInstance() {
		if (instance == null) {
			instance = new ChatControllerImpl();
		}
		return instance;
	}

	

	@Override
	public void create(String receiverId, String type, String content,RequestDataCallback<SendMessageP> callBack) {

        String url = RuntimeData.getInstance().getURL("/api/chats/create");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("receiver_id", receiverId));
        postParam.add(new NameValuePair("type", type));
        postParam.add(new NameValuePair("content", content));
        HTTPCaller.Instance().post(SendMessageP.class, "create", url,
                RuntimeData.getInstance().getServerHeader(), postParam,
                callBack);

	}
	@Override
	public void createWithFile(String receiverId, String type, String content,
                               String file1, int duration,
			RequestDataCallback<SendMessageP> callBack,CustomerProgress httpProgress) {

        String url = RuntimeData.getInstance().getURL("/api/chats/create");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("receiver_id", receiverId));
        postParam.add(new NameValuePair("type", type));
        postParam.add(new NameValuePair("content", content));
        postParam.add(new NameValuePair("file1", file1));
        postParam.add(new NameValuePair("duration",duration+""));
        HTTPCaller.Instance().postFile(SendMessageP.class, "createWithFile", url,
                RuntimeData.getInstance().getServerHeader(), postParam, httpProgress,
                callBack);

	}
	
	@Override
	public void delete(String receiverId, String chatId,
                       RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/delete");
        List<NameValuePair> postParam = new ArrayList<>();
        if (!TextUtils.isEmpty(receiverId)) {
            postParam.add(new NameValuePair("receiver_id", String.valueOf(receiverId)));
        }
        if (!TextUtils.isEmpty(chatId)) {
            postParam.add(new NameValuePair("chat_id", chatId));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, "delete", url,
                RuntimeData.getInstance().getServerHeader(), postParam,
                callback);
	}
	
	
	
	@Override
	public void getSyncChatMessageList(SyncChatMessageListP page,
			RequestDataCallback<SyncChatMessageListP> callBack) {
		String url = RuntimeData.getInstance().getURL("/api/push/sync");
		int currPage = 1;
		if (page != null && (page.getPushes() != null&&page.getPage()!=0)) {
			currPage = page.getPage() + 1;
			if (currPage >= page.getTotal_page()) {
				currPage = page.getTotal_page();
			}
		}
		// A non-null previous page also supplies receiver_id and last_sync_at for the query, even
		// when its pushes were null and the page was reset to 1. A null page sends only the page
		// number.
		if (page != null) {
			url += "?receiver_id=" + page.getReceiver_id() + "&page=" + currPage
					+ "&last_sync_at=" + page.getLast_sync_at();
		} else {
			url += "?page=" + currPage;
		}

		HTTPCaller.Instance().get(SyncChatMessageListP.class,
				"getSyncChatMessageList", url,
				RuntimeData.getInstance().getServerHeader(),
                callBack);

	}

	@Override
	public void accept(String receiverId, String last_chat_id,
			RequestDataCallback<GeneralResultP> callBack) {
		String url = RuntimeData.getInstance().getURL("/api/chats/accept");
		List<NameValuePair> postParam = new ArrayList<NameValuePair>();
		postParam.add(new NameValuePair("receiver_id", receiverId));
		postParam.add(new NameValuePair("last_chat_id", last_chat_id));
		HTTPCaller.Instance().post(GeneralResultP.class, "accept", url,
				RuntimeData.getInstance().getServerHeader(), postParam, callBack);

	}

	@Override
	public void pushConfirm(String ids,
			RequestDataCallback<GeneralResultP> callBack) {
		String url = RuntimeData.getInstance().getURL("/api/push/confirm");
		List<NameValuePair> postParam = new ArrayList<NameValuePair>();
		postParam.add(new NameValuePair("ids", ids));
		HTTPCaller.Instance().post(GeneralResultP.class, "pushAccept", url,
				RuntimeData.getInstance().getServerHeader(), postParam, callBack);

	}

	@Override
	public void sendGift(String receiver_id, int id, int number, RequestDataCallback<SendMessageP> callBack) {
		String url = RuntimeData.getInstance().getURL("/api/gifts/give");
		url += "?receiver_id=" + receiver_id + "&id=" + id + "&number=" + number;
		HTTPCaller.Instance().get(SendMessageP.class, "sendGift", url,
				RuntimeData.getInstance().getServerHeader(), callBack);
		
	}

}
