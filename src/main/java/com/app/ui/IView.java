/*
 * Declares the callbacks a screen gets around a data request, including failure and no network.
 */
package com.app.ui;

/**
 * 界面回调：请求开始、结束、失败和网络不可用
 */
public interface IView {
	void startRequestData();

	void requestDataFinish();

	void requestDataFail(String msg);

	/** 网络不可用，去打开网络 */
	void netUnable();

	/** 网络不可用，只提示 */
	void netUnablePrompt();
}
