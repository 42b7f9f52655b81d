/*
 * Drives a splash ad. getAdFromSp reads a JSON-encoded AdvertisingsB stored in shared preferences
 * under "splash_ad" and tells the view either to show it or that there is no ad. adClick sends a
 * tapped ad by action_type to a download, an in-app web view or the browser.
 */
package com.app.widget;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AdvertisingsB;
import com.app.ui.IView;
import com.app.util.SPManager;
import com.google.gson.Gson;

public class SplashPresenter extends Presenter {

	private ISplashView iview;
	IUserController iUserController;

	public SplashPresenter(ISplashView iview) {
		this.iview = iview;
		iUserController = ControllerFactory.getUserController();

	}

	@Override
	public void onCreate(Context ac) {
		
	}

	
	/**
	 * 判断本地SP是否有广告信息
	 */
	public void getAdFromSp(){
		String adinfo= SPManager.getInstance().getString("splash_ad");
		 Gson gson=new Gson();
         // A missing or empty entry, or an ad with no image, results in noAd.
         if (!TextUtils.isEmpty(adinfo)){
	             AdvertisingsB advB =  gson.fromJson(adinfo,AdvertisingsB.class);
	             if(advB!=null&&!TextUtils.isEmpty(advB.image)){
	            	 iview.dateSucess(advB);
	             }else{
	            	 iview.noAd();
	             }
         }else{
        	 iview.noAd();
         }
	}
	
	
	@Override
	public void onDestroy() {
		
	}

	@Override
	public IView getIView() {
		return this.iview;
	}


	/**
	 * 广告点击跳转
	 * @param advB
	 */
	public void adClick(AdvertisingsB advB) {
		int action= advB.action_type;
		String show_url= RuntimeData.getInstance().getURL(advB.getShow_url());
		// The session id is appended as the sid query parameter.
		show_url+="?sid="+RuntimeData.getInstance().getSelfData().getSid();
		if (advB!=null&&!TextUtils.isEmpty(Integer.toString(action))) {
			 // The view starts its process before the download begins; action types other than 1,
			 // 2 and 3 do nothing.
			 if(action==1){//软件下载更新
				 iview.startProcess();
		         ControllerFactory.getADController().down(show_url);
			 }else if(action==2){//内置webview
	        	 this.getAppController().getFunctionRouter().openWebView(show_url);
			 }else if(action==3){//浏览器跳转
				 this.getAppController().getFunctionRouter().openBrowser(show_url);
			 }
		}
	
	}
	

}
