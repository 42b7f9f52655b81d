/*
 * Country picker that hosts the selection widget. The launching screen passes a CommonFrom under
 * the "country" extra and gets the chosen country back. finishResultData puts the name, id, code,
 * list position and a height value into the result with code 0, then closes. tofinish closes
 * without setting a result.
 */
package com.galbeto.main.activity;

import android.content.Intent;

import com.app.activity.YFBaseActivity;
import com.app.activity.form.CommonFrom;
import com.app.ui.BaseWidget;
import com.app.userselectcountry.IUserSelectCountryWidgetView;
import com.app.userselectcountry.UserSelectCountryWidget;
import com.yiyuans.app.yyygweex.R;

public class UserSelectCountryActivity extends YFBaseActivity implements IUserSelectCountryWidgetView {

	private UserSelectCountryWidget userSelectCountryWidget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		userSelectCountryWidget = (UserSelectCountryWidget) findViewById(R.id.select_country);
		userSelectCountryWidget.setWidgetView(this);
		userSelectCountryWidget.start();
		return userSelectCountryWidget;
	}


	@Override
	public void toUserInfo() {

	}

	@Override
	public void tofinish() {
		finish();
	}


	@Override
	public void finishResultData(String chinese, String id, String code , int positionId , int presentHeight) {
		Intent data = new Intent();
		data.putExtra("countryName", chinese);
		data.putExtra("express_country_id", id);
		data.putExtra("code", code);
		data.putExtra("country_position", positionId);
		data.putExtra("present_height", presentHeight);
		setResult(0, data);
		finish();
	}

	@Override
	public CommonFrom getFrom() {
		// Intent.getExtras returns null when the launching intent has no extras, so the caller
		// must supply them. The "country" value is cast to CommonFrom.
		CommonFrom bundle	=(CommonFrom)getIntent().getExtras().getSerializable("country");
		return bundle;
	}

}
