/*
 * Host callbacks for country selection: the chosen country with its list position and offset,
 * closing, and the country form.
 */
package com.app.userselectcountry;

import com.app.activity.form.CommonFrom;
import com.app.ui.IView;

public interface IUserSelectCountryWidgetView extends IView {

    void toUserInfo();

    void finishResultData(String countryName, String express_country_id, String express_country_code, int country_position, int present_height);
    void tofinish();
    CommonFrom getFrom();
}
