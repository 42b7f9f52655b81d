/*
 * Widget that shows who viewed the current user, in one of two modes chosen by the host's
 * UserFrom. When can_view_visitor is set, a pull-to-refresh list backed by LookedMeListAdapter
 * pages through LookedPresenter. Otherwise it shows a grid of the visitors already held in
 * UserFrom, together with a join-VIP button. The widget implements ILookedView, so the presenter's
 * results land here, and most request-state and greet calls are passed on to the host
 * ILookedWidgetView given through setWidgetView. The host must be set before onCreateContent, and
 * the list adapter takes the presenter field as it stands when that method runs.
 */
package com.app.lookedmewidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class LookedWidget extends BaseWidget implements ILookedView,
		View.OnClickListener {
	private RelativeLayout rel_no_lookmes;
	private ImageView imgview_warning;
	private TextView txt_no_vip;
	private Button btn_join_vip;
	private TextView txt_num;
	private GridView gridView;
	private LookedPresenter presenter;
	private LinearLayout linear_content;
	private LookedMeAdapter adapter = null;
	private ILookedWidgetView iview;
	/*
	 * 加载判断
	 */
	private UserFrom userFrom;
	private PullToRefreshListView pullListView;
	private LookedMeListAdapter listAdapter;

	public LookedWidget(Context context) {
		super(context);

	}

	public LookedWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public LookedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void addViewAction() {
		btn_join_vip.setOnClickListener(this);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down reloads from page one and pulling up asks for the next page, both
				// through the list adapter's pagination.
				listAdapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listAdapter.getNextPage();
			}
		});


	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new LookedPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// Only list mode fetches here; grid mode already has its visitors from UserFrom.
		if (userFrom.can_view_visitor) {
			if(presenter != null)
			{
				presenter.getData(null);
			}
			
		}
	}

	public void refresh()
	{
		// The VIP path refreshes through the list adapter; otherwise the presenter is asked
		// directly.
		if(presenter.isVip())
		{
			listAdapter.getFirstPage();
		}
		else
		{
			presenter.getFirstPage();
		}
		
	}
	
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_lookeds);
		// Loading is signalled at once; the grid branches below, or the later reply in list mode,
		// end it with requestDataFinish.
		iview.startRequestData();
		linear_content = (LinearLayout) findViewById(R.id.linear_concerned);
		gridView = (GridView) findViewById(R.id.gridview_concerned);
		txt_num = (TextView) findViewById(R.id.txt_concerned_num);
		txt_no_vip = (TextView) findViewById(R.id.txt_no_vip);
		imgview_warning = (ImageView) findViewById(R.id.imgview_warning);
		btn_join_vip = (Button) findViewById(R.id.btn_join_vip);
		rel_no_lookmes = (RelativeLayout) findViewById(R.id.rel_no_lookmes);
		pullListView = (PullToRefreshListView) findViewById(R.id.prl_lookme);
		// BOTH enables pulling down and pulling up.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView listView = pullListView.getListView();

		// 判断
		userFrom = iview.getUserFrom();
		if (userFrom.can_view_visitor) {
			linear_content.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
			listAdapter = new LookedMeListAdapter(listView,getContext(), presenter);
			pullListView.setAdapter(listAdapter);
			
		} else {
			// 不是VIP
			if (userFrom.getVisitors().size() == 0) {
				showNoPeopleLook();
				iview.requestDataFinish();
			} else {
				linear_content.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
				adapter = new LookedMeAdapter(getContext(), userFrom.getVisitors());
				gridView.setAdapter(adapter);
				// false selects the grid side of addData, which shows the join-VIP button and
				// hides the count.
				addData(false);
				iview.requestDataFinish();
			}
		}
	}

	@Override
	public void setWidgetView(IView arg0) {
		iview = (ILookedWidgetView) arg0;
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
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		// Also ends the pull-to-refresh spinner that belongs to this widget's layout.
		pullListView.onRefreshComplete();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void onClick(View v) {
		// Only the join-VIP button is routed to this listener.
		switch (v.getId()) {
		case R.id.btn_join_vip:
			toJoinVIP();
			break;

		default:
			break;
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
	public void addData(boolean isvip) {
		if (isvip) {
			// The count text is part1, then the number of users in the latest page, then part2;
			// for example, a page of 20 users shows 20, not a running total.
			txt_num.setText(getResources().getString(R.string.txt_looked_num_part1) + presenter.getFollowersLength()
					+ getResources().getString(R.string.txt_looked_num_part2));

			txt_no_vip.setVisibility(View.GONE);
			imgview_warning.setVisibility(View.GONE);
			btn_join_vip.setVisibility(View.GONE);
			linear_content.setVisibility(View.GONE);
			// Users after an empty reply replace the empty state.
			rel_no_lookmes.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
			listAdapter.dataChanged();
		} else {
			// Grid mode refreshes the grid from the UserFrom list and shows the upgrade prompt.
			adapter.notifyDataSetChanged();
			txt_num.setVisibility(View.INVISIBLE);
			txt_no_vip.setVisibility(View.VISIBLE);
			imgview_warning.setVisibility(View.GONE);
			btn_join_vip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showBuyVipDialog() {
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.buy_vip_looked_me)
				.setMessage(R.string.message_looked_me)
				.setPositiveButton(R.string.positive_looked_me,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								presenter.getFunctionRouter().monthlyPage();
							}
						})
				.setNegativeButton(R.string.app_cancel,
						new DialogInterface.OnClickListener() {

							// Cancel does nothing beyond the dialog closing.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	@Override
	public void showNoPeopleLook() {
		// Hides both the list and the grid; the no-VIP text view is reused for the no-visitors
		// message.
		rel_no_lookmes.setVisibility(View.VISIBLE);
		linear_content.setVisibility(View.GONE);
		pullListView.setVisibility(View.GONE);
		txt_no_vip.setText(R.string.txt_no_man_looked_you);
		btn_join_vip.setVisibility(View.GONE);
	}

	@Override
	public void noData() {
		// Only ends the refresh, so the list keeps its rows.
		pullListView.onRefreshComplete();
	}

	@Override
	public void shoeToast(String string) {
		iview.shoeToast(string);
	}

	@Override
	public UserFrom getUserFrom() {
		return null;
	}

	@Override
	public void greetSuccess(String msg) {
		iview.greetSuccess(msg);
	}

	@Override
	public void greetFail(String msg) {
		iview.greetFail(msg);
	}


}
