/*
 * Loads, pages, uploads and deletes the current user's album photos through the user controller,
 * keeps the shown list in currentAPBpageDate, and reports results to the view. usersP holds the
 * paging state that the album callback updates and that is passed back to request the next page. A
 * successful upload or delete reloads the first page. The adapter reads currentAPBpageDate and
 * isShow directly, and toDelPhoto(SparseArray) turns its selection into a comma-separated id
 * string for the view.
 */
package com.app.centerphoto;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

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
import java.util.HashSet;
import java.util.List;

public class CenterPhotoPresenter extends Presenter {
	private ICenterPhotoView iview;
	IUserController userController;
	private UsersP usersP = null;
	private RequestDataCallback<AlbumsP> callback_photo = null;
	private AlbumsP albumsP = null;
	public List<AlbumPhotoB> currentAPBpageDate = new ArrayList<AlbumPhotoB>();
	private CustomerProgress http_progress = null;
	public boolean isShow = false;
	private RequestDataCallback<GeneralResultP> del_callback = null;
	private String ids ="";

	public CenterPhotoPresenter(ICenterPhotoView iv) {
		super();
		this.iview = iv;
		userController = ControllerFactory.getUserController();
		getCurrUser();
		usersP = new UsersP();
		this.initPhoto_callback();

	}
	public UserDetailP getCurrUser() {
		return userController.getCurrentLocalUser();
	}
	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void onDestroy() {
		
		
	}

	@Override
	public IView getIView() {
		return this.iview;
	}
	private void convertLocalUIData(){
		// Copies the last response's albums, in order, into the cleared list. Every switch branch
		// takes the same element, so the result is a plain copy.
		List<AlbumPhotoB> albums = albumsP.getAlbums();
        int size = albums.size();
        AlbumPhotoB abp = null;
		currentAPBpageDate.clear();
		for(int i=0;i<size;i++){
			switch (i%3) {
			case 0:
				abp = albums.get(i);
				break;
			case 1:
				abp =albums.get(i);
				break;
			case 2:
				abp =albums.get(i);
				break;
			}
			currentAPBpageDate.add(abp);
		}
	}

	/**
	 * 首次加载数据和加载更多数据时调用
	 */
	public void getFirstData() {
		getPhoto(null);
	}
	public void getNextData() {
		// When the stored page equals the total page there is nothing left to load, so message 0
		// makes the handler report no data instead of sending a request.
		if (usersP.getCurrent_page() == usersP.getTotal_page()) {
			handler.sendEmptyMessage(0);
			return;
		} else {
			getPhoto(usersP);
			return;
		}
	}
	public void getPhoto(UsersP p) {
		iview.startRequestData();
		userController.getAblums(callback_photo, "", p);
	}
	public void initPhoto_callback() {

		callback_photo = new RequestDataCallback<AlbumsP>() {
			@Override
			public void dataCallback(AlbumsP obj) {
				if (checkCallbackData(obj, false)) {
					// An error code of -1 is handled the same as ErrorNone, as success.
					if (obj.getError() == obj.ErrorNone || obj.getError() == -1) {
						albumsP = obj;
						if(obj.getAlbums().size()>0){
							// A later page is appended; otherwise the list reference is replaced by
							// the response's list. An empty response keeps the previous list and paging.
							if (obj.getCurrent_page() > usersP.getCurrent_page()) {
								currentAPBpageDate.addAll(obj.getAlbums());
							} else {
								currentAPBpageDate = obj.getAlbums();
							}
							// These page numbers become the state that getNextData compares and
							// sends with the next request.
							usersP.setCurrent_page(obj.getCurrent_page());
							usersP.setTotal_page(obj.getTotal_page());
							iview.getData(true);
						}else{
							iview.getData(false);
						}
						
					} else {
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * presenter. Only message 0 is acted on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0)
				iview.nodata();
		}
	};

	public void showDialog(String path) {
		iview.startRequestData();
		if (http_progress == null) {
			http_progress = new CustomerProgress() {
			};
		}
		userController.uploadAblum(path,
				new RequestDataCallback<AblumUploadResultP>() {

					@Override
					public void dataCallback(AblumUploadResultP obj) {
						iview.requestDataFinish();
						if (checkCallbackData(obj, false)) {
							if (obj.getError() == obj.ErrorNone || obj.getError() == -1) {
								iview.upload(obj.getError_reason());
								// A successful upload reloads page one. That reply replaces the
								// list unless its page number is higher than the stored one.
								getPhoto(null);
							} else {
								iview.requestDataFail(obj.getError_reason());
							}
						}

					}
				}, http_progress);
	}

	public void toPhoto(int position) {
		// The whole list is handed to the app controller under the user's uid, so the viewer can
		// page through it starting at the tapped position.
		getAppController().setTempData(getCurrUser().getUid(), currentAPBpageDate);
		PhotoForm form = new PhotoForm();
		form.setCurrIndex(position);
		form.setUid(getCurrUser().getUid());
		iview.toPhoto(form);
	}
	public boolean isShow() {
		return isShow;
	}
	public void setCurrentAPBpageDate(List<AlbumPhotoB> currentAPBpageDate) {
		this.currentAPBpageDate = currentAPBpageDate;
	}
	public List<AlbumPhotoB> getCurrentAPBpageDate() {
		return currentAPBpageDate;
	}
	
	public void toDelPhoto(String ids){
		iview.startRequestData();
		init_delcallback();
		userController.deleteAblum(ids,del_callback);
		// The shared adapter selection is cleared as soon as the request is sent, whatever the
		// result turns out to be.
		CenterPhotoAdapter.is_array = null;
	}
	private void init_delcallback(){
		del_callback = new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				// Both outcomes report the server's reason through requestDataFail. Only success
				// also reloads the first page.
				if(obj.getError() == obj.ErrorNone){
					iview.requestDataFail(obj.getError_reason());
					getPhoto(null);
				}else{
					iview.requestDataFail(obj.getError_reason());
				}
			}
		}; 
	}
	public void toDelPhoto(SparseArray<Boolean> is_array) {
		ids ="";
		if(is_array.size() > 0 && is_array != null){
			for (int i = 0; i < is_array.size(); i++) {
				// The i-th stored value is paired with the i-th list entry, which holds because
				// init_isSelector stores keys 0 up to size minus one. For example, with ids 11, 12
				// and 13 and positions 1 and 2 selected, ids becomes "12,13," with a trailing
				// comma.
				Boolean able = is_array.valueAt(i);
				if(able){
					ids += currentAPBpageDate.get(i).getId()+",";
				}
			}
			iview.changedTxt(ids);
		}
	}
	public List removeDeuplicate(List arlList) {
		// Duplicates are found by equals and hashCode. The list is refilled in the set's iteration
		// order, so the original order is not kept.
		HashSet h = new HashSet(arlList);
		arlList.clear();
		arlList.addAll(h);
		return arlList;
		
	}
}
