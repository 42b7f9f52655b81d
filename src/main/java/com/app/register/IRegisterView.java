package com.app.register;

import com.app.model.bean.RegisterB1;

/**
 * Registration view; it adds a hook that receives the collected registration data.
 */
public interface IRegisterView extends  IRegisterWidgetView{

	/**
	 * @Title: getRegistData
	 * @Description: 获取注册信息
	 * @param reg
	 * @return void
	 */
	public void getRegistData(RegisterB1 reg);

}
