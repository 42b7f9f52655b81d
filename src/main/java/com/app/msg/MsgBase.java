/*
 * Keeps three listener sets, one per kind, and sends each incoming message to every listener of
 * its kind in HashSet order. Subclasses supply the start and stop of the message source and call
 * push, chat, user, cid and notify as messages arrive. chat and notify also call the sendPush hook
 * when BaseActivity.isBack is set.
 */
package com.app.msg;

import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.MsgP;
import com.app.ui.BaseActivity;

import java.util.HashSet;
import java.util.Set;

public abstract class MsgBase{

	/**
	 * Each set is created on its first registration, so null means no listener of that kind was
	 * ever added.
	 */
	private Set<IMsgListener> listenerSet = null;
	private Set<IChatListener> chatListenSet=null;
	private Set<INotifyListener> notifyListenerSet=null;

	public abstract void startMsgService();
	
	public abstract void stopMsgService();
	
	/**
	 * Registering the same listener twice has no effect, because the set holds each listener once.
	 */
	public void regListener(IMsgListener listener) {
		if (listenerSet == null) {
			listenerSet = new HashSet<IMsgListener>();
		}
		if (!listenerSet.contains(listener))
			listenerSet.add(listener);
	}

	public void unRegListener(IMsgListener listener) {
		if (listenerSet != null && listener != null)
			listenerSet.remove(listener);
	}
	
	public void regListener(IChatListener listener) {
		if (chatListenSet == null) {
			chatListenSet = new HashSet<IChatListener>();
		}
		if (!chatListenSet.contains(listener))
			chatListenSet.add(listener);
	}

	public void unRegListener(IChatListener listener) {
		if (chatListenSet != null && listener != null)
			chatListenSet.remove(listener);
	}

	/**
	 * Listeners must not register or unregister during a dispatch, since changing a HashSet while
	 * iterating it throws ConcurrentModificationException.
	 */
	public void push(MsgP msg) {
		if (listenerSet != null) {
			for (IMsgListener listener : listenerSet) {
				listener.push(msg);
			}
		}
	}

	public void chat(MChatB msg) {
		if (chatListenSet != null){
			for (IChatListener listener : chatListenSet) {
				listener.chat(msg);
			}
		}
		if(BaseActivity.isBack){
			sendPush();
		}
	}

	public void user(ChatUserB user,boolean isAddRedPiont) {
		if (chatListenSet != null){
			for (IChatListener listener : chatListenSet) {
				listener.user(user);
			}
		}
	}
	
	
	
	public void cid(String cid) {
		if (listenerSet != null) {
			for (IMsgListener listener : listenerSet) {
				listener.cid(cid);
			}
		}		
	}

	/**
	 * Becomes true on the first message-listener registration and stays true, because the set is
	 * never reset to null.
	 */
	public boolean hasListener() {
		return listenerSet != null;
	}
	
	public void register(INotifyListener listener){
		if(notifyListenerSet==null){
			notifyListenerSet=new HashSet<INotifyListener>();
		}
		if(!notifyListenerSet.contains(listener)){
			notifyListenerSet.add(listener);
		}
	}
	
	public void unRegister(INotifyListener listener){
		if(notifyListenerSet != null){
			notifyListenerSet.remove(listener);
		}
	}
	
	/**
	 * Empty hook; MsgPush overrides it to forward the current message while the app is in the
	 * background.
	 */
	public void sendPush(){
		
	}
	
	public void notify(MsgP notify) {
		if(notifyListenerSet != null){
			for(INotifyListener listener : notifyListenerSet){
				listener.notify(notify);
			}
		}
		if(BaseActivity.isBack){
			sendPush();
		}
	}

}
