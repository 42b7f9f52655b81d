/*
 * Gives a form for withdrawing a balance or exchanging it for gold coins. The host supplies the
 * mode and balances through setWidgetView and getFrom. The form's index decides which panel is
 * shown and which checks a click runs. A valid click builds a UserWithdrawalsB: type 2 for a
 * withdrawal or type 1 for an exchange. It hands the bean to the presenter, which calls back into
 * showDialog on success. Every IView callback is passed on to the host view, and the success
 * dialog's OK button ends by calling the host's onFinish.
 */
package com.app.userwithdrawalswidget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.form.UserWithdrawalsForm;
import com.app.model.protocol.bean.UserWithdrawalsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.useraccountsinfowidget.R;

/**
 * 提现和益币兑换对话框
 * 
 */
public class UserWithdrawalsWidget extends BaseWidget implements
		IUserWithdrawalsView, View.OnClickListener{
	/**
	 * Host view set by setWidgetView. Every forwarded callback and the form come from it, so it
	 * must be set before onCreateContent runs.
	 */
	private IUserWithdrawalsWidgetView view = null;
	/**
	 * Assigned only by getPresenter, yet onClick uses this field directly, so getPresenter must
	 * have run before any click.
	 */
	private UserWithdrawalsPresenter presenter = null;
	
	private LinearLayout lin_withdrawals = null;
	private LinearLayout lin_exchange = null;
	private TextView txt_total_withdrawals = null;
	private TextView txt_total_jinbi = null;
	private EditText edtxt_momeny_withdrawals = null;
	private EditText edtxt_name_withdrawals = null;
	private EditText edtxt_zfbaccount_withdrawals = null;
	private EditText edtxt_momeny_jinbi = null;
	private Button btn_commit_useraccount = null;
	private Button btn_exchange_withdrawals = null;
	
	/**
	 * Read once in onCreateContent and reused by onClick and showDialog, so later changes to the
	 * host's form are not seen here.
	 */
	private UserWithdrawalsForm form = null;
	private Dialog dialog = null;

	public UserWithdrawalsWidget(Context context) {
		super(context);
	}

	public UserWithdrawalsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserWithdrawalsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_userwithdrawals);
		
		lin_withdrawals = (LinearLayout)findViewById(R.id.lin_withdrawals);
		lin_exchange = (LinearLayout)findViewById(R.id.lin_exchange);
		
		txt_total_withdrawals = (TextView)findViewById(R.id.txt_total_withdrawals);
		txt_total_jinbi = (TextView)findViewById(R.id.txt_total_jinbi);
		
		edtxt_momeny_withdrawals = (EditText)findViewById(R.id.edtxt_momeny_withdrawals);
		edtxt_name_withdrawals = (EditText)findViewById(R.id.edtxt_name_withdrawals);
		edtxt_zfbaccount_withdrawals = (EditText)findViewById(R.id.edtxt_zfbaccount_withdrawals);
		edtxt_momeny_jinbi = (EditText)findViewById(R.id.edtxt_momeny_jinbi);
		
		btn_commit_useraccount = (Button)findViewById(R.id.btn_commit_useraccount);
		btn_exchange_withdrawals = (Button)findViewById(R.id.btn_exchange_withdrawals);
		
		// Throws a NullPointerException if setWidgetView has not been called first.
		form = view.getFrom();
		// Index 0 shows the withdrawal panel; any other value shows the exchange panel.
		if (form.getIndex() == 0){
			lin_withdrawals.setVisibility(View.VISIBLE);
			lin_exchange.setVisibility(View.GONE);
			// Shows the label, then "$", then the balance, for example the label followed by "$50"
			// when the balance is 50.
			txt_total_withdrawals.setText(getResources().getString(R.string.btn_ketixian_useraccount)+"$" + form.getDollar_money());
			edtxt_momeny_withdrawals.setHintTextColor(getResources().getColor(R.color.tips_txt_color));
			edtxt_name_withdrawals.setHintTextColor(getResources().getColor(R.color.tips_txt_color));
			edtxt_zfbaccount_withdrawals.setHintTextColor(getResources().getColor(R.color.tips_txt_color));
		}else{
			lin_withdrawals.setVisibility(View.GONE);
			lin_exchange.setVisibility(View.VISIBLE);
			txt_total_jinbi.setText(getResources().getString(R.string.btn_keduihuan_useraccount)+form.getExchange_gold());
			// The hint shows the amount that can be exchanged, after the label and a colon.
			edtxt_momeny_jinbi.setHint(getResources().getString(R.string.btn_huanjinbi_useraccount)+":"+form.getExchange_gold());
			edtxt_momeny_jinbi.setHintTextColor(getResources().getColor(R.color.tips_txt_color));
		}
		
	}

	@Override
	public void setWidgetView(IView view) {
		// Throws a ClassCastException for a view that does not implement
		// IUserWithdrawalsWidgetView.
		this.view = (IUserWithdrawalsWidgetView) view;
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		btn_commit_useraccount.setOnClickListener(this);
		btn_exchange_withdrawals.setOnClickListener(this);
		
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily and only once, so every later call returns the same presenter.
		if (presenter == null) {
			presenter = new UserWithdrawalsPresenter(this);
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

	@Override
	public UserWithdrawalsForm getFrom() {
		return view.getFrom();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_commit_useraccount) {
			// The checks run in this order: empty amount, non-numeric amount, amount over the
			// balance, empty name, empty account. The first failure shows a toast and stops, so
			// each click gives at most one message.
			if (edtxt_momeny_withdrawals.getText().toString().trim().equals("")){
				view.showToast(getResources().getString(R.string.tips_please_input_amount));
				return;
			}
			
			// Text that is not a number, such as a lone ".", gets the same prompt as empty text.
			float withdrawalsAmount;
			try {
				withdrawalsAmount = Float.valueOf(edtxt_momeny_withdrawals.getText().toString().trim());
			} catch (NumberFormatException e) {
				view.showToast(getResources().getString(R.string.tips_please_input_amount));
				return;
			}
			// Only an amount strictly above the balance is refused. With a balance of 50, "50"
			// passes and "50.01" shows the balance toast.
			if (withdrawalsAmount > form.getDollar_money()){
				view.showToast(getResources().getString(R.string.tips_withdrawals_balance));
				return;
			}
			
			if (edtxt_name_withdrawals.getText().toString().trim().equals("")){
				view.showToast(getResources().getString(R.string.tips_please_input_name));
				return;
			}
			
			if (edtxt_zfbaccount_withdrawals.getText().toString().trim().equals("")){
				view.showToast(getResources().getString(R.string.tips_please_input_zfbaccount));
				return;
			}
			
			UserWithdrawalsB userWithdrawalsB = new UserWithdrawalsB();
			// Type 2 marks a withdrawal; the exchange branch uses type 1.
			userWithdrawalsB.setType(2);
			userWithdrawalsB.setName(edtxt_name_withdrawals.getText().toString().trim());
			// Parses the same trimmed text again, so the value equals withdrawalsAmount.
			userWithdrawalsB.setAmount(Float.valueOf(edtxt_momeny_withdrawals.getText().toString().trim()));
			userWithdrawalsB.setAlipay_user_name(edtxt_zfbaccount_withdrawals.getText().toString().trim());
			// The presenter reports the outcome. A success leads back into showDialog below.
			presenter.toUserWithdrawals(userWithdrawalsB);
			
		} else if (id == R.id.btn_exchange_withdrawals) {
			if (edtxt_momeny_jinbi.getText().toString().trim().equals("")){
				view.showToast(getResources().getString(R.string.tips_please_input_jinbi));
				return;
			}
			
			// Parsed here only to check it. The later checks parse the text again, each time with
			// the same result.
			try {
				Float.valueOf(edtxt_momeny_jinbi.getText().toString().trim());
			} catch (NumberFormatException e) {
				view.showToast(getResources().getString(R.string.tips_please_input_jinbi));
				return;
			}
			// Fewer than one coin is refused. For example, "0.5" shows the minimum toast and "1"
			// passes.
			if (Float.valueOf(edtxt_momeny_jinbi.getText().toString().trim()).floatValue() < 1.00){
				view.showToast(getResources().getString(R.string.tips_exchange_jinbicount_balance));
				return;
			}
			// With an exchangeable amount of 30, "30" passes and "31" shows the balance toast.
			if (Float.valueOf(edtxt_momeny_jinbi.getText().toString().trim()) > form.getExchange_gold()){
				view.showToast(getResources().getString(R.string.tips_within_balance));
				return;
			}
			UserWithdrawalsB exchangeB = new UserWithdrawalsB();
			exchangeB.setType(1);
			exchangeB.setAmount(Float.valueOf(edtxt_momeny_jinbi.getText().toString().trim()));
			presenter.toUserWithdrawals(exchangeB);
		}
	}

	@Override
	public void showToast(String str) {
		view.showToast(str);
		
	}

	@Override
	public void showDialog() {
		// The dialog is attached to the current activity. It is kept in a field so the OK listener
		// can dismiss it, and each call replaces it.
		dialog = new Dialog(RuntimeData.getInstance().getCurrentActivity(), R.style.dialog);
		View dialogView = View.inflate(RuntimeData.getInstance().getContext(), R.layout.dialog_tips, null);
		Button btn_ok_withdrawals = (Button) dialogView.findViewById(R.id.btn_ok_withdrawals);
		TextView txt_withdrawals_ok = (TextView) dialogView.findViewById(R.id.txt_withdrawals_ok);
		// The message follows the same index as the panel, so it matches the action just sent.
		if (form.getIndex() == 0){
			txt_withdrawals_ok.setText(R.string.tips_commitok_txt);
		}else{
			txt_withdrawals_ok.setText(R.string.tips_exchangeok_txt);
		}
		
		btn_ok_withdrawals.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismisses first, then lets the host close, so the dialog is gone before the host
				// finishes.
				dialog.dismiss();
				view.onFinish();
			}
        });
		
        // Keeps the soft keyboard hidden while the dialog is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(dialogView);
        // Back and outside taps do not close the dialog, so the OK button, which calls onFinish,
        // is the only way out.
        dialog.setCancelable(false);
        dialog.show();
	}

}
