/*
 * Draws as bold, non-underlined text in the link color and, when clicked, hands its url, action
 * type and id to the ad controller.
 */
package com.app.ui;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.controller.ControllerFactory;

public class URLClickable extends ClickableSpan{

    private String url = "";
    
    private int action_type;
    
    private int id;
    
    /**
     * Only the url is set; action_type and id stay 0.
     */
    public URLClickable(String text) {
        url = text;
    }
    
    public URLClickable(String url, int action_type, int id) {
        this.url = url;
        this.action_type = action_type;
        this.id = id;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(true);
    }
    
    @Override
    public void onClick(View widget) {
        if (!TextUtils.isEmpty(String.valueOf(action_type))) {
            ControllerFactory.getADController().advClick(url, action_type, id);
        }
    }
}
