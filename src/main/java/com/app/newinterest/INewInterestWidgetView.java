/*
 * Contract a host screen fulfils for NewInterestWidget: it supplies the CumForm and opens a
 * category's option picker.
 */
package com.app.newinterest;

import com.app.model.protocol.ItemoptionB;
import com.app.ui.IView;

public interface INewInterestWidgetView extends IView {

	public void toMainChar(ItemoptionB itemoptionB, String ids, String title, String custom) ;

	public CumForm getForm();

}
