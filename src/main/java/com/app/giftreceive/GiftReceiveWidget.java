/*
 * Shows a two-tab, pull-to-refresh list of received and sent gifts, with a header line for the
 * gift count and, on the receive tab, a money total. The RadioGroup listener switches the list
 * between the receive and send adapters and keeps current_adater pointing at the active one.
 * Pull-down, pull-up and onResume all load pages through that field. The presenter's callbacks end
 * the refresh animation, forward to the host view set by setWidgetView, and rebuild the header
 * from the presenter's receive or send data.
 */
package com.app.giftreceive;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuanfen.giftreceive.R;

public class GiftReceiveWidget extends BaseWidget implements IGiftReceiveView {
	/**
	 * 顶部钻石余额 和 礼物数
	 */
	private TextView txt_mymoney_receivegift = null;
	private TextView txt_receive_gift = null;
	StringBuffer sb = new StringBuffer();
	private TextView txt_line_giftreceive = null;
	private TextView txt_line_giftsend = null;

	private RadioButton rb_gift_receive = null;
	private RadioButton rb_gift_send = null;
	private ImageView iv_no_gift = null;
	private LinearLayout lin_isnull_giftdata = null;
	private LinearLayout lin_is_giftdata = null;
	/**
	 * 下拉刷新listview
	 */
	private PullToRefreshListView plistView;
	private GiftReceiveAdapter gistReceiveadapter;// 礼物接收的适配器
	/**
	 * 声明发送礼物的适配器
	 */
	private GiftSendAdapter giftSendAdapter;// 礼物发送适配器
	/**
	 * Created in getPresenter and handed to both adapters; receiveGifts, sendGifts and dataSuccess
	 * read loaded totals from it.
	 */
	private GiftReceivePresenter presenter;
	/**
	 * Host callbacks; every forwarding method below dereferences it, so setWidgetView must run
	 * before any click or presenter callback.
	 */
	private IGiftReceiveWidgetView iview;
	private RadioGroup rg_gift;

	/**
	 * 当前适配器
	 */
	private IGiftInterface current_adater;
	boolean isFirst = false;

	public GiftReceiveWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GiftReceiveWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftReceiveWidget(Context context) {
		super(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check skips the reload until onCreateContent has assigned an adapter.
		if (current_adater != null) {
			current_adater.getFirstPage();
		}

	};

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.gfitreceive_widget);
		plistView = (PullToRefreshListView) findViewById(R.id.prl_receive_gift);
		txt_mymoney_receivegift = (TextView) findViewById(R.id.txt_mymoney_receivegift);
		txt_receive_gift = (TextView) findViewById(R.id.txt_receive_gift);
		txt_line_giftreceive = (TextView) findViewById(R.id.txt_line_giftreceive);
		txt_line_giftsend = (TextView) findViewById(R.id.txt_line_giftsend);
		rb_gift_receive = (RadioButton) findViewById(R.id.rb_gift_receive);
		rb_gift_send = (RadioButton) findViewById(R.id.rb_gift_send);
		iv_no_gift = (ImageView) findViewById(R.id.iv_no_gift);
		// The adapter takes whatever the presenter field holds right now, so it only gets a
		// presenter if getPresenter has already run.
		gistReceiveadapter = new GiftReceiveAdapter(plistView.getListView(),getContext(), presenter);
		// BOTH enables pull-down and pull-up, which the listener in addViewAction maps to first
		// page and next page.
		plistView.setMode(PullToRefreshBase.Mode.BOTH);
		plistView.setShowIndicator(false);
		rg_gift = (RadioGroup) findViewById(R.id.rg_gift);
		plistView.setAdapter(gistReceiveadapter);
		// The receive tab is the starting tab.
		current_adater = gistReceiveadapter;

	};

	@Override
	public void setWidgetView(IView iview) {
		// Throws ClassCastException if the host does not implement IGiftReceiveWidgetView.
		this.iview = (IGiftReceiveWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {

	};

	@Override
	protected void addViewAction() {
		txt_mymoney_receivegift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iview.toUserAccountInfo();
			}
		});
		rg_gift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Receive tab: shows its underline and the money line, swaps the text colours,
				// then reloads page one through the receive adapter that receiveGifts just made
				// current.
				if (checkedId == R.id.rb_gift_receive) {
                       txt_line_giftreceive.setVisibility(View.VISIBLE);
                       txt_line_giftsend.setVisibility(View.GONE);
                    txt_mymoney_receivegift.setVisibility(View.VISIBLE);
                    rb_gift_receive.setTextColor(getResources().
                    	getColor(R.color.rb_gift_receive_true_txtcolor));
                    rb_gift_send.setTextColor(getResources().
                    getColor(R.color.rb_gift_receive_false_txtcolor));
					receiveGifts();
					current_adater.getFirstPage();
				} else if (checkedId == R.id.rb_gift_send) {
                       txt_line_giftreceive.setVisibility(View.GONE);
                       txt_line_giftsend.setVisibility(View.VISIBLE);
                          txt_mymoney_receivegift.setVisibility(View.GONE);
                          rb_gift_receive.setTextColor(getResources().
                              	getColor(R.color.rb_gift_receive_false_txtcolor));
                          rb_gift_send.setTextColor(getResources().
                          getColor(R.color.rb_gift_receive_true_txtcolor));
					// The money line stays hidden on the send tab; sendGifts decides on its own
					// whether to load a page.
					sendGifts();
				}

			}
		});

		plistView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						current_adater.getFirstPage();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						current_adater.getNextPage();

					}

				});

	};

	/**
	 * 用户接收礼物方法
	 */

	public void receiveGifts() {
		// The header is filled only if receive data has already been loaded; otherwise it keeps
		// its old text until dataSuccess.
		plistView.setAdapter(gistReceiveadapter);// 先设置它
		if (presenter.getReceiveGiftP() != null) {
			// Wraps the count in a red font tag, e.g. a total of 5 gives <font
			// color='red'>5</font>.
			Spanned txt_count = Html.fromHtml("<font color='red'>"
					+ presenter.getReceiveGiftP().getReceived_total_number()
					+ "</font>");
			// getColor returns an int, so the colour attribute gets its decimal form, e.g. opaque
			// black 0xFF000000 becomes -16777216.
			Spanned txt_money = Html.fromHtml("<font color='"
					+ getResources().getColor(
							R.color.txt_mymoney_receivegift_txtcolor) + "'>" + "$"
					+ presenter.getReceiveGiftP().getTotal_dollar_money()
					+ "</font>");
			// setText resets the label before append adds the styled number, so repeated calls do
			// not pile up numbers.
			txt_receive_gift.setText(getResources().getString(
					R.string.gift_receice_count_fount));
			txt_mymoney_receivegift.setText(getResources().getString(
					R.string.gift_receice_mymoney));
			txt_receive_gift.append(txt_count);
			txt_mymoney_receivegift.append(txt_money);
		}
		current_adater = gistReceiveadapter;

	}

	/**
	 * The first call only creates the adapter and leaves the header alone. Later calls reload page
	 * one and rewrite the count header if send data exists.
	 */
	public void sendGifts() {
		if (giftSendAdapter == null) {
			giftSendAdapter = new GiftSendAdapter(plistView.getListView(),
					getContext(), presenter);
			current_adater = giftSendAdapter;
		} else {
			current_adater = giftSendAdapter;
			current_adater.getFirstPage();
			if (presenter.getgGiftSendP() != null) {
				Spanned txt_count = Html.fromHtml("<font color='red'>"
						+ presenter.getgGiftSendP().getSend_total_number()
						+ "</font>");
				txt_receive_gift.setText(getResources().getString(
						R.string.gift_send_count_fount));
				txt_receive_gift.append(txt_count);
			}
		}
		// On the first call this is the initial load. On a later call with no rows, page one is
		// requested again after the request at 199.
		if (giftSendAdapter.getCount() == 0) {
			giftSendAdapter.getFirstPage();

		}
		// The list only shows the send adapter after the adapter choice and loading above.
		plistView.setAdapter(giftSendAdapter);// 先设置它
	}

	@Override
	public Presenter getPresenter() {
		// Each call builds a new presenter and replaces the field; adapters created earlier keep
		// the instance they were given.
		presenter = new GiftReceivePresenter(this);
		return presenter;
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
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		// Stops the pull indicator before forwarding. The fail and no-data paths below do the
		// same, so a pull never stays spinning after a reply.
		plistView.onRefreshComplete();
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		plistView.onRefreshComplete();
		iview.requestDataFail(msg);
	}

	/**
	 * 进行数据刷新
	 */
	@Override
	public void dataSuccess() {
		// The receive branch reads getReceiveGiftP without the null check used in receiveGifts, so
		// it expects receive data to be present.
		plistView.onRefreshComplete();
		// Adapter identity picks the header. Any adapter other than the receive one is treated as
		// the send tab. Only the current tab's replies come here (GiftReceivePresenter).
		current_adater.dateChanged();
		// 进行数据判断是哪个适配器
		if (current_adater == gistReceiveadapter) {
			Spanned txt_count = Html.fromHtml("<font color='red'>"
					+ presenter.getReceiveGiftP().getReceived_total_number()
					+ "</font>");
			Spanned txt_money = Html.fromHtml("<font color='"
					+ getResources().getColor(
							R.color.txt_mymoney_receivegift_txtcolor) + "'>"
					+ "$"
					+ presenter.getReceiveGiftP().getTotal_dollar_money()
					+ "</font>");
			txt_receive_gift.setText(getResources().getString(
					R.string.gift_receice_count_fount));
			txt_mymoney_receivegift.setText(getResources().getString(
					R.string.gift_receice_mymoney));
			txt_receive_gift.append(txt_count);
			txt_mymoney_receivegift.append(txt_money);
		} else {
			// 进行修改发送礼物的数目
			Spanned txt_count = Html.fromHtml("<font color='red'>"
					+ presenter.getgGiftSendP().getSend_total_number()
					+ "</font>");
			// Only the count line changes for the send tab; the money line keeps the visibility
			// the tab switch gave it.
			txt_receive_gift.setText(getResources().getString(
					R.string.gift_send_count_fount));
			txt_receive_gift.append(txt_count);
		}

	}

	@Override
	public void noData() {
		plistView.onRefreshComplete();
		// An empty result reaches the host as a failure carrying the no-data text.
		iview.requestDataFail(getResources().getString(R.string.txt_no_data));
	}

	@Override
	public void goGiftShop(String uid) {
		iview.goGiftShop(uid);

	}

	@Override
	public void toUserAccountInfo() {
		iview.toUserAccountInfo();
	}

	@Override
	public void showView(boolean b) {

		// true shows the empty-gift image and false removes it from layout.
		if (b)
			iv_no_gift.setVisibility(View.VISIBLE);
		else
			iv_no_gift.setVisibility(View.GONE);

	}
}
