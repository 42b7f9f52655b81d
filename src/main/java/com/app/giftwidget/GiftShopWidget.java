/*
 * Shows the gift shop: a pull-to-refresh grid of gifts, the user's balance, a recharge button and
 * a dialog for choosing how many of one gift to send. GiftPresenter fetches pages and sends gifts,
 * then calls back through IGiftView. The widget passes loading, network and toast events on to the
 * host IGiftWidgetView set by setWidgetView. Tapping a cell opens the dialog through showlog, and
 * its send button posts num copies of that gift to the uid from the host's form.
 */
package com.app.giftwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.GiftB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class GiftShopWidget extends BaseWidget implements IGiftView, View.OnClickListener {
	private IGiftWidgetView iview;
	private PullToRefreshGridView prl_glist = null;
	private GiftPresenter presenter;
	private GiftAdapter adapter;
	private Button btn_chongzhi_giftshop = null;
	private View half_transform;
	private TextView txt_money_giftshop;
	private Dialog dialog = null;
	private ImageView img_gift_pic_dialog;
	private Button btn_cancle;
	private Button btn_send;
	private Button btn_jia_dialog = null;
	private Button btn_jian_dialog = null;
	private TextView txt_gift_name_dialog = null;
	private TextView txt_dialog_price = null;
	private TextView txt_dialog_num = null;
	private ImagePresenter imagePresenter = null;
	public GiftShopWidget(Context context) {
		super(context);
	}

	public GiftShopWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftShopWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_gift);
		prl_glist = (PullToRefreshGridView) findViewById(R.id.prl_widget_gift);
		btn_chongzhi_giftshop = (Button) findViewById(R.id.btn_chongzhi_giftshop);
		half_transform = findViewById(R.id.half_transform);
		txt_money_giftshop=(TextView)findViewById(R.id.txt_money_giftshop);
		// BOTH enables pull-down and pull-up. addViewAction maps them to the first page and the
		// next page.
		prl_glist.setMode(PullToRefreshBase.Mode.BOTH);
		prl_glist.setShowIndicator(false);
		// The adapter keeps the presenter reference it gets here, so getPresenter must have
		// created it before this runs.
		adapter = new GiftAdapter(getContext(), presenter, prl_glist.getGridView());
		prl_glist.setAdapter(adapter);
		prl_glist.scrollBy(0, 20);
		imagePresenter = new ImagePresenter(R.drawable.gift_nomal_icon);
	}

	@Override
	protected void addViewAction() {
		btn_chongzhi_giftshop.setOnClickListener(this);
		prl_glist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				adapter.getNextPage();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// Created on first call; later calls return the same instance that the adapter and the
		// callbacks use.
		if (presenter == null) {
			presenter = new GiftPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	public void setWidgetView(IView iv) {
		// The host must implement IGiftWidgetView, or this cast throws ClassCastException.
		this.iview = (IGiftWidgetView) iv;
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String reason) {
		iview.requestDataFail(reason);
		// Ends the pull-to-refresh animation so the grid can be pulled again after a failure.
		prl_glist.onRefreshComplete();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		prl_glist.onRefreshComplete();
	}

	@Override
	public void getDataSuccess() {
		// Ends the refresh, reloads the grid from the presenter's latest GiftP and shows that
		// response's balance.
		prl_glist.onRefreshComplete();
		adapter.datachanged();
		txt_money_giftshop.setText(presenter.getGiftData().getUser_money()==0?"0":String.valueOf(presenter.getGiftData().getUser_money()));
	}

	@Override
	public void getDataFail(String msg) { 
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void addData() {
		adapter.datachanged();
	}

	@Override
	public void onClick(View v) {
		// One handler serves the recharge button and all four dialog buttons, which showlog
		// registers on each new dialog.
		int index=v.getId();
		if(index == R.id.btn_chongzhi_giftshop){
			presenter.getFunctionRouter().rechargePage();
		}else if(index == R.id.dialog_btn_cancle){
			dialog.cancel();
		}else if(index == R.id.btn_jia_dialog) {
			NumChanged(true);
		}else if(index == R.id.btn_jian_dialog){
			NumChanged(false);
		}else if(index == R.id.dialog_btn_send){
			// showlog stores the gift id in the send button's tag, so the tag is turned back into
			// an int here. The quantity sent is the current num.
			int gift_id = Integer.valueOf(v.getTag().toString());
			String uid = getParamForm().getUid();
			presenter.sendgift(gift_id, num, uid);
			// Dialog.cancel also dismisses, which fires the dismiss listener that hides
			// half_transform.
			dialog.cancel();
		}
	}
	/**
	 * true adds one and false removes one, but never below 1. The total is amount times num, so
	 * with amount 5, going from 2 to 3 shows 15.
	 */
	private void NumChanged(boolean is) {
		if(is) {
			num++;
			txt_dialog_num.setText(new StringBuilder(String.valueOf(num)).toString());
		} else {
			if(num == 1){
				return;
			}
			num--;
			txt_dialog_num.setText(new StringBuilder(String.valueOf(num)).toString());
		}
		txt_dialog_price.setText(Integer.toString(amount * num));
	}
	
	/**
	 * Dialog state: num is the chosen quantity, reset to 1 by showlog, and amount is the unit
	 * price of the gift being shown.
	 */
	int num = 0, amount = 0;

	@Override
	public void showlog(GiftB item) {
		// Builds a new dialog view and Dialog on every call and rebinds all the dialog fields, so
		// the handlers always act on the dialog opened last.
		num = 1;
		amount = item.getAmount();
		half_transform.setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View dialogView = inflater.inflate(R.layout.gift_dialog, null);
		btn_cancle = (Button) dialogView.findViewById(R.id.dialog_btn_cancle);
		btn_send = (Button) dialogView.findViewById(R.id.dialog_btn_send);
		btn_jia_dialog = (Button) dialogView.findViewById(R.id.btn_jia_dialog);
		txt_gift_name_dialog = (TextView) dialogView.findViewById(R.id.txt_gift_name_dialog);
		btn_jian_dialog = (Button) dialogView.findViewById(R.id.btn_jian_dialog);
		txt_dialog_num = (TextView) dialogView.findViewById(R.id.txt_dialog_num);
		img_gift_pic_dialog = (ImageView) dialogView.findViewById(R.id.img_gift_pic_dialog);
		txt_gift_name_dialog = (TextView) dialogView.findViewById(R.id.txt_gift_name_dialog);
		txt_dialog_price = (TextView) dialogView.findViewById(R.id.txt_dialog_price);
		Glide.with(getContext()).load(item.getDynamic_image_url()).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.IMMEDIATE).crossFade().fitCenter().into(img_gift_pic_dialog);
		txt_gift_name_dialog.setText(item.getName());
		txt_dialog_price.setText(""+item.getAmount());
		btn_cancle.setOnClickListener(this);
		btn_jia_dialog.setOnClickListener(this);
		btn_jian_dialog.setOnClickListener(this);
		btn_send.setTag(item.getId());
		btn_send.setOnClickListener(this);
		dialog = new Dialog(getContext(), R.style.add_dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				half_transform.setVisibility(View.GONE);
			}
		});
		dialog.setContentView(dialogView);
		// Touches outside the dialog do not close it; the cancel and send buttons do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public UIDForm getParamForm() {
		return iview.getParamForm();
	}

	@Override
	public void noData() {
		// Reports the no-data string as a failure, which also ends the refresh.
		requestDataFail(getContext().getString(R.string.txt_no_data));
		prl_glist.onRefreshComplete();
	}

	@Override
	public void onResume() {
		// Reloads from the first page each time the widget resumes, so the list and balance are
		// fetched again.
		adapter.getFirstPage();
	}

	@Override
	public void showToast(String str) {
		iview.showToast(str);
	}

	@Override
	public void onFinish() {
		iview.onFinish();		
	}

	@Override
	public void sendSuccess() {
		// Shows the success toast, then asks the host to finish.
		iview.showToast(getResources().getString(R.string.send_success_giftshop));
		iview.onFinish();
	}
	
}
