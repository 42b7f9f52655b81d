package com.app.adwidget;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * 广告窗: the ad slot of a screen; it shows only while the server has ads for its position.
 */
public class ADWidget extends BaseWidget {

	public ADWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ADWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADWidget(Context context) {
		super(context);
	}

	/** Loads the ads of the position and hides the slot when there are none. */
	public void getAD(ADB.ADPosition position) {
		List<ADB> ads = ControllerFactory.getADController().getAD(position);
		setVisibility(ads == null || ads.isEmpty() ? GONE : VISIBLE);
	}

	@Override
	public void setWidgetView(IView view) {
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}
}
