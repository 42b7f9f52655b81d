/*
 * A report form with up to three reason check boxes. After creation it asks the presenter for the
 * reasons of type 1, and getData labels the boxes by list position and hides those that have no
 * reason. Pressing the report button re-requests a missing or empty list, prompts when no box is
 * checked, or joins the checked reasons' ids with commas and sends them with the form's uid and
 * feed id. Tips, loading states and closing go to the host set by setWidgetView.
 */
package com.app.userreportwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ComplainReasonsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

import java.util.ArrayList;

public class UserReportWidget extends BaseWidget implements
		View.OnClickListener, IUserReportView {
	private IUserReportWidgetView view = null;
	private Button btn_report = null;
	private CheckBox chb1, chb2, chb3;
	private UserReportPresenter presenter = null;
	/**
	 * Reasons from the last getData call; null until a reply arrives, which makes a button press
	 * fetch them again.
	 */
	private ArrayList<ComplainReasonsB> list = null;

	public UserReportWidget(Context context) {
		super(context);
	}

	public UserReportWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserReportWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		this.loadLayout(R.layout.widget_userreport);
		btn_report = (Button) findViewById(R.id.btn_report);
		chb1 = (CheckBox) findViewById(R.id.report_checkBox1);
		chb2 = (CheckBox) findViewById(R.id.report_checkBox2);
		chb3 = (CheckBox) findViewById(R.id.report_checkBox3);
	}

	@Override
	public void setWidgetView(IView iview) {
		view = (IUserReportWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		// presenter is only created in getPresenter, so that call must come before this one.
		presenter.toComplainReasons(1);
	}

	@Override
	protected void addViewAction() {
		btn_report.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserReportPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (index == R.id.btn_report) {
			// With no reasons loaded the press only starts a fetch; the user has to press again to
			// report.
			if (list == null || list.isEmpty()) {
				presenter.toComplainReasons(1);
				return;
			}
			// At least one box must be checked, otherwise the host shows its prompt. The ids are
			// read by index; boxes past the end of the reason list are hidden and unchecked.
			if (chb1.isChecked() || chb2.isChecked() || chb3.isChecked()) {
				// With boxes 1 and 3 checked and ids 4 and 9 at positions 0 and 2, the result is
				// "4,9"; a comma is added only after something has been written.
				StringBuffer sb = new StringBuffer();
				if (chb1.isChecked()) {
					sb.append(list.get(0).id);
				}
				if (chb2.isChecked()) {
					if (sb.length()>0) {
						sb.append(",");
					}
					sb.append(list.get(1).id);
				}
				if (chb3.isChecked()) {
					if (sb.length()>0) {
						sb.append(",");
					}
					sb.append(list.get(2).id);
				}
				// A null or empty feed id from the form is sent as "0".
				String feed_id = "0";
				if (view.getForm().getFeed_id() != null && !view.getForm().getFeed_id().equals("")) {
					feed_id = view.getForm().getFeed_id();
				} 
				presenter.toComplain(view.getForm().getUid(), sb.toString(), feed_id);
			} else {
				view.reportTypeMustTip();
			}
		}
	}

	@Override
	public UIDForm getForm() {
		return view.getForm();
	}

	@Override
	public void reportTypeMustTip() {
		view.reportTypeMustTip();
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
	public void showTip(String str) {
		view.showTip(str);
	}

	@Override
	public void onFinish() {
		view.onFinish();
	}

	@Override
	public void getData(ArrayList<ComplainReasonsB> list) {
		// Kept even when null or empty, so the next button press fetches the reasons again.
		this.list = list;
		// The labels are filled only for a non-empty list; a box with no reason of its own is
		// hidden and unchecked.
		if(list!=null&&list.size()>0){
			// chb1 is never hidden; with a one-item list only chb1 stays visible. Boxes hidden
			// here are not made visible again by a later call.
			chb1.setText(list.get(0).reason);
			if (list.size() > 1) {
				chb2.setText(list.get(1).reason);
			} else {
				chb2.setChecked(false);
				chb2.setVisibility(View.GONE);
			}
			if (list.size() > 2) {
				chb3.setText(list.get(2).reason);
			} else {
				chb3.setChecked(false);
				chb3.setVisibility(View.GONE);
			}
		}
		
		
	}

}
