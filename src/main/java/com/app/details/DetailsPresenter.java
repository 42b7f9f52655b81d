/*
 * Drives the user detail screen: it loads a user's profile and paged feed list through the user
 * controller and forwards each result to IDetailsView. Each action builds a RequestDataCallback
 * (comment deletion reuses one), hands it to the controller, checks the response inside the
 * callback, and then calls a success or failure method on the view. The loaded profile is kept in
 * currUser and the last feed page in usersFeedsB. Follow, block, greet, report and photo actions
 * read currUser, so a detail request must have succeeded before they are used. After likes,
 * comments and unlikes, the view's own feed items are edited through getDataList, and a redraw is
 * then requested with getNotifyData.
 */
package com.app.details;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.TranslateB;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.FeedCommentB;
import com.app.model.protocol.bean.FeedCommentsB;
import com.app.model.protocol.bean.LikeUsersB;
import com.app.model.protocol.bean.UsersFeedsB;
import com.app.ui.IView;

/**
 * 详情presenter
 * 
 * 
 */
public class DetailsPresenter extends Presenter {
    /**
     * Static, so every presenter instance shares this id. getUid overwrites it only with a
     * non-empty form uid, so an earlier value stays when the form has none.
     */
    public static String uid = "";

    /**
     * Set only by the detail callback on a successful response; it is null until then.
     */
    private UserDetailP currUser = null;

    private IDetailsView iview = null;
    private IUserController userController = null;
    private RequestDataCallback<UserDetailP> detailCallback = null;
    private RequestDataCallback<GreetP> greetCallback = null;
    private RequestDataCallback<GeneralResultP> followCallback = null;
    private RequestDataCallback<GeneralResultP> blackCallback = null;
    private RequestDataCallback<GeneralResultP> deleteCallback = null;
    private RequestDataCallback<GeneralResultP> deletdCommeedcallback = null;
    /**
     * True when no activity was current at construction; back() then opens the main activity
     * instead of finishing this view.
     */
    private boolean singleStart = false;
    // 举报用户的回调处理
    private RequestDataCallback<GeneralResultP> complainCallback = null;
    // 获取举报原由的data
    private RequestDataCallback<GeneralResultP> complainReasonsCallback = null;
    private RequestDataCallback<UsersFeedsB> feedCallback = null;
    private RequestDataCallback<GeneralResultP> likesCallback = null;
    private RequestDataCallback<FeedCommentB> feedCommentCallback = null;
    private RequestDataCallback<GeneralResultP> unLikeCallback = null;
    private RequestDataCallback<TranslateB> callbackTranslate = null;
    /**
     * Last successful feed page. nextPageData compares its current_page with total_page and passes
     * it back to the controller to fetch the following page.
     */
    private UsersFeedsB usersFeedsB = null;
    // Activity判断当前页码
    boolean isFirstPage = true;
    // 判断是哪个 item 发起的翻译或删除评论请求
    private int index;
    /**
     * Comment index (i) and list position (postion) of the item being translated or having a
     * comment deleted; set by toTranceform and initDeletdCommeedcallback.
     */
    private int i;
    private int postion;

    /**
     * iview must be non-null here, because getUid calls getParamForm on it before anything else; a
     * null form is tolerated.
     */
    public DetailsPresenter(IDetailsView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
        getUid();
        if (getAppController().getCurrentActivity() == null) {
            singleStart = true;
        }
    }

    @Override
    public void onCreate(Context ctx) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Copies the form's uid into the static uid only when the form exists and its uid is
     * non-empty.
     */
    private void getUid() {
        UIDForm form = iview.getParamForm();
        if (form != null && !TextUtils.isEmpty(form.getUid())) {
            uid = form.getUid();
        }
    }

    public boolean isGreat(String uid) {
        return userController.isGreetToday(uid);
    }

    /**
     * 获取数据的逻辑
     */
    public void getData(String uids) {
        // Refreshes the static uid from the form, but the request itself uses the uids argument;
        // an empty argument sends nothing.
        getUid();
        if (!TextUtils.isEmpty(uids)) {
            iview.startRequestData();
            initDetailCallback();
            userController.getUserDetails(uids, detailCallback);
        }

    }

    /**
     * Reads the vip flag of the locally stored signed-in user, not of the displayed profile.
     */
    public boolean selfIsVip() {
        return userController.getCurrentLocalUser().vip;
    }

    /**
     * 数据请求请求回调接口
     */
    private void initDetailCallback() {
        iview.startRequestData();
        // Replaced on each getData call; next() reuses whichever instance was built last.
        detailCallback = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                iview.requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                // Only a successful response replaces currUser and is pushed into the local user
                // info through updateUserInfo. An error leaves the previous profile in place and
                // shows the server's reason.
                if (obj.getError() == obj.ErrorNone) {
                    currUser = obj;
                    iview.dataChange(obj);
                    userController.updateUserInfo(obj);
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        };
    }

    /**
     * 举报
     */
    public void report() {
        // Does nothing until a profile with a uid is loaded; the view then handles reporting with
        // that uid.
        if (currUser == null || TextUtils.isEmpty(currUser.getUid())) {
            return;
        }
        iview.report(currUser.getUid());
    }

    // 拉黑
    public void black() {
    	if (currUser == null || TextUtils.isEmpty(currUser.getUid())) {
    		return;
    	}
        initBlackCallback();
        // Blocks by the profile's getUid value, whereas follow and greet send its id field.
        userController.blackUser(currUser.getUid(), blackCallback);
    }

    private void initBlackCallback() {
        blackCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                // Success and failure both pass the server's error_reason to the view.
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    iview.blackSuccess(obj.getError_reason());
                } else {
                    iview.blackFail(obj.getError_reason());
                }
            }
        };
    }

    // ********取消关注**********
    public void notFollow() {
        // Precondition: currUser must already be set, since its id is read at the end of this
        // method with no check.
        followCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                // Calls the base callback first, as toComplain and toComplainReasons also do; the
                // other callbacks here skip it.
                super.dataCallback(obj);
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    iview.notFollowSuccess(obj.getError_reason());
                } else {
                    iview.notFollowFail(obj.getError_reason());
                }
            }
        };
        userController.deleteFollowUser(currUser.id, followCallback);
    }

    // ********关注 **********
    public void follow() {
    	if (currUser == null || TextUtils.isEmpty(currUser.id)) {
    		return;
    	}
        initFollowCallback();
        userController.followUser(currUser.id, followCallback);
    }

    private void initFollowCallback() {
        followCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    iview.followSuccess(obj.getError_reason());
                } else {
                    iview.followFail(obj.getError_reason());
                }
            }
        };
    }

    // ********换一个**********
    public void next() {
        iview.startRequestData();
        // Requests a random user into the same detailCallback as getData, so a success replaces
        // currUser and redraws the profile. detailCallback must have been built by an earlier
        // getData call.
        userController.nextRandomUser(detailCallback);
    }

    // ********打招呼**********
    public void greet() {
    	if (currUser == null || TextUtils.isEmpty(currUser.id)) {
    		return;
    	}
        initGreetCallback();
        userController.greet(currUser.id + "", "home", greetCallback);
    }

    private void initGreetCallback() {
        greetCallback = new RequestDataCallback<GreetP>() {
            @Override
            public void dataCallback(GreetP obj) {
            	// Returns on a null response before checkCallbackData is reached.
            	if (obj == null) {
            		return;
            	}
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                // Three outcomes: ErrorNone shows success, error -400 goes to greetFail, and any
                // other code (for example -1) goes to showBlackToast with the server's reason.
                if (obj.getError() == obj.ErrorNone) {
                    iview.greetSuccess(obj.getError_reason());
                } else if (obj.getError() == -400) {
                    iview.greetFail(obj.getError_reason());
                } else {
                    iview.showBlackToast(obj.getError_reason());
                }
            }

        };
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * ****************跳转******************************************
     */

    /**
     * 去更多图片页面
     * 
     * @param index
     */
    public void toMorePhotos(int index) {
        // Reads currUser without a check, so a profile must be loaded first.
        setTempData();
        PhotoForm form = new PhotoForm();
        form.setCurrIndex(0);
        form.setNickName(currUser.nickname);
        form.setUid(currUser.getUid());
        // The later setCurrIndex(index) replaces the 0 set above, so index 2 opens the third
        // photo.
        form.setCurrIndex(index);
        iview.toMorePhotos(form);
    }

    private void setTempData() {

    }

    public void message(UserDetailP uDetailP) {

    }
    

    public void back(){
        // A screen built with no current activity returns to the main activity; otherwise the view
        // simply finishes.
        if (singleStart) {
            getAppController().getFunctionRouter().mainActivity();
        } else {
            iview.finish();
        }
    }

    /**
     * 举报用户
     * 
     * @param user_id
     * @param id
     */
    public void toComplain(String user_id, int id) {
        // Rebuilt on each call. Any response that passes the check shows its error_reason as a
        // toast, whether or not the report succeeded.
        complainCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                super.dataCallback(obj);
                iview.requestDataFinish();
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                iview.showToast(obj.getError_reason());
            }
        };
        userController.postComplain(user_id, id, complainCallback);
    }

    /**
     * 获取举报原因
     * 
     * @param type
     */
    public void toComplainReasons(int type) {
        iview.startRequestData();
        complainReasonsCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                super.dataCallback(obj);
                iview.requestDataFinish();
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    // On success, the reasons list from the response fills the popup. The type is
                    // sent to the controller as a string.
                    iview.showPopWin(obj.getReasons());
                } else {
                    iview.showToast(obj.getError_reason());
                }
            }
        };
        userController.postComplainReasons(complainReasonsCallback, type + "");
    }

    /**
     * 首页用户动态列表
     * 
     * @param uid
     */
    public void firstPageData(String uid) {
        // Passing null as the page object fetches the first page. isFirstPage is read later,
        // inside the feed callback.
        isFirstPage = true;
        toGetUsersFeeds(uid, null);
    }

    /**
     * 下一页用户动态列表
     * 
     * @param uid
     */
    public void nextPageData(String uid) {
        isFirstPage = false;
        // Stops at the last page: with current_page 3 and total_page 3, the view gets noData and
        // no request goes out. Before any page has loaded, usersFeedsB is null and the request is
        // the same as a first page.
        if (usersFeedsB != null && usersFeedsB.current_page >= usersFeedsB.total_page) {
            iview.noData();
            return;
        }
        toGetUsersFeeds(uid, usersFeedsB);
    }

    /**
     * Builds the feed callback. isFirstPage is read when the response arrives, not when the
     * request is sent. A success stores the page in usersFeedsB for the next nextPageData call and
     * tells the view which kind of load it was.
     */
    private void initCallback(final String uid) {
        iview.startRequestData();
        feedCallback = new RequestDataCallback<UsersFeedsB>() {

            @Override
            public void dataCallback(UsersFeedsB obj) {
                iview.requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    usersFeedsB = obj;
                    iview.getDataUpdata(isFirstPage);
                    iview.toastMsg(obj.getError_reason());
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        };

    }

    /**
     * 成功获得点赞接口，name处理
     */
    private void initLikesCallback(final int i) {
        iview.startRequestData();
        likesCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                iview.requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    // Builds a liker entry for the signed-in user from RuntimeData's self data.
                    LikeUsersB usersB = new LikeUsersB();
                    usersB.id = RuntimeData.getInstance().getSelfData().id;
                    usersB.nickname = RuntimeData.getInstance().getSelfData().nickname;
                    usersB.avatar_url = RuntimeData.getInstance().getSelfData().avatar_url;
                    // Keeps at most ten likers: with ten entries the tenth (index 9) is dropped,
                    // then the new one is inserted at the front, leaving ten.
                    if (iview.getDataList(i).like_users.size() >= 10) {
                        iview.getDataList(i).like_users.remove(9);
                    }
                    iview.getDataList(i).like_users.add(0, usersB);
                    iview.getDataList(i).is_like = true;
                    // The count is a string: "5" is parsed, incremented and stored as "6". It must
                    // hold a decimal integer, or parseInt throws.
                    iview.getDataList(i).like_users_num = (Integer.parseInt(iview.getDataList(i).like_users_num) + 1) + "";
                    // Kind 0 is used after each local list edit here, while feed deletion, comment
                    // deletion and translation use kinds 1, 2 and 3.
                    iview.getNotifyData(0, 0, 0, "");
                    iview.toastMsg(obj.getError_reason());
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        };
    }

    /**
     * 成功post 评论，刷新localdata
     * 
     * @param i
     */
    private void initFeedCommentCallback(final int i) {
        iview.startRequestData();
        feedCommentCallback = new RequestDataCallback<FeedCommentB>() {
            @Override
            public void dataCallback(FeedCommentB obj) {
                iview.requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    // Copies the posted comment's fields from the response into a list entry, so
                    // it shows without reloading the feed.
                    FeedCommentsB commentsB = new FeedCommentsB();
                    commentsB.id = obj.getId();
                    commentsB.feed_id = obj.getFeed_id();
                    commentsB.user_id = obj.getUser_id();
                    commentsB.content = obj.getContent();
                    commentsB.user_avatar_url = obj.getUser_avatar_url();
                    commentsB.user_nickname = obj.getUser_nickname();
                    // Same cap of ten as for likes: the comment at index 9 is dropped before the
                    // new one is inserted at the front.
                    if (iview.getDataList(i).feed_comments.size() >= 10) {
                        iview.getDataList(i).feed_comments.remove(9);
                    }
                    iview.getDataList(i).feed_comments.add(0, commentsB);
                    iview.getNotifyData(0, 0, 0, "");
                    iview.toastMsg(obj.getError_reason());
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        };
    }

    /**
     * post unlike
     * 
     * @param i
     */
    private void initUnLikes(final int i) {
        iview.startRequestData();
        unLikeCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                iview.requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    // Removes liker entries whose id matches the signed-in user's id, then clears
                    // is_like and lowers the string count, for example from "6" to "5".
                    for (int j = 0; j < iview.getDataList(i).like_users.size(); j++) {
                        if (iview.getDataList(i).like_users.get(j).id.equals(RuntimeData.getInstance().getSelfData().id)) {
                            iview.getDataList(i).like_users.remove(j);
                        }
                    }
                    iview.getDataList(i).is_like = false;
                    iview.getDataList(i).like_users_num = (Integer.parseInt(iview.getDataList(i).like_users_num) - 1) + "";
                    iview.getNotifyData(0, 0, 0, "");
                    iview.toastMsg(obj.getError_reason());
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        };
    }

    /**
     * UnLikes
     * 
     * @param i
     * @param id
     */
    public void toPostUnLikes(int i, String id) {
        // i is the position passed to getDataList when the response is applied; id is sent to the
        // server.
        initUnLikes(i);
        userController.postUnLikes(id, unLikeCallback);
    }

    /**
     * 去评论
     * 
     * @param i
     * @param feed_id
     * @param content
     */
    public void toPostFeedComment(int i, String feed_id, String content) {
        initFeedCommentCallback(i);
        // The comment lands in the item at position i only if the server accepts it.
        userController.postFeedComments(feed_id, content, feedCommentCallback);
    }

    /**
     * postLikes
     * 
     * @param i
     * @param id
     */
    public void toPostLikes(int i, String id) {
        initLikesCallback(i);
        userController.postLikes(id, likesCallback);
    }

    /**
     * 请求用户动态列表
     * 
     * @param uid
     */
    public void toGetUsersFeeds(final String uid, UsersFeedsB feedsB) {
        initCallback(uid);
        // Pass null for the first page, or the previous page object for the next one, as
        // firstPageData and nextPageData do.
        userController.getAppointFeeds(uid, feedsB, feedCallback);

    }

    /**
     * 获取当前用户的userdetailP
     * 
     * @return
     */
    public UserDetailP getUserDetailP() {
        return currUser;
    }

    public UsersFeedsB getUsersFeedsB() {
        return usersFeedsB;
    }

    /**
     * 删除usersFeedsB集合中指定角标的数据 --动态
     * 
     * @param i
     */
    public void setUsersFeedsB(int i) {
        // i is one greater than the feeds index: i = 3 removes feeds[2]. The view is then told
        // with kind 1 and the same i. Only the local list changes; no request is sent, and
        // usersFeedsB must already be loaded.
        usersFeedsB.feeds.remove(i - 1);
        iview.getNotifyData(1, i, 0, "");
    }

    /**
     * 点赞列表
     * 
     * @param feed_id
     */
    public void toLikeList(String feed_id) {
        iview.toLikeList(feed_id);
    }

    /**
     * 去对象的动态详情页
     * 
     * @param feed_id
     * @param position
     */
    public void toUserFeedDetails(String feed_id, int position) {
        iview.toUserFeedDetails(feed_id, position);
    }

    /**
     * 去大图链接的页面
     * 
     * @param position
     * @param currIndex
     */
    public void setPhotoTempData(int position, int currIndex) {
        // Acts only when the feed has images. They are stored as temp data keyed by the current
        // user's uid, and the form opens at currIndex with the signed-in user's id.
        if (iview.getDataList(position).feed_images.size() > 0) {
            getAppController().setTempData(String.valueOf(userController.getCurrentLocalUser().getUid()),
                    iview.getDataList(position).feed_images);
            PhotoForm form = new PhotoForm();
            form.setCurrIndex(currIndex);
            form.setUid(RuntimeData.getInstance().getSelfData().id);
            form.setAlbums(iview.getDataList(position).feed_images);
            iview.checkPhoto(form);
        }
    }

    /**
     * 删除我的动态
     * 
     * @param feedsBId
     */
    public void deleteMyFeed(String feedsBId) {
        // A fresh callback is built on each call; success reports the server's reason through
        // deleteMyFeedSuccess.
        deleteFeedCallback();
        userController.toDeleteMyFeed(feedsBId, deleteCallback);
    }

    private void deleteFeedCallback() {
        iview.startRequestData();
        deleteCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                iview.requestDataFinish();
                if (obj == null) {
                    return;
                }
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    iview.deleteMyFeedSuccess(obj.getError_reason());
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        };

    }

    /**
     * 翻译
     */
    public void initTranslateCallback() {
        iview.startRequestData();
        // Built for each request. It keeps the index, postion and i values current at this call,
        // so each response reports to its own item.
        final int reqIndex = index;
        final int reqPostion = postion;
        final int reqI = i;
        callbackTranslate = new RequestDataCallback<TranslateB>() {
            @Override
            public void dataCallback(TranslateB obj) {
                iview.requestDataFinish();
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                iview.requestDataFinish();
                if (obj.getError() == obj.ErrorNone) {
                    // reqIndex 0 means the feed text was translated, and the result goes out with
                    // kind 3 at the feed position. Any other value means a comment, which is
                    // updated through getUpdataComment with the position and comment index.
                    if (reqIndex == 0) {
                        iview.getNotifyData(3, reqPostion, 0, obj.getContent());
                    } else {
                        iview.getUpdataComment(reqPostion, reqI, obj.getContent());
                    }
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }
            }
        };
    }

    /**
     * 翻译
     * 
     * @param index
     * @param i
     * @param position
     * @param to
     */
    public void toTranceform(int index, int i, int position, String to) {
        // These fields must be set before initTranslateCallback, which copies them for this
        // request's response.
        this.index = index;
        this.i = i;
        postion = position;
        initTranslateCallback();
        // Index 0 sends the feed's own content. Otherwise the comment is read from the feed at
        // position - 1: position 4 with i 1 reads getDataList(3).feed_comments.get(1).
        if (index == 0) {
            userController.getTranslate("", to, iview.getDataList(position).content, callbackTranslate);
        } else {
            userController.getTranslate("", to, iview.getDataList(position - 1).feed_comments.get(i).content, callbackTranslate);
        }
    }
    
    public void showTip(String message){
        iview.toastMsg(message);
    }
    /**
     * 删除评论
     * 
     * @param commentId
     */
    public void deleteComment(String commentId, int i, int position) {
        // The comment id goes to the server; i and position choose what the view refreshes.
        initDeletdCommeedcallback(commentId, i, position);
        userController.postDeleteUserFeedsComment(commentId, deletdCommeedcallback);
    }

    /**
     * 删除评论回调
     * 
     * @param id
     * @param i
     */
    public void initDeletdCommeedcallback(String id, int i, int position) {
        // Overwrites the same i and postion that translation uses; a pending translation response
        // keeps its own copies.
        this.i = i;
        postion = position;
        iview.startRequestData();
        // Built only once and then reused. It reads postion and i when each response arrives, so a
        // toTranceform or deleteComment call made before that response changes which item the view
        // is told about. On success the view gets kind 2 with the position and comment index.
        if (deletdCommeedcallback == null) {
            deletdCommeedcallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP obj) {
                    iview.requestDataFinish();
                    if (!checkCallbackData(obj, false)) {
                        return;
                    }
                    iview.requestDataFinish();
                    if (obj.getError() == obj.ErrorNone) {
                        iview.getNotifyData(2, postion, DetailsPresenter.this.i, "");
                    } else {
                        iview.requestDataFail(obj.getError_reason());
                    }
                }
            };
        }
    }

    /**
     * Blocks the given uid rather than the loaded profile, so it works without currUser. It reuses
     * the blackCallback field that black also sets.
     */
    public void pullBlack(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        initPullBlackCallback();
        userController.pullBlackUser(uid, blackCallback);
    }

    /**
     * Handles the response the same way as initBlackCallback: success and failure both pass the
     * server's reason to the view.
     */
    private void initPullBlackCallback() {
        blackCallback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.getError() == obj.ErrorNone) {
                    iview.blackSuccess(obj.getError_reason());
                } else {
                    iview.blackFail(obj.getError_reason());
                }
            }
        };
    }

    /**
     * 去充值页面
     * 
     * @param string
     */
    public void toBuyVip(String string) {
        getAppController().getFunctionRouter().openWebView(string);
    }
    
    /**
     * 获取userId
     * @return
     */
    public String getUserId(){
    	// Reads the form directly, not the static uid, so getParamForm must return a non-null form
    	// here.
    	return iview.getParamForm().getUid();
    }

	/**
	 * Builds a relative purchase path with the vip fee type, the app config's sdks value, the
	 * local user's sid and the receiver id, then opens it in the web view. For example, id 42 ends
	 * the query with &receiver_user_id=42.
	 */
	public void enterVip(String id) {
		String url = "/m/products?fee_type=vip&sdks=" + getAppController().getAppConfig().sdks + "&sid="
				+ ControllerFactory.getUserController().getCurrentLocalUser().getSid() + "&receiver_user_id=" + id;
		getAppController().getFunctionRouter().openWebView(url);
	}
}
