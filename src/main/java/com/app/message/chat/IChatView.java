/*
 * Declares the callbacks a chat screen implements on top of IChatWidgetView: list refresh, follow
 * and input visibility, sending and playing messages, GIF and complaint popups, fee guide,
 * progress and clearing data.
 */
package com.app.message.chat;

import com.ant.liao.GifView;
import com.app.model.dao.bean.MChatB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ComplainReasonsB;

import java.util.List;

public interface IChatView extends IChatWidgetView {
    public void updateChatUser(String resultCod, String errorReason);

    public void visite(UIDForm uid);

    public void dataChange(boolean isRefresh);

    public void goneFolloweView();

    public void showFolloweView();

    public void showMsgInput();

    public void hiddenMsgInput();

    public void sendMessage(final MChatB MChatB);

    public void play(String filePath);

    public void removeDataChanged(boolean status);

    public void setLastPosition();

    public void showGifView(String id, GifView view);

    public void showPopWin(List<ComplainReasonsB> complainReasonsList);

    public void hiddenFeeGuide();

    /**
     * Same signature as showToast in IChatWidgetView, so one implementation satisfies both
     * interfaces.
     */
    public void showToast(String text);

    public void hiddenProgress();

    public void clearData();
}
