/*
 * Declares the same two members as IPrivateMessageView over the same base.
 */
package com.app.message.sixinlist;

public interface PrivateMessageView extends IPrivateMessageWidgetView {

    void dataChanged(boolean isRefresh);
    boolean hasWindowFocus();
}
