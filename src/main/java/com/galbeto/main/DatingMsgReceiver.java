/*
 * A MsgReceiver subclass that adds no behavior; both constructors go straight to the base class.
 */
package com.galbeto.main;

import com.app.msg.IMsgObserver;
import com.app.msg.MsgReceiver;

public class DatingMsgReceiver extends MsgReceiver {

    public DatingMsgReceiver() {
        super();
    }

    public DatingMsgReceiver(IMsgObserver observer) {
        super(observer);
    }
}
