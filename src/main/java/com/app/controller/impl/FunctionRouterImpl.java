/*
 * Routes app-level actions that the controllers ask for: intercepting web-view URLs, starting
 * downloads, opening pages, the browser, the dialer and SMS, in-app notification popups, and
 * caching the splash advertisement. Intercepted URLs are sorted by payment_type or action_type
 * into protected hooks that return false until a subclass overrides them, so the concrete router
 * decides which payments and actions are actually handled. Download progress and completion reach
 * a Handler, which updates a lazily created notification or opens the downloaded APK. The splash
 * ad is fetched through the user controller, its image is downloaded and saved on an AsyncTask,
 * and the ad is stored as JSON under the "splash_ad" preference with a local image path.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.form.WebForm;
import com.app.model.protocol.AdvertisingsP;
import com.app.model.protocol.bean.AdvertisingsB;
import com.app.ui.CustomToast;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.widget.MsgNotifyPopupWindow;
import com.app.widget.NotificationsManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yuanfen.base.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public abstract class FunctionRouterImpl implements IFunctionRouter {

    /**
     * Created on the first download start that needs notifying, then reused by the download
     * handler for every later task.
     */
    private  NotificationsManager notification = null; 
    private final int  HANDLER_NOTIFICATION_UPDATE = 1;
    private final int  HANDLER_INSTALL_APK = 2;
    private IAppController appController = null;
    private IUserController userController = null;
    private MsgNotifyPopupWindow msgNotify = null;
    /**
     * Takes the app and user controllers once at construction. goTo, getUrl, getSID and
     * openWebView all depend on these references.
     */
    public FunctionRouterImpl(){
         appController = ControllerFactory.getAppController();
         userController = ControllerFactory.getUserController();
    }
    
    @Override
    public void down(String url,String des,String iconUrl,boolean autoOpen) {
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setName(des);
        task.setIconUrl(iconUrl);
        task.setAutoOpenInstall(autoOpen);
        task.setNeedNotify(true);
        addDownload(task);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
    	boolean result = false;
    	
    	if(MLog.debug){
            MLog.i(url);
        }
        if(url.startsWith("weixin://wap/pay?")){//微信支付, 跳转到客户端
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
			
			result = true;
			
		} else {
			// A payment-return URL shows a success toast only when result_code is exactly "1" and
			// a failure toast otherwise, then finishes the current activity. The URL is still
			// parsed below, and result stays false unless a later branch sets it.
			if(url.contains("payments/return")) { //支付完成返回
				String code = Uri.parse(url).getQueryParameter("result_code");
				Activity activity = RuntimeData.getInstance().getCurrentActivity();
				if(!TextUtils.isEmpty(code) && code.equals("1")) {
					CustomToast.Instance().showToastCustom(activity,
	                        activity.getResources().getString(R.string.wxpay_success_txt),
	                        R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, -1, -1);
				} else {
					CustomToast.Instance().showToastCustom(activity,
							activity.getResources().getString(R.string.wxpay_fail_txt),
							R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, -1, -1);
				}
				
				activity.finish();
				
			}

	        try{
	        	Uri uri = Uri.parse(url);
	            String payType = uri.getQueryParameter("payment_type");
	          
	            String action_type = uri.getQueryParameter("action_type");
	            String uid = uri.getQueryParameter("uid");
	            // payment_type takes priority over action_type. For example,
	            // "?payment_type=alipay_acquire&order_id=42" logs an analytics event, calls
	            // startAlipaySignPay and returns true whatever that hook returns, while "mm" with
	            // no order_id returns false.
	            if(!TextUtils.isEmpty(payType)){
	                if(payType.equals("alipay_sdk")){//支付宝
	                	result = startAlipay(payType,url);
	                   
	                }else if (payType.equals("alipay_acquire")) {//支付宝移动支付
	                	String orderId = uri.getQueryParameter("order_id");
	                	if(!TextUtils.isEmpty(orderId)){
	                		MobclickAgent.onEvent(ControllerFactory.getAppController().getCurrentActivity(), "zfb_01");
	                		startAlipaySignPay(payType,orderId);
	                		result = true;
	                	}
					}else if(payType.equals("mm")){
	                    String orderId = uri.getQueryParameter("order_id");
	                    if(!TextUtils.isEmpty(orderId)){
	                        result = startMMPay(payType,orderId);
	                    }
					}else if(payType.equals("weixin")){//微信
	                    result = startWXPay(payType,url);
						MobclickAgent.onEvent(ControllerFactory.getAppController().getCurrentActivity(), "wx_01");
	                    result = true;
	                }else if(payType.endsWith("unionpay_sdk")){//银联
						result = startUnionPay(payType,url);
	                }else if(payType.equals("google")){
	                	result = startGooglePay(payType,url);
	                }else if(payType.equals("ocean")){
	                	result = startOceanPay(payType,url);
	                }
	            }else{
	                // With no payment_type, "download" queues the whole URL through the app
	                // controller with auto-install and a notification. Any other action_type goes
	                // to interceptClickWeb, which returns false here. A URL with neither parameter
	                // returns false.
	                if(action_type != null){
	                    if(action_type.equals("download")){
	                        DownloadTask task = new DownloadTask();
	                        task.setUrl(url);
	                        task.setName("");
	                        task.setAutoOpenInstall(true);
	                        task.setNeedNotify(true);
	                        ControllerFactory.getAppController().downSoft(task);
	                        result = true;
	                    }else{
	                        result = interceptClickWeb(action_type,uid);
	                    }
	                }
	            }
	         } catch (Exception e) {
	            if(MLog.debug){
	                e.printStackTrace();
	            }
	         }
		}
		return result;
    }
    
    /**
     * Each payment hook returns false here, which marks the URL as not handled. A subclass that
     * supports a payment_type overrides the matching hook and returns true once it has started the
     * payment.
     */
    protected boolean startAlipaySignPay(String payType,String orderId){
    	return false;
    }
    
    protected boolean startUnionPay(String payType,String url){
    	return false;
    }
    
    protected boolean startAlipay(String payType,String orderId){
        return false;
    }

    protected boolean startMMPay(String payType,String orderId){
        return false;
    }

    protected boolean startWXPay(String payType,String orderId){
        return false;
    }
    
    protected boolean startGooglePay(String payType,String orderId){
        return false;
    }

    protected boolean startOceanPay(String payType,String orderId){
        return false;
    }

    

    @Override
    public boolean handleUrl(String url) {
    	boolean result = false;
		if(!TextUtils.isEmpty(url) && url.indexOf("payments/success") > -1){
			result = true;
		}
		return result;
    }

    @SuppressWarnings("unchecked")
    private void addDownload(DownloadTask task){
        DownloadManager.getInstance().addDownloadTask(task,new DownloadListener() {
            @Override
            public void onDownloadStart(DownloadTask task) {
                // The notification manager is created here, the first time a notifying task
                // starts. The update and failure paths rely on it already existing.
                if(task.isNeedNotify() && notification == null){
                    notification =  new NotificationsManager(RuntimeData.getInstance().getContext(),0,-1);
                }
            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {
                if(MLog.debug){
                    MLog.i("update",task.getDownloadFinishedSize()+" "+task.getDownloadTotalSize());
                }
                if(task.isNeedNotify()){
                    Message msg = new Message();
                    msg.what = HANDLER_NOTIFICATION_UPDATE;
                    msg.obj = task;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onDownloadPaused(DownloadTask task) {
                
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {
                
            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                MLog.i("update","download success");
                if(task.isAutoOpenInstall()){
                    Message msg = new Message();
                    msg.what = HANDLER_INSTALL_APK;
                    msg.obj = task;
                    handler.sendMessage(msg);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(task);
            }

            // Unlike the failure path, this calls the notification without a null check, so it
            // assumes a start event has already created it.
            @Override
            public void onDownloadCanceled(DownloadTask task) {
                if(task.isNeedNotify()){
                    notification.removeNotification(task);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(task);
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                if(task.isNeedNotify() && notification != null){
                    notification.showNotification(task);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(task);
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {
                
            }
        });
    }
    
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs this router. Notification updates and the APK launch run there, in the order the
     * listener posted them.
     */
    private Handler handler = new Handler(){
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {
            case HANDLER_NOTIFICATION_UPDATE:
                if(msg.obj!=null){
                    DownloadTask task = (DownloadTask) msg.obj;
                    notification.showNotification(task);
                }
                break;
            case HANDLER_INSTALL_APK:
                if(msg.obj!=null){
                    DownloadTask task = (DownloadTask) msg.obj;
                    // Opens the saved file as an APK through Util, using the download's save path.
                    Util.openAPK(RuntimeData.getInstance().getContext(), task.getDownloadSavePath());
                }
                break;

            default:
                break;
            }
        }  
    };


    @Override
    public void openBrowser(String uri) {
		Context ctx = RuntimeData.getInstance().getContext();

		// 获取手机中安装的程序包的名字
		List<PackageInfo> allPackageInfos = ctx.getPackageManager()
				.getInstalledPackages(0);

		// 将所有的包的名字放到集合里
		List<String> pkglist = new ArrayList<String>();
		for (PackageInfo packageInfo : allPackageInfos) {
			String pkname = packageInfo.packageName;
			pkglist.add(pkname);
		}

		Uri uriAddress = Uri.parse(uri);
		Intent intentWeb = new Intent(Intent.ACTION_VIEW, uriAddress);
		String theBrowserName = null;

		// 判断设备中有没有uc
		if (pkglist.contains("com.UCMobile")) {
			theBrowserName = "com.UCMobile";
			intentWeb.setClassName(theBrowserName,
					"com.UCMobile.main.UCMobile");
			// 判断设备中有没有qq浏览器
		} else if (pkglist.contains("com.tencent.mtt")) {
			theBrowserName = "com.tencent.mtt";
			String executeClass = getExecuteClass(ctx, theBrowserName);
			if (executeClass != null) {
				intentWeb.setClassName(theBrowserName, executeClass);
			}
		} else {
			intentWeb.setData(uriAddress);
		}
        openActivity(intentWeb);
    }
    
    /**
     * Returns the class of the package's launcher activity, or null when the package has no launch
     * intent or the intent has no component.
     */
    private String getExecuteClass(Context context, String pkName) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
				pkName);
		if (launchIntent == null || launchIntent.getComponent() == null) {
			return null;
		}
		return launchIntent.getComponent().getClassName();
	}

    /**
     * Resolves the path through the app controller, then appends the common field string and, when
     * configured, the sdks value. A URL already holding "?" gets "&fields", and sdks is appended
     * only if no sdks parameter or "sdks=" text is present. A URL without "?" gets "?fields" and
     * always gets the configured sdks. The page opens with caching off and back-checking on.
     */
    public void openWebView(Class<? extends Activity> activity, String url) {
    	url = getUrl(url);
        WebForm form = new WebForm();
        form.setAllowSetTitle(true);
        if(url.contains("?")){
            url = url+"&"+RuntimeData.getInstance().getCommonFieldString();
            String sdksKey = Uri.parse(url).getQueryParameter("sdks");
            if(TextUtils.isEmpty(sdksKey) && !TextUtils.isEmpty(appController.getAppConfig().sdks) && url.indexOf("sdks=")==-1){
                url = url+"&sdks="+appController.getAppConfig().sdks;
            }
        }else{
            url = url+"?"+RuntimeData.getInstance().getCommonFieldString();
            if(!TextUtils.isEmpty(appController.getAppConfig().sdks)){
                url = url+"&sdks="+appController.getAppConfig().sdks;
            }
        }
        form.setUrl(url);
        form.setCheckBack(true);
        form.setClearCache(true);
        form.setUserCache(false);
		goTo(activity, form,true);
    }

    public void goTo(Class<? extends Activity> activity, Form form) {
    	goTo(activity, form,false);
	}

    /**
     * Does nothing when no activity class is given or no app controller exists. Otherwise it
     * passes the form on to the app controller with false and -1, along with the result flag.
     */
    public void goTo(Class<? extends Activity> activity, Form form,boolean result){
        if(activity == null || appController == null){
            return;
        }
        appController.goTo(activity, form, false, -1,result);
    }

    /**
     * Reads the session id from the current local user on every call, so the value follows
     * whichever user is currently logged in.
     */
    public String getSID() {
        return userController.getCurrentLocalUser().getSid();
    }
    
    public String getUrl(String url) {
    	return appController.getUrl(url);
    }
    
    protected IAppController getAppController() {
    	return appController;
    }
    
    protected IUserController getUserController() {
    	return userController;
    }

    @Override
    public void tel(String phoneNumber) {
		// ACTION_DIAL fills in the number in the dialer but does not place the call.
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		openActivity(intent);
    }

    @Override
    public void sendSMS(String pn, String content) {
		Uri uri = Uri.parse("smsto://" + pn);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("sms_body", content);
		openActivity(intent);
    }
    
	/**
	 * NEW_TASK lets the shared runtime context start an activity even when it is not an Activity.
	 * SINGLE_TOP reuses the target if it is already at the top.
	 */
	private void openActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Context ctx = RuntimeData.getInstance().getContext();
		ctx.startActivity(intent);
	}

    @Override
	public void registerAgreement() {
    	// The trailing "?" means openWebView takes its first branch and appends the common fields
    	// with "&".
    	openWebView("/m/about/term?");
	}

    @Override
    public void aboutUs() {
        String url = "/m/about/us?";
    	openWebView(url);
    }
    
    @Override
    public void termsWeb() {
        String url = "/m/about/term?";
    	openWebView(url);
    }

	@Override
	public void helper() {
        // The help centre URL carries the configured xCode and the current session id in its
        // query.
        String url = "/m/help_center?code="+getAppController().getAppConfig().xCode+"&sid="+getSID();
		openWebView(url);
	}

	@Override
	public void openAvatarFailReasonPage() {
		openWebView("/m/avatar/fail");
	}

	/**
	 * Opens the same failure page as the avatar case.
	 */
	@Override
	public void openAlbumFailReasonPage() {
		openWebView("/m/avatar/fail");
	}

	@Override
	public void toDisturbingSet() {
        openWebView("/m/users/push_config?code="+getAppController().getAppConfig().xCode+"&sid="+getSID());
	}
	
	/**
	 * Returns false here, which leaves non-download action_type URLs unhandled. A subclass can
	 * override it.
	 */
	public boolean interceptClickWeb(String action, String uid){
		return false;
	}
	
    @Override
	public boolean showInnerNotify(View view) {
    	boolean result = false;
        msgNotify = new MsgNotifyPopupWindow();
    	if(view != null){
    		result = msgNotify.showPopupWindow(view);
    	}
    	return result;
	}
	
    @Override
	public boolean innerNotifyIsShow() {
    	boolean show = false;
    	if(msgNotify != null){
    		show = msgNotify.isShowing();
    	}
    	return show;
	}
	
	/**
	 * Runs only when the app config supports ads. The first ad in the response is saved. A null
	 * response or an empty list clears "splash_ad", while a null first entry leaves the stored
	 * value as it is.
	 */
	@Override
	public void SaveAdInfo() {
		
		if(RuntimeData.getInstance().getAppConfig().isSupportAdv){
			ControllerFactory.getUserController().getAdvertisings(0, new RequestDataCallback<AdvertisingsP>() {

				@Override
				public void dataCallback(AdvertisingsP obj) {
					if(obj != null && obj.getAdvertisings().size() > 0){
						if(obj.getAdvertisings().get(0) != null){
							saveAd(obj.getAdvertisings().get(0));
						}
					}else{
						SPManager.getInstance().putString("splash_ad", "");
					}
				}
			});
		}
		
	}
	
	 /**
	  * A null ad clears the stored splash ad. Otherwise the image is downloaded off the UI thread
	  * before anything is stored.
	  */
	 public void saveAd(AdvertisingsB advertisings) {
	
		if(advertisings == null){
			SPManager.getInstance().putString("splash_ad", "");
		}else{
			new AsySave(advertisings).execute();
		}
	}

	
	/**
	 * Downloads and decodes the ad image in the background. Once the task finishes, the image is
	 * written to disk, and the ad is stored under "splash_ad" as JSON whose image field holds the
	 * local path instead of the remote URL.
	 */
	class AsySave extends AsyncTask<String, String, Bitmap> {
		AdvertisingsB advertisings;
        public AsySave(AdvertisingsB advertisings) {
			this.advertisings = advertisings;
		}
		
		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap bitmap = null;
		    try {
		        URL pictureUrl = new URL(advertisings.image);
		        URLConnection con = pictureUrl.openConnection();
		        InputStream in =con.getInputStream();
		        bitmap = BitmapFactory.decodeStream(in);
		        // A malformed URL or an I/O failure leaves bitmap null, so onPostExecute stores
		        // nothing and the previous splash ad stays in place.
		        in.close();
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			
			if(result!= null && result.getByteCount() > 0 ){
	            String path = SavaPicture(result);
	            // The path is always returned even if writing failed, so this existence check
	            // decides whether the ad is stored.
	            if (!new File(path).exists()) {
	                return;
	            }
	            advertisings.setImage(path);
	            Gson gson = new Gson();
	            String adStr = gson.toJson(advertisings);
				SPManager.getInstance().putString("splash_ad", adStr);
			}
		}
	}
	
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 and returns the target path whether or not the
	 * write succeeded.
	 */
	public static String  SavaPicture(Bitmap bitmap) {
		
		File pictureFile = getAdPictureFileName();
		try {
			FileOutputStream  fos = new FileOutputStream(pictureFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pictureFile.getPath();
		
	}
	
	 /**
	  * Uses an "image" folder under the public Pictures directory and falls back to the external
	  * storage root if that folder cannot be created. The name depends only on xCode, so each
	  * saved ad overwrites the previous image.
	  */
	 private static  File getAdPictureFileName(){
	 	    
	    	File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image");
	    	if (! mediaStorageDir.exists()){
	            if (! mediaStorageDir.mkdirs()){
	                Log.i("SimpleCV", "Failed to create directory");
	                mediaStorageDir = Environment.getExternalStorageDirectory();
	            }
	        }
	        File mediaFile;
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+RuntimeData.getInstance().getAppConfig().xCode+".jpg");  

	        return mediaFile;
	    }
	
	@Override
	public void toTakePhoto() {
		// Opens an image picker rather than the camera. The chosen image comes back to the current
		// activity's onActivityResult with request code 3.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		RuntimeData.getInstance().getCurrentActivity().startActivityForResult(intent, 3);
	}
	
}
