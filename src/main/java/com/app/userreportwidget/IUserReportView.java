/*
 * Report view contract plus a callback that receives the loaded complaint reasons.
 */
package com.app.userreportwidget;

import com.app.model.protocol.bean.ComplainReasonsB;

import java.util.ArrayList;

public interface IUserReportView extends IUserReportWidgetView {
    public void getData(ArrayList<ComplainReasonsB> list);

}
