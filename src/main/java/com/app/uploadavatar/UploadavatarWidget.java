/*
 * Android widget for the avatar-upload screen that wires its image and buttons to
 * UploadAvatarPresenter. It forwards each view callback to the host view set through
 * setWidgetView. The take-photo button, select-photo button and center image ask the presenter to
 * start the matching picture source; the presenter passes its upload callback back here and it is
 * relayed to the host. getPresenter must run before any click or skip, because only it creates the
 * presenter. setWidgetView must run before content creation and before any forwarded call.
 */
package com.app.uploadavatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.uploadavatarwidget.R;

public class UploadavatarWidget  extends BaseWidget implements IUploadavatarView,View.OnClickListener{

	/**
	 * Host view set in setWidgetView; every forwarding method here dereferences it without a null
	 * check.
	 */
	private IUploadavatarWidgetView iview;
	private UploadAvatarPresenter presenter;

	private ImageView imgCenter=null;
	private Button btn_take_photo=null;
	private Button btn_select_photo=null;
	private TextView txt_tiaoguo_uoload=null;
	
	public UploadavatarWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public UploadavatarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UploadavatarWidget(Context context) {
		super(context);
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
	protected void addViewAction() {
		// Relies on onCreateContent having already looked up all four views, or these calls hit
		// null.
		imgCenter.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		btn_select_photo.setOnClickListener(this);
		txt_tiaoguo_uoload.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if(presenter==null){
			presenter=new UploadAvatarPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.uploadavatar_layout);
		imgCenter=(ImageView) findViewById(R.id.img_upload_avatar_center);
		btn_take_photo=(Button) findViewById(R.id.btn_take_photo);
		btn_select_photo=(Button) findViewById(R.id.btn_select_photo);
		txt_tiaoguo_uoload=(TextView) findViewById(R.id.txt_tiaoguo_uoload);
		// Forwards requestDataFinish to the host during creation, so iview must already be set by
		// this point.
		requestDataFinish();
	}

	@Override
	public void setWidgetView(IView view) {
		this.iview = (IUploadavatarWidgetView) view;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_take_photo){// 跳到拍照界面
			presenter.toTakePhoto();
		}else if(v.getId()==R.id.btn_select_photo){// 跳到相册界面
			presenter.toAlbum();
		}else if(v.getId()==R.id.img_upload_avatar_center){// 获取图片的路径
			presenter.takePicture();
		}else if(v.getId() == R.id.txt_tiaoguo_uoload){
			// Routes by whether batch greeting already happened today, then finishes the host in
			// both cases. Unlike presenter.skip, it never consults the start process.
			if(presenter.isBatchGreet()){
				iview.toMainActivity();
			}else{
				iview.toBatchGreet();
			}
			iview.finish();
		}
	}

	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		iview.toAlbum(callBack);
	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		iview.toTakePhoto(callBack);
	}
	
	@Override
	public void takePicture(RequestDataCallback<String> callBack) {
		iview.takePicture(callBack);
	}
	
	public void skip(){
		// presenter is only assigned in getPresenter, so this needs getPresenter to have been
		// called first.
		presenter.skip();
	}
	
	@Override
	public void finish() {
		iview.finish();
	}
	@Override
	public void updateSuccess(String error_reason) {
		iview.updateSuccess(error_reason);
	}
	@Override
	public void toMainActivity() {
		iview.toMainActivity();
	}
	@Override
	public void toBatchGreet() {
		iview.toBatchGreet();
	}
	
	@Override
	public void gotoSelect() {
		// Same routing as the skip text in onClick, but the host is left open.
		if(presenter.isBatchGreet()){
			iview.toMainActivity();
		}else{
			iview.toBatchGreet();
		}
	}
}
