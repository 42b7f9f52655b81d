/*
 * Drives a feed list screen: it asks the user controller for paged feeds (the friends feed, one
 * user's feed, or moments), merges ad entries into each returned page, and applies like, unlike,
 * comment, delete and translate results to items the view already holds. Each public request
 * method first builds a fresh callback, which also calls startRequestData, then hands that
 * callback to the controller. Every callback calls requestDataFinish, lets checkCallbackData
 * screen the response, then updates view items or the stored page and tells the view to refresh.
 * usersFeedsB and momentsB keep the last page for paging, while index, commentIndex and postion
 * hold the targets of translate and comment-delete requests. The presenter registers with MsgPush
 * on construction and unregisters in onDestroy.
 */
package com.app.userfeeds.widget;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.TranslateB;
import com.app.model.protocol.bean.FeedCommentB;
import com.app.model.protocol.bean.FeedCommentsB;
import com.app.model.protocol.bean.FeedsB;
import com.app.model.protocol.bean.LikeUsersB;
import com.app.model.protocol.bean.UserFeedsAdvertisingsB;
import com.app.model.protocol.bean.UsersFeedsB;
import com.app.msg.INotifyListener;
import com.app.msg.MsgPush;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表 presenter
 */
public class UsersFeedsPresenter extends Presenter implements INotifyListener{

    /**
     * Receives every result. The presenter keeps no list of its own and reads feed items back
     * through getDataList(position) and getDataForm().
     */
    private IUsersFeedsView iUsersFeedsView = null;
    private IUserController iUserController = null;
    /**
     * Shared by getUsersFeed and toGetUsersFeeds(UsersFeedsB). initCallback replaces it before
     * each of those requests.
     */
    private RequestDataCallback<UsersFeedsB> callback = null;
    private RequestDataCallback<UsersFeedsB> callbackMoments = null;
    private RequestDataCallback<GeneralResultP> likesCallback = null;
    private RequestDataCallback<FeedCommentB> feedCommentCallback = null;
    private RequestDataCallback<GeneralResultP> unLikeCallback = null;
    private RequestDataCallback<TranslateB> callbackTranslate = null;
    private RequestDataCallback<GeneralResultP>deleteCallback=null;
    private RequestDataCallback<UsersFeedsB>feedCallback=null;
    private RequestDataCallback<GeneralResultP>deletdCommeedcallback=null;
    /**
     * Last non-empty page from initCallback or feedCallback. nextPageData passes it back to the
     * controller as the paging cursor and compares its current_page with total_page.
     */
    private UsersFeedsB usersFeedsB = null;
    /**
     * Last non-empty moments page, used in the same way by momentsNextPageData.
     */
    private UsersFeedsB momentsB = null;
    /**
     * Zero means the feed text is translated, anything else means a comment. Set only by
     * toTranceform.
     */
    private int index;
    private int commentIndex;//第几个评论
    /**
     * Feed index in the view's list. toTranceform, deleteFeedCallback and
     * initDeletdCommeedcallback overwrite it, so it reflects only the latest of those calls.
     */
    private int postion;//第几个好友动态列表
    private RequestDataCallback<GeneralResultP>followCallback=null;
    private RequestDataCallback<GeneralResultP>blackCallback=null;
    /**
     * Registering here routes pushes to notify(). onDestroy must run, or MsgPush keeps a reference
     * to this presenter.
     */
    public UsersFeedsPresenter(IUsersFeedsView iUsersFeedsView) {
        this.iUsersFeedsView = iUsersFeedsView;
        this.iUserController = ControllerFactory.getUserController();
        MsgPush.Instance().register(this);
    }

    @Override
    public void onCreate(Context component) {

    }

    @Override
    public void onDestroy() {
        MsgPush.Instance().unRegister(this);
    }

    @Override
    public IView getIView() {
        return iUsersFeedsView;
    }


    /**
     * 进页面第一页数据
     */
    public void firstPageData() {
        // With no data form the screen shows the friends feed; with one it shows that user's feed.
        // Passing null asks the controller for the first page.
        if (null==iUsersFeedsView.getDataForm()) {
            toGetUsersFeeds(null);
        } else {
            getUsersFeed(null);
        }
    }
    /**
     * 下一页数据
     */
    public void nextPageData() {
        // Example: current_page 3 and total_page 3 calls noData and sends no request. While
        // usersFeedsB is still null, the request goes out with a null cursor, as on the first
        // page.
        if(usersFeedsB!=null&&usersFeedsB.current_page>=usersFeedsB.total_page){
            iUsersFeedsView.noData();
        }else {
            if (null==iUsersFeedsView.getDataForm()) {
                toGetUsersFeeds(usersFeedsB);
            } else {
                getUsersFeed(usersFeedsB);
            }
        }
    }
    /**
     * 进页面第一页数据
     */
    public void momentsFirstPageData() {
        if (null==iUsersFeedsView.getDataForm()) {
            getMomentsData(null);
        } else {
            getUsersFeed(null);
        }
    }

    /**
     * 下一页数据
     */
    public void momentsNextPageData() {
        // Same paging stop as nextPageData, checked against momentsB. When a data form exists the
        // request goes through getUsersFeed, whose callback stores into usersFeedsB.
        if(momentsB!=null&&momentsB.current_page>=momentsB.total_page){
            iUsersFeedsView.noData();
        }else {
            if (null == iUsersFeedsView.getDataForm()) {
                getMomentsData(momentsB);
            } else {
                getUsersFeed(momentsB);
            }
        }
    }
    /**
     * 获取指定人员动态列表
     */
    public void getUsersFeed(UsersFeedsB feedsB){
        // getDataForm() must be non-null here, because the uid to load is read from it.
        initCallback();
        iUserController.getAppointFeeds(iUsersFeedsView.getDataForm().getUid(),feedsB, callback);
    }

    /**
     * 获取指定人员动态列表 的回调
     */
    private void initCallback() {
        // Signals the view that a request is starting. The callback's requestDataFinish closes
        // that state.
        iUsersFeedsView.startRequestData();
        callback = new RequestDataCallback<UsersFeedsB>() {
            @Override
            public void dataCallback(UsersFeedsB obj) {
                iUsersFeedsView.requestDataFinish();
                // The error code is read only when checkCallbackData accepts the response.
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.ErrorNone) {
                        // An empty page shows the empty layout and leaves usersFeedsB untouched,
                        // so paging keeps the previous page.
                        if(obj.feeds.size()>0){
                            usersFeedsB = obj;

                            List<FeedsB> feedsBList=new ArrayList<>();

                            // Each ad becomes a FeedsB marked Adv and is inserted into the
                            // response's own feeds list at position_index, in list order. Later
                            // inserts see the shifted list. Example: ads at 2 then 5 into 10 feeds
                            // put the first at index 2, then the second at index 5 of the 11-item
                            // list. A position_index above the current size makes List.add throw
                            // IndexOutOfBoundsException.
                            if(obj.advertisings!=null){
                                List<UserFeedsAdvertisingsB>advertisingsBs=obj.advertisings;
                                for(int i=0;i<advertisingsBs.size();i++){
                                    UserFeedsAdvertisingsB advertisingsB=advertisingsBs.get(i);
                                    FeedsB feedsB=new FeedsB();
                                    feedsB.setImage(advertisingsB.image);
                                    feedsB.setAction_type(advertisingsB.action_type);
                                    feedsB.setUrl(advertisingsB.url);
                                    feedsB.infotype = FeedsB.FeedsInfoType.Adv;
                                    feedsB.setId(advertisingsB.id);
                                    feedsB.setShow_url(advertisingsB.show_url);
                                    usersFeedsB.feeds.add(advertisingsB.position_index,feedsB);
                                }
                            }
                            // The merged page is now reachable through getUsersFeedsB.
                            iUsersFeedsView.getDataSuccess();
                            iUsersFeedsView.toastMsg(obj.getError_reason());
                        }else{
                            iUsersFeedsView.showEmptyLayout();
                        }
                    }else {
                        iUsersFeedsView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };
    }

    /**
     * 点赞的callback
     */
    private void initLikesCallback(final int i) {
        // i is the feed's index in the view list, captured when the request starts. If the list
        // changes before the response arrives, the update lands on whatever item is at i then.
        iUsersFeedsView.startRequestData();
        this.likesCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                iUsersFeedsView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.ErrorNone) {
                        LikeUsersB likeUsersB = new LikeUsersB();
                        // The like entry is built from the signed-in user's data in RuntimeData,
                        // so the feed shows that user first without reloading.
                        likeUsersB.id = RuntimeData.getInstance().getSelfData().id;
                        likeUsersB.nickname = RuntimeData.getInstance().getSelfData().nickname;
                        likeUsersB.avatar_url = RuntimeData.getInstance().getSelfData().avatar_url;
                        // Caps the preview at 10 entries. With 10 likers, the one at index 9 is
                        // removed and self is prepended, leaving 10 with self first.
                        if (iUsersFeedsView.getDataList(i).like_users.size() >= 10) {
                            iUsersFeedsView.getDataList(i).like_users.remove(9);//超过10条数据就删除最后一条
                        }
                        iUsersFeedsView.getDataList(i).like_users.add(0, likeUsersB);
                        iUsersFeedsView.getDataList(i).is_like = true;
                        // like_users_num is a numeric string. It is parsed, incremented and stored
                        // back, and a non-numeric value throws NumberFormatException.
                        iUsersFeedsView.getDataList(i).like_users_num = String.valueOf(Integer.parseInt(iUsersFeedsView.getDataList(i).like_users_num)+1);
                        // Code 0 is the plain refresh used after like, unlike and comment. This
                        // presenter also sends 1 for a deleted feed, 2 for a deleted comment and 3
                        // for translated feed text.
                        iUsersFeedsView.getNotifyData(0,0,0,"");
                        iUsersFeedsView.toastMsg(obj.getError_reason());
                    } else {
                        iUsersFeedsView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };
    }

    /**
     * 评论的回调
     * @param i 第几个动态
     */
    private void initFeedCommentCallback(final int i) {
        iUsersFeedsView.startRequestData();
        this.feedCommentCallback = new RequestDataCallback<FeedCommentB>() {
            @Override
            public void dataCallback(FeedCommentB obj) {
                iUsersFeedsView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.ErrorNone) {
                        // Copies the server's returned comment into a list entry, so the new
                        // comment shows at the top with its id, author and avatar.
                        FeedCommentsB feedCommentsB=new FeedCommentsB();
                        feedCommentsB. id=obj.getId();
                        feedCommentsB. feed_id=obj.getFeed_id();
                        feedCommentsB. user_id=obj.getUser_id();
                        feedCommentsB. content=obj.getContent();
                        feedCommentsB. user_avatar_url=obj.getUser_avatar_url();
                        feedCommentsB. user_nickname=obj.getUser_nickname();
                        // Same 10-entry cap as likes: the item at index 9 is dropped before the
                        // new comment is prepended.
                        if (iUsersFeedsView.getDataList(i).feed_comments.size() >= 10) {
                            iUsersFeedsView.getDataList(i).feed_comments.remove(9);//超过10条数据就删除最后一条
                        }
                        iUsersFeedsView.getDataList(i).feed_comments.add(0,feedCommentsB );
                        iUsersFeedsView.getNotifyData(0,0,0,"");
                        iUsersFeedsView.toastMsg(obj.getError_reason());
                    } else {
                        iUsersFeedsView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };
    }

    private void initUnLikes(final int i) {
        iUsersFeedsView.startRequestData();
        this.unLikeCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                iUsersFeedsView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.ErrorNone) {
                        // Removes the entry whose id matches the signed-in user's id from the
                        // liker preview.
                        for (int j = 0; j < iUsersFeedsView.getDataList(i).like_users.size(); j++) {
                            if (iUsersFeedsView.getDataList(i).like_users.get(j).id.equals(RuntimeData.getInstance().getSelfData().id)) {
                                iUsersFeedsView.getDataList(i).like_users.remove(j);
                            }
                        }

                        iUsersFeedsView.getDataList(i).is_like = false;
                        // Decrements the string count the same way the like callback increments
                        // it.
                        iUsersFeedsView.getDataList(i).like_users_num = String.valueOf(Integer.parseInt(iUsersFeedsView.getDataList(i).like_users_num) - 1);

                        iUsersFeedsView.getNotifyData(0,0,0,"");
                        iUsersFeedsView.toastMsg(obj.getError_reason());
                    } else {
                        iUsersFeedsView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };
    }
    /**
     * 取消点赞
     * */
    public void toPostUnLikes(int i, String id) {
        // The callback must be built before the request, because postUnLikes receives the field
        // value at call time.
        initUnLikes(i);
        iUserController.postUnLikes(id, this.unLikeCallback);
    }
    /**
     * 评论
     * */
    public void toPostFeedComment(int i,String id, String content){
        // i locates the feed in the view list, and id is what the server uses to identify the
        // feed.
        initFeedCommentCallback(i);
        iUserController.postFeedComments(id,content,this.feedCommentCallback);
    }


    /**
     * 点赞
     */
    public void toPostLikes(int i, String id) {
        initLikesCallback(i);
        iUserController.postLikes(id, this.likesCallback);

    }

    /**
     * 获取好友动态列表
     */
    public void toGetUsersFeeds(UsersFeedsB feedsB) {
        // A null feedsB loads the first page; otherwise the previous page serves as the cursor.
        initCallback();
        iUserController.getUsersFeeds(feedsB, callback);
    }
    public void showTip(String msg){
        this.iUsersFeedsView.toastMsg(msg);
    }
    public UsersFeedsB getUsersFeedsB(){
        return usersFeedsB;
    }
    public UsersFeedsB getMonentsB(){
        return momentsB;
    }
    /**
     * 跳到点赞列表
     */
    public void toLikeList(String feedsBId) {
        iUsersFeedsView.toLikeList(feedsBId);
    }
    /**
     * 跳到动态列表详情
     */
    public void toUserFeedDetails(String feedsBId, int index) {
        iUsersFeedsView.toUserFeedDetails(feedsBId, index);
    }

    /**
     * 设置浏览的相册集数据
     * */
    public void setPhotoTempData(int index, int postion) {
        // Stores the feed's image list as temp data keyed by the current local user's uid, then
        // opens the viewer. postion selects the feed and index selects the starting image.
        getAppController().setTempData(String.valueOf(iUserController.getCurrentLocalUser().getUid()), iUsersFeedsView.getDataList(postion).feed_images);
        PhotoForm photoForm = new PhotoForm();
        photoForm.setCurrIndex(index);
        photoForm.setUid(RuntimeData.getInstance().getSelfData().id);
        photoForm.setAlbums(iUsersFeedsView.getDataList(postion).feed_images);
        iUsersFeedsView.checkPhoto(photoForm);
    }

    /**
     * 翻译回调
     */
    public void initTranslateCallback() {
        iUsersFeedsView.startRequestData();
        // Built for each request, with the index, postion and commentIndex of this call.
        final int reqIndex = index;
        final int reqPostion = postion;
        final int reqCommentIndex = commentIndex;
        this.callbackTranslate = new RequestDataCallback<TranslateB>() {
            @Override
            public void dataCallback(TranslateB obj) {
                iUsersFeedsView.requestDataFinish();
                if (checkCallbackData(obj, false)) {
                    iUsersFeedsView.requestDataFinish();
                    // Success is tested against 0 here rather than ErrorNone.
                    if (obj.getError() == 0) {
                        // Feed text goes back through getNotifyData code 3 at the feed position.
                        // Comment text goes to getUpdataComment with both the feed and comment
                        // indexes.
                        if (reqIndex == 0) {
                            iUsersFeedsView.getNotifyData(3, reqPostion, 0, obj.getContent());
                        } else {
                            iUsersFeedsView.getUpdataComment( reqPostion,reqCommentIndex,obj.getContent());

                        }
                    } else {
                        iUsersFeedsView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };
    }
    /**
     * @param index    为0时翻译动态内容，否则翻译评论
     * @param position 第几个好友的动态
     * @param commentIndex 第几个评论
     * @param languate 翻译的语言
     * */
    public void toTranceform(int index, int commentIndex, int position, String languate) {
        // These must be set before initTranslateCallback, which captures them.
        this.index = index;
        this.commentIndex = commentIndex;
        this.postion=position;
        initTranslateCallback();
        // Index 0 translates the feed's content. Otherwise it translates the comment at
        // commentIndex, which must exist in that feed's feed_comments.
        if (index == 0) {
            iUserController.getTranslate("",languate, iUsersFeedsView.getDataList(position).content, callbackTranslate);
        } else {
            iUserController.getTranslate("",languate, iUsersFeedsView.getDataList(position).feed_comments.get(commentIndex).content, callbackTranslate);
        }
    }
    /**
     * 好友动态列表删除自己动态的id
     * @param postion 第几个动态
     * */
    public void deleteMyFeed(String feedsBId,int postion){
        deleteFeedCallback(postion);
        iUserController.toDeleteMyFeed(feedsBId,this.deleteCallback);
    }
    /**
     * 删除自己动态的回调
     * */
    private void deleteFeedCallback(final int position) {
        // The stored postion is not read by this callback. The response uses the captured position
        // parameter.
        this.postion=position;
        iUsersFeedsView.startRequestData();
        this.deleteCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                iUsersFeedsView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.ErrorNone) {
                        iUsersFeedsView.toastMsg(obj.getError_reason());
                        // Code 1 with the position tells the view which feed to remove.
                        iUsersFeedsView.getNotifyData(1,position,0,"");
                    } else {
                        iUsersFeedsView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };

    }
    /**
     * 获取指定人员动态列表
     */
    private void initCallback(String id) {
        iUsersFeedsView.startRequestData();
         // Unlike initCallback, this one stores the whole response in usersFeedsB with no ad merge
         // and no empty-page check.
         feedCallback = new RequestDataCallback<UsersFeedsB>() {
            @Override
            public void dataCallback(UsersFeedsB obj) {
                iUsersFeedsView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.ErrorNone) {
                        usersFeedsB = obj;
                    iUsersFeedsView.getDataSuccess();
                        iUsersFeedsView.toastMsg(obj.getError_reason());
                    }else {
                        iUsersFeedsView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };
    }
    /**
     * 获取指定人员动态列表
     */
    public void toGetUsersFeeds(String id,UsersFeedsB feedsB){
        initCallback(id);
        // The id comes from the caller, not from the view's data form.
        iUserController.getAppointFeeds(id,feedsB, feedCallback);
    }
    /**
     * 删除自己的评论
     * */
    public void deleteComment(String commentId,int commentIndex,int position) {
        initDeletdCommeedcallback(commentIndex,position);
        iUserController.postDeleteUserFeedsComment(commentId,this.deletdCommeedcallback);
    }
    /**
     * 删除自己评论
     * @param commentIndex  第几个评论
     * @param position 第几个好友动态
     * */
    public void initDeletdCommeedcallback(int commentIndex,int position){
        // Both values are stored on the presenter before the callback exists, because the callback
        // reads them from the fields.
        this.commentIndex=commentIndex;
        this.postion=position;
        iUsersFeedsView.startRequestData();
        // Built only once and then reused. It reads postion and commentIndex from the presenter
        // when the response arrives, so it applies to the most recent call's values.
        if (deletdCommeedcallback == null) {
            this.deletdCommeedcallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP obj) {
                    iUsersFeedsView.requestDataFinish();
                    if (checkCallbackData(obj, false)) {
                        iUsersFeedsView.requestDataFinish();
                        if (obj.getError() == 0) {
                                // Code 2 carries the feed position and comment index to remove.
                                iUsersFeedsView.getNotifyData(2,UsersFeedsPresenter.this.postion,UsersFeedsPresenter.this.commentIndex,"");
                        } else {
                            iUsersFeedsView.requestDataFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }

    @Override
    public void notify(MsgP msgP) {
        // Every push message only triggers newNotification. The MsgP content is not passed on.
        iUsersFeedsView.newNotification();
    }

    public void showPopwin(String userId , String feedId) {
        iUsersFeedsView.showPw(userId,feedId);
    }

    public void follow(String id) {
        // A new callback is built per call. It has no startRequestData or requestDataFinish and
        // only toasts the server's message.
        initFollowCallback();
        iUserController.followUser(id,this.followCallback);
    }
    /**
     * 关注
     */
    private void initFollowCallback(){
        followCallback=new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (checkCallbackData(obj, false)) {
                    iUsersFeedsView.toastMsg(obj.getError_reason());
                }
            }
        };
    }
    /**
     * 拉黑
     */
    public void pullBlack(String id) {
        // A null or empty id sends no request and gives no feedback.
        if(!TextUtils.isEmpty(id)){
            initPullBlackCallback();
            iUserController.pullBlackUser(id,this.blackCallback);
        }
    }
    /**
     * 拉黑的callback
     */
    private void initPullBlackCallback(){
        // Like the follow callback, it only toasts the reason, whether the request succeeded or
        // failed.
        blackCallback=new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (checkCallbackData(obj, false)) {
                    iUsersFeedsView.toastMsg(obj.getError_reason());
                }
            }
        };
    }

    /**
     * 获取动态数据
     */
    public void getMomentsData(UsersFeedsB feedsB){
        // Moments counterpart of initCallback. It stores into momentsB and uses the same
        // ad-merging and empty-page rules.
        iUsersFeedsView.startRequestData();
        callbackMoments = new RequestDataCallback<UsersFeedsB>() {
            @Override
            public void dataCallback(UsersFeedsB obj) {
                iUsersFeedsView.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.getError() == obj.ErrorNone) {
                        if(obj.feeds.size()>0){
                            momentsB = obj;

                            List<FeedsB> feedsBList=new ArrayList<>();

                            if(obj.advertisings!=null){
                                List<UserFeedsAdvertisingsB>advertisingsBs=obj.advertisings;
                                for(int i=0;i<advertisingsBs.size();i++){
                                    UserFeedsAdvertisingsB advertisingsB=advertisingsBs.get(i);
                                    FeedsB feedsB=new FeedsB();
                                    feedsB.setImage(advertisingsB.image);
                                    feedsB.setUrl(advertisingsB.url);
                                    feedsB.setAction_type(advertisingsB.action_type);
                                    feedsB.infotype = FeedsB.FeedsInfoType.Adv;
                                    feedsB.setId(advertisingsB.id);
                                    feedsB.setShow_url(advertisingsB.show_url);
                                    // Inserts into momentsB.feeds, the response's own list, with
                                    // the same position_index bounds as the feed merge.
                                    momentsB.feeds.add(advertisingsB.position_index,feedsB);
                                }
                            }
                            iUsersFeedsView.getDataSuccess();
                            iUsersFeedsView.toastMsg(obj.getError_reason());
                        }else {
                            iUsersFeedsView.showEmptyLayout();
                        }
                    } else {
                        iUsersFeedsView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        };

        // The callback is assigned before the request is sent, so the controller gets this call's
        // instance.
        iUserController.getMomentsData(feedsB,callbackMoments);
    }

    public void adClick(FeedsB feedsB) {

        if (feedsB == null) {
            return;
        }
        int type = feedsB.getAction_type();
        if (TextUtils.isEmpty(Integer.toString(type))) {
            return;
        }
        // The link is the show_url resolved by RuntimeData.getURL, with "?sid=" and the current
        // local user's sid appended.
        StringBuffer url = new StringBuffer(RuntimeData.getInstance().getURL(feedsB.show_url));
        url.append("?sid=").append(iUserController.getCurrentLocalUser().getSid());
        String s = url.toString();

        // Action type 1 shows the download dialog, 2 opens the in-app web view, and 3 opens the
        // external browser. Any other type does nothing.
        if (type == 1) {
            iUsersFeedsView.AdDownDialog(s);
        } else if (type == 2) {
            getAppController().getFunctionRouter().openWebView(s);
        } else if (type == 3) {
            getAppController().getFunctionRouter().openBrowser(s);
        }


    }
}
