/*
 * Carries the photo viewer's starting state inside the Intent: the owner's uid and nickname, the
 * album list, and the index of the first photo shown.
 */
package com.app.model.form;

import com.app.model.protocol.bean.AlbumPhotoB;

import java.util.List;

/**
 * Opens the photos of user uid at currIndex.
 */
public class PhotoForm extends Form {
	/**
	 * This is a position in albums. Nothing here checks it against the list's size, and an unset
	 * value opens the first photo.
	 */
	private int currIndex;
	private String uid;
	private String nickName;
	private List<AlbumPhotoB> albums;

	public int getCurrIndex() {
		return currIndex;
	}

	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public List<AlbumPhotoB> getAlbums() {
		return albums;
	}

	public void setAlbums(List<AlbumPhotoB> albums) {
		this.albums = albums;
	}
}
