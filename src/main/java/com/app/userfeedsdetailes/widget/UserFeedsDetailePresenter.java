/*
 * Drives a feed detail screen: it asks the user controller for the feed, its paged comments, likes
 * and unlikes, comment posting and deletion, translation, feed deletion, follow and blacklist, and
 * passes each result to the view interface. Most request methods first build a new callback, which
 * also tells the view a request has started, store it in a field, then hand it to the controller.
 * The callbacks update cached state (detaileB, commentListB) and call back into the view. The
 * field i is shared by comment deletion, comment translation and the comment-post callback, so the
 * last init call decides which row a result refers to.
 */
package com.app.userfeedsdetailes.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TranslateB;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.model.protocol.bean.CommentListB;
import com.app.model.protocol.bean.FeedCommentB;
import com.app.model.protocol.bean.FeedCommentsB;
import com.app.model.protocol.bean.LikeUsersB;
import com.app.model.protocol.bean.UserFeedsDetaileB;
import com.app.ui.IView;

import java.util.ArrayList;

public class UserFeedsDetailePresenter extends Presenter{
	
	private IUserFeedsDetaileView iview = null;
	private IUserController userController = null;
	private RequestDataCallback<UserFeedsDetaileB> callback = null;
	private RequestDataCallback<GeneralResultP> likesCallback = null;
	private RequestDataCallback<GeneralResultP> unLikeCallback = null;
	private RequestDataCallback<FeedCommentB> feedCommentCallback = null;
	private RequestDataCallback<CommentListB> getCommentCallback = null;
	private RequestDataCallback<TranslateB> callbackTranslate = null;
	private RequestDataCallback<GeneralResultP> deleteCallback = null;
	private RequestDataCallback<GeneralResultP> deletdCommeedcallback = null;
	/**
	 * Holds the last feed loaded without error; the like, unlike and feed-translate callbacks read
	 * and change it in place, so they depend on getFeedsDetails having succeeded first.
	 */
	private UserFeedsDetaileB detaileB = null;
	/**
	 * Holds the last non-empty comment page; nextPageData reads its page counters and passes it
	 * back to the controller to ask for the following page.
	 */
	private CommentListB commentListB = null;
	
	private RequestDataCallback<GeneralResultP> followCallback = null;
	private RequestDataCallback<GeneralResultP> blackCallback = null;
	
	public CommentListB getCommentListB() {
		return commentListB;
	}

	private Handler handler;
	//是否是上拉加载还是下拉刷新  true 代表下拉刷新
	private boolean isFirst;
	
	public UserFeedsDetailePresenter(IUserFeedsDetaileView iView) {
		iview = iView;
		userController = ControllerFactory.getUserController();
		// The no-argument Handler binds to the looper of the thread that builds the presenter;
		// message 0 is the "no more pages" signal sent by nextPageData.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0 ){
					iview.noData();
				}
				
			};
		};
	}

	@Override
	public void onCreate(Context arg0) {
	
	}

	@Override
	public void onDestroy() {
	
	}

	@Override
	public IView getIView() {
		return iview;
	}

	
	public void showTip(String str){
		iview.toastMsg(str);
	}
	
	//首次加载评论数据
	public void firstPageData(){
		isFirst = true;
		// Passing null instead of the cached page asks for the first page; the form's uid is
		// passed as getCommentList's feed_id argument.
		getCommentList(null, iview.getForm().getUid());
	}
	
	//加载下一页评语数据
	public void nextPageData(){
		// Paging stops once current_page reaches total_page, e.g. page 3 of 3, or 1 of 1.
		if(commentListB != null && commentListB.current_page >= commentListB.total_page){
			// noData reaches the view through the handler's queue rather than by a direct call.
			handler.sendEmptyMessage(0);
		}else{
			isFirst = false;
			getCommentList(commentListB, iview.getForm().getUid());
		}
	}
	
	public UserFeedsDetaileB getDetaileB() {
		return detaileB;
	}

	private void initFeedsDetails(){
		iview.startRequestData();
		callback = new RequestDataCallback<UserFeedsDetaileB>() {
			
			@Override
			public void dataCallback(UserFeedsDetaileB obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj,true)){
					// An empty comment list still caches the feed, but the view gets noComennt
					// instead of getDataSuccess.
					if(obj.getError() == obj.ErrorNone && obj != null){
						detaileB = obj ;
						if(obj.feed_comments == null ||obj.feed_comments.size() == 0){
							iview.noComennt();
						}else{
							iview.getDataSuccess(obj);
						}
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
					
				}
			}
		};
	}
	
	public void getFeedsDetails(String id){
		 initFeedsDetails();
		 userController.getUserFeedsDetaile(id, callback);
	}
	
	public void setPhotoTempData(int position, ArrayList<AlbumPhotoB> photoBs) {
		getAppController().setTempData(String.valueOf(userController.getCurrentLocalUser().getUid()), photoBs);
		PhotoForm form = new PhotoForm();
		form.setCurrIndex(position);
		form.setUid(RuntimeData.getInstance().getSelfData().id);
		form.setAlbums(photoBs);
		iview.checkPhoto(form);
	}
	
	/**
	 * Row index shared by the comment callbacks; it is set by initDeletdCommeedcallback and
	 * initTranslateCommentCallback and read when their responses arrive.
	 */
	private int i;
	private void initLikesCallback(){
		iview.startRequestData();
		likesCallback = new RequestDataCallback<GeneralResultP>() {
			
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj,true)){
					if(obj.getError() == obj.ErrorNone){
						LikeUsersB usersB = new LikeUsersB();
						usersB.id = RuntimeData.getInstance().getSelfData().id;
						usersB.nickname = RuntimeData.getInstance().getSelfData().nickname;
						usersB.avatar_url = RuntimeData.getInstance().getSelfData().avatar_url;
						// Keeps the liker preview at ten or fewer: with ten entries, index 9 is
						// dropped before self is inserted at the front, so the size stays 10.
						if(detaileB.like_users.size() >= 10){
							detaileB.like_users.remove(9);
						}
						detaileB.like_users.add(0,usersB);
						detaileB.is_like = true;
						iview.setLikeBtnBg(true);
						// like_users_num is held as a decimal string, so it is parsed, incremented
						// and turned back into text, e.g. "12" becomes "13".
						detaileB.like_users_num =(Integer.parseInt(detaileB.like_users_num)+ 1) +"";
						iview.getNotifyDataSuccess();
						iview.toastMsg(obj.getError_reason());
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	
	private void initUnLikes(){
		iview.startRequestData();
		unLikeCallback = new RequestDataCallback<GeneralResultP>() {
			
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj,true)){
					if(obj.getError() == obj.ErrorNone){
						// Removes entries whose id matches the current user, then the string count
						// goes down by one, e.g. "13" to "12".
						for (int j = 0; j <detaileB.like_users.size(); j++) {
							if(detaileB.like_users.get(j).id.equals(RuntimeData.getInstance().getSelfData().id)){
								detaileB.like_users.remove(j);
							}
						}
						detaileB.is_like = false;
						iview.setLikeBtnBg(false);
						detaileB.like_users_num = (Integer.parseInt(detaileB.like_users_num) - 1) +"";
						iview.getNotifyDataSuccess();
						iview.toastMsg(obj.getError_reason());
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	public void toPostUnLikes(String id){
		 initUnLikes();
		 userController.postUnLikes(id, unLikeCallback);
	}
	
	public void toPostLikes(String id){
		initLikesCallback();
		userController.postLikes(id, likesCallback);
	}
	private void initFeedCommentCallback(){
		iview.startRequestData();
		feedCommentCallback = new RequestDataCallback<FeedCommentB>() {

			@Override
			public void dataCallback(FeedCommentB obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj,true)){
					if(obj.getError() == obj.ErrorNone){
						// Rebuilds the new comment as a list item from the response; the first
						// getNotifyData argument is an action code, 1 here, 2 after a comment
						// deletion and 3 for a translated comment.
						FeedCommentsB commentsB = new FeedCommentsB();
						commentsB.feed_id = obj.getFeed_id();
						commentsB.id =  obj.getId();
						commentsB.user_id = obj.getUser_id();
						commentsB.content = obj.getContent();
						commentsB.user_avatar_url = obj.getUser_avatar_url();
						commentsB.user_nickname = obj.getUser_nickname();
						iview.getNotifyData(1, commentsB,"",i);
						iview.toastMsg(obj.getError_reason());
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	public void toPostFeedComment(String feed_id ,String content){
		initFeedCommentCallback();
		userController.postFeedComments(feed_id,content,feedCommentCallback);
	}
	
	private void ininGetCommentList(){
		iview.startRequestData();
		getCommentCallback = new RequestDataCallback<CommentListB>() {

			@Override
			public void dataCallback(CommentListB obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj, true)){
					if(obj.getError() == obj.ErrorNone ){
						// On an empty page commentListB is left as it was, so the previous page
						// still governs nextPageData.
						if(obj.feed_comments==null||obj.feed_comments.size()==0){
							iview.noData();
						}else{
							commentListB = obj;
							iview.getUpdataData(isFirst);
						}
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	
	/**
	 * The parameter hides the field: null asks for the first page, and the cached page asks for
	 * the next one.
	 */
	public void getCommentList(CommentListB commentListB , String feed_id){
		ininGetCommentList();
		userController.getCommentList(feed_id, commentListB, getCommentCallback);
	}
	
	public void toUsersDetailes(String id){
		iview.toUsersDetailes(id);
	}
	
	public void toLikeList(String feed_id){
		iview.toLikeList(feed_id);
	}
	
	public void initTranslateCallback(){
		iview.startRequestData();
		callbackTranslate = new RequestDataCallback<TranslateB>() {

			@Override
			public void dataCallback(TranslateB obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj, false)){
					iview.requestDataFinish();
					if (obj.getError() == 0) {
						// A successful translation overwrites the cached feed text, so a later
						// toTranceform call sends the already translated text.
						detaileB.content = obj.getContent();
						iview.getNotifyDataSuccess();
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	
	public void toTranceform(String str){
		initTranslateCallback();
		// The current feed content is sent with the given tag; the callback writes the result back
		// into detaileB.
		userController.getTranslate("", str, detaileB.content, callbackTranslate);
	}
	
	public void deleteMyFeed(String feedsBId, int position){
		// The position argument is captured by the callback, but the index later passed to
		// onFinish comes from the view's form.
		deleteFeedCallback(position);
		userController.toDeleteMyFeed(feedsBId, deleteCallback);
	}

	private void deleteFeedCallback(final int position) {
		iview.startRequestData();
		deleteCallback = new RequestDataCallback<GeneralResultP>() {
			
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj,true)){
					if(obj.getError() == obj.ErrorNone){
						iview.toastMsg(obj.getError_reason());
						// Tells the view which item to drop, using the form's position.
						iview.onFinish(iview.getForm().getPosition());
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	
	public void deleteComment(String commentId,int i){
		initDeletdCommeedcallback(i);
		// initDeletdCommeedcallback has just copied i into the field, so the id sent is that of
		// the view's row i; the commentId argument is not used in the request.
		userController.postDeleteUserFeedsComment(iview.getDataList(this.i).id, deletdCommeedcallback);
	}
	
	public void initDeletdCommeedcallback(final int i ){
		// The callback reads the field when the response arrives, so a comment translation or
		// deletion started before then changes which row gets notified.
		this.i = i;
		iview.startRequestData();
		deletdCommeedcallback = new RequestDataCallback<GeneralResultP>() {
			
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj,false)){
					iview.requestDataFinish();
					if(obj.getError() == obj.ErrorNone){
						iview.getNotifyData(2, null,"",UserFeedsDetailePresenter.this.i);
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
					
				}
			}
		};
	}
	
	public void toTranceformComment(int i,String tag){
		initTranslateCommentCallback(i);
		// The comment's text is taken from the view's row i. The feed translation uses the same
		// callbackTranslate field, so only the most recently built translate callback is held.
		userController.getTranslate("", tag, iview.getDataList(i).content, callbackTranslate);
	}
	
	public void initTranslateCommentCallback(final int i){
		this.i = i;
		iview.startRequestData();
		callbackTranslate = new RequestDataCallback<TranslateB>() {

			@Override
			public void dataCallback(TranslateB obj) {
				iview.requestDataFinish();
				if(checkCallbackData(obj, false)){
					iview.requestDataFinish();
					if (obj.getError() == obj.ErrorNone) {
						// The translated text goes to the view with code 3 and the shared row
						// index rather than being stored here.
						iview.getNotifyData(3, null,obj.getContent(),UserFeedsDetailePresenter.this.i);
					}else{
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	
	public void showPopwin(String userId, String feedId) {
		iview.showPw(userId, feedId);
	}
	
	public void follow(String id){
		initFollowCallback();
		userController.followUser(id, followCallback);
	}

	private void initFollowCallback() {
		// Follow and blacklist skip startRequestData and requestDataFinish, so no progress is
		// shown; the result is only a toast of the reason text.
		followCallback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				if(checkCallbackData(obj,false)){
					iview.toastMsg(obj.getError_reason());
				}
			}
		};
	}
	
	public void pullBlack(String uid){
		// A null or empty uid sends no request and builds no callback.
		if(!TextUtils.isEmpty(uid)){
			initPullBlackCallback();
			userController.pullBlackUser(uid, blackCallback);
		}
	}
	private void initPullBlackCallback() {
		blackCallback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				if(checkCallbackData(obj,false)){
					iview.toastMsg(obj.getError_reason());
				}
			}
		};
	}

}
