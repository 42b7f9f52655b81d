/*
 * Callbacks a translation screen receives: a translation result and send completion.
 */
package com.app.message.translate;

import com.app.model.protocol.TranslateB;

public interface ITranslateView extends ITranslateWidgetView {
	void sendSuccess();

	void getData(TranslateB tb);


}
