/*
 * Calls the widget passes to its host: it supplies UserFrom, opens a user page and reports
 * greeting results.
 */
package com.app.concernedwidget;

import com.app.activity.form.UserFrom;
import com.app.ui.IView;

public interface IConcernedWidgetView extends IView {
	public UserFrom getUserFrom();
		/**点击头像-跳转到对应用户详情*/
	public void visite(String uid);
	
	public void greetSuccess(String msg);

	public void greetFial(String msg);
}
