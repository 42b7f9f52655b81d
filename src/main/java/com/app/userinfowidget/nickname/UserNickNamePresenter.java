/*
 * Validates a typed nickname and decides what follows the nickname step. changeNickName checks for
 * an empty string and for the trimmed length, then asks the view for a numbered warning or passes
 * the text on as the result. finish and skip either close the view or, when the app controller has
 * a start process, hand control to it with the user's sex or -1.
 */
package com.app.userinfowidget.nickname;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserNickNamePresenter extends Presenter {

    private IUserNickNameView iview;
    private IUserController userController;
    private UserDetailP currUser;

    public UserDetailP getCurrUser() {
        return currUser;
    }



    public UserNickNamePresenter(IUserNickNameView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
        // The current local user is read once here and kept for getCurrUser.
        currUser = userController.getCurrentLocalUser();

    }

    @Override
    public IView getIView() {
        return iview;
    }

    @Override
    public void onCreate(Context ctx) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Warning 0 is only for an exactly empty string. Text of three spaces passes that test but
     * trims to length 0 and gets warning 1, as does a 33-character name. A null argument throws at
     * equals.
     */
    public void changeNickName(String newNickname) {
        if (newNickname.equals("")) {
            iview.toastWarn(0);
        } else if (newNickname.trim().length() < 2 || newNickname.trim().length() > 32) {
            iview.toastWarn(1);
        } else {
            iview.finishResultData(newNickname);
        }
    }

    public void finish() {
        StartProcess process = getAppController().getStartProcess();
        if(process == null){
            iview.finish();
        }else {
            // The local user is read again here rather than taken from currUser.
            process.afterEditNickName(userController.getCurrentLocalUser().getSex());
        }
    }

    public void skip() {
        StartProcess process = getAppController().getStartProcess();
        if(process == null){
            iview.finish();
        }else {
            // -1 stands in the place where finish passes the user's sex.
            process.afterEditNickName(-1);
        }
    }

    /**
     * 在后台线程保存当前本地用户
     */
    private void saveNickNameTime() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                userController.saveCurrentLocalUser();
            }
        }.start();

    }

}
