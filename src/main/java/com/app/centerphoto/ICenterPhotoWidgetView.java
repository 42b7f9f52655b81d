/*
 * Host actions the album widget requests: closing, opening the viewer, showing the upload dialog.
 */
package com.app.centerphoto;

import com.app.model.form.PhotoForm;
import com.app.ui.IView;

public interface ICenterPhotoWidgetView extends IView{
	public void toFinish();
	public void toPhoto(PhotoForm form);
	public void showDialog();
}
