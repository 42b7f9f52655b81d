/*
 * Contract for ShowInterestWidget's host: it supplies the CumForm and receives the finished
 * selection array.
 */
package com.app.newinterest.show;

import com.app.newinterest.CumForm;
import com.app.ui.IView;

public interface IShowInterestWidgetView extends IView {
	/**
	 * 完成兴趣爱好的返回数据
	 */
	public void finishData(String[] arr);

	public CumForm getForm();
}
