/*
 * Central table of string and int constants: relative server paths with no scheme or host,
 * broadcast action names and one result code. Nothing here runs. Every field is a static final
 * literal, so the compiler copies its value into each class that reads it, and a changed value
 * reaches those classes only when they are recompiled too. Several names under the API_ and
 * DATING_ prefixes hold identical paths, while some similar-looking names differ by one segment,
 * so compare the literal, not the name, before reusing a constant.
 */
package com.app.model;

public class APIDefineConst {
	/**
	 * Equal to API_PRODUCTS with "2" appended: "/api/products/" + "2" gives "/api/products/2".
	 */
	public static final String URL_VIP = "/api/products/2";
	// 动作
	public static final String BROADCAST_ACTION_DESTROY = "action.refresh";// 强制下线
	public static final String BROADCAST_ACTION_NOTIFICATION = "action.notification";// 通知点击
	public static final String BROADCAST_ACTION_CHAT_REDRESH = "CHAT_REFRESH";//最近或聊天刷新Action，界面停留时
	public static final String BROADCAST_ACTION_USER_DETAILS_REFRESH = "DETAIL_REFRESH";//聊天页用户详情刷新
	public static final String BROADCAST_ACTION_WEB_LOAD = "action.com.google.web.load";
	public static final String BROADCAST_ACTION_YF_SOUYUAN_REFRESH = "YF_SOUYUAN";
	public static final String BROADCAST_ACTION_TAB_CHANGE = "TAB_CHANGE";
	// 参数
	public final static int WEB_ACTIVITY_RESULT = 100;// webActivity成功结果烈性
	/**
	 * A version string, not a path; no path constant in this class embeds it.
	 */
	public final static String API_VERSION = "1.0";

	/**
	 * Same string as DATING_POST_LOGIN; such twin constants are independent fields, so editing one
	 * leaves the other unchanged.
	 */
	public final static String API_USER_LOGIN = "/api/users/login";// 用户登录
	/**
	 * Identical to DATING_POST_REGISTER_DTAT and QQYA_POST_REGISTER.
	 */
	public final static String API_USER_REGISTER = "/api/users/register";// 用户注册
	public final static String API_USER_REQ_PASSWD = "/api/users/req_passwd";// 找回密码
	public final static String API_USER_PASSWORD_CHANGE = "/api/users/change_password";// 用户修改密码
	public final static String API_USER_UPDATE = "/api/users/update";// 用户完善信息
	public final static String API_USER_AVATAR = "/api/users/create_avatar";// 用户上传头像

	public final static String API_USER_ONLINE = "/api/users/online";// 最新登录用户列表
	public final static String API_BATCH_GREET = "/api/users/recommend_user";// Guide页推荐美女列表
	public final static String API_BATCH_GREET_NEW = "/api/users/recommend_match_user";//配对Guide页推荐美女列表
	public final static String API_USER_RADAR = "/api/users/radar";// 雷达
	public final static String API_USER_ACTIVE = "/api/users/active";// 标记当前用户为激活状态
	public final static String API_NEARBY_USER = "api/users/near_user";// 附近的人
	public final static String API_SHAKE = "/api/users/shake";// 摇一摇
	public final static String API_SHOW_REMIND = "/api/users/show_remind";// 显示提醒
	public final static String API_CHAT_LATELY_USERS = "/api/chats/lately_users";// 最近聊天用户列表
	public final static String API_SEND_GIFT = "/api/gifts/give";// 赠送礼物
	/**
	 * Not the same path as DATING_VISIT_HISTORIES, which adds a /users segment:
	 * /api/visit_histories versus /api/users/visit_histories.
	 */
	public final static String API_VISIT_HISTORIES = "/api/visit_histories";// 查看用户的访问者个数
	public final static String API_GET_BLACK_LIST = "/api/users/blocks";// 获取黑名单列表
	public final static String API_PULL_BLACK = "/api/users/block";// 加入黑名单
	public final static String API_CANCLE_PULL_BLACK = "/api/users/unblock";// 取消黑名单
	// 用户行为
	public final static String API_USER_SEARCH = "/api/users/search";// 用户搜索
	public final static String API_USER_SHORT_INFO = "/api/users/short";// 非cookie用户资料获取／APP展现用
	/**
	 * Ends in an empty id parameter, so text concatenated onto it becomes the value, e.g.
	 * appending 42 gives /api/users/profile?id=42.
	 */
	public final static String API_USER_PROFILE = "/api/users/profile?id=";// cookie用户资料获取／APP展现用
	/**
	 * Same pattern with uid: appending 7 yields /api/users/follow?uid=7.
	 */
	public final static String API_USER_FOLLOW = "/api/users/follow?uid=";// 加入用户到收藏夹 uid 用户uid
	public final static String API_USER_ACCOUNTS_INFO = "/api/user_accounts/info";
	public final static String API_USER_ACCOUNTS_WITHDRAWAL = "/api/user_accounts/withdrawal";//提现
	/** 充值 */
	public final static String API_PAYMENT = "/api/payments/create?order_id=";
	public static final String API_PAYMENT_SDK = "/api/payments";
	/**
	 * The trailing slash means an appended id forms the last path segment; see URL_VIP.
	 */
	public static final String API_PRODUCTS = "/api/products/";

	/** 活动 */
	public static final String API_PROMOTIONS = "/api/product_groups/list";
	
	// 消息
	public final static String API_MSG_ABILITY = "/api/messages/abilities";
	/**
	 * Same path as API_PUSH_SYNC.
	 */
	public final static String API_MESSAGES = "/api/chats/sync";// 消息处理
	/**
	 * Carries a fixed query, so any further parameter must be joined with & rather than ?.
	 */
	public final static String API_MESSAGE_IGNORE = "/api/messages?ignore=all";
	/**
	 * Under /api/messages; DATING_POST_DAZHAOHU uses /api/chats/ring, a different path.
	 */
	public final static String API_MESSAGES_RING = "/api/messages/ring";// 发送招呼
	public final static String API_MESSAGES_BATCH_RING = "/api/messages/batch_ring";// 发送打招呼
	/**
	 * Under /api/chats, unlike API_MESSAGES_BATCH_RING above, which sits under /api/messages.
	 */
	public final static String API_BATCH_GREETS_RING = "/api/chats/batch_ring";//配对发送招呼 发送打招呼
	public final static String API_USER_REPORT = "/api/users/complain";// 举报用户
	public final static String API_PUSH = "/api/push";// 消息推送
	public final static String API_SOFT_VERSIONS = "/api/soft_versions/latest";
	public final static String API_SHOW_REMIND_REPORT = "/api/users/show_remind_report";
	public final static String API_USERS_SOFTWARE_EVALUATE = "/api/users/software_evaluate";// 用户评论
	public final static String API_GETLOCATION = "/api/users/geo_location";// 发送地址经纬度获取地址
	public static final String API_GETREGISTER_COUNTRYLIST = "/api/users/countries";
	public final static String API_FEEDS_FRIENDS = "/api/feeds/friends";// 好友秀列表
	public final static String API_IS_FOLLOWED = "/api/followers/can_follow";// 判断是否已经加过好友
	public static final String API_CHAT_HISTORY = "/api/chats/history";// 聊天历史纪录
	public static final String API_CHAT_DELETE = "/api/messages/delete_chat";// 删除聊天
	public static final String API_MESSAGE_SHOW = "/api/messages/show";// 消息处理
	public static final String API_DOMAINS = "/api/domains";// 根据路径产地址http，验证有效性
	public static final String API_PUSH_SYNC = "/api/chats/sync";// 从服务器拉取etchat并synced,去重处理
	public static final String API_CLIENT_STATUS = "/api/users/client_status";// mobile 的状态设置
	public static final String API_MY_FOLLOWERS = "/api/followers/follow";// 我关注的人
	public static final String API_MY_NOTFOLLOWERS = "/api/followers/unfollow";
	public static final String API_BLACK = "/api/blacks";// 黑名单
	public static final String API_ALBUMS = "/api/albums";// 相册列表
	public static final String API_ADVS = "/api/advs";// 广告
	public static final String API_NOTIFIES = "/api/notifies";// 系统推荐 与系统消息
	public final static String API_USER_SEND_GIFTLIST = "/api/user_gifts/send_list";// 发送礼物列表
	public final static String API_USER_RECEIVED_GIFTLIST = "/api/user_gifts/received_list";// 接收礼物列表
	/**
	 * Spelled pushToken; DATING_USERS_PUSH_TOKEN uses push_token, so the two are distinct paths.
	 */
	public static final String API_BIND_PUSH_TOKEN = "/api/users/pushToken";// 发送push_token与帐户绑定
	public static final String API_CREATE_IMAGE = "/api/comment_images/create";// 创建图像
	public static final String API_FRIEDND_LIST = "/api/followers/friends";// 朋友列表
	public static final String API_ORDERS = "/api/orders";// 下单
	public static final String API_GET_GIFTSSHOP = "/api/gifts";// 礼物商店

	public static final String API_PRODUCT_GROUPS = "/api/product_groups";// 获取礼物的分组
	public static final String API_GET_ADVERTISINGS = "/api/media";// 广告列表
	public static final String API_GET_UPLOADADV = "/api/media/click";
	
	/**
	 * 约定服务器数据格式中常用词
	 */
	public static final String DATING_PUSH_SYNC = "/api/push/sync";
	public static final String DATING_PUSH_CONFIRM = "/api/push/confirm";


	/**
	 * These three sit under /m/ rather than /api/ and end with ?, so appended text becomes the
	 * query string.
	 */
	public static final String MEETING_MSGUNKOWN_UPDATA = "/m/software/21?";
	public static final String QUANQIUZXYA_MSGUNKOWN_UPDATA = "/m/software/22?";  
	public static final String DATING_MSGUNKOWN_UPDATA = "/m/software/20?";
	//需要资料相册创建照片用
	public static final String DATING_USER_GER_ALBUMS = "/api/albums";
	public static final String DATING_USER_CREAT_PHOTO = "/api/albums/create";
	/**
	 * Same string as API_USER_SEARCH and DATING_GET_MAIN_SOUAI.
	 */
	public static final String DATING_USER_SEARCH = "/api/users/search";
	public static final String DATING_VISIT_HISTORIES = "/api/users/visit_histories";
	public static final String DATING_USER_SEARCH_TIAOJIAN = "/api/users/search_options";
	public static final String DATING_TRANSLATE = "/api/chats/translate";//消息翻译
	public static final String DATING_USERS_REPORT = "/api/users/complain_create";
	public static final String DATING_FOLLOWE_ME = "/api/followers/bylike";
	/**
	 * Ends in ?, unlike DATING_FOLLOWE_ME, so query text can be appended directly.
	 */
	public static final String DATING_MY_FOLLOWE = "/api/followers/mylike?";
	public static final String DATING_USERS_LOGOUT = "/api/users/logout"; // 退出登录
	public static final String DATING_SEND_MESSAGES = "/api/chats/create";	//	发送普通消息，预约私聊，图片消息，语音消息	
	public static final String DATING_PING = "/api/ping";
	/**
	 * Same path as API_USER_AVATAR.
	 */
	public static final String DATING_POST_AVATAR = "/api/users/create_avatar";// 用户上传头像
	public static final String DATING_POST_REGISTER_DTAT = "/api/users/register";
	public static final String DATING_POST_LOGIN = "/api/users/login";
	/**
	 * Same path as API_USER_REQ_PASSWD.
	 */
	public static final String DATING_POST_FINDPASSWORD = "/api/users/req_passwd";
	public static final String DATING_POST_DAZHAOHU = "/api/chats/ring";
	public static final String DATING_USERS_THIRD_AUTH = "/api/users/third_auth";
	public static final String DATING_USERS_VALIFATEEMAIL = "/api/users/validate_email";
	public static final String DATING_USERS_PUSH_TOKEN = "/api/users/push_token";
	//获取用户配置
	public static final String DATING_USERS_NOTIFIES_SETTING = "/api/users/notifies_setting";
	//更新用户配置
	public static final String DATING_USERS_NOTIFIES_SETTING_UPDATE = "/api/users/notifies_setting_update";
	/**
	 * Same path as API_PAYMENT without its order_id key; parameters are appended after the ?.
	 */
	public static final String DATING_PAYMENT_CREATE = "/api/payments/create?";
	/**
	 * Under /m/ like the software paths above, with an open query string.
	 */
	public static final String DATING_PAY = "/m/products?";
	public static final String DATING_USER_DELETE_ALMUMS = "/api/albums/delete";//删除相册
	public static final String QQYA_POST_REGISTER = "/api/users/register";
	public static final String DATING_DELETE_MESSAGE = "/api/chats/delete";
	//获取用户编辑资料
	public static final String DATING_GET_USEREDIT_DATA = "/api/users/edit";
	//查找用户
	public static final String DATING_GET_MAIN_SOUAI = "/api/users/search";
	public static final String DATING_DELETE_FEEDS = "/api/feed_comments/delete";//动态 删除回复
	public static final String DATING_FEEDS_COMMENT_LIST = "/api/feed_comments/list";// 动态 回复列表
	public static final String DATING_FEEDS_COMMENT_CREATE = "/api/feed_comments/create";// 动态 添加回复
	public static final String DATING_FEEDS_UNLIKES = "/api/feeds/unlike";//取消喜欢 动态
	public static final String DATING_FEEDS_LIKES = "/api/feeds/like"; // 喜欢 动态
	public static final String DATING_FEEDBACK = "/api/suggests/create"; //意见反馈
	public static final String DATING_FEEDS_LIKE_LIST = "/api/feeds/like_list";// 动态 喜欢列表
	public static final String DATING_FEEDS_SHOW = "/api/feeds/show";// 动态 详情
	/**
	 * Same path as API_USER_UPDATE.
	 */
	public static final String DATING_UPDATE_USEREDIT = "/api/users/update";// 上传用户信息
	public static final String DATING_DELETE_MYFEED = "/api/feeds/delete";	// 删除自定义动态
	public static final String DATING_FEEDS_APPOINT="/api/feeds/list";//得到 指定id的动态
	public static final String DATING_FEEDS_LASTEST="/api/feeds/newest"; // 最新朋友圈动态
	public static final String DATING_FEEDS_POSTFEEDS="/api/feeds/create"; // 上传个人动态
	public static final String DATING_COMPLAIN_REASONS="/api/users/complain_reasons";//获取举报原因
	/**
	 * Same path as API_USER_ACTIVE.
	 */
	public static final String DATING_ACHIVE_APP="/api/users/active";//标记为激活状态，返回标记为激活状态，指定下次标记
	/**
	 * Same path as API_USER_PASSWORD_CHANGE.
	 */
	public static final String DATING_CHANGE_PW="/api/users/change_password";//修改新密码
	public static final String API_USER_MOBILE_RECHARGE = "/api/users/mobile_recharge";
	public static final String API_USER_LOCATION = "/api/users/location";
	public static final String API_USER_ABILITIES = "/api/users/abilities";//用户相互能力
	
	/**
	 * Same path as API_USER_ONLINE; DATING_API_USERS_NEW below is a separate path.
	 */
	public static final String DATING_API_USERS = "/api/users/online";// 最新登录用户列表
	public static final String DATING_API_USERS_NEW = "/api/users/online_match_user";
	public final static String DATING_CHAT_ACCEPT = "/api/chats/accept";// accept

	public final static String DATING_SYNCUSERS = "/api/users/sync";
	public final static String DATING_SERVERS = "/api/servers";
}
