/*
 * Contract between chat widget logic and its host screen, covering navigation to report, user
 * center, gift shop and enlarged images, plus album and camera access, permission checks, send
 * results and access to the Activity, the chat user form and the guide process.
 */
package com.app.message.chat;

import android.app.Activity;

import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface IChatWidgetView extends IView {
    public void goReportActivity(UIDForm uid);
    public void gotoUserCenter(String user_id);
    public void toGiftShop(String user_id);
    public void onFinish();
    public void openBigimg(String url,int position);
    public Activity getActivity();
    public void nickName(String name);
    public ChatUserB getParamForm();
    public boolean checkPermissionAlbum();
    public void sendMsgFail(String errorDesc);
    public void sendMsgSuccess(String errorDesc);
    public void showToast(String text);
    public void alreadyLast();
    public  void toTranslate(String txt);
    public StartProcess getMaleGuideProcess();
    /**
     * The chosen photo's result arrives later through the supplied callback rather than as a
     * return value; toTakePhoto works the same way.
     */
    public void toAlbum(RequestDataCallback<String> select_photo);
    public boolean checkPermission();

    public  void  toTakePhoto(RequestDataCallback<String> select_photo);
}
