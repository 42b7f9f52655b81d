/*
 * A Receiver subclass that supplies ChatActivity and DetailsActivity as its chat and detail
 * classes; onReceive adds nothing to the base handling.
 */
package com.galbeto.main;

import android.content.Context;
import android.content.Intent;

import com.app.receiver.Receiver;
import com.galbeto.main.activity.ChatActivity;
import com.galbeto.main.activity.DetailsActivity;

public class DatingMessage extends Receiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        super.onReceive(ctx, intent);
    }

    @Override
    public Class<?> getChatClass() {
        return ChatActivity.class;
    }

    @Override
    public Class<?> getDetailClass() {
        return DetailsActivity.class;
    }
}
