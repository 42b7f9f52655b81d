package com.app.adwidget;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * 广告窗: the ad slot of a screen; it shows its position's first ad while the server has one.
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

	/**
	 * Shows the first ad of the position, a tap acting as its type says; hides the slot when there
	 * are none.
	 */
	public void getAD(ADB.ADPosition position) {
		List<ADB> ads = ControllerFactory.getADController().getAD(position);
		setVisibility(ads == null || ads.isEmpty() ? GONE : VISIBLE);
		if (ads != null && !ads.isEmpty()) {
			final ADB ad = ads.get(0);
			ImageView image = new ImageView(getContext());
			image.setAdjustViewBounds(true);
			new ImagePresenter(-1).displayImageWithNoCache(ad.image, image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ControllerFactory.getADController().advClick(ad.show_url, ad.action_type, ad.id);
				}
			});
			removeAllViews();
			addView(image);
		}
	}

	@Override
	public void setWidgetView(IView view) {
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}
}
