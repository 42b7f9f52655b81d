/*
 * Pops up a small menu over a long-pressed comment view, offering translate and, when allowed,
 * delete; subclasses decide what those actions do through toDetele and toTrance. The constructor
 * inflates the layout, sets visibility, wires both clicks and shows the window at once, so
 * creating an instance displays it. Each click passes the comment data, the pressed view's tag and
 * the list position, then dismisses.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.FeedCommentsB;
import com.app.ui.BaseActivity;
import com.yuanfen.base.R;

public abstract class LongClickPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{
	
	private IAppController appController;
	private View view = null;
	private Context context;
	private int position;

	private TextView textview_line;
	private LinearLayout rel_layout_dialog;
	private View conentView;
	private TextView tv_delete;
	private TextView tv_fanyi;
	private FeedCommentsB feedCommentsB = null;
	
	public LongClickPopupWindow(String user_id,View v, final FeedCommentsB info,final int p) {
		feedCommentsB = info;
		position = p ;
		view = v;
		appController = ControllerFactory.getAppController();
		context = (BaseActivity)appController.getCurrentActivity();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		conentView = inflater.inflate(R.layout.layout_click_long_popwindow,null);
		tv_delete = (TextView) conentView.findViewById(R.id.tv_delete);
		tv_fanyi = (TextView) conentView.findViewById(R.id.tv_fanyi);
		textview_line = (TextView) conentView.findViewById(R.id.textview_line);
		rel_layout_dialog = (LinearLayout) conentView.findViewById(R.id.rel_layout_dialog);
		
		setContentView(conentView);

		//只能删除自己的评轮和自己发布的作品的评论
		if (RuntimeData.getInstance().getSelfData().id.equals(user_id)||RuntimeData.getInstance().getSelfData().id.equals(info.user_id)) {
			textview_line.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.VISIBLE);
		}else{
			textview_line.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
		}
		
		// 设置宽和高
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.PopAnimStyle);
		this.setOutsideTouchable(true);

		// A background drawable is set so that touches outside can dismiss the window on platform
		// versions that require one.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.update();

		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The pressed view's tag must hold an Integer, which is unboxed as the feed id.
				toDetele(feedCommentsB.id,(Integer) view.getTag(),position);
				
				dismiss();
			}
		});

		tv_fanyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				toTrance(feedCommentsB.content,(Integer) view.getTag(),position);
				
				dismiss();
			}
		});

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Places the window two view-heights above the pressed view's top on screen, e.g. a view
		// at y 900 and 60 high gives y 780.
		this.showAtLocation(v, Gravity.TOP, 0, location[1]
				- v.getHeight() * 2 );
	}
	public abstract void toDetele(String feedCommentId,int feedId,int position);
	public abstract void toTrance(String content,int feedId,int position);
	@Override
	public void onDismiss() {
	}

}
