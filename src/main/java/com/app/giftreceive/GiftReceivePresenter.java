/*
 * Loads two paged gift lists, received and sent, through the user controller and keeps the latest
 * reply for each. Both callbacks are built once in the constructor and reused for every page. Each
 * request first sets receiveShown, so only the reply for the list asked for last updates the view,
 * and the other reply is just stored. A next-page call passes the stored reply back to the
 * controller, or, once its current page has reached the total, posts a message that makes the view
 * show no data.
 */
package com.app.giftreceive;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GiftSendP;
import com.app.model.protocol.ReceiverGiftP;
import com.app.ui.IView;

public class GiftReceivePresenter extends Presenter {


  private IGiftReceiveView iview;
  private IUserController usControllerImpl;
  private ReceiverGiftP receiverGiftP;
  private GiftSendP giftSendP;
  /**
   * True when the received list was asked for last, which is the tab shown. A reply for the other
   * list is only stored.
   */
  private boolean receiveShown = true;
  private RequestDataCallback<ReceiverGiftP> callbackReceiver;
  private RequestDataCallback<GiftSendP> callbackSend;
  private Handler handler ;

  public GiftReceivePresenter(IGiftReceiveView iview) {
    this.iview = iview;
    usControllerImpl = ControllerFactory.getUserController();
    initCallBack();
    initSendCallback();
    // Created in the constructor, so noData runs on the thread that built the presenter, after the
    // paging call has returned.
    handler = new Handler(){
      @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0){

          iview.noData();
        }
      }
    };
  }

  @Override public void onCreate(Context ctx) {

  }

  @Override public void onDestroy() {

  }

  @Override public IView getIView() {
    return iview;
  }

  private void initCallBack(){
    if (null == callbackReceiver){
      callbackReceiver = new RequestDataCallback<ReceiverGiftP>() {
        @Override public void dataCallback(ReceiverGiftP obj) {

          // Finish is reported before any check, so the loading state ends even when the reply is
          // rejected.
          iview.requestDataFinish();
          if(!checkCallbackData(obj, false)){
            // A rejected reply is reported as a failure with an empty message.
            iview.requestDataFail("");
            return;
          }else{
            if(obj.getError() == obj.ErrorNone){

              receiverGiftP = obj;
              if (!receiveShown) {
                return;
              }
              iview.dataSuccess();
              // showView gets true for an empty page and false when there are gifts.
              if(obj.getUser_gifts().size() == 0){

                iview.showView(true);
              }else{
                iview.showView(false);
              }
            }else{

              iview.requestDataFail(obj.getError_reason());
            }
          }
        }
      };
    }
  }
  public void initSendCallback(){
    if(null == callbackSend){
      callbackSend = new RequestDataCallback<GiftSendP>() {
        @Override public void dataCallback(GiftSendP obj) {

          iview.requestDataFinish();
          if(!checkCallbackData(obj,false)){

            iview.requestDataFail("");
            return;
          }else{
            if(obj.getError() == obj.ErrorNone){

              giftSendP = obj;
              // This is the inverse of the received callback: the sent reply reaches the view only
              // when the sent list was asked for last.
              if (receiveShown) {
                return;
              }
              iview.dataSuccess();

              if(obj.getUser_gifts().size() == 0){

                iview.showView(true);
              }else{

                iview.showView(false);
              }
            }else{
              iview.requestDataFail(obj.getError_reason());
            }
          }
        }
      };

    }
  }


  //收到的礼物请求数据
  public ReceiverGiftP getReceiveGiftP() {
    return receiverGiftP;
  }

  public void getReceiveFirstPage(){
    // Set before the request, so the reply that comes back is routed to the view.
    receiveShown = true;

    iview.startRequestData();
    usControllerImpl.getReceivedGiftList(null, callbackReceiver);
  }
  public void getReceiveNextPage(){
    receiveShown = true;


    // Page 3 of 3, or 4 of 3, posts the no-data message; page 2 of 3 asks for the next page with
    // the stored reply. Without a stored reply, the request goes out with null, like the first
    // page.
    if(null !=receiverGiftP && receiverGiftP.getCurrent_page() >= receiverGiftP.getTotal_page()){
      handler.sendEmptyMessage(0);
    }else{
      iview.startRequestData();
      usControllerImpl.getReceivedGiftList(receiverGiftP, callbackReceiver);
    }
  }

  //赠送礼物的请求数据
  public void sendGift(String uid){
    // No request is made here; the id is only handed to the view's goGiftShop.
    iview.goGiftShop(uid);
  }

  public GiftSendP getgGiftSendP() {
    return giftSendP;
  }

  public void getSendFirstPage(){
    receiveShown = false;
    iview.startRequestData();
    usControllerImpl.getSendGiftList(null, callbackSend);
  }
  public void getSendNextPage(){
    // Set even when only the no-data message is posted, so a received reply that arrives later is
    // just stored.
    receiveShown = false;
    if(null != giftSendP && giftSendP.getCurrent_page() >= giftSendP.getTotal_page()){
      handler.sendEmptyMessage(0);
    }else{
      iview.startRequestData();
      usControllerImpl.getSendGiftList(giftSendP, callbackSend);
    }
  }



}
