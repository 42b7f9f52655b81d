/*
 * Loads and keeps the current user's details for the user main view, and uploads a new avatar. The
 * constructor reads the locally stored user and registers for push messages, and onDestroy undoes
 * that registration. Each push only triggers the view's newNotification. getUserData replaces the
 * cached user with the server copy and pushes it to the view. uploadAva reports the review outcome
 * and routes the avatar change through a Handler message.
 */
package com.app.userwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.UserDetailP;
import com.app.msg.INotifyListener;
import com.app.msg.MsgPush;
import com.app.ui.IView;
import com.app.util.Util;

public class UserMainPresenter extends Presenter implements INotifyListener {
	private IUserMainView iview = null;
	private IUserController userController = null;
	public static final int UPDATE_AVATAR = 1;
	FollowersP fp;

	/**
	 * The Handler is bound to the looper of the thread that builds the presenter. UPDATE_AVATAR
	 * messages carry an AvatarUploadResultP that goes to changeUsreAvatar.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_AVATAR:
				iview.changeUsreAvatar((AvatarUploadResultP) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Starts as the locally stored user and is replaced after each successful getUserData, so the
	 * getters below read that snapshot.
	 */
	private UserDetailP currUser;

	public UserMainPresenter(IUserMainView iUserMainView) {
		iview = iUserMainView;
		userController = ControllerFactory.getUserController();
		currUser = userController.getCurrentLocalUser();
		fp = new FollowersP();
		MsgPush.Instance().register(this);
	}

	public UserDetailP getCurrUser() {
		return currUser;
	}

	public String getSID() {
		return currUser.getSid();
	}

	public void getUserData() {
		iview.startRequestData();
		userController.getUserDetails("",
				new RequestDataCallback<UserDetailP>() {
					@Override
					public void dataCallback(UserDetailP object) {
						// Loading ends before the result is checked, so it also ends when the
						// request fails.
						iview.requestDataFinish();
						if (checkCallbackData(object, false)
								&& object.getError() == object.ErrorNone) {
							currUser = object;
							// The fresh copy is stored locally before the view redraws from it.
							userController.updateUserInfo(currUser);
							iview.userDataChange(currUser);
							setAlumbNum();
							setInfoPercent();
						}
					}
				});
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}

	public int howManyPeopleSeeMe() {
		return currUser.last_visitor_num;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
		MsgPush.Instance().unRegister(this);
	}

	public boolean isMan() {
		return currUser.getSex() == 1;
	}

	public boolean hasAvatar() {
		return currUser.isHasAvatar();
	}

	public String getAvatar() {
		return currUser.avatar_url;
	}

	private void setAlumbNum() {
	}

	private void setInfoPercent() {
	}

	public void uploadAva(String url, HttpProgress progress) {
		userController.getCurrentLocalUser().avatar_auth = 0;
		userController.uploadAvatar(url,
				new RequestDataCallback<AvatarUploadResultP>() {
					@Override
					public void dataCallback(AvatarUploadResultP result) {
						if (checkCallbackData(result, false)) {
							if (result.getError() == result.ErrorNone) {
								// avatar_auth 0 shows the review message and swaps the avatar
								// image, 2 shows the failure text, and any other value reports
								// nothing.
								if (result.getAvatar_auth() == 0) {
									iview.uploadAvatarWaitCheck(result
											.getError_reason());
									Message msg = handler.obtainMessage();
									msg.obj = result;
									msg.what = UPDATE_AVATAR;
									msg.sendToTarget();
									Util.isToday(System.currentTimeMillis());
								} else if (result.getAvatar_auth() == 2) {
									iview.uploadAvatarFail(result
											.getError_reason());
								}
							} else {
								// A non-zero error reaches the view as a request failure, with the
								// server's reason.
								iview.requestDataFail(result.getError_reason());
							}
						}
					}
				}, null);
	}

	@Override
	public void notify(MsgP notify) {
		iview.newNotification();
	}

}
