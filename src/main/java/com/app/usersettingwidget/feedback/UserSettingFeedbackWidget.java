/*
 * Feedback input widget with a text box and a commit button. A click sends non-empty text, with
 * the current user's uid from RuntimeData, to a presenter that getPresenter creates on first use.
 * The presenter reports back through this widget's view methods, which forward to the host view
 * set by setWidgetView. So setWidgetView must run before any request, and getPresenter must run
 * before the first click. netUnable, netUnablePrompt and requestDataFail do nothing here.
 */
package com.app.usersettingwidget.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.yuanfen.usersettingwidget.R;

public class UserSettingFeedbackWidget extends BaseWidget implements
		IUserSettingFeedbackView {
	/**
	 * Host view that receives the forwarded callbacks; it is null until setWidgetView is called.
	 */
	private IUserSettingFeedbackWidgetView feedbackWidgetView = null;

	private EditText edt_usersetting_feedback_context = null;
	private Button btn_usersetting_feedback_commit = null;
	private UserSettingFeedbackPresenter feedbackPresenter = null;

	public UserSettingFeedbackWidget(Context context) {
		super(context);
	}

	public UserSettingFeedbackWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserSettingFeedbackWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_setting_feedback);
		edt_usersetting_feedback_context = (EditText) findViewById(R.id.edt_usersetting_feedback_context);
		btn_usersetting_feedback_commit = (Button) findViewById(R.id.btn_usersetting_feedback_commit);
		btn_usersetting_feedback_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only exactly empty text is rejected; text of spaces alone is still sent.
				if (!edt_usersetting_feedback_context.getText().toString()
						.equals("")) {
					feedbackPresenter.postFeedback(edt_usersetting_feedback_context.getText().toString(), RuntimeData.getInstance().getSelfData().getUid());
				}
			}
		});
	}

	@Override
	protected void addViewAction() {

	}

	@Override
	public void setWidgetView(IView iview) {
		feedbackWidgetView = (IUserSettingFeedbackWidgetView) iview;
	}

	@Override
	public Presenter getPresenter() {
		// Created once and reused, so later calls return the same presenter bound to this widget.
		if (feedbackPresenter == null) {
			feedbackPresenter = new UserSettingFeedbackPresenter(this);
		}
		return feedbackPresenter;
	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void startRequestData() {
		feedbackWidgetView.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		feedbackWidgetView.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {

	}

	@Override
	public void onFinish() {
		feedbackWidgetView.onFinish();
	}

	@Override
	public void showMsg(int result) {
		feedbackWidgetView.showMsg(result);
	}
}
