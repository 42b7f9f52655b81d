/*
 * Hosts the followed-users list as a pull-to-refresh widget and acts as the presenter's view. It
 * builds the presenter and adapter and wires pull down to the first page and pull up to the next.
 * Most view callbacks are forwarded to the parent view set through setWidgetView, and finish and
 * failure also end the pull-to-refresh animation. setWidgetView and getPresenter must both run
 * before onCreateContent, because it uses the parent view and hands the presenter field to the
 * adapter.
 */
package com.app.userfavorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 关注列表
 */
public class UserFavoriteWidget extends BaseWidget implements IUserFavoriteView{
	
	
	/**关注列表适配器**/
	private UserFavoritePeoplelistAdapter adapter;
	/**关注的人的列表**/
	private PullToRefreshListView listView;
	/**父界面代理**/
	private IUserFavoriteWidgetView iview;
	/**当前控件的presenter**/
	private UserFavoritePresenter presenter;
	/**无关注提示**/
	private RelativeLayout rel_no_favorites;
	
	

	public UserFavoriteWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserFavoriteWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserFavoriteWidget(Context context) {
		super(context);
		
	}

	@Override
	protected void addViewAction() {
		listView.setOnRefreshListener(new  PullToRefreshBase.OnRefreshListener2<ListView>(){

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
		if(presenter==null){
			// The presenter is created lazily with this widget as its view, so its replies come
			// back into the methods below.
			presenter = new UserFavoritePresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		presenter.getFirstPage();
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_favorites);
		iview.startRequestData();
		listView = (PullToRefreshListView) findViewById(R.id.listview_concerned);
		rel_no_favorites= (RelativeLayout)findViewById(R.id.rel_no_favorites);
		// BOTH enables pull down and pull up, so both refresh callbacks can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new UserFavoritePeoplelistAdapter(listView.getListView(), getContext(), presenter);
		listView.setAdapter(adapter);
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IUserFavoriteWidgetView) view;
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
	public void requestDataFail(String arg0) {
		iview.requestDataFail(arg0);
		// onRefreshComplete stops the pull indicator; without it a failed load would leave the
		// list stuck refreshing.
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
		presenter.getAppController().getFunctionRouter().userDetails(form);
	}

	@Override
	public void addData(boolean isVip) {
		// No onRefreshComplete is needed here, because the presenter calls requestDataFinish on
		// this widget first and that method ends the refresh.
		iview.requestDataFinish();
		adapter.dataChanged();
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
	public void greetSuccess(String msg) {
		iview.greetSuccess(msg);
	}

	@Override
	public void greetFial(String msg) {
		iview.greetFial(msg);
	}

	@Override
	public void showNoPelpleFav() {
		// No method of this widget makes the list visible again afterwards.
		rel_no_favorites.setVisibility(RelativeLayout.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
}
