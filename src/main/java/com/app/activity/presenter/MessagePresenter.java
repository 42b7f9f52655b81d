/*
 * Drives the main page's notices by listening to message polling and to EventBus deliveries of
 * polled notices. Each new notice is sorted into a payment-failure, question or rolling-tip path,
 * then shown over time by a background timer thread and a Handler. onCreate must run first, since
 * it builds the queues, the dedupe set and the Handler that later steps use. onResume starts or
 * resumes the timer, onPause parks it, and onDestroy stops it and unregisters from polling and
 * EventBus. The timer thread and event delivery share the queues, so every method that changes
 * them is synchronized on this presenter.
 */
package com.app.activity.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.iview.IMessageView;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.msg.IMsgListener;
import com.app.msg.MsgPolling;
import com.app.ui.IView;
import com.app.util.MLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 主页面处理类
 * 
 */
public class MessagePresenter extends Presenter implements IMsgListener {
	/**
	 * The timer ticks every 2000 ms, so a period of 5 ticks shows a rolling tip every 10 seconds
	 * and 60 ticks checks questions every 120 seconds.
	 */
	final private int ROLL_TIP_TIME_PERIOD = 5;// 每5次计时滚动一次
	final private int QUESTION_TIME_PERIOD = 60;// 2000毫秒60次,每隔2分钟一次
	private IMessageView iview = null;// 消息view
	private List<NotifiesItemB> rollQueue = null;
	private List<NotifiesItemB> qeustionQueue = null;
	private NotifiesItemB payFaild = null;
	/**
	 * Numbers of notices already seen. It only grows while this set lives, and onCreate makes a
	 * new one.
	 */
	private HashSet<String> notifyNo = null;

	public MessagePresenter(IMessageView iview) {
		super();
		this.iview = iview;
	}

	@Override
	public void onCreate(Context ctx) {
		rollQueue = new ArrayList<NotifiesItemB>();
		qeustionQueue = new ArrayList<NotifiesItemB>();
		notifyNo = new HashSet<String>();
		// The Handler is built before EventBus registration, so an event arriving right away can
		// already post to it.
		MsgPolling.Instance().startMsgService();
		MsgPolling.Instance().regListener(this);
		initHandler();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		MsgPolling.Instance().unRegListener(this);
		MsgPolling.Instance().stopMsgService();
		// isRun is cleared before the interrupt so the loop condition also fails.
		stopTask();
		EventBus.getDefault().unregister(this);
	}

	public void onPause() {
		pauseTask();
	}

	public void onResume() {
		startTask();
		MsgPolling.Instance().onResume();
		// Resuming also notifies the polling service and sends a read broadcast with a count of 0.
		getAppController().sendReadMessageBroadcast(0);
	}

	@Override
	public void push(MsgP msg) {
	}

	/**
	 * 轮询到的提示：每条只收一次，支付失败立即提示，问题和滚动提醒进入队列
	 */
	public synchronized void onEventMainThread(NotifiesP notifies) {
		// Each item passes the dedupe check first. A non-empty payment type goes straight to the
		// Handler, a non-empty question is queued for the 120-second check, and anything else
		// joins the rolling queue.
		for (NotifiesItemB item : notifies.getMessage_groups()) {
			if (!iSCanShow(item.getNo())) {
				continue;
			}
			if (!TextUtils.isEmpty(item.getPayment_type())) {
				handler.obtainMessage(MESSAGE_PAY_FAILD, item).sendToTarget();
			} else if (!TextUtils.isEmpty(item.getQuestion())) {
				qeustionQueue.add(item);
			} else {
				rollQueue.add(item);
			}
		}
	}

	@Override
	public void cid(String cid) {
		// 绑定推送cid
		getAppController().bindPushCID(cid);
	}

	// -------------------------------------------------------------
	private Handler handler = null;

	private void initHandler() {
		if (handler == null) {
			// Built with the no-argument constructor, so it runs on the looper of the thread that
			// calls onCreate; the timer thread posts here to reach the view.
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					NotifiesItemB mbean = null;
					// A message without an item, such as the one rollTask sends when its queue
					// empties, leaves mbean null, so the roll-tip case skips the view call.
					if (msg.obj != null) {
						mbean = (NotifiesItemB) msg.obj;
					}
					switch (msg.what) {
					case MESSAGE_ROLL_TIP:
						if (mbean != null)
							iview.showRollTip(mbean);// 滚动提醒
						break;
					case MESSAGE_PAY_FAILD:// 失败支付
						// The dialog appears only when the item's payment type is absent from the
						// configured sdks list; a type found at any index, for example 2, is
						// skipped.
						if (getAppController().getAppConfig().sdks.indexOf(mbean.getPayment_type()) == -1) {// 默认支付渠道中不存在，则显示对话框
							iview.showPayFiald(mbean);
						}
						break;
					}
				}
			};
		}
	}

	/**
	 * isRun keeps the timer loop alive, isPause parks it at the top of the next tick, and
	 * isHiddenRoll records that the empty-queue message was already sent.
	 */
	private boolean isRun = false;
	private boolean isPause = false;
	private boolean isHiddenRoll = false;
	private Thread thread = null;
	/**
	 * Tick counter compared by modulo against the two periods; it restarts at 0 once it passes
	 * 3,000,000.
	 */
	private int timerCount = 0;
	private final int MESSAGE_MSG_COUNT = 0;
	private final int MESSAGE_QUESTION = 1;
	private final int MESSAGE_ROLL_TIP = 2;// 滚动消息
	private final int MESSAGE_PAY_FAILD = 3;

	/**
	 * 结束定时器
	 */
	public void stopTask() {
		isRun = false;
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
	}

	/**
	 * 暂停定时器
	 */
	public void pauseTask() {
		if (thread != null && thread.isAlive()) {
			// Only sets the flag. The thread sees it on its next loop pass and waits on the thread
			// object until startTask notifies it.
			synchronized (thread) {
				isPause = true;
			}
		}
	}

	/**
	 * 启动定时器
	 */
	private void startTask() {
		// A live thread is woken from its wait; otherwise a new thread is built, since a finished
		// Thread cannot be started again.
		if (thread != null && thread.isAlive()) {
			synchronized (thread) {
				thread.notify();
				isPause = false;
			}
		} else {
			thread = new Thread() {

				@Override
				public void run() {
					// 检测消息
					super.run();
					try {
						while (isRun) {
							if (timerCount > 3000000)
								timerCount = 0;
							// The wait happens under the lock on the thread object, matching the
							// notify in startTask.
							synchronized (thread) {
								if (isPause) {
									try {
										thread.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							// Each tick sleeps first, so the first tasks run about 2 seconds after
							// start with timerCount at 0, which matches both periods.
							Thread.sleep(2000);// 设置检测时间
							questionTask();
							rollTask();
							timerCount++;
						}
					} catch (Exception e) {
						// An interrupt during sleep, or any other exception, ends the loop here
						// and the thread exits; the trace prints only in debug builds.
						if (MLog.debug)
							e.printStackTrace();
					}
				}
			};
			isRun = true;
			thread.start();
		}
	}

	/**
	 * Runs when the count is a multiple of 60 and posts at most one question. Expired items at the
	 * head are removed; the first live one is posted and removed. After a removal index drops to
	 * -1 and the loop's increment returns it to 0, so the head is always checked; for example
	 * [expired, live, live] leaves one question.
	 */
	private synchronized void questionTask() {
		if (timerCount % QUESTION_TIME_PERIOD == 0) {// 设置检测时间
			int index = 0;
			long now = getNow();
			while (qeustionQueue.size() > 0) {
				NotifiesItemB bean = qeustionQueue.get(index);
				if (bean.getExpire_at() < now) {// 过期
					qeustionQueue.remove(index);
					index--;
					if (MLog.debug)
						MLog.d("question", "expire");
				} else {
					if (MLog.debug)
						MLog.i("MessagePresenter", "question:" + bean.getQuestion());
					Message message = handler.obtainMessage();
					message.what = MESSAGE_QUESTION;
					message.obj = bean;
					handler.sendMessage(message);
					qeustionQueue.remove(index);
					return;
				}
				index++;
			}
		}
	}

	// 滚动提醒
	private int rollIndex = 0;// 第几个

	/**
	 * Runs every tick. While tips are queued it clears isHiddenRoll and, every 5th tick, shows the
	 * tip at rollIndex and advances that index.
	 */
	private synchronized void rollTask() {
		if (rollQueue.size() > 0) {
			isHiddenRoll = false;
			if (timerCount % ROLL_TIP_TIME_PERIOD == 0) {// 设置检测时间
				// With three tips and rollIndex at 3, the index wraps to 0 and the first tip
				// shows; the same wrap covers removals that shrink the queue.
				if (rollIndex >= rollQueue.size()) {
					rollIndex = 0;
				}
				long now = getNow();
				NotifiesItemB bean = rollQueue.get(rollIndex);
				if (bean.getExpire_at() < now) { // 过期
					// The repeat call sees the same timerCount, so the tip now at this index is
					// tried in the same tick. The recursion ends when a live tip is found or the
					// queue empties.
					rollQueue.remove(rollIndex);
					rollTask();
					if (MLog.debug)
						MLog.d("notify", "expire");
				} else {
					Message message = handler.obtainMessage();
					message.what = MESSAGE_ROLL_TIP;
					message.obj = bean;
					handler.sendMessage(message);
					rollIndex++;
					if (MLog.debug)
						MLog.d("MessagePresenter", "showroll");
				}
			}
		} else if (!isHiddenRoll) {// 隐藏滚动提醒，隐藏一次即可
			// Set before sending, so an empty queue sends just one message until a new tip clears
			// the flag again.
			isHiddenRoll = true;
			Message message = handler.obtainMessage();
			message.what = MESSAGE_ROLL_TIP;
			handler.sendMessage(message);
		}
	}

	private long getNow() {
		// Whole seconds, the unit that expire_at is compared against.
		return System.currentTimeMillis() / 1000;// 秒
	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * 判断该消息是否可以显示
	 * 
	 * @param no
	 * @return true 如果可以显示,反之则
	 */
	public boolean iSCanShow(String no) {
		// Returns true and records the number the first time it appears; a repeat returns false.
		boolean res = true;
		if (notifyNo.contains(no)) {
			res = false;
		} else {
			notifyNo.add(no);
		}
		return res;
	}

	/**
	 * Stores the unread count in the controller and sends a read broadcast with 0.
	 */
	public void setUnReadMsgCount(int count) {
		getAppController().setUnReadMessageCount(count);
		getAppController().sendReadMessageBroadcast(0);
	}
	
	/**
	 * The null check covers calls made before onCreate has built the queue.
	 */
	public synchronized void clearRollQueue(){
		if(rollQueue != null){
			rollQueue.clear();
		}
	}
}
