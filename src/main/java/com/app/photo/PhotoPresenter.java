package com.app.photo;

import com.app.photo.user.IUserPhotoView;
import com.app.photo.user.UserPhotoPresenter;

/**
 * The presenter PhotoPagerAdapter reads: the photo list of the pager's form.
 */
public class PhotoPresenter extends UserPhotoPresenter {

	public PhotoPresenter(IUserPhotoView iview) {
		super(iview);
	}
}
