/*
 * Drives the avatar upload and the navigation that follows it. The constructor builds one shared
 * String callback, and toAlbum, toTakePhoto and takePicture each hand that callback to the view.
 * When the view reports a picture string, the callback shows loading and uploads the string
 * through the user controller. On a non-negative error code it reports success and routes to the
 * main screen or to batch greeting. finish and skip hand control to the start process when one
 * exists; otherwise they close the view.
 */
package com.app.uploadavatar;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.CustomerProgress;
import com.app.model.StartProcess;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.bean.BatchGreetB;
import com.app.ui.IView;

public class UploadAvatarPresenter extends Presenter{

	private IUploadavatarView iview;
	private IUserController userController;
	
	public UploadAvatarPresenter(IUploadavatarView iview){
		this.iview=iview;
		userController=ControllerFactory.getUserController();
		initCallback();
	}

	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return iview;
	}
	
	/**
	 * Created once in initCallback and reused by every picture source, so camera, album and
	 * center-image picks all end in the same upload path.
	 */
	private RequestDataCallback<String> callback;
	private CustomerProgress progress = null;

	private void initCallback(){
		if(progress == null){
			progress = new CustomerProgress() {
			};
		}

		if(callback==null){
			callback= new RequestDataCallback<String>() {
				
				@Override
				public void dataCallback(String obj) {
					iview.startRequestData();
					userController.uploadAvatar(obj, new RequestDataCallback<AvatarUploadResultP>() {
						@Override
						public void dataCallback(AvatarUploadResultP obj) {
							iview.requestDataFinish();
							// An error code of zero or more counts as success. A non-null result
							// with a negative code shows its error_reason, and a null result is
							// treated as no network.
							if(obj!=null&&obj.getError()>=0){
								iview.updateSuccess(obj.getError_reason());
								if(userController.isGreetBatchToday()){
									iview.toMainActivity();
									// finish() runs only on the main-screen branch; the
									// batch-greet branch leaves the view open.
									finish();
								}else{
									iview.toBatchGreet();
								}
							}else if(obj!=null){
								iview.requestDataFail(obj.getError_reason());
							}else{
								iview.netUnable();
							}
						}
					},progress);
				}
			};
		}
	}
	
	public boolean isMan(){
		// True only when a local user exists and its sex field equals 1; with no local user the
		// result is false.
		return userController.getCurrentLocalUser()!=null&&userController.getCurrentLocalUser().getSex()==1;
	}
	
	public void toAlbum(){
		iview.toAlbum(callback);
	}

	public void toTakePhoto(){
		iview.toTakePhoto(callback);
	}
	
	public void takePicture(){
		iview.takePicture(callback);
	}
	
	public void finish(){
		StartProcess process = getAppController().getStartProcess();
		if(process == null){
			iview.finish();
		}else{
			// Passes the user's sex to the start process, whereas skip passes -1 instead.
			process.afterUploadAvatar(userController.getCurrentLocalUser().getSex());
		}
	}
	
	public void skip(){
		StartProcess process = getAppController().getStartProcess();
		if(process == null){
			iview.finish();
		}else{
			process.afterUploadAvatar(-1);
		}
	}
	
	public boolean isBatchGreet(){
		return userController.isGreetBatchToday();
	}
	
	public void isMember(){
		userController.getUserBatchGreet(new RequestDataCallback<BatchGreetB>() {

			@Override
			public void dataCallback(BatchGreetB obj) {
				// Batch greeting opens only when six or more users come back; a null result or
				// fewer users goes to the main screen.
				if(obj!=null&&obj.getUsers().size()!=0&&obj.getUsers().size()>=6){
					iview.toBatchGreet();
				}else{
					iview.toMainActivity();
				}
			}
		});
	}
}
