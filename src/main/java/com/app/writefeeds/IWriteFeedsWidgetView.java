/*
 * Callbacks the feed-writing presenter drives: it reports post results, shows toasts, closes the
 * screen, and opens the album, camera, gallery or system settings.
 */
package com.app.writefeeds;

import android.app.Activity;

import com.app.model.protocol.bean.FeedsB;
import com.app.ui.IView;

public interface IWriteFeedsWidgetView extends IView {

    public void postSuccess(FeedsB feedsBbject);

    public Activity getActivity();

    public void showsToast(String content);

    public void onfinish();

    public boolean checkPermission();

    public void toAlbum(int maxNum);

    public void toCarmea(int maxNum);

    public void toGallery(int maxNum, int title);

    public void toSetting();

}
