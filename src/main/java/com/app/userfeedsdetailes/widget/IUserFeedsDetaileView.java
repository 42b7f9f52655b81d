/*
 * Declares the callbacks a feed-detail screen implements for its presenter: loaded or missing feed
 * and comments, comment-change notifications, message input, report popup, like-button state and
 * comment lookup by position, on top of the widget view's methods.
 */
package com.app.userfeedsdetailes.widget;

import com.app.model.protocol.bean.FeedCommentsB;
import com.app.model.protocol.bean.UserFeedsDetaileB;

public interface IUserFeedsDetaileView extends IUserFeedsDetaileWidgetView {

    public void getDataSuccess(UserFeedsDetaileB userFeedsDetaileB);

    public void noData();

    public void noComennt();

    public void getNotifyData(int flag, FeedCommentsB feedCommentsB, String content, int commentId);

    public void getNotifyDataSuccess();

    public void getUpdataData(boolean isRefresh);

    /**
     * 弹出输入框
     */
    public void showMsgInput();

    /**
     * 弹出举报窗口
     */
    public void showPw(String userId, String feedId);

    public void setLikeBtnBg(boolean flag);

    public FeedCommentsB getDataList(int possition);
}
