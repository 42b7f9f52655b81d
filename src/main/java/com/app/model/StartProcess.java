/*
 * Base for startup flow steps. Subclasses implement start and getProcessType, and may override the
 * after-step hooks, which take an int code. The constants name such codes, and canMessage defaults
 * to false.
 */
package com.app.model;

/**
 * 开始流程
 * */
public abstract class StartProcess {
	public static enum EProcessType{
		EProcessRegister,//注册
		EProcessStart,//开始
		EProcessMaleChat,//男聊天
		EProcessRun//运行
	}
	public static final int WOMAN_FINISH = 0;
	public static final int MAN_FINISH = 1;
	public static final int CANCEL = -1;
	public static final int PASS = -2;
	public abstract boolean start(); 
	public void afterRegister(int method) {};
	public void afterEditNickName(int method) {};
	public void afterUploadAvatar(int method) {};
	public void afterTransitionPage() {};
	public void afterHelloVoice() {}
	public boolean canMessage(){return false;}
	public abstract EProcessType getProcessType();
}
