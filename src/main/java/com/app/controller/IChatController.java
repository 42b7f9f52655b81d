/*
 * Chat message contract: sending text, files and gifts, accepting, deleting, confirming pushes and
 * syncing history. Each method returns void and reports its outcome only through the
 * RequestDataCallback it is given.
 */
package com.app.controller;

import com.app.model.CustomerProgress;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.SyncChatMessageListP;

public interface IChatController {

    void create(String userId, String content, String type, RequestDataCallback<SendMessageP> callback);

    void accept(String cid, String accept, RequestDataCallback<GeneralResultP> callback);

    /**
     * The file variant adds a local path, an expireTime and a CustomerProgress alongside the
     * callback.
     */
    void createWithFile(String userId, String content, String filePath, String type, int expireTime, RequestDataCallback<SendMessageP> callback, CustomerProgress customerProgress);

    void sendGift(String userId, int gifId, int count, RequestDataCallback<SendMessageP> callback);

    void delete(String chatId, String type, RequestDataCallback<GeneralResultP> callback);

    void pushConfirm(String msgid, RequestDataCallback<GeneralResultP> callback);


    /**
     * The request and the result share the SyncChatMessageListP type.
     */
    void getSyncChatMessageList(SyncChatMessageListP param, RequestDataCallback<SyncChatMessageListP> callback);
}
