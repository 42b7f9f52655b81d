/*
 * Pairs a chat message with the AnimationDrawable shown for it, so both travel together as one
 * object.
 */
package com.app.message.chat;

import android.graphics.drawable.AnimationDrawable;

import com.app.model.dao.bean.MChatB;

/**
 * 聊天
 */
public class MediaBean {
    // 每条语音的状体
    private MChatB itemB;
    /**
     * Replaceable through setDrawable; nothing here checks for null.
     */
    private AnimationDrawable drawable;

    public MediaBean(MChatB itemB, AnimationDrawable drawable){
        this.itemB = itemB;
        this.drawable = drawable;
    }

    public MChatB getItemB() {
        return itemB;
    }

    public void setItemB(MChatB itemB) {
        this.itemB = itemB;
    }

    public AnimationDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(AnimationDrawable drawable) {
        this.drawable = drawable;
    }
}
