/*
 * Callbacks the visitors presenter makes on its view: VIP prompts, opening a visitor's profile,
 * filled, empty and end-of-pages states.
 */
package com.app.lookedmewidget;

public interface ILookedView extends ILookedWidgetView{

	/**
	 * VIP点击事件
	 */
	public void toJoinVIP();
	/**
	 * 查看详情
	 */
	public void seeFollowerDetail(String uid);
	/**
	 * 
	 *判断是否有数据
	 */
	public void addData(boolean b);
	/**
	 * 充值VIP
	 */
	public void showBuyVipDialog();
	/**
	 * 没有男性看过你
	 * 
	 */
	public void showNoPeopleLook();
	/**
	 * 超出页范围
	 */
	public void noData();

}
