/*
 * Fetches the friend list page by page through the user controller and reports each reply to an
 * IFriendView. getFristData must come first, because it builds the callback that getNextData
 * reuses and asks for the first page with a null form. Each successful reply replaces friendsP.
 * The adapter reads its rows from friendsP, and getNextData passes it back to fetch the following
 * page. Once the last page is reached, the no-data notice goes out through the handler instead of
 * a request.
 */
package com.app.friendlist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.FriendsP;
import com.app.model.protocol.bean.FriendsB;
import com.app.ui.IView;
import com.app.util.MLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendsPresenter extends Presenter {

    private RequestDataCallback<FriendsP> callback = null;
    private FriendsP friendsP;

    private IFriendView iview;
    /**
     * The handler is bound to the thread that builds the presenter, so nodata runs later on that
     * thread's looper, not inside getNextData.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                iview.nodata();
            }
        }
    };
    IUserController iUserController;
    public FriendsPresenter(IFriendView iv) {
        this.iview = iv;
        iUserController = ControllerFactory.getUserController();
    }
    @Override
    public void onCreate(Context ctx) {

    }

    @Override
    public void onDestroy() {

    }

    public FriendsP getFriendsP() {
        return friendsP;
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void getFristData(){
        initcallback();
        iUserController.getFriendsList(null, callback);

    }

    /**
     * The view is told a request started before the callback is replaced, so every getFristData
     * shows a loading state.
     */
    public void initcallback() {
        iview.startRequestData();
        callback = new RequestDataCallback<FriendsP>() {
            @Override
            public void dataCallback(FriendsP obj) {
                // A reply rejected by checkCallbackData ends here without telling the view.
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj == null) {
                    return;
                } else {
                    if (obj.getError() == obj.ErrorNone) {
                        // The reply is stored before the emptiness check, so an empty page also
                        // becomes the paging state.
                        friendsP = obj;
                        if(obj.getUsers().size() > 0 && obj != null) {
                            // Lists of 0 or 1 entries skip sorting.
                            if(obj.getUsers().size()>=2) {
                                 List<FriendsB> list = obj.getUsers();
                                 // most recently active first
                                 Collections.sort(list, new Comparator<Object>() {
                                     @Override
                                     public int compare(Object fb1, Object fb2) {
                                            Integer l1 = ((FriendsB)fb1).getLast_active_at();
                                            Integer l2 = ((FriendsB) fb2).getLast_active_at();
                                         // Reversing the operands sorts in descending order:
                                         // values 100, 300, 200 end up as 300, 200, 100.
                                         return l2.compareTo(l1);
                                     }
                                 });

                                    for (FriendsB frient:list) {
                                        MLog.i("-----",frient.getLast_active_at()+"");
                                    }
                            }
                            iview.getDataSuccess(true);
                        }else{
                            iview.getDataSuccess(false);
                        }
                    } else {
                        iview.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };
    }
    public void getNextData(){
        // The stop test needs a stored reply and an exact page match. Page 3 of 3 posts the
        // no-data message, while page 2 of 3 asks for page 3. Without a stored reply, the request
        // goes out with null, as for the first page.
        if(friendsP != null && friendsP.getCurrent_page() == friendsP.getTotal_page()) {
            handler.sendEmptyMessage(0);
        }
        else{
            iUserController.getFriendsList(friendsP, callback);
        }

    }
}
