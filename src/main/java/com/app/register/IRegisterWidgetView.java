package com.app.register;

import android.app.Activity;

import com.app.model.StartProcess;
import com.app.ui.IView;

/**
 * Callbacks a registration widget passes on to its host screen. The host supplies the Activity and
 * the StartProcess that runs after a successful registration. Progress shown by showProgress is
 * closed by hindeProcess.
 */
public interface IRegisterWidgetView extends  IView{

	/**  
	 * @Title: regFail
	 * @Description: 注册失败
	 * @param msg
	 * @return void
	 */
	public void regFail(String msg);

	/**  
	 * @Title: regSuccess
	 * @Description: 注册成功
	 * @param msg
	 * @return void
	 */
	public void regSuccess(String msg);

	/**
	 * @Title: showProgress
	 * @Description: 显示进度条
	 * @param str    
	 * @return void    
	 */
	public abstract void showProgress(String str);

	/**
	 * @Title: getStartProcess
	 * @Description: 获取启动流程
	 * @return StartProcess
	 */
	public abstract StartProcess getStartProcess();

	/**
	 * @Title: toLogin
	 * @Description: 到登录页面
	 * @return void
	 */
	public abstract void toLogin();

	/**
	 * @Title: finishRegist
	 * @Description:完成注册
	 * @return void
	 */
	public void finishRegist();

	/**
	 * @Title: backMsg
	 * @Description: 返回消息
	 * @param  error
	 * @return void
	 */
	public void backMsg(String error);

	/**
	 * @Title: toUploadavatar
	 * @Description: 跳到上传头像
	 * @return void
	 */
	public abstract void toUploadavatar();

	/**
	 * @Title: hindeProcess
	 * @Description: 隐藏进度条
	 * @return void
	 */
	public abstract void hindeProcess();

	/**
	 * @Title: getActivity
	 * @Description: 获取activity
	 * @return Activity
	 */
	public abstract Activity getActivity();

}
