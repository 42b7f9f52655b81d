/*
 * Four no-argument lifecycle callbacks, none returning a value, for an implementing SDK class.
 */
package com.app.model;

public interface IThirdSDK {
	public void appStart();
	public void onResume();
	public void onPause();
	public void onDestroy();
}
