/*
 * Hosts a pull-to-refresh grid of visitors, wired to a lazily created presenter and to an adapter
 * that pages through the visitors. Pulling down reloads the first page and pulling up asks for the
 * next. The presenter answers through the IVisitorView methods here, which toggle an empty-state
 * image and stop the refresh indicator. Start and failure events go on to the outer view set by
 * setWidgetView. Tapping a cell opens that visitor's details for VIP users, or the monthly page
 * otherwise.
 */
package com.app.visitorwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.lookedmewidget.R;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class VisitorWidget extends BaseWidget implements IVisitorView {

	private VisitorPresenter presenter = null;
	private IVisitorWidgetView iview = null;
	private PullToRefreshGridView prl_grid = null;
	private VisitorAdapter adapter = null;
	private ImageView iv_null_bg = null;
	public VisitorWidget(Context context) {
		super(context);
	}

	public VisitorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public VisitorWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_visitor);

		prl_grid = findViewById(R.id.prl_listview);
		// BOTH enables pulling down and pulling up, matching the two refresh callbacks below.
		prl_grid.setMode(PullToRefreshBase.Mode.BOTH);
		// Takes the presenter field as it is now, so getPresenter must already have created it;
		// otherwise the adapter holds null.
		adapter = new VisitorAdapter(getContext(), prl_grid.getGridView(), presenter);
		prl_grid.setAdapter(adapter);
		iv_null_bg=findViewById(R.id.iv_null_bg);
	}

	@Override
	public void setWidgetView(IView iv) {
		// Must be set before the first request, since start and failure events are passed on
		// through iview.
		iview = (IVisitorWidgetView) iv;
	}

	@Override
	protected void onAfterCreate() {
		adapter.getFirstPage();
	}
	
	@Override
	protected void addViewAction() {
		prl_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				adapter.getNextPage();
			}});
		prl_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0,View view, int position, long arg3) {
				// Only VIP users open a visitor's details; everyone else is sent to the monthly
				// page. The position indexes the adapter's rows, which hold every page loaded.
				if(presenter.getCurrUser().vip && position>-1){
					UIDForm form=new UIDForm();
					form.setUid(String.valueOf(adapter.get(position).getId()));
					presenter.getAppController().getFunctionRouter().userDetails(form);
				}else{
					presenter.getAppController().getFunctionRouter().monthlyPage();
				}
			}});
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null)
			presenter = new VisitorPresenter(this);
		return presenter;
	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		prl_grid.onRefreshComplete();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}

	@Override
	public void getData(int size){
		// An empty page shows the placeholder image and leaves the grid's rows untouched.
		if(size==0){
			prl_grid.onRefreshComplete();
			iv_null_bg.setVisibility(View.VISIBLE);
		}else{
			iv_null_bg.setVisibility(View.GONE);
			prl_grid.onRefreshComplete();
			adapter.dataChangend();
		}
		
	}

	@Override
	public void nodata() {
		// Reports exhaustion as an ordinary failure, using the no-data text.
		requestDataFail(getResources().getString(R.string.txt_no_data));
	}
}
