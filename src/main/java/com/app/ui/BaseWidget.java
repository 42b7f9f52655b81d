/*
 * Serves as the base for views declared in a layout that drive their own presenter. The host sets
 * the IView through setWidgetView or start(IView), then start runs. start gets the presenter, lets
 * it create itself, then runs the content, after-create and action hooks in that order. The
 * presenter is kept so onDestroy can release it; the other lifecycle methods are empty hooks for
 * subclasses.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.activity.persenter.Presenter;

/**
 * 所有界面组件的父类：在布局中声明，由 Activity 设置宿主 IView 后调用 start()
 */
public abstract class BaseWidget extends FrameLayout {

	private Presenter presenter = null;

	public BaseWidget(Context context) {
		super(context);
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取 Presenter，可以为 null
	 */
	public abstract Presenter getPresenter();

	/**
	 * 设置宿主界面
	 */
	public abstract void setWidgetView(IView iview);

	/**
	 * 先创建 Presenter，再创建视图、填充数据、添加事件
	 */
	public void start() {
		// The presenter is made before any view hook, so the hooks can use it; a null presenter
		// just skips onCreate.
		presenter = getPresenter();
		if (presenter != null) {
			presenter.onCreate(getContext());
		}
		onCreateContent();
		onAfterCreate();
		addViewAction();
	}

	public void start(IView iview) {
		// Sets the host first, so it is in place when getPresenter runs inside start.
		setWidgetView(iview);
		start();
	}

	/**
	 * 把组件自己的布局加载到自身
	 */
	protected void loadLayout(int layoutId) {
		// The widget is passed as parent and the result attached, so the layout's root becomes a
		// child of this FrameLayout.
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	/** 创建视图 */
	protected void onCreateContent() {
	}

	/** 视图创建后填充数据 */
	protected void onAfterCreate() {
	}

	/** 添加响应事件 */
	protected void addViewAction() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onDestroy() {
		// Before start the presenter is still null, and nothing is released.
		if (presenter != null) {
			presenter.onDestroy();
		}
	}
}
