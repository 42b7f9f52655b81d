/*
 * Web paths and preference or event key strings kept as shared constants. Most paths begin with a
 * slash and so are relative to a host joined elsewhere. Several end in "sid=", "code=" or "id=",
 * so a value is appended straight after them. Others end in "?".
 */
package com.app.util;

public class AppWebConstant {
	/**
	 * Ends with an empty sid parameter, so the session id must be appended directly.
	 */
	public static final String URL_VIP = "/m/products?fee_type=vip&sid=";
	/**
	 * Passed to NUtil.get, a path that already contains "?" gets "&" and then the common fields,
	 * giving "/m/about/us?&" followed by those fields.
	 */
	public static final String URL_ABOUT_US = "/m/about/us?";
	public static final String URL_HELP = "/m/help_center?";
	public static final String URL_SECURITY = "/m/security_center?";
	public static final String URL_AGREEMENT = "/m/users/agreement?code=";
	/**
	 * Unlike the other paths it has no leading slash, so joining it to a host needs a separator
	 * supplied by the caller.
	 */
	public static final String URL_WAP_SEX = "wap/articles";
	public static final String URL_WAP_MATCH_QQUESTIONS = "/m/match_questions";
	public static final String URL_WAP_ANSWER_MATCH_QUESTIONS = "/m/match_questions/exam";

	/**
	 * Holds the same value as URL_WAP_MATCH_QQUESTIONS, so the two always point to the same page.
	 */
	public static final String URL_WAP_SET_MATCH_QUESTIONS = "/m/match_questions";
	public static final String URL_WAP_SHARE_DATING = "/m/software/software_share?c=dating";
	/**币充值*/
	public static final String URL_BUY_RED_BEAN = "/m/products?fee_type=money&sid=";
	/**解析是否进入过陌生人*/
	public final static String MEETING_TIME = "meeting_skip";
	/**
	 * Both product-group paths end with an empty sid parameter, just like URL_VIP.
	 */
	public static final String URL_FEE_MESSAGE_ACTIVITY = "/m/product_groups/list?sid=";
	/**约聊达人*/
	public static final String URL_POWER_ACTIVITY = "/m/product_groups/?sid=";
	
	/**
	 * These share one page and differ only in the value of c.
	 */
	public static final String URL_WAP_SHARE_MEETING = "/m/software/software_share?c=meeting";
	public static final String URL_WAP_SHARE_YZJY = "/m/software/software_share?c=global";
	/**月卡*/
	public static final String URL_MONTHLY = "/m/products?fee_type=monthly&sid=";
	
	//是否可以开启特卖弹窗
	public final static String Is_Open_Dialog = "is_open_dialog";
	//打开直购界面
	public final static String Discount_vip_dialog = "dialog_discount_vip";
	//是否开启修改参数弹窗
	public final static String Is_Restart_Open = "restart_open";
	/**多语言功能，0代表原中文*/
	public final static int Language_code = 0;
	//GooglePlay地址
	public final static String Google_play = "google_dialog_yd";
	//GooglePlay线上地址
	public final static String Google_dialog_url = "google_url";
	/**服务协议*/
	public static final String READ_AGREEMENT="/m/about/term?";
	/**App商店*/
	public static final String URL_APP_StORE="/appstore";
	/**头像未通过审核*/
	public static final String URL_AVATAR_FAIL_REASON = "/m/avatar/fail";
	/**设置消息*/
	public static final String URL_SETTING_MSG = "/m/users/push_config?";
	/**删除消息*/
	public static final String Delete_Message_Item = "delete_message";
	/**Google商店地址*/
	public static final String URL_GOOGLE_DIALOG = "https://play.google.com/store/apps/details?id=";
	/**Splash广告位*/
	public static final String Splash_Ad_Key = "splash_ad";
    /**爱常相处*/
    public static final String URL_LOVE_SHOW = "/m/love_stories";
}
