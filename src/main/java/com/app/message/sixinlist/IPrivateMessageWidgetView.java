/*
 * Screen operations the private message list needs: profile editing, opening a chat, toasts and
 * its Activity.
 */
package com.app.message.sixinlist;

import android.app.Activity;

import com.app.model.dao.bean.ChatUserB;
import com.app.ui.IView;

public interface IPrivateMessageWidgetView extends IView {
    /**
     * 跳转到编辑
     */
    void toProfileEidt();


    /**
     * 跳转到聊天
     */
    void goChatActivity(ChatUserB entity);

    void showToast(String text);

    Activity getActivity();
}
