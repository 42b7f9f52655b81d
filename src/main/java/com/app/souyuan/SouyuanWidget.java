/*
 * Shows a pull-to-refresh list of search results with a filter panel, and serves as the view that
 * SouyuanPresenter reports back to. Tapping the search button swaps the list for the condition
 * panel and asks the presenter for filter options. Those options arrive in serarData and feed the
 * wheel-picker dialogs. Confirming pushes any chosen age, country, language or sex id to the
 * presenter and reloads the first page. Paging runs through SouyuanAdapter, and the presenter's
 * callbacks end the refresh animation and forward messages to the host ISouyuanWidgetView given in
 * setWidgetView, so getPresenter and setWidgetView must have run before those callbacks fire.
 */
package com.app.souyuan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.bean.SearchB;
import com.app.model.protocol.EditListSexB;
import com.app.model.protocol.SearchOptionB;
import com.app.model.protocol.bean.EditListB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.Util;
import com.app.widget.DialogBuilder;
import com.app.widget.MsgNotifyPopupWindow;
import com.example.souyuanwidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 搜缘
 */
public class SouyuanWidget extends BaseWidget implements ISouyuanView, View.OnClickListener {

	private Button btn_left_top_back = null;
	private Button btn_top_left_search = null;
	private Button btn_ok_dialog = null;
	private Button btn_right_top_tongzhi = null;
	private Button btn_right_top_ok = null;
	private TextView txt_top_center = null;
	private PullToRefreshListView prlList = null;
	private ProgressBar pgbWait = null;
	private FrameLayout fra_right_top_tongzhi = null;
	private WheelView wheelview_select;
	private LinearLayout lin_search_age = null;
	private LinearLayout lin_search_country = null;
	private LinearLayout lin_search_language = null;
	private LinearLayout lin_search_sex = null;
	private RelativeLayout rel_top_view = null;
	private TextView txt_search_age = null;
	private TextView txt_search_country = null;
	private TextView txt_search_language = null;
	private TextView txt_search_sex = null;
	private View view_notif_tip;
	/**
	 * Host view that most presenter callbacks forward to; it stays null until setWidgetView runs,
	 * so forwarding calls depend on that call happening first.
	 */
	private ISouyuanWidgetView iview = null;
	private SouyuanPresenter presenter = null;
	private SouyuanAdapter syAdapter = null;
	private Handler handler = null;
	/**
	 * Last option set passed to serarData; the dialog OK button writes a pick only while this is
	 * non-null.
	 */
	private SearchOptionB searB = null;
	private boolean init = false;

	/**
	 * Flipped by onInterceptTouchEvent: set true after an upward drag of at least 8 px, set false
	 * after a downward drag of at least 8 px.
	 */
	private boolean isHide;
	private float firstTouchY;
	/**
	 * True while the condition panel replaces the list; reported through getIsSearch.
	 */
	private boolean isSearch = false;

	/**
	 * Index last reported by the open wheel's change listener; the dialog OK button uses it to
	 * index the option list for that dialog's type, and it is shared by every dialog.
	 */
	private int options;
	private boolean scrolling;
	private View dialogLayout = null;
	private ListView listview = null;
	private Dialog dialog = null;
	private List<EditListB> language_options = null;
	private List<EditListSexB> countries_options = null;
	private List<EditListB> age_options = null;
	private List<EditListSexB> sex_options = null;
	/**
	 * The sentinels "empty" and -1 on these four fields mean no choice was made for that filter;
	 * the OK handler forwards only values that differ from their sentinel.
	 */
	private String ageId = "empty";
	private int countryId = -1;
	private String languageId = "empty";
	private int sexId = -1;
	private View layout_condition;

	private MsgNotifyPopupWindow msgNotifyPopupWindow = null;
    private View layout_total;

	public SouyuanWidget(Context context) {
		super(context);
	}

	public SouyuanWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SouyuanWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		// All the findViewById lookups below resolve against the layout loaded here.
		loadLayout(R.layout.souyuan_widget);
		btn_top_left_search = (Button) findViewById(R.id.btn_top_left_search);
		fra_right_top_tongzhi = (FrameLayout) findViewById(R.id.fra_right_top_tongzhi);
		txt_top_center = (TextView) findViewById(R.id.txt_top_center);
		btn_top_left_search.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_search_souyuan));
		btn_top_left_search.setVisibility(View.VISIBLE);
		btn_right_top_tongzhi = (Button) findViewById(R.id.btn_right_top_tongzhi);
		// Uses the local getDrawable so the icon has bounds, because setCompoundDrawables draws
		// nothing for a drawable without bounds.
		btn_right_top_tongzhi.setCompoundDrawables(getDrawable(R.drawable.img_tongzhi), null, null, null);
		btn_right_top_tongzhi.setVisibility(View.VISIBLE);
		fra_right_top_tongzhi.setVisibility(View.VISIBLE);
		btn_right_top_ok = (Button) findViewById(R.id.btn_right_top_ok);
		txt_top_center.setText(getResources().getString(R.string.txt_top_search));
		btn_left_top_back = (Button) findViewById(R.id.btn_left_top_back);
		lin_search_age = (LinearLayout) findViewById(R.id.lin_search_age);
		lin_search_country = (LinearLayout) findViewById(R.id.lin_search_country);
		lin_search_language = (LinearLayout) findViewById(R.id.lin_search_language);
		lin_search_sex = (LinearLayout) findViewById(R.id.lin_search_sex);
		rel_top_view = (RelativeLayout) findViewById(R.id.rel_top_view);
		txt_search_age = (TextView) findViewById(R.id.txt_search_age);
		txt_search_country = (TextView) findViewById(R.id.txt_search_country);
		txt_search_language = (TextView) findViewById(R.id.txt_search_language);
		txt_search_sex = (TextView) findViewById(R.id.txt_search_sex);
		view_notif_tip = findViewById(R.id.view_notif_tip);
		pgbWait = (ProgressBar) findViewById(R.id.pgb_wait);
		prlList = (PullToRefreshListView) findViewById(R.id.prl_souyuan);

		// BOTH enables pull-down and pull-up; addViewAction maps them to getFirstPage and
		// getNextPage.
		prlList.setMode(PullToRefreshBase.Mode.BOTH);

		prlList.setShowIndicator(false);
		// The adapter receives the presenter reference as it is at this moment, so getPresenter
		// must already have created it.
		syAdapter = new SouyuanAdapter(getContext(), presenter, prlList.getListView());
		prlList.setAdapter(syAdapter);
		layout_condition = findViewById(R.id.layout_condition);
		layout_total=findViewById(R.id.layout_total);
		
		// Any message only ends the refresh animation; noData posts here, so onRefreshComplete
		// runs later from the message queue rather than inside the callback.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				prlList.onRefreshComplete();
			}
		};
	}

	public Drawable getDrawable(int id) {
		// Both bounds come from Util.dip2px(context, 18), which gives a square icon anchored at
		// 0,0.
		Drawable d = getResources().getDrawable(id);
		d.setBounds(0, 0, (int) Util.dip2px(getContext(), 18), (int) Util.dip2px(getContext(), 18));
		return d;
	}

	@Override
	public void serarData(SearchOptionB obj) {
		// A null argument still replaces searB but leaves the old option lists in place, so dialog
		// picks are ignored until a non-null set arrives.
		this.searB = obj;

		if (searB != null) {
			language_options = searB.getLanguage_options().getList();
			countries_options = searB.getCountry_id_options().getList();
			age_options = searB.getAge_options().getList();
			sex_options = searB.getSex_options().getList();
		}

	}

	private void reSetLayoutParam() {
		// Forces layout_total to the default display's full height in pixels.
		ViewGroup.LayoutParams la=layout_total.getLayoutParams();
		WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int height = m.getDefaultDisplay().getHeight();
		la.height = height;
		layout_total.setLayoutParams(la);
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (ISouyuanWidgetView) iview;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Direction tracking only happens above API level 10. Example: DOWN at y=300 then MOVE to
		// y=290 gives 10 >= 8 and sets isHide; a later MOVE to y=310 gives 310-300 = 20 and clears
		// it.
		if (Integer.parseInt(Build.VERSION.SDK) > 10) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				firstTouchY = ev.getY();
			}
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if ((firstTouchY - ev.getY() >= 8) && !isHide) {
					isHide = true;
				} else if ((ev.getY() - firstTouchY >= 8) && isHide) {
					isHide = false;
				}
			}
		}
		// Always returns false, so touches are never intercepted and children still receive every
		// event.
		return false;
	}

	@Override
	protected void onAfterCreate() {
		// Loads the first page as soon as the widget has been created.
		syAdapter.getFirstPage();
	}

	public void onClick(View v) {
		// Serves every view wired in addViewAction and dispatches on its id.
		int id = v.getId();
		if (id == R.id.btn_top_left_search) {
			btn_top_left_search.setVisibility(View.GONE);
			btn_right_top_tongzhi.setVisibility(View.GONE);
			fra_right_top_tongzhi.setVisibility(View.GONE);
			layout_condition.setVisibility(View.VISIBLE);
			btn_left_top_back.setVisibility(View.VISIBLE);
			btn_right_top_ok.setVisibility(View.VISIBLE);
			prlList.setVisibility(View.GONE);
			// The options reply comes back through serarData, which fills the lists the picker
			// dialogs read.
			presenter.getSerachOption();
			isSearch = true;
		} else if (id == R.id.btn_right_top_ok) {

			btn_right_top_ok.setVisibility(View.GONE);
			layout_condition.setVisibility(View.GONE);
			btn_left_top_back.setVisibility(View.GONE);
			btn_right_top_tongzhi.setVisibility(View.VISIBLE);
			fra_right_top_tongzhi.setVisibility(View.VISIBLE);
			btn_top_left_search.setVisibility(View.VISIBLE);
			prlList.setVisibility(View.VISIBLE);

			// The dialog OK handler has already pushed each picked id, so these calls repeat the
			// same values for any filter that has been set.
			if (!ageId.equals("empty")) {
				presenter.setAgeId(ageId);
			}
			if (countryId != -1) {
				presenter.setCountryId(countryId);
			}
			if (!languageId.equals("empty")) {
				presenter.setLanguageId(languageId);
			}
			if (sexId != -1) {
				presenter.setSexId(sexId);
			}
			// The list is cleared only when at least one filter is set. With no filter, the
			// current rows stay until the first page replaces them.
			if (!ageId.equals("empty") || countryId != -1 || sexId != -1 || !languageId.equals("empty")) {
				syAdapter.clearData();
			}
			presenter.getFirstPage();

			// OK and back both hide the panel and clear isSearch.
			isSearch = false;
		} else if (id == R.id.btn_left_top_back) {
			btn_left_top_back.setVisibility(View.GONE);
			layout_condition.setVisibility(View.GONE);
			btn_right_top_tongzhi.setVisibility(View.VISIBLE);
			fra_right_top_tongzhi.setVisibility(View.VISIBLE);
			btn_top_left_search.setVisibility(View.VISIBLE);
			btn_right_top_ok.setVisibility(View.GONE);
			prlList.setVisibility(View.VISIBLE);
			// Back leaves the chosen ids and labels as they are, so a later OK still applies them.
			isSearch = false;
		} else if (id == R.id.lin_search_age) {
			// Each condition row opens the same picker, keyed by a type string that decides which
			// option list and id field the OK button updates.
			creatDialog(wheelview_select, "age");
		} else if (id == R.id.lin_search_country) {
			creatDialog(wheelview_select, "country");
		} else if (id == R.id.lin_search_language) {
			creatDialog(wheelview_select, "language");
		} else if (id == R.id.lin_search_sex) {
			creatDialog(wheelview_select, "sex");
		} else if (id == R.id.btn_right_top_tongzhi) {

			view_notif_tip.setVisibility(View.GONE);

			// When showInnerNotify returns false, the user gets a toast instead of the
			// notification panel.
			if (!presenter.getAppController().getFunctionRouter().showInnerNotify(rel_top_view)) {
				iview.showToast(getResources().getString(R.string.txt_not_notify));
			}

		}
	}

	// 选择条件的弹出类
	public void creatDialog(WheelView wheelview_select, final String type) {
		// Every call inflates a fresh layout and Dialog and overwrites the dialogLayout, dialog
		// and btn_ok_dialog fields. The OK listener dismisses whichever dialog the field holds
		// when it is clicked.
		LayoutInflater inlaInflater = LayoutInflater.from(getContext());
		dialogLayout = inlaInflater.inflate(R.layout.souyuan_dialog, null);
		WheelView wheelview_select1 = (WheelView) dialogLayout.findViewById(R.id.wheelview_select);

		wheelview_select1.setVisibleItems(2);
		// Rows come from SelectAdapter, built from the current searB and type.
		wheelview_select1.setViewAdapter(new SelectAdapter(getContext(), searB, type));
		wheelview_select1.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				options = newValue;
			}
		});

		wheelview_select1.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
			}
		});
		// The wheel opens on item 1 rather than item 0.
		wheelview_select1.setCurrentItem(1);

		btn_ok_dialog = (Button) dialogLayout.findViewById(R.id.btn_ok_dialog);
		dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout);
		dialog.show();

		btn_ok_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The type must equal one of the four literals; any other value updates nothing
				// but still dismisses. Example: type "sex" with options 2 sets the label and sexId
				// from sex_options.get(2) and passes that id to the presenter.
				if (searB != null) {
					if (type.equals("age")) {
						txt_search_age.setText(age_options.get(options).getName());
						ageId = age_options.get(options).getId();
						presenter.setAgeId(ageId);
					} else if (type.equals("country")) {
						txt_search_country.setText(countries_options.get(options).getName());
						countryId = countries_options.get(options).getId();
						presenter.setCountryId(countryId);
					} else if (type.equals("language")) {
						txt_search_language.setText(language_options.get(options).getName());
						languageId = language_options.get(options).getId();
						presenter.setLanguageId(languageId);
					} else if (type.equals("sex")) {
						txt_search_sex.setText(sex_options.get(options).getName());
						sexId = sex_options.get(options).getId();
						presenter.setSexId(sexId);
					}
				}
				dialog.dismiss();

			}
		});

	}

	@Override
	protected void addViewAction() {
		btn_top_left_search.setOnClickListener(this);
		btn_left_top_back.setOnClickListener(this);
		lin_search_age.setOnClickListener(this);
		lin_search_country.setOnClickListener(this);
		lin_search_language.setOnClickListener(this);
		lin_search_sex.setOnClickListener(this);
		btn_right_top_tongzhi.setOnClickListener(this);
		btn_right_top_ok.setOnClickListener(this);
		// Pull-down restarts from page one; pull-up appends the next page through the adapter.
		prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				syAdapter.getFirstPage();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				syAdapter.getNextPage();
			}

		});

	}

	private void changeCondition() {
		syAdapter.getFirstPage();
	}

	private void resetSearchB() {
		// Installs a new SearchB only when the presenter has none, and keeps any existing
		// criteria.
		if (presenter.getSearchB() == null) {
			presenter.setSearchB(new SearchB());
		}
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily on first request; later calls return the same instance, which holds this
		// widget as its view.
		if (presenter == null) {
			presenter = new SouyuanPresenter(this);
		}

		return presenter;
	}

	@Override
	public void netUnable() {
		// The failure callbacks stop the refresh animation and hide the spinner before passing the
		// event to the host view.
		hiddenProgress();
		prlList.onRefreshComplete();
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		hiddenProgress();
		prlList.onRefreshComplete();
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void getDataFail(String msg) {
		prlList.onRefreshComplete();
		iview.getDataFail(msg);
		hiddenProgress();
	}

	@Override
	public void getDataSuccess() {
		// On success, no host call is made: the list stops refreshing, the adapter is notified and
		// the spinner is hidden.
		prlList.onRefreshComplete();
		syAdapter.dataChanged();
		hiddenProgress();
	}

	@Override
	public void greetSuccess(String uid) {
		iview.greetSuccess(uid);
	}

	@Override
	public void greetFail(String errString) {
		iview.greetFail(errString);
	}

	@Override
	public void greetFirst(String errString) {
		iview.greetFirst(errString);
	}

	@Override
	public void visite(String uid) {
		iview.visite(uid);
	}

	@Override
	public void hiddenProgress() {
		pgbWait.setVisibility(View.GONE);
	}

	@Override
	public void showProgress() {
		pgbWait.setVisibility(View.VISIBLE);

	}

	@Override
	public void greetFail(String errorString, String uid, View view) {
		// Only the message reaches the host; uid and view are not passed on.
		iview.greetFail(errorString);
	}

	@Override
	public void requestDataFail(String msg) {
		prlList.onRefreshComplete();
		iview.requestDataFail(msg);

	}

	@Override
	public void requestDataFinish() {
		prlList.onRefreshComplete();
		iview.requestDataFinish();
	}

	/**
	 * @des 触发列表下拉刷新
	 */

	public void refresh() {
		// Puts the list into the refreshing state as if pulled down from the top.
		prlList.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	@Override
	public void noData() {
		// The refresh stop is posted through the handler, the adapter is notified, and the host
		// gets the no-data string as a failure.
		handler.sendEmptyMessage(0);
		syAdapter.notifyDataSetChanged();
		iview.getDataFail(getContext().getString(R.string.souyuan_no_data));
	}

	@Override
	public void alreadyGreet() {
		iview.greetFail(getContext().getString(R.string.souyuan_greeted_today));
	}

	public void getOnline() {
		// VIP users get the presenter's SearchB cleared to null before the first page reloads;
		// everyone else goes to showVipDialog.
		if (presenter.isVip()) {
			presenter.setSearchB(null);
			syAdapter.getFirstPage();
		} else {
			showVipDialog();
		}

	}

	public void showVipDialog() {

	}

	@Override
	public boolean getIsSearch() {
		return isSearch;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showToast(String msg) {
		iview.showToast(msg);
	}

	// 显示收到新通知的标示
	public void newNotification() {
		// The new-notification tip stays hidden while the inner notification panel is already on
		// screen.
		if (presenter.getAppController().getFunctionRouter().innerNotifyIsShow()) {
			view_notif_tip.setVisibility(View.GONE);
		} else {
			view_notif_tip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On resume, the tip is shown or hidden to match the controller's hasNewNotify flag.
		if (presenter.getAppController().hasNewNotify()) {
			view_notif_tip.setVisibility(View.VISIBLE);
		} else {
			view_notif_tip.setVisibility(View.GONE);
		}
	}

	@Override
	public void AdDownDialog(final String showUrl) {

		// Of the three callbacks, only the confirm button acts: it asks the ad controller to
		// download showUrl, while the custom and cancel callbacks do nothing.
		DialogBuilder.Instance().showCustomDialog(1, "", "", "", "");
		DialogBuilder.Instance().setCustomClick(new DialogBuilder.showCustomClick() {

			@Override
			public void setSureClick() {
				ControllerFactory.getADController().down(showUrl);
			}

			@Override
			public void setCustomClick(int postion, View vv) {

			}

			@Override
			public void setCancleClick() {

			}
		});

	}

}
