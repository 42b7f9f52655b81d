/*
 * Shows blocked users in a pull-to-refresh list: pulling down reloads page one and pulling up
 * loads the next page, both through BlacklistAdapter and then BlackListPresenter. The widget
 * implements IBlackListView for the presenter and forwards most calls to the IBlackListWidgetView
 * set in setWidgetView. It ends the refresh animation when a request finishes or fails. addData
 * shows an empty-state image when a page has no users, and removeBlack deletes an unblocked user's
 * row from the adapter.
 */
package com.app.blacklist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BlackListWidget extends BaseWidget implements IBlackListView {
	private PullToRefreshListView listView;
	private BlacklistAdapter adapter;
	private IBlackListWidgetView iview;
	private BlackListPresenter presenter;
	private ImageView iv_error_bg;

	public BlackListWidget(Context context) {
		super(context);
	}

	public BlackListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlackListWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addViewAction() {
		// The two-method listener tells a pull-down apart from a pull-up, so each maps to a
		// different page request.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				adapter.getNextPage();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new BlackListPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// Runs after onCreateContent, because the adapter it calls is built there.
		adapter.getFirstPage();
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_blacklist);
		// iview must already be set through setWidgetView, or this call fails.
		iview.startRequestData();
		listView = (PullToRefreshListView) findViewById(R.id.listview_blacklist);
		// Enables pulling from both ends: down to reload and up for more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BlacklistAdapter(listView.getListView(), getContext(),
				presenter);
		listView.setAdapter(adapter);

		iv_error_bg = (ImageView) findViewById(R.id.iv_error_bg);
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IBlackListWidgetView) view;
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
		// Stops the pull indicator on failure too, so the list does not stay in refreshing state.
		listView.onRefreshComplete();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		listView.onRefreshComplete();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void seeFollowerDetail(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		form.setStatus(true);
		// Opens the user's detail page through the app controller's router.
		presenter.getAppController().getFunctionRouter().userDetails(form);
	}

	@Override
	public void addData(boolean isShow) {
		// An empty page shows the error background and only stops the refresh; the adapter keeps
		// its current rows.
		if (isShow) {
			iv_error_bg.setVisibility(GONE);
			iview.requestDataFinish();
			adapter.dataChanged();
		} else {
			iv_error_bg.setVisibility(VISIBLE);
			listView.onRefreshComplete();
		}

	}

	@Override
	public void visite(String uid) {
		iview.visite(uid);
	}

	@Override
	public void showToast(String msg) {
		iview.showToast(msg);
	}

	@Override
	public void removeBlack(String uid) {
		// Drops the row of that user and redraws the list.
		for (int i = 0; i < adapter.getCount(); i++) {
			// Ids are compared with equals, and only the first matching row is removed.
			if (uid.equals(adapter.get(i).getId())) {
				adapter.remove(i);
				break;
			}
		}
		// Refreshes the list even when no row matched.
		adapter.notifyDataSetChanged();
	}
}
