/*
 * Grid adapter that keeps a bounded window of paged data. Subclasses fetch in firstPageData or
 * nextPageData and deliver results to notifyDataSetChanged(data, ...). getFirstPage marks that
 * delivery as a refresh, which clears the list. With PAGE_UP new data goes at the end; otherwise
 * it is inserted after topReserveNumber items. Once the list holds itemCacheNumbers items,
 * clearNumber items are trimmed from the opposite side and the grid is scrolled to keep the same
 * items in view.
 */
package com.app.widget;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginationAdapterGridView<T> extends BaseAdapter {

	private List<T> dataList = null;
	
	private GridView listView = null;
	
	/**
	 * First visible position restored through setSelection after a trim or refresh.
	 */
	private int firstPosition = 0;
	private int firstY = 0;
	
	/**
	 * Set by getFirstPage and reset after every notifyDataSetChanged(list, ...) call, even with
	 * empty data.
	 */
	private boolean isFirstPage = false; // 下拉刷新标识
	
	public static final int PAGE_UP = 0; // 上拉标识(包含下拉刷新)
	public static final int PAGE_DOWN = 1; // 下拉标识
	
	/**
	 * PAGE_UP appends at the end; PAGE_DOWN inserts near the top.
	 */
	private int pageDirection = PAGE_UP;
	
	protected abstract void firstPageData();
	
	protected abstract void nextPageData();
	
	
	
	
	public PaginationAdapterGridView(GridView listView) {
		this.dataList = new ArrayList<T>();
		this.listView = listView;
	}
	

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public T get(int position) {
		// An index past the end returns null instead of throwing; a negative index still throws
		// from the list.
		if (position < dataList.size()) {
			return dataList.get(position);
		}
		return null;
	}

	public void set(int position, T entity) {
		dataList.set(position, entity);
	}
	
	public void notifyDataSetChanged(List<T> data, int itemCacheNumbers) {
		// By default as many old items are trimmed as new ones arrive.
		notifyDataSetChanged(data, itemCacheNumbers, data == null ? 0 : data.size(), 0);
	}

	public void notifyDataSetChanged(List<T> data, int itemCacheNumbers, int clearNumber) {
		notifyDataSetChanged(data, itemCacheNumbers, clearNumber, 0);
	}

	public void notifyDataSetChanged(List<T> data, int itemCacheNumbers, int clearNumber, int topReserveNumber) {
		// Null or empty data changes nothing except clearing the refresh flag.
		if (data != null && data.size() > 0) {
			boolean dataRemove = false;
			if (isFirstPage) { // 刷新，，所有数据清空
				dataList.clear();
				
				dataRemove = true;
				
				firstPosition = 0;
				firstY = 0;
			}
			if (pageDirection == PAGE_UP) { // 向上滚动
				// The size check runs before the new data is added, so the list can grow past
				// itemCacheNumbers by one page.
				if (clearNumber > 0 && dataList.size() >= itemCacheNumbers) {
					firstPosition = listView.getFirstVisiblePosition();
					firstY = getFirstVisibleTop(listView);

					// 从头部移除 clearNumber - topReserveNumber 条数据
					for (int i =topReserveNumber;i<clearNumber;i++) {
						dataList.remove(topReserveNumber);
					}
					firstPosition = firstPosition - (clearNumber - topReserveNumber);
					
					dataRemove = true;
				}
				dataList.addAll(data);
			}else{ // 下拉
				if (clearNumber > 0 && dataList.size() >= itemCacheNumbers) {
					int index = dataList.size() - clearNumber;
					
					// Removes the last clearNumber items. With 60 items and clearNumber 20
					// that is indexes 59 down to 40, which is 20 items.
					for (int i=dataList.size()-1;i>=index;i--) {
						dataList.remove(i);
					}
					
					firstPosition = listView.getFirstVisiblePosition();
					firstY = getFirstVisibleTop(listView);
					
					// The inserted page pushes the visible items down by data.size().
					firstPosition = firstPosition + data.size();
					
					dataRemove = true;
				}
				// Inserted after the reserved top items, not at index 0.
				dataList.addAll(topReserveNumber, data);
			}
			notifyDataSetChanged();
			if (dataRemove) {
				// After any removal or refresh the grid returns to the saved first position.
				listView.setSelection(firstPosition);
			}
		}
		isFirstPage = false;
	}

	public void clearData() {
		dataList.clear();
	}
	public void addDataToEnd(T data){
		 dataList.add(data);
	}

	public void getFirstPage() {
		// The flag is set before firstPageData, so results delivered from it count as a refresh.
		isFirstPage = true;
		firstPageData();
	}

	public void getNextPage() {
		isFirstPage = false;
		nextPageData();
	}
	private int getFirstVisibleTop(GridView v) {
		View view = v.getChildAt(0);
		if (view != null) {
			return view.getTop();
		}
		return 0;
	}


	public int getPageDirection() {
		return pageDirection;
	}

	public void setPageDirection(int pageDirection) {
		this.pageDirection = pageDirection;
	}
	public void setFirstPage(boolean isFirstPage) {
		this.isFirstPage = isFirstPage;
	}
	public void remove(int position) {
		dataList.remove(position);
	}


}
