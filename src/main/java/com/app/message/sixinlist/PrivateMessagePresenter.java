/*
 * Keeps the in-memory list of chat conversations behind the private message screen. getChatUsers
 * reloads up to MAX_ROWS conversations from the local DAO and, when there are none, falls back to
 * getLatelyUsers, which fetches recent users from the server, saves each as a new local
 * conversation and appends it. Incoming pushes reach chat(), which throttles them and posts
 * SEND_CHAT to the Handler so the reload happens there. The constructor registers with MsgPush,
 * which onDestroy undoes, and the view redraws through dataChanged.
 */
package com.app.message.sixinlist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IChatController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.UserDetailPListB;
import com.app.msg.IChatListener;
import com.app.msg.MsgPush;
import com.app.ui.IView;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessagePresenter extends Presenter implements IChatListener {
    /**
     * Row limit passed to the DAO query in getChatUsers.
     */
    public static final long MAX_ROWS = 100;
    private IPrivateMessageView iView;
    private List<ChatUserB> chatUsers;
    public static final int SEND_CHAT = 1;


    /**
     * Time in milliseconds of the last push accepted by chat, used for its one-second throttle.
     */
    private long last_refresh_time = 0;
    private IChatController chatController;
    private IUserController userController;
    private RequestDataCallback<UserDetailPListB> lateUserCallback = null;
    private MsgPush msgPush;
    /**
     * Set back to true after each local load and each checked server response; this class never
     * reads it.
     */
    public boolean is_run = true;

    public void setIs_Run(boolean is_run) {
        this.is_run = is_run;
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the presenter,
     * and reloads triggered by pushes run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_CHAT:
                    getChatUsers(true);
                    break;
            }
        }
    };

    /**
     * The null checks always pass here because the fields start null; registering as a push
     * listener must be balanced by onDestroy.
     */
    public PrivateMessagePresenter(IPrivateMessageView iView) {
        this.iView = iView;
        chatUsers = new ArrayList<>();
        if (chatController == null)
            chatController = ControllerFactory.getChatController();
        if (userController == null)
            userController = ControllerFactory.getUserController();
        if(msgPush == null)
        {
            msgPush = MsgPush.Instance();
        }
        msgPush.regListener(this);
    }


    @Override
    public void onDestroy() {
        msgPush.unRegListener(this);
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * Clearing first makes a reload replace the list rather than append to it; isBack is passed
     * straight to the DAO, and each row gets its display time formatted from last_time.
     */
    public void getChatUsers(boolean isBack) {
        chatUsers.clear();
        List<ChatUserB> chats = DaoManagerUser.Instance().getChatUsers(0, 0, isBack, MAX_ROWS, userController.getCurrentUserID());
        if(chats != null && chats.size() > 0) {
            for (int i = 0; i < chats.size(); i++) {
                chats.get(i).last_time_txt = Util.getChatTime(chats.get(i).last_time);
            }
            chatUsers.addAll(chats);
            iView.dataChanged(true);
            is_run = true;
        } else {
            // With no local rows the list stays empty until the server callback appends users.
            getLatelyUsers();
        }

    }

    /**
     * Captures the item before the request and later removes it by object rather than index; on
     * success it also deletes the local row, lowers the unread total by the item's count and
     * broadcasts it, then reports whether any rows remain.
     */
    public void deleteChatUser(int position) {
        final ChatUserB chaUserB = chatUsers.get(position);
        chatController.delete(chaUserB.user_id, "", new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP resultP) {
                // A response rejected by checkCallbackData leaves both the list and the view
                // unchanged.
                if (!checkCallbackData(resultP, true)) {
                    return;
                }
                if (resultP.getError() == resultP.ErrorNone) {
                    DaoManagerUser.Instance().deleteChatUsers(chaUserB.user_id);
                    if (chaUserB.count > 0) {
                        DaoManagerUser.Instance().reductionUnreadCount(chaUserB.count);
                        getAppController().sendReadMessageBroadcast(0);
                    }
                    chatUsers.remove(chaUserB);
                    if (chatUsers != null && chatUsers.size() > 0) {
                        iView.dataChanged(true);
                    } else {
                        iView.dataChanged(false);
                    }
                } else {
                    iView.showToast(resultP.getError_reason());
                }
            }
        });
    }

    /**
     * Returns null only for an empty list; an out-of-range position on a non-empty list still
     * throws.
     */
    public ChatUserB getItem(
            int position) {
        return chatUsers.size() > 0 ? chatUsers.get(position) : null;
    }

    public List<ChatUserB> getListInfo() {
        return chatUsers;
    }

    @Override
    public void onCreate(Context ctx) {
    }

    @Override
    public void chat(MChatB push) {
        // refresh at most once per second, and only while the window has focus
        long now = System.currentTimeMillis();
        // Example: with the last refresh at 9,500 ms a push at 10,000 is dropped (500 ≤ 1000), one
        // at 10,600 passes; the timestamp updates even when the window lacks focus, so that push
        // also blocks the following second.
        if (now - last_refresh_time > 1000) {
            last_refresh_time = now;

            if(iView.hasWindowFocus())
            {
                handler.sendEmptyMessage(SEND_CHAT);
            }
        }
    }

    @Override
    public void user(ChatUserB user) {
    }

    public void addCache(ChatUserB user) {
        // Stores the user in app temp data under the key "chatUserB" for another screen to read.
        getAppController().setTempData("chatUserB", user);
    }

    /**
     * Brackets the request with startRequestData and requestDataFinish; every returned user
     * becomes a read conversation with empty text, zero unread and the current time, stored
     * locally under the current user and appended to chatUsers.
     */
    public void getLatelyUsers()
    {
        iView.startRequestData();
        lateUserCallback = new RequestDataCallback<UserDetailPListB>() {
            @Override
            public void dataCallback(UserDetailPListB obj) {
                iView.requestDataFinish();
                if(checkCallbackData(obj, false))
                {
                    if(obj.getError() == obj.ErrorNone)
                    {
                        if(obj.getUsers().size() > 0)
                        {
                            for (int i = 0; i < obj.getUsers().size(); i++) {
                                ChatUserB chatUserB = new ChatUserB();
                                chatUserB.user_id = obj.getUsers().get(i).id;
                                chatUserB.avatar_url = obj.getUsers().get(i).avatar_url;
                                chatUserB.last_content = "";
                                chatUserB.nickname = obj.getUsers().get(i).nickname;
                                chatUserB.count = 0;
                                chatUserB.type = "text/plain";
                                chatUserB.last_sync_time = 0;
                                // Seconds since the epoch cast to int, the same seconds used for
                                // last_time_txt on the next line.
                                chatUserB.last_time = (int)(System.currentTimeMillis() / 1000);
                                chatUserB.last_time_txt = Util.getChatTime(System.currentTimeMillis()/1000);
                                chatUserB.readed = true;
                                chatUserB.receiver_id = userController.getCurrentLocalUser().id;
                                DaoManagerUser.Instance().addChatUser(chatUserB, userController.getCurrentLocalUser().id);
                                chatUsers.add(chatUserB);
                            }
                            iView.dataChanged(true);
                        }
                        else
                        {
                            iView.dataChanged(false);
                        }
                    }
                    else
                    {
                        iView.dataChanged(false);
                        iView.showToast(obj.getError_reason());
                    }
                    // Only reached when checkCallbackData accepts the response, so a rejected one
                    // leaves is_run untouched.
                    is_run = true;
                }
            }
        };
        userController.getLatelyUsers("1", lateUserCallback);
    }

}
