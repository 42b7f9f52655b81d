package com.app.giftreceive;

/**
 * What the gift list widget needs of its current adapter (received or sent gifts).
 */
public interface IGiftInterface {
	void dateChanged();

	void getFirstPage();

	void getNextPage();
}
