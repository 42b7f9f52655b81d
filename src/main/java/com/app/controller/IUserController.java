/*
 * Contract for everything about users: the logged-in local user and stored accounts, registration
 * and login, profiles, feeds and comments, greetings, follows and blacklists, gifts, albums,
 * payments and chat messages. Server-facing methods return void and hand their result to a
 * RequestDataCallback typed with the response class. A few local queries such as isLogin,
 * getMyAvatarUrl and getCurrentUserID return directly. Many list methods take a request object of
 * the same type they receive in the callback.
 */
package com.app.controller;

import com.app.model.CustomerProgress;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB1;
import com.app.model.bean.RegisterB2;
import com.app.model.bean.ReportUserB;
import com.app.model.bean.SearchB;
import com.app.model.bean.SendMessageB;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.AdvertisingsP;
import com.app.model.protocol.AlbumsP;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BlackedUsersP;
import com.app.model.protocol.FeedBackB;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.FriendsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftP;
import com.app.model.protocol.GiftSendP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.PaymentOceanP;
import com.app.model.protocol.PaymentUp;
import com.app.model.protocol.PaymentWX;
import com.app.model.protocol.PaymentsGoogleP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProductOrdersP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.ReceiverGiftP;
import com.app.model.protocol.RegiestCountriesB;
import com.app.model.protocol.SearchOptionB;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.SyncChatMessageListP;
import com.app.model.protocol.TranslateB;
import com.app.model.protocol.UserAccountsInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserEditeBackB;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserShortP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.VisitorsP;
import com.app.model.protocol.bean.BatchGreetB;
import com.app.model.protocol.bean.BlackListB;
import com.app.model.protocol.bean.CommentListB;
import com.app.model.protocol.bean.FeedCommentB;
import com.app.model.protocol.bean.FeedsB;
import com.app.model.protocol.bean.HistoryChatB;
import com.app.model.protocol.bean.LikeListB;
import com.app.model.protocol.bean.MyPositionB;
import com.app.model.protocol.bean.SettingTipsB;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.model.protocol.bean.UserDetailPListB;
import com.app.model.protocol.bean.UserFeedsDetaileB;
import com.app.model.protocol.bean.UserWithdrawalsB;
import com.app.model.protocol.bean.UsersFeedsB;

import java.util.List;

public interface IUserController {

    /**
     * Returns the current user synchronously as a UserDetailP, the same type the login and
     * register callbacks deliver.
     */
    UserDetailP getCurrentLocalUser();

    void setCurrentLocalUser(UserDetailP userDetailB);

    void saveCurrentLocalUser();

    /**
     * Stored users come back as a List of UserDetailP, and deleteLocalUser takes one of these
     * entries.
     */
    List<UserDetailP> getLocalUsers();


    void nextRandomUser(RequestDataCallback<UserDetailP> requestDataCallback);

    /**
     * Registration uses two parameter types, RegisterB1 here and RegisterB2 in PostRegister.
     * toPostLogin also takes RegisterB1, and all three deliver a UserDetailP.
     */
    void register(RegisterB1 params, RequestDataCallback<UserDetailP> callback);
    //登录
    void login(LoginB params, RequestDataCallback<UserDetailP> callback);

    void PostRegister(RegisterB2 params, RequestDataCallback<UserDetailP> callback);

    boolean isLogin();

    /**
     * Sends and receives the same UserEditeBackB type, which getEditData also delivers.
     */
    void updateDetails(UserEditeBackB params, RequestDataCallback<UserEditeBackB> callback);

    String getMyAvatarUrl();

    void getUserBatchGreet(RequestDataCallback<BatchGreetB> callback);

    /**
     * isGreetToday, isUploadAvatarToday and isGreetBatchToday answer synchronously with a boolean
     * instead of going through a callback.
     */
    boolean isGreetToday(String uid);

    boolean isUploadAvatarToday();

    void getEditData(RequestDataCallback<UserEditeBackB> callback);

    boolean isGreetBatchToday();

    /**
     * Two overloads accept either a file path or raw bytes, each with a CustomerProgress, and
     * uploadAblum follows the same pair.
     */
    void uploadAvatar(String filePath, RequestDataCallback<AvatarUploadResultP> callback, CustomerProgress customerProgress);

    void uploadAvatar(byte[] thumb, RequestDataCallback<AvatarUploadResultP> callback, CustomerProgress customerProgress);
    //获取我的订单列表
    void getProductOrders(String product, RequestDataCallback<ProductOrdersP> callback);

    void deleteLocalUser(UserDetailP detailB);

    //删除会话
    void deleteMessage(String uid, RequestDataCallback<GeneralResultP> callback);

    /**
     * Feed lists take a UsersFeedsB as request and get a UsersFeedsB back; getAppointFeeds adds
     * the target uid in front.
     */
    void getMomentsData(UsersFeedsB params, RequestDataCallback<UsersFeedsB> callback);

    void getAdvertisings(int rand, RequestDataCallback<AdvertisingsP> callback);

    void loadGreetsToday();

    //自己朋友圈
    void getUsersFeeds(UsersFeedsB params, RequestDataCallback<UsersFeedsB> callback);

    //获取用户动态
    void getAppointFeeds(String uid, UsersFeedsB params, RequestDataCallback<UsersFeedsB> callback);

    void getUserFeedsDetaile(String id, RequestDataCallback<UserFeedsDetaileB> callback);

    /**
     * The callback comes first here, before content, medias and the CustomerProgress, as it does
     * in getAblums and postComplainReasons but not in most other methods.
     */
    void postFeeds(RequestDataCallback<FeedsB> callback, String content, String medias, CustomerProgress customerProgress);

    void toDeleteMyFeed(String fid, RequestDataCallback<GeneralResultP> callback);

    void postFeedComments(String fid, String content, RequestDataCallback<FeedCommentB> callback);

    void postDeleteUserFeedsComment(String comment, RequestDataCallback<GeneralResultP> callback);

    void postLikes(String fid, RequestDataCallback<GeneralResultP> callback);

    void postUnLikes(String fid, RequestDataCallback<GeneralResultP> callback);

    void createImages(String filePath, RequestDataCallback<AvatarUploadResultP> callback, CustomerProgress customerProgress);

    /**
     * Takes a UserDetailP paired with the LoginB params and returns nothing.
     */
    void saveLoginUser(UserDetailP userDetailB, LoginB params);

    void toPostLogin(RegisterB1 params, RequestDataCallback<UserDetailP> callback);

    //获取搜索条件
    void toGetSearchOption(RequestDataCallback<SearchOptionB> callback);

    /**
     * getNearby sends and receives a RadarP, while getNearByUser uses UsersP for both.
     */
    void getNearby(RadarP nearby, RequestDataCallback<RadarP> callback);

    void thirdAuth(ThirdAuthB params, RequestDataCallback<UserDetailP> callback);
    //检验邮箱
    void validateEmail(String email, RequestDataCallback<UserDetailP> callback);
    //找回密码
    void findPassword(String account, RequestDataCallback<GeneralResultP> callback);

    void getPush(RequestDataCallback<PushP> callback);

    void getRegisterCountryB(RequestDataCallback<RegiestCountriesB> callback);

    void getUserAccountsInfo(RequestDataCallback<UserAccountsInfoP> callback);

    void getShake(boolean isParams, RequestDataCallback<UsersP> callback);

    /**
     * Two overloads: the no-argument form reports only a Boolean, while the uid form delivers a
     * full UserDetailP.
     */
    void getUserDetails(RequestDataCallback<Boolean> callback);

    void getUserDetails(String uid, RequestDataCallback<UserDetailP> callback);

    void verifyPurchase(String product, String orderId, String receipt, RequestDataCallback<GeneralResultP> callback);

    void getPosition(RequestDataCallback<MyPositionB> callback);

    /**
     * Each payment channel has its own method with the same product and type arguments but a
     * different result class.
     */
    void getPayments(String product, String type, RequestDataCallback<PaymentsP> callback);

    void getPaymentWX(String product, String type, RequestDataCallback<PaymentWX> callback);

    void getPaymentUP(String product, String type, RequestDataCallback<PaymentUp> callback);

    void getPaymentGoogle(String product, String type, RequestDataCallback<PaymentsGoogleP> callback);

    void getPaymentOcean(String product, String type, RequestDataCallback<PaymentOceanP> callback);

    void getBlackUsers(RequestDataCallback<BlackedUsersP> callback);

    /**
     * Withdrawal parameters go in a UserWithdrawalsB, and the reply is only a GeneralResultP.
     */
    void getUserWithdrawals(UserWithdrawalsB params, RequestDataCallback<GeneralResultP> callback);
    //请求翻译
    void getTranslate(String text, String form, String to, RequestDataCallback<TranslateB> callback);

    void getUsersSoftwareEvaluate(RequestDataCallback<GeneralResultP> callback);

    void ignoreMessage(RequestDataCallback<GeneralResultP> callback);

    //关注用户
    void followUser(String uid, RequestDataCallback<GeneralResultP> callback);

    void changePassword(String old_password, String new_password, RequestDataCallback<GeneralResultP> callback);

    //举报用户
    void reportUser(ReportUserB params, RequestDataCallback<GeneralResultP> callback);

    /**
     * Paged lookups pass in a UsersP and receive a UsersP; the search variant also carries a
     * SearchB.
     */
    void getUserOnline(UsersP usersP, RequestDataCallback<UsersP> callback);

    void getUsersNextPage(UsersP usersP, RequestDataCallback<UsersP> callback);

    void getSearchUsersNextPage(UsersP usersP, SearchB searchB, RequestDataCallback<UsersP> callback);

    void getNearByUser(UsersP usersP, RequestDataCallback<UsersP> callback);

    void greet(String uid, String content, RequestDataCallback<GreetP> callback);

    /**
     * batchGreet and batchGreets share one signature, a list of uids with a GeneralResultP
     * callback.
     */
    void batchGreet(List<String> uids, RequestDataCallback<GeneralResultP> callback);

    void batchGreets(List<String> uids, RequestDataCallback<GeneralResultP> callback);

    void getVisitors(VisitorsP visitorsP, RequestDataCallback<VisitorsP> callback);

    /**
     * Each gift list sends and receives its own type: GiftSendP, GiftP and ReceiverGiftP.
     */
    void getSendGiftList(GiftSendP giftSendP, RequestDataCallback<GiftSendP> callback);

    void getGiftShop(GiftP giftP, RequestDataCallback<GiftP> callback);

    void getReceivedGiftList(ReceiverGiftP receiverGiftP, RequestDataCallback<ReceiverGiftP> callback);

    void uploadAblum(String filePath, RequestDataCallback<AblumUploadResultP> callback, CustomerProgress customerProgress);

    void uploadAblum(byte[] thumb, RequestDataCallback<AblumUploadResultP> callback, CustomerProgress customerProgress);

    /**
     * The callback comes first, then an id and a UsersP.
     */
    void getAblums(RequestDataCallback<AlbumsP> callback, String id, UsersP me);

    void exit();

    /**
     * The FriendsP parameter is both the request type and the result type.
     */
    void getFriendsList(FriendsP receiverGiftP, RequestDataCallback<FriendsP> callback);

    void postComplain(String uid, int feedback, RequestDataCallback<GeneralResultP> callback);

    void getSetting(RequestDataCallback<SettingTipsB> callback);

    void getUserShortInfo(String uid, RequestDataCallback<UserShortP> callback);

    void syncUsers(String version, RequestDataCallback<UserListP> callback);

    //获取我关注的用户
    void getMyFollowers(FollowersP followers, RequestDataCallback<FollowersP> callback);

    //关注我的用户
    void getFollowMeUsers(FollowersP followers, RequestDataCallback<FollowersP> callback);

    /**
     * 获取聊天记录
     */
    void getChatHistory(String uid, RequestDataCallback<HistoryChatB> callback);

    /**
     * 获取朋友圈评论列表
     */
    void getCommentList(String circleId, CommentListB params, RequestDataCallback<CommentListB> callback);

    /**
     * 获取朋友圈点赞列表
     */
    void getLikeList(String circleId, LikeListB params, RequestDataCallback<LikeListB> callback);

    void deleteFollowUser(String uid, RequestDataCallback<GeneralResultP> callback);

    void deleteAblum(String id, RequestDataCallback<GeneralResultP> callback);

    void getLatelyUsers(String nowtime, RequestDataCallback<UserDetailPListB> callback);

    //修改用户设置
    void getUpdateSetting(SettingTipsB settingTipsB, RequestDataCallback<SettingTipsB> callback);

    /**
     * blackUser/deleteBlackUser and pullBlackUser/canclePullBlack are two separate pairs with the
     * same uid-plus-GeneralResultP shape.
     */
    void blackUser(String uid, RequestDataCallback<GeneralResultP> callback);

    void deleteBlackUser(String uid, RequestDataCallback<GeneralResultP> callback);

    /**
     * Blacklist paging here uses a plain int page, unlike the UsersP-based lists.
     */
    void getBlackList(int page, RequestDataCallback<BlackListB> callback);

    //是否是我关注的用户
    void isFollowUser(String uid, RequestDataCallback<GeneralResultP> callback);
    //提交反馈
    void postFeedBack(String contact, String feedContent, RequestDataCallback<FeedBackB> callback);

    void pullBlackUser(String uid, RequestDataCallback<GeneralResultP> callback);

    void canclePullBlack(String uid, RequestDataCallback<GeneralResultP> callback);

    void postMettingReport(String reason_id, String feedback, String id, RequestDataCallback<GeneralResultP> callback);

    void getShowRemind(RequestDataCallback<GeneralResultP> callback);

    void ShowRemindReport(int type, RequestDataCallback<GeneralResultP> callback);

    void postComplainReasons(RequestDataCallback<GeneralResultP> callback, String uid);
    //退出
    void postLogout(RequestDataCallback<GeneralResultP> callback);

    /**
     * There are two send paths: a plain SendMessageB here, and sendMessageWithFile, which adds a
     * CustomerProgress before the callback.
     */
    void sendMessage(SendMessageB sendMessageB, RequestDataCallback<SendMessageP> callback);
    //发送消息,附带了本地文件
    void sendMessageWithFile(SendMessageB sendMessageB, CustomerProgress customerProgress, RequestDataCallback<SendMessageP> callback);

    void syncChatMsg(RequestDataCallback<SyncChatMessageListP> callback);

    /**
     * setSID, getCurrentUserID and updateUserInfo take or return values directly with no callback.
     */
    void setSID(String sid);

    /**
     * Unlike IAppController.bindPushCID, this variant reports the server result through a
     * GeneralResultP callback.
     */
    void bindPushCID(String cid, RequestDataCallback<GeneralResultP> callback);


    String getCurrentUserID();

    //上传广告信息
    void uploadAdv(int ads_id, RequestDataCallback<GeneralResultP> callback);

    void getAbilities(RequestDataCallback<AbilitiesB> callback);

    /**
     * Takes a UserDetailP and returns nothing, with no callback to signal completion.
     */
    void updateUserInfo(UserDetailP userDetailP);
}
