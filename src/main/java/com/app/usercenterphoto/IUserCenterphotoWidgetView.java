/*
 * Callbacks that the album widget passes on to its host screen: load and no-data results, camera
 * upload and delete outcomes, opening the camera or photo viewer, and the PhotoForm that says
 * whose album is shown.
 */
package com.app.usercenterphoto;

import com.app.model.form.PhotoForm;
import com.app.ui.IView;

public interface IUserCenterphotoWidgetView extends IView{
	
	void ShowNoData(String notice);
	
	void getPhotoisExist();
	
	void getPhotoExist(String error);
	
	void setComeraPhotoSuccess(String error);
	
	void setComeraPhotoFail(String error);
	
	void delectPhotoSuccess(String error);
	
	void delectPhotoFail(String error);


	//拍摄相机
	void getCameraPhoto();
	
	/**启动相册*/
	void checkPhoto(PhotoForm form);
	
	PhotoForm getPhotoForm();
	
	void showJoinVIP();
	
	
}
