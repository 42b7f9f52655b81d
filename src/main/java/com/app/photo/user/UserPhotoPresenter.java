/*
 * Holds the album photo list taken from a PhotoForm and answers count and item lookups for the
 * pager, treating a missing list as empty.
 */
package com.app.photo.user;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.ui.IView;

import java.util.List;

public class UserPhotoPresenter extends Presenter{
	private IUserPhotoView iview = null;
	public List<AlbumPhotoB> albums = null;
	public UserPhotoPresenter(IUserPhotoView iview) {
		this.iview = iview;
	}
	
	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
		
	}
	
	@Override
	public IView getIView() {
		return this.iview;
	}
	
	public List<AlbumPhotoB> getPhotos(PhotoForm form) {
		// Keeps whatever list the form returns; getCount and getItem read it later.
		albums = form.getAlbums();
		return albums;
	}
	
	public int getCount() {
		return albums == null ? 0 : albums.size();
	}

	public AlbumPhotoB getItem(int index) {
		AlbumPhotoB photo = null;
		// With 3 photos, index 3 returns null instead of throwing.
		if (albums != null && albums.size() > index) {
			photo = albums.get(index);
		}
		return photo;
	}

	public void photoIndexChange(int index) {
		iview.photoIndexChanged(index, getCount());
	}
}
