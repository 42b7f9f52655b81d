/*
 * Shows a paged grid of users in a pull-to-refresh view. Pulling down reloads the first page
 * through the adapter, pulling up loads the next page, and tapping an item asks the presenter to
 * visit that user. Presenter callbacks stop the refresh animation, hide the progress bar and pass
 * on to the host view given to setWidgetView, which is used without a null check and so must be
 * set before any callback. onCreateContent hands the adapter the presenter field as it stands, so
 * getPresenter must have run first. A dialog drives a photo pick that onActivityResult_2 receives
 * and a later click uploads.
 */
package com.app.yuanfen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.SPManager;
import com.app.util.StringUtils;
import com.app.util.Util;
import com.app.widget.DialogBuilder;
import com.example.onlinewidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class YuanfenWidget extends BaseWidget implements IYuanFenView, View.OnClickListener {

	/**
	 * Host view that almost every callback forwards to; it stays null until setWidgetView, and the
	 * cast there throws if another IView type is passed.
	 */
	private IYuanFenWidgetView iwidgetView = null;

	private YuanFenPresenter yuanFenPresenter = null;

	private DatingOnlineAdapter adapter = null;

	private PullToRefreshGridView pullRefreshGridView = null;


	private ProgressBar progressBar = null;

	private TextView txt_top_center = null;

	private RelativeLayout title = null;

	private View view_notif_tip = null;
	private ImageView iv_photo;
	/**
	 * Shared loader that is also handed to PauseOnScrollListener, so image loading pauses while
	 * the grid scrolls or flings.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Path of the last picked image, set in onActivityResult_2; it stays empty until then, and the
	 * upload branch of the dialog click checks for that.
	 */
	private String path = "";
	/**
	 * Bitmap decoded from path and shown in iv_photo; onDestroy recycles it.
	 */
	private Bitmap bitmap = null;

	public YuanfenWidget(Context context) {
		super(context);
	}

	public YuanfenWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public YuanfenWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yuanfen_widget);

		pullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.prg_widget_yuanfen);
		// BOTH enables the pull-down and pull-up gestures that addViewAction maps to the first and
		// next page.
		pullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshGridView.setShowIndicator(false);
		pullRefreshGridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
		// The presenter is read from the field at this point and is not looked up again, so it is
		// null here unless getPresenter ran earlier.
		adapter = new DatingOnlineAdapter(pullRefreshGridView.getGridView(), getContext(), yuanFenPresenter);
		pullRefreshGridView.setAdapter(adapter);
		progressBar = (ProgressBar) findViewById(R.id.pgb_wait);
		txt_top_center = (TextView) findViewById(R.id.txt_top_center);
		txt_top_center.setText(getResources().getString(R.string.txt_online_title));
		txt_top_center.setVisibility(View.VISIBLE);

		title = (RelativeLayout) findViewById(R.id.title);
		view_notif_tip = findViewById(R.id.view_notif_tip);
		DialogBuilder.Instance().getOnlineShowRemind(getContext());
		DialogBuilder.Instance().setCustomClick(new DialogBuilder.showCustomClick() {

			@Override
			public void setSureClick() {

			}


			@Override
			public void setCustomClick(int postion, View vv) {

				// Position 1 remembers the clicked view as iv_photo for onActivityResult_2 and
				// opens the camera. Any other position uploads the picked path and closes the
				// dialog. With no path, it shows the toast through requestDataFail, which also
				// hides the progress bar and ends the refresh.
				if (postion == 1) {
					iv_photo = (ImageView) vv;
					yuanFenPresenter.getAppController().getFunctionRouter().toTakePhoto();
				} else {
					if (!TextUtils.isEmpty(path)) {
						yuanFenPresenter.uploadImage(path);
						DialogBuilder.Instance().getDialog().cancel();
					} else {
						requestDataFail(getResources().getString(R.string.txt_upload_screenshots_toast));
					}
				}

			}

			@Override
			public void setCancleClick() {
			}
		});
	}

	@Override
	protected void onAfterCreate() {
		// Loads the first page once the content exists.
		adapter.getFirstPage();
	}

	@Override
	protected void addViewAction() {
		/*
		 * Pull-To-Load DatingOnlineAction
		 */
		pullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				adapter.getNextPage();

			}
		});

		/*
		 * Item ClickListener
		 */
		pullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Skips positions with no item; the numeric id is turned into a string for visit.
				if (adapter.get(position) != null) {
					yuanFenPresenter.visit(String.valueOf(adapter.get(position).getId()));
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Presenter getPresenter() {
		// Created on first call; later calls return the same instance.
		if (yuanFenPresenter == null) {
			yuanFenPresenter = new YuanFenPresenter(this);
		}
		return yuanFenPresenter;
	}

	@Override
	public void netUnable() {
		pullRefreshGridView.onRefreshComplete();
		iwidgetView.netUnable();

	}

	@Override
	public void netUnablePrompt() {
		pullRefreshGridView.onRefreshComplete();
		iwidgetView.netUnablePrompt();
		hiddenProgress();
	}

	@Override
	public void startRequestData() {
		iwidgetView.startRequestData();
	}

	@Override
	public void provinceChanged(String province) {
		iwidgetView.provinceChanged(province);
	}

	@Override
	public void getDataFail(String msg) {
		pullRefreshGridView.onRefreshComplete();
		iwidgetView.getDataFail(msg);
		hiddenProgress();

	}

	/**
	 * The adapter is told of new data before the host is notified, so the grid is redrawn with the
	 * loaded page.
	 */
	@Override
	public void getDataSuccess() {
		pullRefreshGridView.onRefreshComplete();
		adapter.dataChange();
		iwidgetView.getDataSuccess();
		hiddenProgress();
	}

	@Override
	public void greetSuccess(String msg) {
		iwidgetView.greetSuccess(msg);
	}

	@Override
	public void greetFirst(String msg) {
		iwidgetView.greetFirst(msg);
	}

	@Override
	public void greetFail(String msg, String uid, ImageView imgView) {
		iwidgetView.greetFail(msg, uid, imgView);
	}

	@Override
	public void visite(String uid) {
		iwidgetView.visite(uid);
	}

	@Override
	public void setWidgetView(IView iview) {
		iwidgetView = (IYuanFenWidgetView) iview;
	}

	@Override
	public void hiddenProgress() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestDataFail(String msg) {
		iwidgetView.requestDataFail(msg);
		hiddenProgress();
		pullRefreshGridView.onRefreshComplete();

	}

	@Override
	public void requestDataFinish() {
		iwidgetView.requestDataFinish();
	}

	@Override
	public void showSelectProvince() {
		iwidgetView.showSelectProvince();

	}

	public void refresh() {
		// Starts a refresh from the top end of the grid.
		pullRefreshGridView.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void alreadyGreet() {
		// Reuses the greet-success path with a fixed already-greeted message.
		iwidgetView.greetSuccess(getContext().getResources().getString(R.string.yuanfen_already_greet));
	}

	@Override
	public void refreshProvince() {

		adapter.getFirstPage();
	}

	@Override
	public void noData() {
		pullRefreshGridView.onRefreshComplete();
		iwidgetView.showToast(getResources().getString(R.string.txt_no_data));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resyncs the notification dot with the controller's pending-notify state each time the
		// widget resumes.
		if (yuanFenPresenter.getAppController().hasNewNotify()) {
			view_notif_tip.setVisibility(View.VISIBLE);
		} else {
			view_notif_tip.setVisibility(View.GONE);
		}
	}

	@Override
	public void changeProvinceForActivity(String name) {
		iwidgetView.changeProvinceForActivity(name);
	}

	@Override
	public void newNotification() {
		// While the inner notification is showing, the dot is hidden; otherwise it is shown.
		if (yuanFenPresenter.getAppController().getFunctionRouter().innerNotifyIsShow()) {
			view_notif_tip.setVisibility(View.GONE);

		} else {
			view_notif_tip.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void showToast(String msg) {
		iwidgetView.showToast(msg);
	}

	@Override
	public void showNotify() {
		// Hides the dot first, then tries to show the inner notification anchored on the title
		// bar; if that returns false, a toast says there is nothing to show.
		view_notif_tip.setVisibility(View.GONE);
		if (yuanFenPresenter != null) {
			if (!yuanFenPresenter.getAppController().getFunctionRouter().showInnerNotify(title)) {
				iwidgetView.showToast(getResources().getString(R.string.txt_not_notify));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles only a live bitmap and clears the field, so a second call does nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Ignores a null result. Otherwise it turns the returned URI into a file path, decodes a
	 * reduced bitmap from it and shows it in iv_photo, which the dialog's position-1 click must
	 * already have set. It always returns false.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			path = StringUtils.getPath(getContext(), uri);
			bitmap = StringUtils.getSmallBitmap(path);
			iv_photo.setImageBitmap(bitmap);
		}
		return false;

	}

	@Override
	public void onRestart() {
		// Only while the app is in the foreground: the one-shot restart_open flag reopens the
		// dialog in its upload-screenshot layout with the evaluate content hidden, then clears the
		// flag so it opens once per setting.
		if (!Util.isBackground(getContext())) {
			boolean isOpen = SPManager.getInstance().getBoolean("restart_open");
			if (isOpen) {
				DialogBuilder.Instance().getDialog().show();
				DialogBuilder.Instance().layout_upload_screenshote.setVisibility(View.VISIBLE);
				DialogBuilder.Instance().layout_evaluate_content.setVisibility(View.GONE);
				SPManager.getInstance().putBoolean("restart_open", false);
			}
		}
	}
}
