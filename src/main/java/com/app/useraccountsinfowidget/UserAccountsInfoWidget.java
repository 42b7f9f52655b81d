/*
 * Android widget showing the user's dollar balance with two action buttons. Each onResume asks
 * UserAccountsInfoPresenter to fetch account info. The result arrives in getData, which shows the
 * balance and fills a withdrawals form kept in a field. A button click reuses that form, sets its
 * index and passes it to the host view given by setWidgetView. The host also receives every
 * loading and error call.
 */
package com.app.useraccountsinfowidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UserWithdrawalsForm;
import com.app.model.protocol.UserAccountsInfoP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class UserAccountsInfoWidget extends BaseWidget implements
		IUserAccountsInfoView, View.OnClickListener {

	private IUserAccountsInfoWidgetView view = null;
	private UserAccountsInfoPresenter presenter = null;

	public UserAccountsInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserAccountsInfoWidget(Context context) {
		super(context);
	}

	public UserAccountsInfoWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void onResume(){
		super.onResume();
		// presenter is created only in getPresenter, so that must run before the first resume. The
		// balance is reloaded each time the widget resumes.
		presenter.getUserAccpuntInfo();
	}

	private TextView txt_dollor_useraccount = null;
	private Button btn_withdrawals_useraccount = null;
	private Button btn_huanjinbi_useraccount = null;

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_useraccountsinfo);
		txt_dollor_useraccount = (TextView) findViewById(R.id.txt_dollor_useraccount);
		btn_withdrawals_useraccount = (Button) findViewById(R.id.btn_withdrawals_useraccount);
		btn_huanjinbi_useraccount = (Button) findViewById(R.id.btn_huanjinbi_useraccount);
	}

	@Override
	public void setWidgetView(IView iview) {
		view = (IUserAccountsInfoWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	protected void addViewAction() {
		btn_withdrawals_useraccount.setOnClickListener(this);
		btn_huanjinbi_useraccount.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserAccountsInfoPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onFinish() {
		view.onFinish();
	}

	@Override
	public void netUnable() {
		view.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		view.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		view.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		view.requestDataFinish();
	}

	@Override
	public void requestDataFail(String error) {
		view.requestDataFail(error);
	}

	/**
	 * Stays null until the first fetch that delivers data, so clicks before then do nothing.
	 */
	private UserWithdrawalsForm form = null;

	@Override
	public void getData(UserAccountsInfoP accountsInfoP) {
		if(accountsInfoP!=null){
			// Prefixes the raw dollar value with a dollar sign; no formatting is applied.
			txt_dollor_useraccount.setText("$"+accountsInfoP.getDollar_money());
			// Built anew on each fetch, so it always carries the latest dollar and gold values.
			form=new UserWithdrawalsForm();
			form.setDollar_money(accountsInfoP.getDollar_money());
			form.setExchange_gold(accountsInfoP.getExchange_gold());
		}
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (index == R.id.btn_huanjinbi_useraccount) {
			if(form!=null){
				// Index 1 marks btn_huanjinbi_useraccount and index 0 marks the withdrawals
				// button. Both open the same withdrawals screen with the same form object.
				form.setIndex(1);
				view.toWithDrawals(form);
			}
		} else if (index == R.id.btn_withdrawals_useraccount) {
			if(form!=null){
				form.setIndex(0);
				view.toWithDrawals(form);	
			}
		}
	}

	@Override
	public void toWithDrawals(UserWithdrawalsForm form) {
		view.toWithDrawals(form);
	}

}
