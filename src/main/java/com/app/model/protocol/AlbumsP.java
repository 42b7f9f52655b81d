/*
 * One page of album photos with its paging state; albums stays null and both page numbers stay 0
 * until the reply fills them.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AlbumPhotoB;
import java.util.List;

/**
 * One page of an album.
 */
public class AlbumsP extends BaseProtocol {
	private List<AlbumPhotoB> albums;
	private int current_page;
	private int total_page;

	public List<AlbumPhotoB> getAlbums() {
		return albums;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_page() {
		return total_page;
	}
}
