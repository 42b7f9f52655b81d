/*
 * Callbacks the presenter uses to push paging, upload, selection and viewer results to the widget.
 */
package com.app.centerphoto;

import com.app.model.form.PhotoForm;

public interface ICenterPhotoView extends ICenterPhotoWidgetView{
	public void nodata();

	
	public void upload(String error_reason);

	public void getData(boolean b);

	public void changedTxt(String ids);

	public void toPhoto(PhotoForm form);
}
