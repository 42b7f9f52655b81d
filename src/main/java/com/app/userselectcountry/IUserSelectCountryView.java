/*
 * Country-selection view contract; it adds nothing beyond the host callbacks.
 */
package com.app.userselectcountry;

public interface IUserSelectCountryView extends IUserSelectCountryWidgetView {

}
