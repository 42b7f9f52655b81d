/*
 * Loads, pages, uploads and deletes album photos through the user controller and turns each result
 * into calls on the widget view. Album responses arrive in callbackAlbumsp. It stores the
 * response, merges its photos into currentAPBpageDate (the list the grid adapter reads), and
 * records the current and total page in usersPage, which getNextPage then checks. A successful
 * upload or delete reloads the first page. A non-empty uid in the view's PhotoForm means another
 * user's album is shown.
 */
package com.app.usercenterphoto;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.CustomerProgress;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.AlbumsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * UserCenterPhotoPresenter<br>
 * 个人中心 ：相册展示
 * 
 */
public class UserCenterPhotoPresenter extends Presenter {

	public static AlbumPhotoB placeholder = new AlbumPhotoB();
	private IUserCenterphotoView iview = null;
	private IUserController userController = null;// 用户资料控制类
	private RequestDataCallback<AlbumsP> callbackAlbumsp = null;
	private CustomerProgress httpProgress = null;// 网络进度监听

	private AlbumsP albums = null;
	private List<AlbumPhotoB> currentAPBpageDate = new ArrayList<AlbumPhotoB>();// 当前第几页的数据
	private UserDetailP currUser = null;// 当前用户
	
	private UsersP usersPage;//用于分页

	private PhotoForm form;

	public List<AlbumPhotoB> getCurrentAPBpageDate() {
		return currentAPBpageDate;
	}

	/** 预览相片时候设置数据 */
	public void setPhotoTempData(int position) {
		// Hands the whole loaded list to the app controller, keyed by the local user's uid. The
		// form's index removes the grid's add-tile offset, so position 3 becomes index 2.
		getAppController().setTempData(
				String.valueOf(userController.getCurrentLocalUser().getUid()),
				currentAPBpageDate);

		form = new PhotoForm();
		form.setCurrIndex(position - 1);
		form.setUid(currUser.getUid());
		iview.checkPhoto(form);
	}

	public UserCenterPhotoPresenter(IUserCenterphotoView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		initCallback();
		// currUser is read once here, so isMan and setPhotoTempData use the user who was logged in
		// when the presenter was built.
		currUser=userController.getCurrentLocalUser();
		usersPage=new UsersP();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public boolean isFrom() {
		// True when the view's form names a uid, meaning another user's album is shown; the
		// adapter uses this to leave out the add tile.
		return iview.getPhotoForm() != null
				&& !TextUtils.isEmpty(iview.getPhotoForm().getUid());
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	public int getCount() {
		return currentAPBpageDate.size();
	}

	public AlbumPhotoB getItem(int position) {
		return currentAPBpageDate.get(position);
	}

	/** 拍摄照片完了后，将图片上传至服务器，最后刷新界面 */
	public void setupdata(String path) {
		iview.startRequestData();
		// Creates the progress listener on the first upload and reuses it for later uploads.
		if (httpProgress == null) {
			httpProgress = new CustomerProgress() {

			};
		}

		userController.uploadAblum(path,
				new RequestDataCallback<AblumUploadResultP>() {
					@Override
					public void dataCallback(AblumUploadResultP obj) {
						iview.requestDataFinish();
						// A null result is treated as a network problem only when the network is
						// down; otherwise it is reported as a failed upload with no reason.
						if (obj == null) {

							if (isNetAvailable()) {
								iview.setComeraPhotoFail("");
							} else {
								iview.netUnablePrompt();
							}
						} else if (obj.getError() == obj.ErrorNone) {
							// Redraws the grid at once from the current list, and again when the
							// first-page reload answers.
							getPhoto(null);
							iview.getPhotoisExist();
							iview.setComeraPhotoSuccess(obj.getError_reason());
						} else {
							iview.setComeraPhotoFail(obj.getError_reason());
						}
					}
				}, httpProgress);
	}

	public void getFirstPage() {
		getPhoto(null);
	}

	public void getNextPage() {
		// When the stored current page equals the total page count there is nothing more to load,
		// so only the no-data notice is shown.
		if (usersPage.getCurrent_page() == usersPage.getTotal_page()) {
			iview.ShowNoData("");
			return;
		}
		getPhoto(usersPage);
	}

	/*** 读取相册 */
	public void getPhoto(UsersP usersPage) {
		getDataPhoto(albums,usersPage);
	}

	private void getDataPhoto(AlbumsP albums,UsersP usersPage) {
		iview.startRequestData();
		initUpCallback();
		// Uses the same test as isFrom: another user's uid requests that album, and an empty uid
		// requests the logged-in user's album.
		if ((iview.getPhotoForm() != null)
				&& (!TextUtils.isEmpty(iview.getPhotoForm().getUid()))) {
			// 来是别人的相册
			userController.getAblums(callbackAlbumsp, iview.getPhotoForm()
					.getUid(),usersPage);
		} else {

			userController.getAblums(callbackAlbumsp, "",usersPage);
		}
	}

	private void initCallback() {

		callbackAlbumsp = new RequestDataCallback<AlbumsP>() {

			@Override
			public void dataCallback(AlbumsP obj) {
				iview.requestDataFinish();
				if (obj == null) {
					if (isNetAvailable()) {
						iview.getPhotoExist("");
					} else {
						// albums stays null until a load succeeds, so an empty grid gets the full
						// offline state and a filled grid gets only a prompt.
						if (albums == null) {
							iview.netUnable();
						} else {
							iview.netUnablePrompt();
						}
					}
				} else if (obj.getError() == obj.ErrorNone) {
					albums = obj;
					convertLocalUIData();
					iview.getPhotoisExist();
					// Pages are saved after convertLocalUIData, which compares the incoming page
					// with the page stored by the previous response.
					usersPage.setCurrent_page(obj.getCurrent_page());
					usersPage.setTotal_page(obj.getTotal_page());
				} else {
					iview.getPhotoExist(obj.getError_reason());
				}
			}
		};
	}

	/*** 本地数据转换 */
	private void convertLocalUIData() {
		List<AlbumPhotoB> tempAlbums = albums.getAlbums();
		int count = tempAlbums.size();
		AlbumPhotoB albumPhotoB = null;

		// A later page is appended; any other page replaces the list.
		if (albums.getCurrent_page() <= usersPage.getCurrent_page()) {
			// For example, after page 2 is shown, a page 3 response is appended, while a page 1
			// response from a pull-down refresh clears the list first.
			currentAPBpageDate.clear();
		}
		for (int i = 0; i < count; i++) {
			int mod = i % 3;
			if (mod == 0) {
				albumPhotoB = new AlbumPhotoB();
				albumPhotoB = tempAlbums.get(i);
			} else if (mod == 1) {
				albumPhotoB = tempAlbums.get(i);
			} else if (mod == 2) {
				albumPhotoB = tempAlbums.get(i);
			}

			currentAPBpageDate.add(albumPhotoB);
		}
	}

	/** 相机拍摄回调 */
	private void initUpCallback() {
		if (callbackAlbumsp == null) {
			callbackAlbumsp = new RequestDataCallback<AlbumsP>() {
				@Override
				public void dataCallback(AlbumsP obj) {
					if (obj == null) {
						if (isNetAvailable()) {
							iview.setComeraPhotoFail("");
						} else {
							iview.netUnablePrompt();
						}
					} else if (obj.getError() == obj.ErrorNone) {
						iview.setComeraPhotoSuccess(obj.getError_reason());
					} else {
						iview.setComeraPhotoFail(obj.getError_reason());
					}
				}
			};
		}

	}

	/*** 删除相册 */
	public void delectPhoto(String aid) {
		userController.deleteAblum(aid, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (obj == null) {
					if (isNetAvailable()) {
						iview.delectPhotoFail("");
					} else {
						iview.netUnablePrompt();
					}
				} else if (obj.getError() == obj.ErrorNone) {
					// A successful delete reloads the first page, the same as a successful upload.
					getPhoto(null);
					iview.getPhotoisExist();
					iview.delectPhotoSuccess(obj.getError_reason());
				} else {
					iview.delectPhotoFail(obj.getError_reason());
				}
			}
		});
	}
   /**判断当前用户是否是男性
    * @return*/
	public boolean isMan() {
		return currUser.getSex()==1;
	}

}
