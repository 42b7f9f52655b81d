/*
 * Callbacks the host gives the user photo pager: index changes and the PhotoForm.
 */
package com.app.photo.user;

import com.app.model.form.PhotoForm;
import com.app.ui.IView;

public interface IUserPhotoWidgetView extends IView{
public void photoIndexChanged(int selectPosition, int photoSize);
public PhotoForm getPhotoForm();
}
