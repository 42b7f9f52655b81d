/*
 * Host callbacks for visiting a user and showing a toast.
 */
package com.app.blacklist;

import com.app.ui.IView;

public interface IBlackListWidgetView extends IView {

	void visite(String uid);

	void showToast(String msg);

}
