/*
 * Callbacks for opening a user, showing toasts and reporting greet results; UserFavoriteWidget
 * forwards each one to its parent view.
 */
package com.app.userfavorite;

import com.app.ui.IView;

public interface IUserFavoriteWidgetView extends  IView{

	public void visite(String uid);
	public void showToast(String msg);
	public void greetSuccess(String msg);
	public void greetFial(String msg);
	
}
