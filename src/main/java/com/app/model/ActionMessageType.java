/*
 * Six distinct int codes, 0 to 5, for list refresh stages: start, back, pull down, pull up, check
 * and an empty chat list.
 */
package com.app.model;

/**
 * 常量更新类型
 */
public class ActionMessageType {
	public static final int MESSAGE_START = 0; //开始
	public static final int MESSAGE_BACK = 1; //返回首页
	public static final int MESSAGE_DOWN = 2; //下拉 
	public static final int MESSAGE_UPDATE = 3; // 上拉
	public static final int MESSAGE_CHECK = 4;
	public static final int MESSAGE_EMPTYMSG= 5;	//chatlist为空时
}
