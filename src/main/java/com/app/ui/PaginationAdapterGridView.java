/*
 * Keeps a bounded in-memory list of cells for a GridView that is filled page by page, with the
 * same rules as the ListView adapter. getFirstPage makes the next delivery replace everything,
 * PAGE_UP appends, PAGE_DOWN inserts at topReserveNumber, and a full cache drops clearNumber items
 * from the other side. The scroll position is restored with setSelection by item index only,
 * without a pixel offset.
 */
package com.app.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有翻页内容的Adapter
 * 
 * @param <T>
 */
public abstract class PaginationAdapterGridView<T> extends BaseAdapter {

    public static final int PAGE_UP = 0;
    public static final int PAGE_DOWN = 1;

    private List<T> dataList = null;
    private GridView listView = null;

    private int firstPosition = 0;
    private int firstY = 0;
    private boolean isFirstPage = false;

    private int pageDirection = PAGE_UP;

    public PaginationAdapterGridView(GridView listView) {
        dataList = new ArrayList<T>();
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
        // Positions past the end give null.
        if (position < dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    public void set(int position, T item) {
        dataList.set(position, item);
    }


    public void notifyDataSetChanged(List<T> data, int itemCacheNumbers) {
        // Drops as many old items as arrive; data must not be null.
        this.notifyDataSetChanged(data, itemCacheNumbers, data.size(), 0);
    }

    public void notifyDataSetChanged(List<T> data, int itemCacheNumbers, int clearNumber) {
        this.notifyDataSetChanged(data, itemCacheNumbers, clearNumber, 0);
    }

    /**
     * PAGE_UP example: 40 items, itemCacheNumbers 40, clearNumber 10, topReserveNumber 2, first
     * visible item 25: items 2 to 9 are removed (8 of them), 10 items are appended, and the
     * selection moves to 17.
     */
    public void notifyDataSetChanged(List<T> data, int itemCacheNumbers, int clearNumber, int topReserveNumber) {
        boolean dataRemove = false;
        if (data != null && data.size() > 0) {
            // A first page clears the list and jumps back to position 0.
            if (isFirstPage) {
                dataList.clear();
                dataRemove = true;
                this.firstPosition = 0;
                this.firstY = 0;
            }

            if (pageDirection == PAGE_UP) {
                if (clearNumber > 0 && dataList.size() >= itemCacheNumbers) {
                    // 缓存已满,移除头部的数据
                    this.firstPosition = listView.getFirstVisiblePosition();
                    this.firstY = getFirstVisibleTop(listView);
                    for (int i = topReserveNumber; i < clearNumber; i++) {
                        dataList.remove(topReserveNumber);
                    }
                    firstPosition -= clearNumber - topReserveNumber;
                    dataRemove = true;
                }
                dataList.addAll(data);
            } else {
                if (clearNumber > 0 && dataList.size() >= itemCacheNumbers) {
                    // PAGE_DOWN example: 40 items, clearNumber 10, 12 new items: items 30 to 39
                    // go, the new items go in at topReserveNumber, and first visible item 5
                    // becomes 17.
                    int index = dataList.size() - clearNumber;
                    for (int i = dataList.size() - 1; i >= index; i--) {
                        dataList.remove(i);
                    }
                    firstPosition = listView.getFirstVisiblePosition();
                    this.firstY = getFirstVisibleTop(listView);
                    firstPosition += data.size();
                    dataRemove = true;
                }
                dataList.addAll(topReserveNumber, data);
            }
            notifyDataSetChanged();

            if (dataRemove) {
                // 滚动到之前记录的位置
                listView.setSelection(firstPosition);
            }
        }
        // Cleared even when nothing was delivered, so an empty first page keeps the old items.
        isFirstPage = false;
    }

    public void clearData() {
        dataList.clear();
    }

    public void addDataToEnd(T data) {
        dataList.add(data);
    }

    public void getFirstPage() {
        isFirstPage = true;
        firstPageData();
    }

    public void getNextPage() {
        isFirstPage = false;
        nextPageData();
    }

    protected abstract void firstPageData();

    protected abstract void nextPageData();

    private int getFirstVisibleTop(GridView v) {
        // Top of the first visible child, or 0 when the grid has no children.
        View view = v.getChildAt(0);
        if (view == null) {
            return 0;
        } else {
            return view.getTop();
        }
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
