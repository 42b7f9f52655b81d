/*
 * Outer host's view type; it adds nothing to IView.
 */
package com.app.friendlist;

import com.app.ui.IView;

public interface IFriendWidgetView extends IView {
}
