/*
 * Paging contract: load the first page, load the next page, and react to changed data.
 */
package com.app.userfeeds.widget;

public interface IFeedsInterface {
	/**
	 * 第一页数据
	 */
	void getFirstPage();
	
	/**
	 * 下一页数据
	 */
	void getNextPage();
	
	/**
	 * 数据更改
	 */
	void dataChange();

}
