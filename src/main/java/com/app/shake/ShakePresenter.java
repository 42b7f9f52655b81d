/*
 * Runs a two-request shake search and a greeting for an IShakeView. getShakeData builds both
 * callbacks and sends getShake(true) with callbackStart; when that answer arrives, whatever it
 * holds, callbackStart posts getShake(false) with callbackShake 2000 ms later on the shared
 * handler. callbackShake turns the second answer into an offline prompt plus failure, a plain
 * failure, a failure carrying the server's reason, or a success with a non-empty user list. greet
 * sends one greeting tagged "shake" and passes its outcome back to the view.
 */
package com.app.shake;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

public class ShakePresenter extends Presenter {
    private IShakeView    iview;
    private Context       context;
    private SoundPool     pool;
    private UsersP        shaUsersP;
    /**
     * Both callbacks stay null until getShakeData builds them, and each call to it makes fresh
     * instances.
     */
    private RequestDataCallback<UsersP> callbackShake       = null;
    private RequestDataCallback<UsersP> callbackStart       = null;
    private IUserController             userController      = null;
    private float volume = 1;
    private Handler handler = new Handler();

    public ShakePresenter(IShakeView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void initCallback(){
       callbackShake = new RequestDataCallback<UsersP>() {
           @Override
           public void dataCallback(UsersP usersP) {
               // A null answer counts as a failed request; the network check only decides whether
               // the view also shows its offline prompt.
               if(usersP == null){
                   if(!isNetAvailable()){
                       iview.netUnablePrompt();
                       iview.shakeFaild();
                       return;
                   }
                   iview.shakeFaild();
               }else{
                   // Stored even when the list is empty; only a list with at least one user
                   // reaches shakeSuccess, while a null or empty list sends the server's
                   // error_reason to shakeFaild.
                   shaUsersP = usersP;
                   if(usersP.getUsers() != null  && usersP.getUsers().size() > 0) {
                       iview.shakeSuccess(shaUsersP);
                   }else{
                       iview.shakeFaild(usersP.getError_reason());
                   }
               }
           }
       };
    }

    public void getShakeData(){
        // Both callbacks are built first because the first request is given callbackStart and the
        // delayed second request reads callbackShake.
        initCallback();
        startCallBack();
        userController.getShake(true,callbackStart);
    }

    public void startCallBack(){
        callbackStart = new RequestDataCallback<UsersP>() {
            @Override
            public void dataCallback(UsersP usersP) {
                // handler is bound to the Looper of the thread that made the presenter, and
                // onDestroy drops a wait still pending. The 2000 ms wait falls between the start
                // request answering and getShake(false) being sent.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        userController.getShake(false,callbackShake);
                    }
                }, 2000);
            }
        };
    }

    public void greet(final UserSimpleB user){
        ControllerFactory.getUserController().greet(String.valueOf(user.getId()), "shake", new RequestDataCallback<GreetP>() {

            @Override
            public void dataCallback(GreetP greetP) {
                // Only a result that checkCallbackData accepts reaches the view; an error equal to
                // ErrorNone means success and any other code means failure, with error_reason
                // passed either way.
                if (checkCallbackData(greetP, false)) {
                    if (greetP.getError() == greetP.ErrorNone) {
                        iview.greetSuccess(greetP.getError_reason());
                    } else {
                        iview.greetFaild(greetP.getError_reason());
                    }
                }
            }
        });
    }
}
