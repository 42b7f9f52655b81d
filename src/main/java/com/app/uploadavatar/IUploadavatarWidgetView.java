/*
 * Host-side contract that the upload-avatar widget forwards to. The host returns a chosen
 * picture's string through the given callback, and handles navigation and closing after an upload
 * or a skip.
 */
package com.app.uploadavatar;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

public interface IUploadavatarWidgetView extends IView {

	public void takePicture(RequestDataCallback<String> callBack);
	public void toAlbum(RequestDataCallback<String> callBack);
	public void toTakePhoto(RequestDataCallback<String> callBack);
	public void finish();
	public void updateSuccess(String error_reason);
	public void toMainActivity();
	public void toBatchGreet();
	
	public void gotoSelect();
}
