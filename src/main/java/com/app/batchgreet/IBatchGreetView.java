package com.app.batchgreet;

/**
 * The batch greet widget as its presenter sees it.
 */
public interface IBatchGreetView extends IBatchGreetWidgetView {

	void dataChange();

	void maleTip();

	void femaleTip();

	void mustSelectOne(int sex);
}
