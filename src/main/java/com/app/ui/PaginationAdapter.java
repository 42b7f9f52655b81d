/*
 * Keeps a bounded in-memory list of rows for a ListView that is filled page by page. getFirstPage
 * and getNextPage call the subclass's loaders, which deliver results through the multi-argument
 * notifyDataSetChanged; after getFirstPage the next delivery replaces the whole list. The page
 * direction decides whether new rows are appended (PAGE_UP) or inserted near the top (PAGE_DOWN).
 * Once the list has reached itemCacheNumbers, clearNumber rows are dropped from the other side and
 * the scroll position is restored so the visible rows stay in place.
 */
package com.app.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有翻页内容的Adapter
 * 
 * @param <T>
 */
public abstract class PaginationAdapter<T> extends BaseAdapter {

    public static final int PAGE_UP = 0;
    public static final int PAGE_DOWN = 1;

    private List<T> dataList = null;
    private ListView listView = null;

    private int firstPosition = 0;
    private int firstY = 0;
    private boolean isFirstPage = false;

    private int pageDirection = PAGE_UP;

    public PaginationAdapter(ListView listView) {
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
        // Positions past the end give null; negative positions are not guarded.
        if (position < dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    public void set(int position, T item) {
        dataList.set(position, item);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void notifyDataSetChanged(List<T> data, int itemCacheNumbers) {
        // Drops as many old rows as arrive; data must not be null, since its size is read here.
        this.notifyDataSetChanged(data, itemCacheNumbers, data.size(), 0);
    }

    public void notifyDataSetChanged(List<T> data, int itemCacheNumbers, int clearNumber) {
        this.notifyDataSetChanged(data, itemCacheNumbers, clearNumber, 0);
    }

    /**
     * PAGE_UP example: 60 cached rows, itemCacheNumbers 60, clearNumber 20, topReserveNumber 0,
     * first visible row 35: rows 0 to 19 go, 20 rows are appended, and the view returns to row 15,
     * the same item as before.
     */
    public void notifyDataSetChanged(List<T> data, int itemCacheNumbers, int clearNumber, int topReserveNumber) {
        boolean dataRemove = false;
        if (data != null && data.size() > 0) {
            // A first page replaces everything and scrolls back to the top.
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
                    // Removes clearNumber minus topReserveNumber rows, each at index
                    // topReserveNumber, so the first topReserveNumber rows survive.
                    for (int i = topReserveNumber; i < clearNumber; i++) {
                        dataList.remove(topReserveNumber);
                    }
                    firstPosition -= clearNumber - topReserveNumber;
                    dataRemove = true;
                }
                dataList.addAll(data);
            } else {
                if (clearNumber > 0 && dataList.size() >= itemCacheNumbers) {
                    // PAGE_DOWN example: 60 rows, clearNumber 20, 20 new rows: rows 40 to 59 are
                    // removed, the new rows go in at topReserveNumber, and first visible row 10
                    // becomes 30.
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
                listView.setSelectionFromTop(firstPosition, firstY);
            }
        }
        // Reset even when data is null or empty, so an empty first page leaves the old rows in
        // place.
        isFirstPage = false;
    }

    public void clearData() {
        dataList.clear();
    }

    public void addDataToEnd(T data) {
        dataList.add(data);
    }

    public void addData(int i, T data) {
        dataList.add(i, data);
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

    /**
     * The list row that holds v: v itself or the ancestor whose parent is the ListView.
     */
    protected static View rowOf(View v) {
        // If v has no ListView ancestor, this returns its topmost View ancestor.
        while (v.getParent() instanceof View && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private int getFirstVisibleTop(ListView v) {
        // Child 0 is the first visible row; its top may be negative when it is partly scrolled
        // off, and 0 is used when the list has no children.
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
