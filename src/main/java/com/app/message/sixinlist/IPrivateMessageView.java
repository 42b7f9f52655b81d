/*
 * View for the private message list, adding list refresh and window-focus checks.
 */
package com.app.message.sixinlist;

public interface IPrivateMessageView extends IPrivateMessageWidgetView {

    public void dataChanged(boolean isRefresh);
    boolean hasWindowFocus();
}
