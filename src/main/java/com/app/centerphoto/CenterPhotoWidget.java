/*
 * Builds the album screen: a pull-to-refresh grid fed by CenterPhotoAdapter, a back button, a
 * select/delete toggle and an upload button. Presenter results are forwarded to the hosting
 * ICenterPhotoWidgetView. Pulling down reloads page one and pulling up asks for the next page. The
 * toggle runs a two-tap cycle counted in frist. The first tap enters selection mode through the
 * handler, checkbox changes then arrive through changedTxt to retitle the button, and the second
 * tap deletes any selected ids and leaves selection mode. The upload button's listener is removed
 * while selecting and restored on leaving.
 */
package com.app.centerphoto;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.usercenterphoto.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class CenterPhotoWidget extends BaseWidget implements ICenterPhotoView,
								View.OnClickListener{
	private ICenterPhotoWidgetView iview;
	private CenterPhotoPresenter presenter;
	private PullToRefreshGridView prl_listview;
	private ImageView iv_back,iv_null_photo;
	private CenterPhotoAdapter adapter;
	private TextView txt_photo_sing,txt_upload_bg;
	private final int  DO_ONE = 1;
	private final int DO_TWO = 2;
	private int frist = 0;
	private int max = 3;
	/**
	 * Comma-separated ids from the presenter's toDelPhoto(SparseArray), held until the second
	 * toggle tap deletes them.
	 */
	private String selector_ids = "";
	
	public CenterPhotoWidget(Context context) {
		super(context);
				
	}
	public CenterPhotoWidget(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	public CenterPhotoWidget(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.centerphoto_widget);
		prl_listview = (PullToRefreshGridView) findViewById(R.id.prl_listview);
		prl_listview.setMode(PullToRefreshBase.Mode.BOTH);
		prl_listview.setShowIndicator(false);
		// Image loading pauses while the grid scrolls or flings.
		prl_listview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		iv_null_photo = (ImageView) findViewById(R.id.iv_null_photo);
		iv_back = (ImageView) findViewById(R.id.iv_photo_back);
		txt_photo_sing = (TextView) findViewById(R.id.txt_photo_sing);
		txt_upload_bg = (TextView) findViewById(R.id.txt_upload_bg);
		
		// Takes the presenter field as it stands at this point, so getPresenter must already have
		// run or the adapter holds null.
		adapter = new CenterPhotoAdapter(getContext(), presenter);
		frist = 0;
	}

	@Override
	public void setWidgetView(IView iv) {
		iview = (ICenterPhotoWidgetView)iv;
	}

	@Override
	protected void onAfterCreate() {
		// The first page is requested before the adapter is attached. The callback's getData then
		// refreshes the grid.
		presenter.getPhoto(null);
		prl_listview.setAdapter(adapter);		
	}

	@Override
	protected void addViewAction() {
		iv_back.setOnClickListener(this);
		txt_photo_sing.setOnClickListener(this);
		txt_upload_bg.setOnClickListener(this);
		prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				presenter.getFirstData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				presenter.getNextData();
				
			}
		});
		prl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In selection mode, cells handle their own clicks through the adapter, so the
				// viewer opens only outside that mode.
				if(!presenter.isShow || position <= -1){
					presenter.toPhoto(position);
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public Presenter getPresenter() {
		// Created once and kept, so every caller shares one presenter that has this widget as its
		// view.
		if(presenter == null){
			presenter = new CenterPhotoPresenter(this);
		}
		return presenter;
	}

	@Override
	public void netUnable() {
	}

	@Override
	public void netUnablePrompt() {
	}

	@Override
	public void requestDataFail(String hint) {
		iview.requestDataFail(hint);
		// Ends the pull-to-refresh spinner so that a failed request does not leave it running.
		prl_listview.onRefreshComplete();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData(); 
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		prl_listview.onRefreshComplete();
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void getData(boolean isdata) {
		if(isdata){
			//has data
			prl_listview.setVisibility(View.VISIBLE);
			iv_null_photo.setVisibility(View.GONE);
			txt_photo_sing.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();	
			prl_listview.onRefreshComplete();
		}else{
			//no data
			txt_photo_sing.setVisibility(View.GONE);
			iv_null_photo.setVisibility(View.VISIBLE);
			prl_listview.setVisibility(View.GONE);
			prl_listview.onRefreshComplete();
		}
		// Both branches end here, which also finishes the host's loading state and redraws the
		// grid.
		requestDataFinish();

	}

	public void showDialog(String path){
		 presenter.showDialog(path);
	
	}
	
	@Override
	public void toPhoto(PhotoForm form) {
		iview.toPhoto(form);
	}

	@Override
	public void upload(String error_reason) {
		// The upload reason is shown through the same channel that failures use.
		iview.requestDataFail(error_reason);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_photo_back){
			toFinish();
		}else if(v.getId() == R.id.txt_photo_sing){
			// frist counts toggle taps: 1 enters selection, and 2 deletes and resets it to 0.
			if(frist < max){
				frist++;
				toSelector(frist);
			}
		}else if(v.getId() == R.id.txt_upload_bg){
			iview.showDialog();
		}
	}
	private void toSelector(int i) {
		if(i == DO_ONE ){
			//模拟选择状态
			adapter.init_isSelector();
			// The mode switch and the button text change happen in handleMessage, after is_array
			// has been filled.
			handler.sendEmptyMessage(DO_ONE);
		}else if( i == DO_TWO){
			if(!TextUtils.isEmpty(selector_ids)){
				// Nothing is deleted if no box was checked, but selection mode still ends and the
				// button goes back to the select label.
				presenter.toDelPhoto(selector_ids);
			}
			presenter.isShow = false;
			adapter.notifyDataSetChanged();
			txt_photo_sing.setText(getResources().getString(R.string.txt_selector_photo));
			txt_upload_bg.setOnClickListener(this);//恢复按钮点击
			frist = 0;
			selector_ids = "";
		}
	}
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DO_ONE:
				presenter.isShow = true;
				txt_photo_sing.setText(getResources().getString(R.string.dialog_selector_cancle));
				adapter.notifyDataSetChanged();
				toBtn_click();
				break;
			case DO_TWO:
				// A non-empty selection retitles the button as delete and an empty one as cancel.
				// The next toggle tap acts on selector_ids either way.
				if(!TextUtils.isEmpty(selector_ids)){
					presenter.isShow = true;
					txt_photo_sing.setText(getResources().getString(R.string.txt_del_content));
				}else{
					txt_photo_sing.setText(getResources().getString(R.string.dialog_selector_cancle));
				}
				toBtn_click();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void toFinish() {
		iview.toFinish();
	}
	@Override
	public void nodata() {
		requestDataFail(getResources().getString(R.string.txt_no_data));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static selection so a later screen starts without stale positions.
		CenterPhotoAdapter.is_array = null;
		presenter.getAppController().sendRefreshUserDetailBroadcast();
		handler.removeCallbacksAndMessages(null);
	}


	@Override
	public void changedTxt(String ids) {
		this.selector_ids = ids;
		// Called each time a box flips. DO_TWO only retitles the button and deletes nothing.
		handler.sendEmptyMessage(DO_TWO);
	}


	@Override
	public void showDialog() {
		iview.showDialog();
	}
	/**
	 * 防止按钮多点击
	 */
	protected void toBtn_click(){
		/**
		 * 移除按钮的点击事件，达到禁止点击文字的效果
		 */
		txt_upload_bg.setOnClickListener(null);
		// With the listener cleared, upload taps do nothing until toSelector sets it again. The
		// enabled state follows hasOnClickListeners.
		if(txt_upload_bg.hasOnClickListeners()){
			txt_upload_bg.setEnabled(false);
		}else{
			txt_upload_bg.setEnabled(true);
		}
	}

}
