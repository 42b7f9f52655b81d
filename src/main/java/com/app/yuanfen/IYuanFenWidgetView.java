/*
 * Callbacks the presenter uses to report list loading, greet outcomes, profile visits, province
 * selection, notifications and toasts to its view.
 */
package com.app.yuanfen;

import android.widget.ImageView;

import com.app.ui.IView;

public interface IYuanFenWidgetView extends IView{
	public void getDataSuccess();

	public void getDataFail(String error_reason);
	
	public void greetFirst(String msg);
	
	public void greetSuccess(String msg);
	
	/**
	 * Receives the failed user's id and the heart image cached for it; the image may be null.
	 */
	public void greetFail(String msg,String uid,ImageView img);
	
	public void visite(String uid);
	
	public void showSelectProvince();
	
	public void showNotify();
	
	public void showToast(String msg);
	public void provinceChanged(String msg);
	public	void changeProvinceForActivity(String msg);
}
