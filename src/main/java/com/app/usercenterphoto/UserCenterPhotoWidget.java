/*
 * Hosts the album grid as a pull-to-refresh widget. It wires the adapter to the presenter, maps
 * grid clicks to the camera, the viewer and delete, and passes the presenter's results to the host
 * view set through setWidgetView. Pulling down reloads the first page and pulling up asks for the
 * next one; each load or upload result ends the refresh spinner. On the user's own album, grid
 * position 0 is the add-photo tile, so photo positions run one ahead of list indexes.
 */
package com.app.usercenterphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.usercenterphoto.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * 相册展示 拍摄相片
 * 
 * 
 */
public class UserCenterPhotoWidget extends BaseWidget implements
		IUserCenterphotoView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private IUserCenterphotoWidgetView iview = null;
	private UserCenterPhotoPresenter presenter = null;

	private UserCenterPhotoAdapter _adapter;

	private PullToRefreshGridView gridView;

	public UserCenterPhotoWidget(Context context) {
		super(context);
	}

	public UserCenterPhotoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserCenterPhotoWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.usercenter_photowidget);

		gridView = (PullToRefreshGridView) findViewById(R.id.gridview);
		gridView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		gridView.setShowIndicator(false);
		// Reads this.presenter, so getPresenter must have run before this point; otherwise the
		// adapter is built with null.
		_adapter = new UserCenterPhotoAdapter(getContext(), this.presenter);
		
	}
	@Override
	public void onDestroy() {
		// Asks the app controller to broadcast a user-detail refresh before the base widget's
		// teardown.
		presenter.getAppController().sendRefreshUserDetailBroadcast();
		super.onDestroy();
	}

	@Override
	protected void onAfterCreate() {
		gridView.setAdapter(_adapter);
		// The first load starts only after the adapter is attached, so its callback can redraw the
		// grid.
		presenter.getPhoto(null);
	}

	@Override
	protected void addViewAction() {
		gridView.setOnItemClickListener(this);

		// Delete by long press is offered only on the user's own album; setWidgetView must have
		// run before this check.
		if (iview.getPhotoForm() == null
				|| TextUtils.isEmpty(iview.getPhotoForm().getUid())) {
			gridView.setOnItemLongClickListener(this);
		}

		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				presenter.getFirstPage();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				presenter.getNextPage();
			}

		});

	}

	@Override
	public Presenter getPresenter() {
		// Created on first request and reused; the presenter keeps this widget as its view.
		if (presenter == null) {
			presenter = new UserCenterPhotoPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserCenterphotoWidgetView) iview;

	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void getPhotoisExist() {
		gridView.onRefreshComplete();
		_adapter.dataPhotoChanged();
	}

	@Override
	public void getPhotoExist(String error) {
		gridView.onRefreshComplete();
		iview.getPhotoExist(error);

	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	public UserCenterPhotoAdapter get_adapter() {
		return _adapter;
	}

	public void set_adapter(UserCenterPhotoAdapter _adapter) {
		this._adapter = _adapter;
	}

	/** 返回拍摄回调 */
	@Override
	public void getCameraPhoto() {
		iview.getCameraPhoto();
	}

	/**
	 * Called by the host once the camera returns a file path; the presenter uploads the file and
	 * reloads the album.
	 */
	public void setCameraPhotoPath(String photoPath) {
		presenter.setupdata(photoPath);
	}

	/** 图片上传服务器成功 */
	@Override
	public void setComeraPhotoSuccess(String error) {
		iview.setComeraPhotoSuccess(error);
		gridView.onRefreshComplete();
	}

	/** 图片上传服务器失败 */
	@Override
	public void setComeraPhotoFail(String error) {
		iview.setComeraPhotoFail(error);
		gridView.onRefreshComplete();
	}

	private void DeleteDialog(final int position) {

		// Only the first dialog item deletes. position is already a list index here, because
		// onItemLongClick removed the add-tile offset.
		new AlertDialog.Builder(getContext())
				.setItems(getResources().getStringArray(R.array.delete_dialog_items),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									AlbumPhotoB ablum = presenter.getItem(position);
									presenter.delectPhoto(ablum.getId());
									break;
								}
							}
						}).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Another user's album has no add tile, so one is added to cancel the subtraction in
		// setPhotoTempData; tapping cell 2 opens index 2.
		if (iview.getPhotoForm() != null
				&& !TextUtils.isEmpty(iview.getPhotoForm().getUid())) {
			// 来之别人的相册

			presenter.setPhotoTempData(position + 1);
		} else {

			// On the user's own album, cell 0 opens the camera and cell p opens photo p - 1.
			if (position == 0) {
				getCameraPhoto();
			} else {
				presenter.setPhotoTempData(position);
			}

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The add tile ignores long press. Returning true consumes the event, so no item click
		// follows.
		if (position > 0)
			DeleteDialog(position - 1);
		return true;

	}

	/** 删除相片成功 给予相应提示 ； 失败相应提示 */
	@Override
	public void delectPhotoSuccess(String error) {
		iview.delectPhotoSuccess(error);
	}

	@Override
	public void delectPhotoFail(String error) {
		iview.delectPhotoFail(error);
	}

	@Override
	public void showJoinVIP() {
		iview.showJoinVIP();
	}

	@Override
	public void checkPhoto(PhotoForm form) {
		iview.checkPhoto(form);
	}

	@Override
	public PhotoForm getPhotoForm() {
		return iview.getPhotoForm();
	}

	@Override
	public void ShowNoData(String error) {
		// Ignores the passed text; the host always gets the txt_no_data string.
		iview.ShowNoData(getResources().getString(R.string.txt_no_data));
	}

}
