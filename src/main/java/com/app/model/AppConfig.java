package com.app.model;

import com.app.controller.IFunctionRouter;

/**
 * 存放平台相关的配置信息
 * 
 */
public class AppConfig {
	/**
	 * Unset string fields default to empty, while content_types below defaults to null.
	 */
	public String xCode = "";
	public String buildAt = "";
	/** 主服务器ip */
	public String ip = "";
	/** 主服务 service */
	public Class<?> service = null;
	/** 快捷键包名 */
	public String shortcutClassName = "";
	/** 快捷键标识 */
	public int iconResourceId = -1;
	/** 是否调式状态 */
	public boolean debug = false;
	/** 统计分析 key */
	public String umengKey = "";
	/** 打包渠道名称 */
	public String channel = "";
	/** 使用第三方插件名称 */
	public String sdks = "";
	/** 根启动类 */
	public Class<?> startActivity = null;
	/** 同时显示消息条数 */
	public int notificationCount = 1;
	/** 系统自动弹出消息系统图标 */
	public int notificationIcon = -1;
	/** 系统自动弹出消息图片 */
	public int notificationImg = -1;
	/** 应用程序切换 */
	public IFunctionRouter appFunctionRouter = null;
	/** baidu 位置 */
	public String latitude_longitude = "";
	/** 本项目调用的sdk管理类名称 **/
	public String[] threadSDKNames = null;
	public String content_types;

	/**
	 * This stays false unless it is assigned.
	 */
	public boolean isSupportAdv;

}
