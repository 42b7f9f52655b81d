/*
 * Shows who follows the user in one of two modes chosen by the host's UserFrom. When can_view_fans
 * is set, a pull-to-refresh list is fed page by page by the presenter through
 * ConcernedPeoplelistAdapter. Otherwise a grid shows the bylikes avatars with a join-VIP prompt,
 * or an empty state if there are none. View callbacks go on to the host IConcernedWidgetView.
 * Finish and fail also end the list's refresh animation.
 */
package com.app.concernedwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.form.UserFrom;
import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuanfen.concernedwidget.R;

public class ConcernedWidget extends BaseWidget implements IConcernedView, View.OnClickListener {
	/** 网格控件-查看关注用户列表 */
	private GridView gridView;
	/** TextView-无关注用户提示--*/
	private TextView txt_num, txt_no_vip;
	/** 图片控件-非VIP状态显示警告图标--*/
	private ImageView imgview_warning;
	/** 按钮-开通VIP */
	private Button btn_join_vip;
	/** listview的适配器 */
	private ConcernedPeoplelistAdapter adapter;
	/** 自定义下拉刷新列表控件 */
	private PullToRefreshListView listView;
	/** Presenter 即此widget对应的Presenter */
	private ConcernedPresenter presenter;
	/** View 即此widget依赖的视图 */
	private IConcernedWidgetView iview;
	private UserFrom userFrom;
	private LinearLayout linear_content;
	
	private RelativeLayout rel_no_concermes;

	public ConcernedWidget(Context context) {
		super(context);
	}

	public ConcernedWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ConcernedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addViewAction() {
		btn_join_vip.setOnClickListener(this);
		// Pulling down reloads from the first page, and pulling up asks for the next one.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.getFirstPage();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.getNextPage();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily. It must exist before onCreateContent, which hands it to the list
		// adapter.
		if (presenter == null) {
			presenter = new ConcernedPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// Only the list mode starts a load here, and it hides the VIP prompt block.
		if(userFrom.can_view_fans){
			presenter.getFirstPage();
			linear_content.setVisibility(View.GONE);
		}
	}

	/**刷新*/
	public void refresh() {
		if (presenter.isVip()) {
			adapter.getFirstPage();
		}else{
			presenter.getFirstPage();
		}
	}
	
	@Override
	protected void onCreateContent() {
		this.loadLayout(R.layout.widget_concerneds);
		// iview is used straight away, so setWidgetView must run before this method.
		iview.startRequestData();
		linear_content = (LinearLayout) findViewById(R.id.linear_concerned);
		gridView = (GridView) findViewById(R.id.gridview_concerned);
		txt_num = (TextView) findViewById(R.id.txt_concerned_num);
		txt_no_vip = (TextView) findViewById(R.id.txt_no_vip);
		imgview_warning = (ImageView) findViewById(R.id.imgview_warning);
		btn_join_vip = (Button) findViewById(R.id.btn_join_vip);
		listView = (PullToRefreshListView) findViewById(R.id.listview_concerned);
		rel_no_concermes = (RelativeLayout) findViewById(R.id.rel_no_concermes);
		// BOTH turns on pull-down and pull-up refresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter is built in both modes, so presenter must already be set when this runs.
		adapter = new ConcernedPeoplelistAdapter(listView.getListView(),getContext(), presenter);
		userFrom = iview.getUserFrom();
		// The host's UserFrom must not be null, because can_view_fans is read from it right away.
		if(userFrom.can_view_fans){
			listView.setAdapter(adapter);
		}else
		if (userFrom.getBylikes().size() == 0){
			showNoPeopleConcerned();
			iview.requestDataFinish();
		}else{
			gridView.setAdapter(new ConcernedPeopleAdapter(getContext(), presenter, userFrom.getBylikes()));
			// addData(false) shows the join-VIP prompt above the grid of bylikes avatars.
			addData(false);
			iview.requestDataFinish();
		}
		
	}

	@Override
	public void setWidgetView(IView view) {
		// The host must implement IConcernedWidgetView, or this cast throws.
		iview = (IConcernedWidgetView) view;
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
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
		// onRefreshComplete stops the pull-to-refresh animation, which the host callback alone
		// would leave running.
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
	public void onClick(View v) {
		if (v.getId() == R.id.btn_join_vip) {
			toJoinVIP();
		}

	}

	@Override
	public void toJoinVIP() {
		presenter.getFunctionRouter().monthlyPage();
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
		iview.requestDataFinish();
		if(isVip){
			// The list path hides the prompt block and refreshes the adapter from the presenter's
			// loaded page.
			linear_content.setVisibility(View.GONE);
				if(adapter != null){
					adapter.dataChanged();
				}
		}else{
			linear_content.setVisibility(View.VISIBLE);
			// The count is made INVISIBLE so it keeps its space, while the warning icon is made
			// GONE.
			txt_num.setVisibility(View.INVISIBLE);
			txt_no_vip.setVisibility(View.VISIBLE);
			imgview_warning.setVisibility(View.GONE);
			btn_join_vip.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void showBuyVipDialog() {
	}
	@Override
	public void showNoPeopleConcerned() {
		rel_no_concermes.setVisibility(View.VISIBLE);
		linear_content.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		// The text view that holds the VIP prompt is reused for the no-followers message, and the
		// VIP button is hidden.
		txt_no_vip.setText(R.string.txt_no_man_concerned_you);
		btn_join_vip.setVisibility(View.GONE);
		
	}
	@Override
	public UserFrom getUserFrom() {
		// The widget supplies no UserFrom of its own; onCreateContent reads it from the host view
		// instead.
		return null;
	}
	@Override
	public void visite(String uid) {
		iview.visite(uid);
		
	}
/**打招呼接口-交友**/
	@Override
	public void greetSuccess(String msg) {
		iview.greetSuccess(msg);
	}

	@Override
	public void greetFial(String msg) {
		iview.greetFial(msg);
	}
}
