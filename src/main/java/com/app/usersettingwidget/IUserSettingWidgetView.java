/*
 * Declares the calls a settings widget passes to its host screen: opening each settings page,
 * showing update prompts, toasts and logout notice.
 */
package com.app.usersettingwidget;

import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.IView;

public interface IUserSettingWidgetView extends IView {

	public void toYijian();
	public void toAccountSet();

	public void toUpdate(IAppController controller, SoftVersionP SoftVersionP);

	public void startCheckUpdate();

	public void toDisturbingSet();

	public void showTost(String msg);

	public void logoutSuccess();

	public void toSettingLanguage();

	public void toAboutUsWeb();
	
	public void toHelpWeb();

	public void toTermsWeb();

	public void toBlackList();

}
