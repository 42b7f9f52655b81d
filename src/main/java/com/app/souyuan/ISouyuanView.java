/*
 * Callbacks a search screen receives from its presenter: progress display, greeting results,
 * search options, ads, notifications and empty results.
 */
package com.app.souyuan;

import android.view.View;

import com.app.model.protocol.SearchOptionB;

public interface ISouyuanView extends ISouyuanWidgetView{
	void showProgress();
	void hiddenProgress();
	void greetFail(String prompt,String uid,View view);
	void serarData(SearchOptionB searchOptionB);
	void alreadyGreet();
	void newNotification();
	void AdDownDialog(String showUrl);
	void noData();
	
	boolean getIsSearch();
}
