/*
 * Supplies the tag widget's starting form and receives its saved tags.
 */
package com.app.customtag;

import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface ICustomTagWidgetView extends IView{
	
	public UIDForm getForm();
	
	public void finishData(int position,String str_item_view);
}
