/*
 * Hosts the user photo ViewPager inside a BaseWidget and forwards presenter and pager events to
 * the host view given by setWidgetView. onAfterCreate takes the PhotoForm from the host, has the
 * presenter load its album list, attaches a UserPhotoPagerAdapter and moves to the form's current
 * index. Page swipes are then reported as index changes. iview and presenter must both be set
 * before onAfterCreate, which uses both.
 */
package com.app.photo.user;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.photowidget.R;

public class UserPhotoPagerWidget extends BaseWidget implements IUserPhotoView{
	
	private ViewPager viewPager = null;
	private UserPhotoPresenter presenter = null;
	private IUserPhotoWidgetView iview = null;
	private UserPhotoPagerAdapter  adapter = null;
	private PhotoForm form = null;
	public UserPhotoPagerWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserPhotoPagerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserPhotoPagerWidget(Context context) {
		super(context);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.photo_pager_widget);
		viewPager = (ViewPager) findViewById(R.id.vp_wdiget_photo_page);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IUserPhotoWidgetView, or this cast throws ClassCastException.
		this.iview = (IUserPhotoWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		form = getPhotoForm();
		// Loads the list before the adapter is built, so its count is right from the first layout.
		presenter.getPhotos(form);
		adapter = new UserPhotoPagerAdapter(getContext(), presenter);
		viewPager.setAdapter(adapter);
		adapter.dataChange();
		int index = form.getCurrIndex();
		// An index outside the list, such as 5 with 3 photos or -1, leaves the pager on its first
		// page and reports index 0.
		if(index > -1 && index< adapter.getCount()){
			viewPager.setCurrentItem(index);
			photoIndexChanged(index, presenter.getCount());
		}else{
			photoIndexChanged(0, presenter.getCount());
		}

	}

	@Override
	protected void addViewAction() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Swipes are reported straight to the host with the current photo count.
				iview.photoIndexChanged(position, presenter.getCount());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily, so one presenter serves the widget for its lifetime.
		if(presenter == null)
			presenter = new UserPhotoPresenter(this);
		return presenter;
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
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String errorMessage) {
		iview.requestDataFail(errorMessage);
	}

	@Override
	public void photoIndexChanged(int selectPosition, int photoSize) {
		iview.photoIndexChanged(selectPosition, photoSize);
	}

	@Override
	public PhotoForm getPhotoForm() {
		return iview.getPhotoForm();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeAllViews();
	}	
}
