/*
 * Drives a one-to-one chat screen. It keeps the in-memory message list that the view renders and
 * loads it from the local user database, falling back to the server history once. It also sends
 * text and file messages and handles translation, complaints, blocking and following through
 * server calls. Server answers arrive in RequestDataCallback objects, and those that change the
 * list or need follow-up post a code to the private Handler, which redraws the view, appends a
 * pending message, reloads from the database or syncs the partner's profile. Pushed messages come
 * in through the IChatListener methods once the constructor registers with MsgPush, and onDestroy
 * undoes that registration.
 */
package com.app.message.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ant.liao.GifView;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IChatController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.ChatTranslationB;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.TranslateB;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.HistoryChatB;
import com.app.model.protocol.bean.UserShortB;
import com.app.msg.IChatListener;
import com.app.msg.MsgPush;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.util.StringUtils;
import com.app.util.Util;
import com.example.messagewidgetvoice1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatPresenter extends Presenter implements IChatListener {
	private IChatView iview;
	private IUserController userController;
	private MsgPush msgPush;
	/**
	 * Set in the constructor when the app controller has no current activity; back() then opens
	 * the main activity instead of finishing the view.
	 */
	private boolean singleStart = false;// 是否独立启动
	/**
	 * Guards getChats so that an empty local result starts the server history fetch only the first
	 * time; later empty results just tell the view the list is empty.
	 */
	private boolean is_getData = false;// 是否已经拉取过一次历史数据
	private Dialog dialog = null;
	private IChatController chatController = null;
	/**
	 * The list the view renders, indexed by the same positions the view passes to getItem,
	 * deleteChat and the translation dialog. It is changed from server callbacks, the Handler and
	 * push callbacks.
	 */
	private List<MChatB> messages = new ArrayList<MChatB>();
	/**
	 * Message id that accept() reports as read; while empty, accept() sends nothing. getChats sets
	 * it when the chat opened with unread messages, and chat() sets it for each pushed message
	 * from the current partner.
	 */
	private String lastPushID = "";// 最后一条收到消息的id
	/**
	 * Index into messages of the message to translate, not a language.
	 */
	private int postion = 0;// 翻译位置
	/**
	 * Row index picked in the language dialog. It is stored on the message and with its
	 * translation, while the code string sent to the server is the tranceform_code entry at that
	 * row.
	 */
	private int lang_code = -1;// 要翻译的语言编号
	/**
	 * True when the chat user given to the constructor had a positive unread count; only then does
	 * getChats take lastPushID from local data.
	 */
	private boolean hasUnReadMsg = false; // 是否有未读消息

	/**
	 * Row cap passed to the local query in getChats.
	 */
	public static final long MAX_ROWS = 1000; // 历史数据
	/**
	 * Codes for the Handler's what field: SEND_CHAT redraws with the Boolean in obj (null counts
	 * as false), MSG_SEND_CHAT syncs the partner's profile into the chat user table, UPDATA_CHAT
	 * reloads from the database, and SEND_UPDATA_CHAT appends a pending message.
	 */
	public static final int MSG_SEND_CHAT = 2;// 发送消息，并插入或更新chatuser记录
	public static final int SEND_CHAT = 1;// 发送消息
	public static final int UPDATA_CHAT = 3;
	public static final int SEND_UPDATA_CHAT = 4;// 更新或者发动

	/**
	 * Replaced by initTranslateCallback before each translation request.
	 */
	private RequestDataCallback<TranslateB> callbackTranslate = null;// 翻译

	public ChatPresenter(IChatView iview, ChatUserB chatUser) {
		this.iview = iview;
		if (chatController == null) {
			this.chatController = ControllerFactory.getChatController();
		}
		if (userController == null) {
			userController = ControllerFactory.getUserController();
		}
		if (msgPush == null) {
			msgPush = MsgPush.Instance();
		}
		if (getAppController().getCurrentActivity() == null) {
			singleStart = true;// 如果activity为空则为独立运行
		}
		this.currChatUser = chatUser;
		// From here until onDestroy, pushes reach chat(), which keeps only messages sent by this
		// conversation's user.
		MsgPush.Instance().regListener(this);
		msgPush.setCurrentChatUserId(currChatUser.user_id);
		if (currChatUser != null && currChatUser.count > 0) {
			hasUnReadMsg = true;
		}
	}

	/**
	 * 点击图片 大图预览
	 * 
	 * @param url
	 *            图片url
	 * @param i
	 *            索引
	 */
	public void openBigimg(String url, int i) {
		this.iview.openBigimg(url, i);
	}

	// 获取用户ID
	public String getUserId() {
		return userController.getCurrentUserID();
	}

	/**
	 * 获取我的头像
	 */
	public String getMyAvatar() {
		return userController.getCurrentLocalUser().avatar_url;
	}

	/**
	 * 返回
	 */
	public void back() {
		// No activity was on top when this presenter was built, so the main activity is opened
		// instead of only finishing the view.
		if (singleStart) {
			getAppController().getFunctionRouter().mainActivity();
		} else {
			iview.onFinish();
		}
	}

	/**
	 * 设置启动环境
	 */
	public void onResume() {
		getAppController().setStartProcess(null);
	}

	/**
	 * Rebuilds the list from the local database: the view and list are cleared, then getChats
	 * appends up to MAX_ROWS stored messages. If nothing was appended, the given chat becomes the
	 * only entry; UPDATA_CHAT passes the server's copy of a sent file message here.
	 */
	public void refresh(MChatB chat) {
		iview.clearData();
		if (messages != null) {
			messages.clear();
		}
		getChats(iview.getParamForm().user_id, true);
		if (messages.size() == 0 && chat != null) {
			messages.add(chat);
		}
		iview.dataChange(true);
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in the constructor and clears the current chat user id that
		// the constructor and getChats set.
		MsgPush.Instance().unRegListener(this);
		MsgPush.Instance().setCurrentChatUserId("");
	}

	@Override
	public IView getIView() {
		return iview;
	}

	/*
	 * 选择翻译语言
	 */
	public void showSelectTranceform(int postion) {
		// The dialog is built before postion is stored. This still works because postion is read
		// only when a row is clicked, which happens after this method has returned.
		initDialog();
		this.postion = postion;
	}

	/**
	 * Shows the language names in a dialog. A click dismisses it, records the row as lang_code,
	 * builds a fresh callback that captures postion and lang_code, and asks the server to
	 * translate the text of messages[postion] into the code at that row. The loading state started
	 * on click is ended by the callback.
	 */
	public void initDialog() {
		final String[] languageNames = StringUtils.getLanguageNames();
		// The clicked row index picks the code from this array, so its order must match the labels
		// from getLanguageNames().
		final String[] languageCodes = iview.getActivity().getResources()
				.getStringArray(R.array.tranceform_code);
		dialog = new Dialog(iview.getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupwindow_home_item);
		final ListView lv_select_language = (ListView) dialog
				.findViewById(R.id.lv_select_language);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				iview.getActivity(), R.layout.popwin_listview_item, R.id.txt_language,
				languageNames);
		lv_select_language.setAdapter(adapter);
		lv_select_language
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.dismiss();
						lang_code = position;
						// 翻译接口
						initTranslateCallback();
						iview.startRequestData();
						userController.getTranslate("",
								languageCodes[position],
								messages.get(postion).content,
								callbackTranslate);// 翻译
					}
				});
		dialog.show();
	}

	/**
	 * Built for each request. It keeps the postion and lang_code of this request, so each answer
	 * goes to its own message.
	 */
	public void initTranslateCallback() {
		final int reqPostion = postion;
		final int reqLangCode = lang_code;
		callbackTranslate = new RequestDataCallback<TranslateB>() {
			@Override
			public void dataCallback(TranslateB obj) {
				dialog.cancel();
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					iview.requestDataFinish();
					if (obj.getError() == obj.ErrorNone) {
						// Example: translating row 3 into dialog row 1 sets messages[3].lang_code
						// to 1, saves 1 as that chat's last language, and inserts a
						// ChatTranslationB keyed by message id 3's id and language 1.
						MChatB chat = messages.get(reqPostion);
						chat.lang_code = reqLangCode;
						// 更新最后翻译语言
						DaoManagerUser.Instance().updateChatLastLange(
								chat.id, reqLangCode);
						ChatTranslationB translationB = new ChatTranslationB();
						translationB.user_id = currChatUser.user_id;
						translationB.context = obj.getContent();
						translationB.msg_id = getItem(reqPostion).id;
						translationB.lang_code = reqLangCode;
						// 插入翻译内容
						DaoManagerUser.Instance().addChatTranslaContext(
								translationB);
						// obj true makes the Handler call dataChange(true) once the translation
						// has been stored.
						Message msg1 = handler.obtainMessage();
						msg1.obj = true;
						msg1.what = SEND_CHAT;
						msg1.sendToTarget();
					} else if(obj.getError() == 2){
						//告诉用户余额为0了，提示充值。
						getAppController().getFunctionRouter().monthlyPage();
					}
				}
			}
		};
	}

	public void sendMessage(final String msg, final String filePath,
			int duration, final String type) {
		// Audio files that are missing or under 50 bytes are dropped silently; nothing is shown or
		// sent.
		if (type.equals("audio/mp3")) {
			File file = new File(filePath);
			if (!file.exists() || file.length() < 50) {
				return;
			}
		}
		final MChatB message = new MChatB();
		message.type = type;
		message.sender_id = RuntimeData.getInstance().getSelfData().id;
		// Seconds since the epoch, truncated from milliseconds, the same unit Util.getChatTime
		// gets for server chats.
		message.created_at = (int) (System.currentTimeMillis() / 1000);
		message.created_at_txt = Util.getChatTime(System.currentTimeMillis() / 1000);
		message.duration = duration;
		message.setMsgType(0);
		message.setIs_native(true);
		message.setMsg_read(false);
		message.filePath = filePath;
		// With no text, the content falls back to the file path; the server call below still
		// receives msg itself.
		if (msg.equals("")) {
			message.content = filePath;
		} else {
			message.content = msg;
		}
		iview.sendMessage(message);
		// Blocks the calling thread for one second before an audio upload starts.
		if (type.equals("audio/mp3")) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Non-text messages are appended through the Handler at once as a local pending entry.
		// Text messages are handed only to iview.sendMessage here and join the list when the
		// server answers.
		if (!type.equals("text/plain")) {
			Message msg1 = handler.obtainMessage();
			msg1.obj = message;
			msg1.what = SEND_UPDATA_CHAT;
			msg1.sendToTarget();
		}
		// Uploads to the partner id taken from the view's parameters. On success the server's copy
		// is parsed, stored locally and added to the list; on failure the server's reason is
		// shown.
		chatController.createWithFile(iview.getParamForm().user_id, type, msg,
				filePath, duration, new RequestDataCallback<SendMessageP>() {
					@Override
					public void dataCallback(SendMessageP obj) {
						if (checkCallbackData(obj, true)) {
							if (obj.getError() == obj.ErrorNone) {
								MChatB chat = obj.getChat();
								// 批量消息(0) 最后发送消息(1)
								chat.setMsgType(0);
								// The server copy is filed under its receiver, the partner, so
								// that it is stored with this conversation.
								chat.user_id = chat.receiver_id;
								if (chat.msgType == 2) {// 解析图片
									chat = MsgPush.Instance().parseMsgImgUrl(
											chat);
								} else if (chat.msgType == 6) {// 解析礼物
									chat = MsgPush.Instance()
											.parseMsgGift(chat);
								}
								// 执行插入或更新
								int status = DaoManagerUser.Instance()
										.addChatAndUpdateUsers(
												chat,
												chat.user_id,
												userController
														.getCurrentLocalUser().id);
								MLog.i("status = " + status);
								if (status == 1) {// 用户表插入一条记录
									// 发消息调用
									Message msg = handler.obtainMessage();
									msg.obj = chat;
									msg.what = MSG_SEND_CHAT;
									msg.sendToTarget();
								}
								chat.created_at_txt = Util.getChatTime(chat.created_at);
								messages.add(chat);
								// 是否为文本
								if (obj.getChat().type.equals("text/plain")) {
									Message msg1 = handler.obtainMessage();
									// The chat was just added, so this is false and the view gets
									// dataChange(false).
									msg1.obj = messages.isEmpty();
									msg1.what = SEND_CHAT;
									msg1.sendToTarget();
								} else {
									Message msg1 = handler.obtainMessage();
									msg1.obj = obj.getChat();
									msg1.what = UPDATA_CHAT;
									msg1.sendToTarget();
								}
							} else {
								iview.showToast(obj.getError_reason());
							}
						}
					}
				}, new CustomerProgress() {
				});
	}

	/**
	 * 拉黑用户
	 */
	public void pullBlackUser(long block_user_id) {
		// Blocks by numeric id through blackUser and shows a fixed success string; pullBlack below
		// blocks by string id through pullBlackUser and shows the server's text.
		userController.blackUser(String.valueOf(block_user_id),
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP resultP) {
						if (checkCallbackData(resultP, true)) {
							if (resultP.getError() == resultP.ErrorNone) {
								iview.showToast(iview.getActivity().getResources()
										.getString(R.string.usercenter_pull_black_user_success));
							} else {
								iview.showToast(resultP.getError_reason());
							}
						}
					}
				});
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * this presenter, and work that callbacks post here runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_CHAT:
				// chat() posts with sendEmptyMessage, so obj is null there and the view gets
				// dataChange(false).
				if ((Boolean) msg.obj == null) {
					iview.dataChange(false);
				} else {
					iview.dataChange((Boolean) msg.obj);
				}
				break;
			case MSG_SEND_CHAT:
				// Fetches the partner's profile and inserts a chat user row with this message's
				// content, time and type as the last chat. The row is stamped with the current
				// time, so updateUserChat skips re-syncing it today.
				final MChatB chat = (MChatB) msg.obj;
				userController.syncUsers("" + chat.user_id,
						new RequestDataCallback<UserListP>() {
							@Override
							public void dataCallback(UserListP userListP) {
								if (userListP != null
										&& userListP.getError() == userListP.ErrorNone
										&& userListP.getUsers() != null
										&& userListP.getUsers().size() > 0) {
									UserShortB userB = userListP.getUsers()
											.get(0);
									ChatUserB cu = new ChatUserB(userB.id,
											userB.nickname, chat.content,
											chat.created_at, true,
											userB.avatar_url, chat.type,
											userController.getCurrentUserID());
									cu.last_sync_time = System
											.currentTimeMillis();
									DaoManagerUser.Instance().addChatUser(cu,
											userController
													.getCurrentLocalUser().id);
									MLog.i("发送消息插入用户记录");
								}
							}
						});
				break;
			case UPDATA_CHAT:
				refresh((MChatB) msg.obj);
				break;
			case SEND_UPDATA_CHAT:
				// Pending local entry for a file message; the later UPDATA_CHAT reload replaces
				// the whole list.
				messages.add((MChatB) msg.obj);
				iview.dataChange(true);
				break;
			}
		};
	};

	/**
	 * 拉取聊天记录
	 * 
	 * @param userId
	 *            uid
	 */
	public void getChats(String userId, boolean isBack) {
		// Appends to messages without clearing it, so a caller that reloads must clear first, as
		// refresh does. Translations for the current partner are loaded right after the query and
		// before the redraw is posted.
		List<MChatB> chats = DaoManagerUser.Instance().getChats(0, userId, 0, isBack,
				MAX_ROWS);
		// 查询用户翻译
		DaoManagerUser.Instance().loadChatUserTranslations(currChatUser.user_id);
		if (chats != null && chats.size() > 0) {
			for (int i = 0; i < chats.size(); i++) {
				// Only gift messages (msgType 6) are parsed here; image URLs are parsed before
				// this presenter stores a message.
				if (chats.get(i).getMsgType() == 6) {
					// 礼物解析
					MsgPush.Instance().parseMsgGift(chats.get(i));
				}
				chats.get(i).created_at_txt = Util
						.getChatTime(chats.get(i).created_at);
			}
			messages.addAll(chats);
			Message msg1 = handler.obtainMessage();
			// Always false here, because chats was non-empty and has just been appended.
			msg1.obj = messages.isEmpty();
			msg1.what = SEND_CHAT;
			msg1.sendToTarget();
			// Marks the last loaded message for accept(), but only when the chat opened with
			// unread messages.
			if (hasUnReadMsg) {
				if (chats.size() > 0) {
					lastPushID = chats.get(chats.size() - 1).id;
				}
			}
		} else {
			// Example: the first open with an empty store sets is_getData and asks the server. If
			// a later refresh finds the store empty again, only dataChange(false) runs.
			if (!is_getData) {
				is_getData = true;
				// 从服务器端查询
				getHistoryChat(iview.getParamForm().user_id);
			} else {
				iview.dataChange(false);
			}
		}
		msgPush.setCurrentChatUserId(String.valueOf(userId));
	}

	/**
	 * 删除一条消息
	 */
	public void deleteChat(final int position) {
		// With one message left, only receiverId is sent and chatId stays empty; otherwise only
		// chatId is sent. Example: a single message at position 0 sends the partner's user_id,
		// while deleting position 2 of five sends that message's id.
		String receiverId = "";
		String chatId = "";
		if (position == messages.size() - 1 && messages.size() == 1) {
			receiverId = getItem(position).user_id;
		} else {
			chatId = getItem(position).id;
		}
		chatController.delete(receiverId, chatId,
				new RequestDataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(GeneralResultP resultP) {
						if (checkCallbackData(resultP, true)) {
							if (resultP.getError() == resultP.ErrorNone) {
								DaoManagerUser.Instance().deleteChatTranslation(
										getItem(position).id);
								// When the removed item was the last one, the chat user row is
								// updated to show the previous message, or deleted if it was the
								// only message. position is checked against the list as it stands
								// when the answer arrives.
								if (position == messages.size() - 1) {
									if (messages.size() > 1) {
										MChatB chatB = getItem(position - 1);
										DaoManagerUser.Instance().updateChatUserLastChat(
												chatB.user_id,
												String.valueOf(chatB.created_at),
												chatB.content);
									} else {
										DaoManagerUser.Instance()
												.deleteChatUsers(
														getItem(position).user_id);
									}
								}
								// The local row is deleted by cid, while the server call and the
								// translation table use id.
								boolean flag = DaoManagerUser.Instance().deleteChat(
										getItem(position).cid);
								if (flag) {
									MLog.i("删除某条聊天信息成功。...");
								}
								messages.remove(position);
								iview.removeDataChanged(messages.isEmpty());
							} else {
								iview.showToast(resultP.getError_reason());
							}
						}
					}
				});
	}

	public List<MChatB> getListInfo() {
		return messages;
	}

	public ChatTranslationB getTranslation(String msgId, int last_lang) {
		return DaoManagerUser.Instance().getChatTranslation(msgId, last_lang);
	}

	public MChatB getItem(int position) {
		// Returns null only for an empty list; on a non-empty list, position must be in range.
		return messages.size() > 0 ? messages.get(position) : null;
	}

	public boolean isOneself(String userId) {
		return userId.equals(userController.getCurrentLocalUser().id);
	}

	/**
	 * 获取当前用户头像
	 */
	public String getCurrentUserAvatarUrl() {
		return userController.getCurrentLocalUser().avatar_url;
	}

	public void gotoUserCenter(String userId) {
		iview.gotoUserCenter(userId);
	}

	public ChatUserB currChatUser = null;

	/**
	 * 更新用户信息
	 */
	public void updateUserChat(final ChatUserB user) {
		// 清空未读消息数量
		updateCount(user.user_id);
		// Skipped when last_sync_time falls on today. Otherwise the store and view are updated
		// only if the nickname or avatar differ from the server's.
		if (!Util.isToday(user.last_sync_time)) {
			userController.syncUsers("" + user.user_id,
					new RequestDataCallback<UserListP>() {
						@Override
						public void dataCallback(UserListP userListP) {
							if (userListP != null
									&& userListP.getError() == userListP.ErrorNone
									&& userListP.getUsers() != null
									&& userListP.getUsers().size() > 0) {
								UserShortB userB = userListP.getUsers().get(0);
								if (!user.nickname.equals(userB.nickname)
										|| !user.avatar_url
												.equals(userB.avatar_url)) {
									DaoManagerUser.Instance().updateChatUser(
											userB.id, userB.nickname,
											userB.avatar_url);
									iview.updateChatUser(userB.nickname,
											userB.avatar_url);
								}
							}
						}
					});
		}
	}

	/**
	 * 已读上报
	 */
	public void accept(String receiverId) {
		// Nothing is reported until getChats or chat() has set lastPushID.
		if (!TextUtils.isEmpty(lastPushID)) {
			if (MLog.debug) {
				MLog.i("上报已读消息：" + lastPushID);
			}
			chatController.accept(receiverId, lastPushID,
					new RequestDataCallback<GeneralResultP>() {
						@Override
						public void dataCallback(GeneralResultP obj) {
							if (checkCallbackData(obj, true)) {
								if (obj.getError() != obj.ErrorNone) {
									iview.showToast(obj.getError_reason());
								}
							}
						}
					});
		}
	}

	public void updateCount(String userId) {
		DaoManagerUser.Instance().resetUserReadCount(userId);
		// Broadcasts a read count of 0 after the stored unread count is reset.
		getAppController().sendReadMessageBroadcast(0);
	}

	/*********************************************************************************
	 * 推送
	 ******************************************************************************/
	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void chat(MChatB push) {
		MLog.i("聊天页收到消息");
		// Pushes from any other sender are ignored here.
		if (push.sender_id.equals(currChatUser.user_id)) {
			push.created_at_txt = Util.getChatTime(push.created_at);
			// Gift detection here goes by the type string, while getChats goes by msgType 6.
			if (push.type.equals("goods/gift")) {
				push = MsgPush.Instance().parseMsgGift(push);
			}
			messages.add(push);
			lastPushID = push.id;
			handler.sendEmptyMessage(SEND_CHAT);
		}
	}

	@Override
	public void user(ChatUserB user) {
	}

	/**
	 * 举报
	 */
	private RequestDataCallback<GeneralResultP> complainCallback = null;

	public void toComplain(String user_id, int id) {
		// Shows the server's reason text for any answer that passes checkCallbackData, whatever
		// its error code.
		complainCallback = new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				super.dataCallback(obj);
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					iview.showToast(obj.getError_reason());
				}
			}
		};
		userController.postComplain(user_id, id, complainCallback);
	}

	/**
	 * 举报原因
	 */
	private RequestDataCallback<GeneralResultP> complainReasonsCallback = null;

	public void toComplainReasons() {
		iview.startRequestData();
		complainReasonsCallback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				super.dataCallback(obj);
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == obj.ErrorNone) {
						// The reasons are passed to the view's popup only on success; otherwise
						// the server's reason text is shown.
						iview.showPopWin(obj.getReasons());
					} else {
						iview.showToast(obj.getError_reason());
					}
				}
			}
		};
		userController.postComplainReasons(complainReasonsCallback, "0");
	}

	private RequestDataCallback<GeneralResultP> blackCallback = null;

	/**
	 * 拉黑
	 */
	public void pullBlack(String uid) {
		if (!TextUtils.isEmpty(uid)) {
			initPullBlackCallback();
			userController.pullBlackUser(uid, blackCallback);
		}
	}

	private void initPullBlackCallback() {
		blackCallback = new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				// Both branches show the server's reason text.
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == obj.ErrorNone) {
						iview.showToast(obj.getError_reason());
					} else {
						iview.showToast(obj.getError_reason());
					}
				}
			}
		};
	}

	public void updateMChat(Boolean is_msgRead, String id) {
		DaoManagerUser.Instance().updateMChat(is_msgRead, id);
	}

	private RequestDataCallback<GeneralResultP> isFollowUserCallback = null;

	/**
	 * 是否已关注聊天用户
	 */
	public void isFollowUser(String userId) {
		iview.startRequestData();
		isFollowUserCallback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == obj.ErrorNone) {
						// The follow view is shown only when the user is already followed;
						// otherwise nothing changes.
						if (obj.isFollowed())
							iview.showFolloweView();
					} else {
						iview.showToast(obj.getError_reason());
					}
				}
			}
		};
		userController.isFollowUser(userId, isFollowUserCallback);
	}

	private RequestDataCallback<GeneralResultP> followCallback = null;

	/**
	 * 关注用户
	 */
	public void follow(String userId) {
		iview.startRequestData();
		followCallback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == obj.ErrorNone) {
						// Hides the follow view on success; the server's reason text is shown
						// either way.
						iview.goneFolloweView();
					}
					iview.showToast(obj.getError_reason());
				}
			}
		};
		userController.followUser(userId, followCallback);
	}

	private RequestDataCallback<HistoryChatB> historyChatCallback = null;

	/**
	 * 拉取历史聊天记录
	 */
	public void getHistoryChat(String receiver_id) {
		iview.startRequestData();
		historyChatCallback = new RequestDataCallback<HistoryChatB>() {

			@Override
			public void dataCallback(HistoryChatB obj) {
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == obj.ErrorNone) {
						if (obj.getChats().size() > 0) {
							/*** 拉取数据 ***/
							for (int i = obj.getChats().size() - 1; i >= 0; i--) {
								MChatB msg = obj.getChats().get(i);
								// 统一为当前聊天用户ID
								msg.user_id = iview.getParamForm().user_id;
								msg.setMsgType(0);
								// 解析消息内容
								if (msg.msgType == 2) {// 解析图片
									msg = MsgPush.Instance()
											.parseMsgImgUrl(msg);
								} else if (msg.msgType == 6) {// 解析礼物
									msg = MsgPush.Instance().parseMsgGift(msg);
								}
								// 执行插入或更新
								int status = DaoManagerUser.Instance()
										.addChatAndUpdateUsers(
												msg,
												msg.user_id,
												userController
														.getCurrentLocalUser().id);
								MLog.i("status = " + status);
								// As in sendMessage, a new chat user row triggers a profile sync
								// through the Handler.
								if (status == 1) {// 用户表插入一条记录
									// 发消息调用
									Message msg1 = handler.obtainMessage();
									msg1.obj = msg;
									msg1.what = MSG_SEND_CHAT;
									msg1.sendToTarget();
								}
								msg.created_at_txt = Util
										.getChatTime(obj.getChats().get(i).created_at);
								messages.add(msg);
							}
							// Moves the view to its last position before redrawing with the new
							// entries.
							iview.setLastPosition();
							iview.dataChange(true);
						}
					} else {
						iview.showToast(obj.getError_reason());
					}
				}
			}
		};
		userController.getChatHistory(receiver_id, historyChatCallback);
	}

	public String getSender_id() {
		return iview.getParamForm().user_id;
	}

	public void gotoGiftShop(String msgUid) {
		iview.toGiftShop(msgUid);
	}

	public void updateMChatIsOpenGift(Boolean isOpenGift, String id) {
		DaoManagerUser.Instance().updateMChatIsOpenGift(isOpenGift, id);
	}

	public void giveVip() {
		// Relative path that carries the app's sdks setting and the partner as receiver; the
		// router opens it in a web view.
		String url = "/m/products?fee_type=vip&sdks="
				+ getAppController().getAppConfig().sdks
				+ "&receiver_user_id=" + currChatUser.user_id;
		getAppController().getFunctionRouter().openWebView(url);
	}

	public void showGifView(String content, GifView img_emoji_gif) {
		iview.showGifView(content, img_emoji_gif);
	}
}
