/*
 * Hosts the batch-greeting screen: a tip text, a grid of candidates and a submit button, all
 * driven by a BatchGreetPresenter. It implements IBatchGreetView for the presenter and forwards
 * loading, error, toast, navigation and activity lookups to the IBatchGreetWidgetView given in
 * setWidgetView. onCreateContent needs both setWidgetView and getPresenter to have run already,
 * because the adapter is built there from the host activity and the presenter. onAfterCreate then
 * starts the user request.
 */
package com.app.batchgreet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.batchgreet.R;

public class BatchGreetWidget extends BaseWidget implements IBatchGreetView {

	private IBatchGreetWidgetView iwidgetView = null;
	private BatchGreetPresenter presenter = null;

	private TextView txtTip = null;

	private ImageButton btnSubmit = null;

	private GridView gridView = null;

	private BatchGreetGridAdapter adapter = null;

	public BatchGreetWidget(Context context) {
		super(context);
	}

	public BatchGreetWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BatchGreetWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.batch_greet_widget);

		txtTip = (TextView) findViewById(R.id.txt_batch_greet_tip);
		btnSubmit = (ImageButton) findViewById(R.id.btn_widget_batch_greet_submit);
		gridView = (GridView) findViewById(R.id.gridview_wdiget_batch_greet);

		// The adapter shares this presenter, so the counts, user data and check state all come
		// from one place.
		adapter = new BatchGreetGridAdapter(iwidgetView.getActivity(), presenter, gridView);
		gridView.setAdapter(adapter);
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iwidgetView = (IBatchGreetWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		// Runs after the grid and adapter exist, because the reply ends in dataChange on the
		// adapter.
		presenter.getGreetUsers();
	}

	@Override
	protected void addViewAction() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// greet also leaves the screen through the presenter's skip.
				presenter.greet();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily, so each widget has one presenter, and it is available before
		// onCreateContent uses it.
		if (presenter == null) {
			presenter = new BatchGreetPresenter(this);
		}
		return presenter;
	}

	@Override
	public void netUnable() {
		iwidgetView.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iwidgetView.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iwidgetView.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iwidgetView.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iwidgetView.requestDataFail(msg);
	}

	@Override
	public void dataChange() {
		// Called by the presenter after it replaces its user list.
		adapter.dataChange();
	}
	
	@Override
	public void maleTip() {
		txtTip.setText(R.string.batch_greet_tip_male);
	}
	
	@Override
	public void femaleTip() {
		txtTip.setText(R.string.batch_greet_tip_female);
	}

	@Override
	public void mustSelectOne(int sex) {
		// 至少选中一个
		if (sex == 1) {
			showToastss(getContext().getString(R.string.batch_greet_must_one_male));
		} else {
			showToastss(getContext().getString(R.string.batch_greet_must_one_female));
		}
	}

	@Override
	public void showToastss(String msg) {
		iwidgetView.showToastss(msg);
	}

	@Override
	public void toMain() {
		iwidgetView.toMain();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so this widget consumes no key events.
		return false;
	}

	@Override
	public void showBatchGreetToasts() {
		iwidgetView.showBatchGreetToasts();
	}

	@Override
	public Activity getActivity() {
		return iwidgetView.getActivity();
	}

}
