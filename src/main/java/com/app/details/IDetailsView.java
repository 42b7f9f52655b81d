package com.app.details;

import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ComplainReasonsB;
import com.app.model.protocol.bean.FeedsB;

import java.util.List;

/**
 * 详情页面的View
 * 
 * 
 */
public interface IDetailsView extends IDetailsWidgetView {

    /**
     * 数据源变化
     */
    public void dataChange(UserDetailP obj);

    /**
     * 显示
     */
    public void showMsgInput();

    /**
     * 隐藏
     */
    public void hiddenMsgInput();

    /**
     * 显示弹窗
     */
    public void showPopWin(List<ComplainReasonsB> reasons);

    /**
     * 准备获取数据成功
     */
    public void getDataSuccess();

    /**
     * 通知数据是否更改
     * 
     * @param i
     */
    public void getNotifyData(int i, int postion, int index, String content);

    /**
     * 获取数据
     * 
     * @param isFirstPage
     */
    public void getDataUpdata(boolean isFirstPage);

    /**
     * 无数据
     */
    public void noData();

    /**
     * 获取数据集
     * 
     * @param position
     * @return
     */
    public FeedsB getDataList(int position);

    /**
     * 成功获得点赞数据
     */
    public void getLikesDataSuccess();

    /**
     * 成功获取feedcomment数据
     */
    public void getFeedCommentSuccess();

    /**
     * 更改评论
     * 
     * @param i
     * @param index
     * @param string
     */
    public void getUpdataComment(int i, int index, String string);

}
