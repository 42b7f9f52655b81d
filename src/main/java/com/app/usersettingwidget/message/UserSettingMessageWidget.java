/*
 * Shows seven switches for message notifications, fills them from the server, and builds an update
 * bean whenever any switch changes. onAfterCreate asks the presenter to load. getData sets each
 * switch from its 0 or nonzero flag and copies sound, vibrate and new_chat into the local config.
 * Each toggle rebuilds settingTipsB from all seven switches. updateSetting sends that bean, or
 * finishes at once when no switch has changed. Request callbacks from the presenter are forwarded
 * to the host view given by setWidgetView.
 */
package com.app.usersettingwidget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.SettingTipsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.expansion.SwitchButton;
import com.yuanfen.usersettingwidget.R;

public class UserSettingMessageWidget extends BaseWidget implements
		IUserSettingMessageView, CompoundButton.OnCheckedChangeListener {

	private IUserSettingMessageWidgetView iview;
	private SwitchButton sbtn_sound, sbtn_vibrate, sbtn_newfk, sbtn_newmsg,
			sbtn_newlike, sbtn_dianzan, sbtn_comment;
	private UserSettingMessagePresenter presenter;
	/**
	 * Null until a switch changes; updateSetting reads null as nothing to send.
	 */
	private SettingTipsB settingTipsB = null;

	public UserSettingMessageWidget(Context context) {
		super(context);
	}

	public UserSettingMessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingMessageWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addViewAction() {
		// Relies on onCreateContent having already set all seven switch fields.
		sbtn_sound.setOnCheckedChangeListener(this);
		sbtn_vibrate.setOnCheckedChangeListener(this);
		sbtn_newfk.setOnCheckedChangeListener(this);
		sbtn_newmsg.setOnCheckedChangeListener(this);
		sbtn_newlike.setOnCheckedChangeListener(this);
		sbtn_dianzan.setOnCheckedChangeListener(this);
		sbtn_comment.setOnCheckedChangeListener(this);
	}

	@Override
	public com.app.activity.persenter.Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserSettingMessagePresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// Uses the presenter field directly, so getPresenter must have been called before this
		// runs.
		presenter.getSetting();
	}

	public void updateSetting() {
		// With no recorded change the host is told to finish and no request is made.
		if (settingTipsB == null) {
			iview.onFinishSetting();
		} else {
			presenter.getUpdateSetting(settingTipsB);
		}
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_messages);
		sbtn_sound = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_sounds);
		sbtn_vibrate = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_vibrate);
		sbtn_newfk = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_newfk);
		sbtn_newmsg = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_newmsg);
		sbtn_newlike = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_newlike);
		sbtn_dianzan = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_dianzan);
		sbtn_comment = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_comment);
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserSettingMessageWidgetView) iview;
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
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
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
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The new bean captures the current state of all seven switches, not just buttonView. For
		// example, turning only vibrate off gives vibrate 0, and every other field is read from
		// its own switch.
		settingTipsB = new SettingTipsB();
		if (sbtn_sound.isChecked()) {
			settingTipsB.sound = 1;
		} else {
			settingTipsB.sound = 0;
		}
		if (sbtn_vibrate.isChecked()) {
			settingTipsB.vibrate = 1;
		} else {
			settingTipsB.vibrate = 0;
		}
		if (sbtn_newfk.isChecked()) {
			settingTipsB.new_visit = 1;
		} else {
			settingTipsB.new_visit = 0;
		}
		if (sbtn_newmsg.isChecked()) {
			settingTipsB.new_chat = 1;
		} else {
			settingTipsB.new_chat = 0;
		}
		if (sbtn_newlike.isChecked()) {
			settingTipsB.new_follower = 1;
		} else {
			settingTipsB.new_follower = 0;
		}
		if (sbtn_dianzan.isChecked()) {
			settingTipsB.new_feed_like = 1;
		} else {
			settingTipsB.new_feed_like = 0;
		}
		if (sbtn_comment.isChecked()) {
			settingTipsB.new_feed_comment = 1;
		} else {
			settingTipsB.new_feed_comment = 0;
		}
	}

	@Override
	public void onDestroy() {
		// Saves the local config again when the widget is torn down.
		RuntimeData.getInstance().saveConfigData();
		super.onDestroy();
	}

	@Override
	public void getData(SettingTipsB settingTipsB) {
		// Each flag is 0 for off and any other value for on. Only sound, vibrate and new_chat also
		// go into the local config; the other flags only set their switches.
		if (settingTipsB.sound == 0) {
			sbtn_sound.setChecked(false);
			RuntimeData.getInstance().getConfigData().setSound(false);
		} else {
			sbtn_sound.setChecked(true);
			RuntimeData.getInstance().getConfigData().setSound(true);
		}
		if (settingTipsB.vibrate == 0) {
			sbtn_vibrate.setChecked(false);
			RuntimeData.getInstance().getConfigData().setVibrate(false);
		} else {
			sbtn_vibrate.setChecked(true);
			RuntimeData.getInstance().getConfigData().setVibrate(true);
		}

		// new_visit drives sbtn_newfk, matching the way onCheckedChanged writes it back.
		if (settingTipsB.new_visit == 0) {
			sbtn_newfk.setChecked(false);
		} else {
			sbtn_newfk.setChecked(true);
		}
		if (settingTipsB.new_chat == 0) {
			sbtn_newmsg.setChecked(false);
			RuntimeData.getInstance().getConfigData().setMsg_tips(false);
		} else {
			sbtn_newmsg.setChecked(true);
			RuntimeData.getInstance().getConfigData().setMsg_tips(true);
		}
		if (settingTipsB.new_follower == 0) {
			sbtn_newlike.setChecked(false);
		} else {
			sbtn_newlike.setChecked(true);
		}
		if (settingTipsB.new_feed_like == 0) {
			sbtn_dianzan.setChecked(false);
		} else {
			sbtn_dianzan.setChecked(true);
		}
		if (settingTipsB.new_feed_comment == 0) {
			sbtn_comment.setChecked(false);
		} else {
			sbtn_comment.setChecked(true);
		}
		// Saves once, after all the config setters above.
		RuntimeData.getInstance().saveConfigData();
	}

	@Override
	public void ShowToast(String msg) {
		iview.ShowToast(msg);
	}

	@Override
	public void onFinishSetting() {
		iview.onFinishSetting();
	}
}
