/*
 * Serves as the settings widget's view. Each callback either opens another screen with goTo,
 * routes through the app controller, or shows feedback. An update check shows a loading progress
 * and ends in toUpdate. Other requests show a posting progress between startRequestData and
 * requestDataFinish, and a successful logout opens LoginActivity.
 */
package com.galbeto.main.activity;

import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.IUserSettingWidgetView;
import com.app.usersettingwidget.UserSettingWidget;
import com.app.widget.DialogBuilder;
import com.yiyuans.app.yyygweex.R;

/**
 * Main settings screen. Each entry forwards to its own screen.
 */
@SuppressWarnings("deprecation")
public class UserSettingActivity extends YFBaseActivity implements IUserSettingWidgetView {

	private UserSettingWidget userSettingWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		userSettingWidget = (UserSettingWidget) findViewById(R.id.user_setting_widget);
		userSettingWidget.setWidgetView(this);
		userSettingWidget.start();
		// The title and back arrow are set here while the widget is created, rather than in
		// addViewAction as on other screens.
		setTitle(com.app.login.R.string.string_user_set_title_setting);
		setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return userSettingWidget;
	}

	@Override
	public void toAccountSet() {
		goTo(UserAccountActivity.class, null);
	}

	/**
	 * Help opens the help page. The widget sends about-us and terms to the router itself, so the
	 * two host methods for them stay empty.
	 */
	@Override
	public void toHelpWeb() {
		ControllerFactory.getAppController().getFunctionRouter().helper();
	}

	@Override
	public void toAboutUsWeb() {

	}

	@Override
	public void toUpdate(final IAppController iAppController, final SoftVersionP obj) {
		// A null version object gets the "latest" toast; otherwise the dialog receives both the
		// controller and the version data.
		if (obj == null) {
			showToast(com.app.login.R.string.user_setting_main_update_latest);
		}else {
			DialogBuilder.Instance().showNewVersionTipDialog(iAppController, obj);
		}
	}

	@Override
	public void toTermsWeb() {

	}

	@Override
	public void toDisturbingSet() {
		goTo(UserMessageActivity.class, null);
	}

	@Override
	public void startCheckUpdate() {
		// This uses the one-argument showProgress, unlike the two-argument form in
		// startRequestData.
		showProgress(com.app.login.R.string.user_setting_main_update_loading);
	}


	@Override
	public void toYijian() {
		goTo(UserSettingFeedbackActivity.class, null);
	}


	@Override
	public void toBlackList() {
		goTo(BlackListActivity.class, null);
	}

	@Override
	public void toSettingLanguage() {
        goTo(SettingLanguageActivity.class, null);
    }

	@Override
	public void showTost(String value) {
		Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void logoutSuccess() {
		// LoginActivity is opened with no parameter, and this activity is not finished here.
		goTo(LoginActivity.class, null);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(com.app.login.R.string.string_user_posting, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

}
