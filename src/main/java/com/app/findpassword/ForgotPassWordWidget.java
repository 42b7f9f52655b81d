/*
 * Form widget for password recovery: a typed number or address is sent to the presenter when the
 * button is tapped. onAfterCreate binds the button and the text field that addViewAction uses.
 * Presenter results pass through to the host view.
 */
package com.app.findpassword;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.login.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class ForgotPassWordWidget extends BaseWidget implements IForgotPasswordView{

	private Button btn_send;
	private EditText editText;
	IFoegotPassWordWidgetView iview;
	ForgotPassWordPresenter presenter;
	
	public ForgotPassWordWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ForgotPassWordWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForgotPassWordWidget(Context context) {
		super(context);
	}



	@Override
	protected void addViewAction() {
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank input never reaches the presenter; the empty-number message goes straight
				// to the host view.
				if(!TextUtils.isEmpty(editText.getText().toString())){
					presenter.send(editText.getText().toString());
				}else{
					// This calls the host's phoneEmpty, not this widget's own empty method.
					iview.phoneEmpty(getContext().getString(R.string.number_empty));
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// A new presenter is built on every call, and the field keeps the latest one, which is the
		// presenter the button click uses.
		presenter = new ForgotPassWordPresenter(this);
		return presenter;
	}



	@Override
	protected void onAfterCreate() {
		// These views must be bound before addViewAction registers the click listener on btn_send.
		btn_send = (Button)findViewById(R.id.btn_password_submit);
		editText = (EditText)findViewById(R.id.et_input_email);
	}



	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.find_password_widget);
	}



	@Override
	public void setWidgetView(IView view) {
		this.iview = (IFoegotPassWordWidgetView)view;
	}



	@Override
	public void success(String msg) {
		// The host is told about success before this widget's finish is called.
		iview.success(msg);
		finish();
	}

	@Override
	public void phoneEmpty(String msg) {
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
	public void requestDataFail(String msg) {
		
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void faild(String msg) {
		iview.faild(msg);
	}



	@Override
	public void finish() {
	}

}
