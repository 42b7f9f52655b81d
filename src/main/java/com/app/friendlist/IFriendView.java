/*
 * Adds the presenter's no-data and result callbacks to the widget view contract.
 */
package com.app.friendlist;

public interface IFriendView extends IFriendWidgetView  {
    void nodata();
    void getDataSuccess(boolean b);
}
