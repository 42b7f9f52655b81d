/*
 * Shows stored notification messages in a full-screen popup list and keeps it updated while open.
 * The constructor loads the messages, clears the new-notification flag and builds a NotifAdapter
 * over the same list object, so the adapter's duplicate removal changes this list too.
 * showPopupWindow toggles display and registers with MsgPush, which calls notify; onDismiss
 * unregisters. Tapping a row deletes it from storage and opens the related user or feed page, and
 * the button wipes everything.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.dao.DaoManagerUser;
import com.app.model.protocol.MsgP;
import com.app.msg.INotifyListener;
import com.app.msg.MsgPush;
import com.app.ui.BaseActivity;
import com.yuanfen.base.R;

import java.util.List;

public class MsgNotifyPopupWindow extends PopupWindow implements INotifyListener,PopupWindow.OnDismissListener {
	private View conentView;
	private ListView list_tongzhi = null;
	private BaseActivity context = null;
	private int notifyCount = 0;
	private Button btn_clean_notify = null;
	private NotifAdapter adapter;
	private List<MsgP> list = null;
	private IAppController appController=ControllerFactory.getAppController();

	public MsgNotifyPopupWindow() {
		context = (BaseActivity) appController
				.getCurrentActivity();
		list = DaoManagerUser.Instance().getNotifyMsg();
		if (list != null) {
			notifyCount = list.size();
		}
		
		appController
		.setNewNotify(false);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.show_notify_popwindow, null);
		btn_clean_notify = (Button) conentView
				.findViewById(R.id.btn_clean_notifys);
		
		// With nothing stored the button only closes, otherwise it is labelled to clear.
		if (notifyCount == 0) {
			btn_clean_notify.setText(R.string.txt_close_notify);
		} else {
			btn_clean_notify.setText(R.string.txt_clean_notify);
		}
		setContentView(conentView);
		
		// 设置宽和高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		
		this.setOutsideTouchable(true);
		setOnDismissListener(this);
		this.update();

		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.black_popwindow));
		this.setBackgroundDrawable(dw);

		this.adapter = new NotifAdapter(this.context);

		// Deletes stored messages beyond the first 20 from storage; with 25 messages, entries at
		// indexes 20 to 24 go. Only storage is touched here, so the list handed to the adapter
		// still holds them.
		if (notifyCount > 20) {
			for (int i = 1; i <= notifyCount; i++) {
				if (i >= 21) {
					DaoManagerUser.Instance().deleteNotifyMsg(
							list.get(i - 1));
				}
			}
		}

		adapter.dataChange(list);
		adapter.notifyDataSetChanged();
		list_tongzhi = (ListView) conentView.findViewById(R.id.list_tongzhi);
		list_tongzhi.setAdapter(adapter);
		list_tongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MsgP msgP = adapter.get(position);
				// The row leaves the adapter only if storage deletion succeeds; an emptied list
				// closes the popup, and the navigation below runs either way.
				if (DaoManagerUser.Instance().deleteNotifyMsg(
						msgP)) {
					adapter.remove(position);
					if (adapter.getCount() > 0) {
						adapter.notifyDataSetChanged();
					} else {
						dismiss();
					}
					notifyCount--;
				}
				
				// Only the user and feed models lead to a page; other models are just deleted.
				if(msgP.model.equals("user")){
					appController.getFunctionRouter().toDetails(msgP.user.id);
					
				}else if(msgP.model.equals("feed")){
					appController.getFunctionRouter().toUserFeedDetails(msgP.feed.id);
				}
			}
		});
		btn_clean_notify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyCount = 0;
				list.clear();
				adapter.dataChange(list);
				DaoManagerUser.Instance().deleteAllNotifyMsg();
				dismiss();
			}
		});
	}

	public boolean showPopupWindow(View v) {

		if (this.adapter != null) {
			if (!this.isShowing()) {
				// A second call while showing dismisses instead, and onDismiss then unregisters
				// from MsgPush.
				this.showAsDropDown(v);
				// 将通知UI注册为监听数据变化使用
				MsgPush.Instance().register(this);
			} else {
				this.dismiss();
			}
			return true;
		}
		return false;
	}

	@Override
	public void notify(MsgP notify) {
		if (this.adapter != null) {
			this.adapter.addNotify(notify);
		}
		// Once more than 20 rows are shown, the last one is deleted from storage; list is the
		// adapter's own list, so this reads its final entry.
		if (this.isShowing() && this.adapter.getCount() > 20) {
			DaoManagerUser.Instance().deleteNotifyMsg(list.get(adapter.getCount()-1));
		}
	}

	@Override
	public void onDismiss() {
		// 将通知UI与监听注销
		MsgPush.Instance().unRegister(this);
	}
}
