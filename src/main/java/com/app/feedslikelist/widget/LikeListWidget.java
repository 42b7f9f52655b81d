/*
 * Pull-to-refresh list widget that shows who liked a feed. The host view is set through
 * setWidgetView, and the presenter is created lazily in getPresenter. onCreateContent then builds
 * the adapter and loads the first page. Pulling down or up asks the adapter for the first or next
 * page, and the adapter forwards that request to the presenter. Presenter callbacks end the
 * refresh spinner and pass through to the host. A successful load reaches the adapter through a
 * Handler message, which triggers a rebuild from the presenter's stored result.
 */
package com.app.feedslikelist.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.usersfeedswidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 *Feed点赞详情界面（控件界面）
 *
 */
public class LikeListWidget extends BaseWidget implements ILikeListView {

	private ILikeListWidgetView iview = null;
	
	private PullToRefreshListView prl_feedslike = null;
	
	private MoreLikesLikeAdapter adapter = null;
	private LikeListPresenter likeListPresenter = null;
	
	public LikeListWidget(Context context) {
		super(context);
	}

	public LikeListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LikeListWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		
		loadLayout(R.layout.widget_likelist);
		
		prl_feedslike = (PullToRefreshListView) findViewById(R.id.prl_feedslike);
		prl_feedslike.setMode(PullToRefreshBase.Mode.BOTH);
		prl_feedslike.setShowIndicator(false);
		prl_feedslike.getListView().setSelector(R.color.transparent);
		
		// The adapter reads both iview and likeListPresenter here, so setWidgetView and
		// getPresenter must have run already, or this throws a NullPointerException.
		adapter = new MoreLikesLikeAdapter(prl_feedslike.getListView(), 
				getContext(), likeListPresenter, iview.getForm().getUid()) {

			@Override
			public void goUsersDetails(String id) {
				iview.toUsersDetails(id);
			}
			
		};
		prl_feedslike.setAdapter(adapter);
		
		// The first page is loaded as soon as the content exists, without waiting for a pull
		// gesture.
		likeListPresenter.firstPageData(iview.getForm().getUid());
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (ILikeListWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		
	}

	@Override
	protected void addViewAction() {
		// OnRefreshListener2 gives pull-down and pull-up separate callbacks, which matches
		// Mode.BOTH set above.
		prl_feedslike.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		// Created once and reused, so the adapter and the widget share the same presenter and its
		// stored result.
		if(likeListPresenter==null){
			likeListPresenter = new LikeListPresenter(LikeListWidget.this);
		}
		return likeListPresenter;
	}

	@Override
	public void netUnable() {
		iview.netUnable();
		prl_feedslike.onRefreshComplete();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
		prl_feedslike.onRefreshComplete();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
		// The spinner is ended even at the start of a request, so the host's own loading indicator
		// is the one the user sees.
		prl_feedslike.onRefreshComplete();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		prl_feedslike.onRefreshComplete();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
		prl_feedslike.onRefreshComplete();
	}

	@Override
	public void getDataSuccess() {
		
		prl_feedslike.onRefreshComplete();
		
		// 发送消息给Handler，刷新列表数据
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
		
	}

	/**
	 * Message code 1 means that new like-list data is ready; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.dataChange();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public UIDForm getForm() {
		return iview.getForm();
	}

	@Override
	public void toUsersDetails(String id) {
		iview.toUsersDetails(id);
	}

	@Override
	public void noData() {
		prl_feedslike.onRefreshComplete();
		// Reached when the last page has already loaded; the spinner is ended first so the pull
		// gesture does not stay stuck.
		iview.toastMsg(getContext().getString(R.string.souyuan_no_data));
	}

	@Override
	public void toastMsg(String str) {
		iview.toastMsg(str);
	}
}
