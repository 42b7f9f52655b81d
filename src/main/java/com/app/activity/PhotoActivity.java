/*
 * Shows a user's photos in a pager. When the form has no photo list it is filled from temporary
 * data, and the page title shows the current position.
 */
package com.app.activity;

import com.app.controller.ControllerFactory;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.galbeto.main.activity.UserPhotoPagerActivity;

import java.util.List;

/**
 * 看大图。相册页只把图片列表放进临时数据（以当前用户 id 为 key），表单里没有图片时从那里取
 */
public class PhotoActivity extends UserPhotoPagerActivity {

	@Override
	public PhotoForm getPhotoForm() {
		PhotoForm form = super.getPhotoForm();
		// Albums already in the form are kept; only a null list is replaced.
		if (form != null && form.getAlbums() == null) {
			List<AlbumPhotoB> albums = ControllerFactory.getAppController().getTempData(
					ControllerFactory.getUserController().getCurrentUserID(), false);
			form.setAlbums(albums);
		}
		return form;
	}

	/**
	 * 标题只显示位置，如 "2/5"
	 */
	@Override
	public void photoIndexChanged(int index, int count) {
		// index counts from zero, hence the plus one.
		setTitle((index + 1) + "/" + count);
	}
}
