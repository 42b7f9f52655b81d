/*
 * Host callbacks to which the batch-greeting widget forwards toasts, navigation and activity
 * lookups.
 */
package com.app.batchgreet;

import android.app.Activity;

import com.app.ui.IView;

public interface IBatchGreetWidgetView extends IView {
	
	void showToastss(String msg);
	
	void toMain();
	
	void showBatchGreetToasts();
	
	Activity getActivity();
	
}
