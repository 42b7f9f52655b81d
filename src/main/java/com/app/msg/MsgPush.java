/*
 * Receives raw push payloads through IMsgObserver, queues them, and lets one background thread
 * decode each payload into a MsgP and route it by model: chat, user or feed. Follow-up work is
 * posted as numbered messages to a Handler: fetching profiles, storing notifications, signalling
 * logout and dispatching to listeners. The ids of handled pushes are batched and confirmed to the
 * server, and they are put back for a retry if the confirmation fails. syncChatMsg sends missed
 * pushes from the server down the same routing path.
 */
package com.app.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.SyncChatMessageListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.MFeedB;
import com.app.model.protocol.bean.MUserB;
import com.app.model.protocol.bean.UserShortB;
import com.app.util.MLog;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgPush extends MsgBase implements IMsgObserver {

	private static MsgPush _instance = null;
	/**
	 * FIFO of undecoded payloads, guarded by its own monitor; message() appends and the queue
	 * thread removes from the head.
	 */
	private LinkedList<byte[]> msgQueue = null;
	private Thread thread = null;
	private Gson gson = null;
	/**
	 * Last message routed to chat or to a notification; sendPush() forwards it.
	 */
	private MsgP currMsg = null;
	private boolean isRunning = false;
	/**
	 * Latest push client id, replayed to listeners that register after it arrived.
	 */
	private String cid = "";
	/**
	 * Time of the last decoded payload; 0 means no report is pending, and a successful
	 * confirmation resets it.
	 */
	private long lastMsgReceiveTime = 0;
	private String currentChatUserId = "";
	/**
	 * Push ids waiting for confirmation, guarded by their own monitor because the queue thread,
	 * syncChatMsg and the handler all use them.
	 */
	private LinkedList<String> pushIDs = new LinkedList<String>();
	private IAppController appController = ControllerFactory.getAppController();
	private IUserController userController = ControllerFactory.getUserController();

	public static final int MSG_LOGOUT = 0x1;
	public static final int MSG_REPORT_PUSH_ID = 0x2;
	public static final int MSG_RECEIVER_CHAT = 0x3;
	public static final int MSG_UPDATE_USERS = 0x4;
	public static final int MSG_NOTIFY = 0x5;
	public static final int MSG_PUSH = 0x6;
	public static final int MSG_FEED = 0x7;

	private MsgPush() {
		msgQueue = new LinkedList<byte[]>();
		gson = new Gson();
		// Bound to the Looper of the thread that first calls Instance(), so every case below runs
		// on that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_LOGOUT: {
					MsgP msgP = (MsgP) msg.obj;
					ControllerFactory.getAppController().getFunctionRouter().accountOffline(msgP.user.sid, msgP.body);
					break;
				}
				case MSG_REPORT_PUSH_ID:
					// Drains every pending id into one comma-joined string, so "a", "b" and "c"
					// become "a,b,c"; sent keeps them in case a rollback is needed.
					if (pushIDs.size() > 0) {
						StringBuilder sb = new StringBuilder();
						final List<String> sent = new LinkedList<String>();
						boolean first = true;
						synchronized (pushIDs) {
							while (pushIDs.size() > 0) {
								if (first) {
									first = false;
								} else {
									sb.append(",");
								}
								String id = pushIDs.removeFirst();
								sent.add(id);
								sb.append(id);
							}
						}
						ControllerFactory.getChatController().pushConfirm(sb.toString(), new RequestDataCallback<GeneralResultP>() {

							@Override
							public void dataCallback(GeneralResultP obj) {
								if (obj != null && obj.getError_code() == obj.ErrorNone) {
									lastMsgReceiveTime = 0;
									synchronized (pushIDs) {
										// The ids were already drained, so this removes only equal
										// ids added again since the drain; the zero time stops
										// further idle reports.
										pushIDs.removeAll(sent);
									}
								} else {
									synchronized (pushIDs) {
										// Puts the batch back at the front in its original order,
										// so the next report retries it.
										pushIDs.addAll(0, sent);
									}
								}
							}
						});
					}
					break;
				// Posted by chat() when storing returns 1. The sender's profile is fetched and
				// stored before listeners hear of the chat, and if the fetch fails or returns no
				// users, listeners are not told.
				case MSG_RECEIVER_CHAT: {
					final MChatB chat = (MChatB) msg.obj;
					userController.syncUsers(chat.sender_id, new RequestDataCallback<UserListP>() {

						@Override
						public void dataCallback(UserListP obj) {
							if (obj != null && obj.getError_code() == obj.ErrorNone) {
								if (obj.getUsers() != null && obj.getUsers().size() > 0) {
									UserShortB userB = obj.getUsers().get(0);

									ChatUserB uc = new ChatUserB(userB.id, userB.nickname, "", 0, false, userB.avatar_url, chat.type,
											userController.getCurrentUserID());
									uc.last_sync_time = System.currentTimeMillis();
									DaoManagerUser.Instance().addChatUser(uc, currentChatUserId);
									MLog.i("获取用户资料.....添加一条用户记录");
									// MsgPush.super skips this class's chat override, so the
									// message is not stored a second time.
									MsgPush.super.chat(chat);
								}
							}

						}
					});
					break;
				}
				case MSG_UPDATE_USERS: {
					String ids = (String) msg.obj;
					// obj holds the ids string passed to syncUsers; each returned user's nickname
					// and avatar are refreshed in the local store.
					userController.syncUsers(ids, new RequestDataCallback<UserListP>() {

						@Override
						public void dataCallback(UserListP obj) {
							if (obj != null && obj.getError_code() == obj.ErrorNone) {

								if (obj.getUsers() != null && obj.getUsers().size() > 0) {
									for (UserShortB user : obj.getUsers()) {
										DaoManagerUser.Instance().updateChatUser(user.id, user.nickname, user.avatar_url);
									}
								}
							}

						}
					});
					break;
				}
				case MSG_NOTIFY:
					if (msg.obj != null) {
						// The new-notify flag is set only while the in-app notice is not shown;
						// base notify then reaches listeners and calls sendPush if the app is in
						// the background.
						if(!appController.getFunctionRouter().innerNotifyIsShow()){
							appController.setNewNotify(true);
						}
						MsgPush.this.notify((MsgP) msg.obj);
					}
					break;
				case MSG_PUSH:
					if (msg.obj != null) {
						push((MsgP) msg.obj);
					}
					break;
				case MSG_FEED: {
					if (msg.obj != null) {
						if(!appController.getFunctionRouter().innerNotifyIsShow()){
							appController.setNewNotify(true);
						}
						Gson gson = new Gson();
						MsgP msgP1 = (MsgP) msg.obj;
						// dealMsg stored the user or feed as JSON in obj, so the typed object is
						// rebuilt here from model.
						if (msgP1.model.equals("user")) {
							msgP1.user = gson.fromJson(msgP1.obj, MUserB.class);
						} else if (msgP1.model.equals("feed")) {
							msgP1.feed = gson.fromJson(msgP1.obj, MFeedB.class);
						}
						MsgPush.this.notify(msgP1);
					}
					break;
				}
				default:
					break;
				}
			}

		};
	}

	public static MsgPush Instance() {
		if (_instance == null) {
			_instance = new MsgPush();
		}
		return _instance;
	}

	@Override
	public void startMsgService() {
		Context ctx = RuntimeData.getInstance().getContext();
		// The push SDK is initialized on every call, but the queue thread is started only when the
		// service was not already running.
		PushManager.getInstance().initialize(ctx);
		if (!isRunning) {
			isRunning = true;
			startQueue();
			if (MLog.debug) {
				MLog.d("msg", "startMsgService");
			}
		}
	}

	@Override
	public void stopMsgService() {
		if (isRunning) {
			isRunning = false;
			Context ctx = RuntimeData.getInstance().getContext();
			PushManager.getInstance().stopService(ctx);
			// isRunning is cleared first so that the interrupted thread leaves its loop.
			stopQueue();
		}
		if (MLog.debug) {
			MLog.d("msg", "stopMsgService");
		}
	}

	@Override
	public void regListener(IMsgListener listener) {
		super.regListener(listener);
		// A listener registered after the cid arrived still receives it at once.
		if (!TextUtils.isEmpty(cid)) {
			listener.cid(cid);
		}
	}

	@Override
	public void cid(String cid) {
		this.cid = cid;
		super.cid(cid);
		if (MLog.debug) {
			MLog.e("cid", cid);
		}

	}

	@Override
	public void message(byte[] data) {
		addMsg(data);
	}

	private void addMsg(byte[] msg) {
		// Null payloads are ignored; startQueue restarts the consumer if it has died.
		if (msg != null) {
			if (MLog.debug) {
				MLog.i("messageManager addMsg", new String(msg));
			}
			synchronized (msgQueue) {
				msgQueue.add(msg);
			}
			startQueue();
		}
	}

	private Handler handler;

	private void stopQueue() {
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
	}

	@Override
	public void chat(MChatB msg) {
		// Only messages addressed to the current user go on; all others are dropped.
		msg.user_id = msg.sender_id;
		if (msg.receiver_id.equals(userController.getCurrentUserID())) {
			//聊天不区分红点等距离为0 的申请
			msg.setMsgType(0);

			// 类型 2 为图片消息
			if (msg.msgType == 2) {
				msg = parseMsgImgUrl(msg);
			}
			int msgType = msg.msgType;
			// A result of 1 sends the message to MSG_RECEIVER_CHAT to fetch the sender first; any
			// other result reaches listeners directly.
			if (DaoManagerUser.Instance().addChatAndUpdateUsers(msg, currentChatUserId, String.valueOf(userController.getCurrentUserID())) == 1) {
				Message msg1 = handler.obtainMessage();
				msg1.obj = msg;
				msg1.what = MSG_RECEIVER_CHAT;
				msg1.sendToTarget();
			} else {
				super.chat(msg);
			}
		}
	}

	public MChatB parseMsgImgUrl(MChatB msg) {
		// Brackets let one JSON object parse as an array. Example: {"big_url":"b","small_url":"s"}
		// sets big "b" and small "s"; with several elements the last one wins, and on a parse
		// error the message comes back as it is.
		String json = "[" + msg.content + "]";

		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = (JSONObject) arr.get(i);
				msg.setBigUrl(temp.getString("big_url"));
				msg.setSmallUrl(temp.getString("small_url"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public MChatB parseMsgGift(MChatB msg) {
		// Same wrapping as parseMsgImgUrl. Numeric fields are read as strings and parsed, so a
		// non-numeric value throws NumberFormatException, which this catch does not handle.
		String json = "[" + msg.content + "]";

		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = (JSONObject) arr.get(i);
				GiftB giftB = new GiftB();
				giftB.setId(Integer.parseInt(temp.getString("id")));
				giftB.setName(temp.getString("name"));
				giftB.setAmount(Integer.parseInt(temp.getString("amount")));
				giftB.setStatic_image_big_url(temp.getString("static_image_big_url"));
				giftB.setStatic_image_small_url(temp.getString("static_image_small_url"));
				giftB.setDynamic_image_url(temp.getString("dynamic_image_url"));
				giftB.setStatus(Integer.parseInt(temp.getString("status")));
				giftB.setStatus_text(temp.getString("status_text"));
				giftB.setDescription(temp.getString("description"));
				giftB.setRank(temp.getString("rank"));
				msg.setGiftB(giftB);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	@Override
	public void user(ChatUserB user, boolean isAddRedPoint) {
		// Only with the red-point flag is the user saved before listeners are told.
		if (isAddRedPoint) {
			DaoManagerUser.Instance().updateChatUser(user);
		}
		super.user(user, isAddRedPoint);
	}

	public void syncChatMsg() {
		userController.syncChatMsg(new RequestDataCallback<SyncChatMessageListP>() {

			@Override
			public void dataCallback(SyncChatMessageListP obj) {
				// Each push is routed and its id recorded, then one report confirms the whole
				// batch.
				if (obj != null) {
					List<MsgP> list = obj.getPushes();
					for (int i = 0; i < list.size(); i++) {
						dealMsg(list.get(i));
						addPushID(list.get(i).id);
					}
					handler.sendEmptyMessage(MSG_REPORT_PUSH_ID);
				}
			}
		});
	}

	private void dealMsg(MsgP msg) {
		if (msg != null) {
			// Messages for other users are ignored unless the sender is "1".
			if (msg.user_id.equals(userController.getCurrentUserID())) {
				if (msg.isModelChat()) {
					currMsg = msg;
					chat(msg.chat);
				} else if (msg.isModelUser()) {
					if (msg.user.isUpdate()) {
						// An avatar update applies only to users already stored locally.
						ChatUserB cuser = DaoManagerUser.Instance().getChatUserB(msg.user.id);
						if (cuser != null) {
							cuser.avatar_url = msg.user.avatar_small_url;
							user(cuser, true);
						}
					} else if (msg.user.isLogout()) {
						Message message = handler.obtainMessage();
						message.what = MSG_LOGOUT;
						message.obj = msg;
						message.sendToTarget();
					} else if (msg.user.isVisit() || msg.user.isFollow()) {
						Gson gson = new Gson();
						currMsg = msg;
						msg.nid = msg.id;
						msg.action = msg.user.action;
						msg.uid = msg.user.id;
						msg.obj = gson.toJson(msg.user);
						DaoManagerUser.Instance().addNotifyMsg(msg);
						Message message = handler.obtainMessage();
						message.what = MSG_NOTIFY;
						message.obj = msg;
						message.sendToTarget();
					}
				} else if (msg.isModelFeed()) {
					msg.feed.nid = msg.id;
					// feed.nid is set for every feed message, but only likes and comments become
					// notifications.
					if (msg.feed.isLike() || msg.feed.isComment()) {
						currMsg = msg;
						msg.nid = msg.id;
						msg.action = msg.feed.action;
						msg.uid = msg.feed.user_id;
						msg.obj = gson.toJson(msg.feed);
						DaoManagerUser.Instance().addNotifyMsg(msg);
						Message message = handler.obtainMessage();
						message.what = MSG_FEED;
						message.obj = msg;
						message.sendToTarget();
					}
				}
			}
			//user_id 为 1 的消息按聊天处理
			else if (msg.user_id.equals("1")) {
				currMsg = msg;
				chat(msg.chat);
			}

		}
	}

	/**
	 * When msg is null the MSG_PUSH case does nothing, so nothing is pushed.
	 */
	private void sendPush(MsgP msg) {
		Message message = handler.obtainMessage();
		message.what = MSG_PUSH;
		message.obj = msg;
		message.sendToTarget();
	}

	@Override
	public void sendPush() {
		sendPush(currMsg);
	}

	private void startQueue() {

		if (thread == null || !thread.isAlive()) {

			thread = new Thread() {

				@Override
				public void run() {
					// The outer loop restarts the inner one after any exception, so one bad
					// payload does not end the thread; that payload has already been removed from
					// the queue.
					while (isRunning) {
						try {
							while (isRunning) {
								long now = System.currentTimeMillis();
								// Payloads stay queued until at least one IMsgListener has been
								// registered.
								if (msgQueue.size() > 0 && hasListener()) {
									byte[] data;
									synchronized (msgQueue) {
										data = msgQueue.removeFirst();
									}
									String json = new String(data);
									MsgP msg = gson.fromJson(json, MsgP.class);
									dealMsg(msg);
									lastMsgReceiveTime = now;
									// The id is recorded after handling so it goes into the next
									// confirmation batch. A payload that decodes to null throws here,
									// and the loop starts again after the catch.
									addPushID(msg.id);
								} else {
									// Reports once the thread has been idle for 10 seconds after a
									// payload: a payload at 100000 ms triggers a report at 110000
									// ms. Until a confirmation succeeds, a report is sent each
									// second.
									if (now - lastMsgReceiveTime >= 10 * 1000 && lastMsgReceiveTime != 0) {
										Message msg = handler.obtainMessage();
										msg.what = MSG_REPORT_PUSH_ID;
										msg.sendToTarget();
									}
									try {
										// An interrupt here is absorbed, and the loop then ends if
										// isRunning was cleared.
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										if (MLog.debug) {
											e.printStackTrace();
										}
									}
								}
							}
						} catch (Exception e) {
							if (MLog.debug) {
								e.printStackTrace();
							}
						}
					}
				}
			};
			thread.start();
		}
	}

	private void addPushID(String id) {
		synchronized (pushIDs) {
			pushIDs.add(id);
		}
	}

	public int getCount() {
		// Returns 0 when no user is logged in, whatever the stored count.
		if (userController.isLogin()) {
			return DaoManagerUser.Instance().unReadCount;
		} else {
			return 0;
		}

	}

	public void resetUserChatUnReadCount(String uid) {
		DaoManagerUser.Instance().resetUserReadCount(uid);
	}

	public void setCurrentChatUserId(String currentChatUserId) {
		this.currentChatUserId = currentChatUserId;
	}
}
