/*
 * Lists gifts the user has sent, one row per GiftSendItemB, using the presenter's send data. The
 * base class's page hooks ask the presenter for the first or next send page. dateChanged then
 * pushes the loaded list into the base class, marking it as first page or not. Each row's button
 * calls the presenter's sendGift with that row's user id.
 */
package com.app.giftreceive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.GiftSendItemB;
import com.app.ui.PaginationAdapter;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.yuanfen.giftreceive.R;

public class GiftSendAdapter extends PaginationAdapter<GiftSendItemB> implements IGiftInterface {
	private GiftReceivePresenter presenter;
	private Context ctx;
	private ImagePresenter imPresenter;

	@Override
	public void dateChanged() {
		// Rows are only replaced when the list is non-null and non-empty. An empty result leaves
		// the previous rows shown. A first page replaces the rows, also when two first-page replies
		// come in.
		if (presenter.getgGiftSendP().getUser_gifts() != null
				&& presenter.getgGiftSendP().getUser_gifts()
				.size() > 0) {
			// Page 0 or 1 counts as a first page; page 2 and later do not.
			setFirstPage(presenter.getgGiftSendP().getCurrent_page() <= 1);
			notifyDataSetChanged(
					presenter.getgGiftSendP().getUser_gifts(),presenter.getgGiftSendP().getSend_total_number());
			
		}

	}

	public GiftSendAdapter(ListView listView, Context ctx, GiftReceivePresenter presenter) {
		super(listView);
		this.ctx = ctx;
		this.presenter = presenter;
		imPresenter = new ImagePresenter(0);

	}

	/**
	 * This constructor leaves ctx, presenter and imPresenter null, so getView and paging work only
	 * through the other constructor.
	 */
	public GiftSendAdapter(ListView listView) {
		super(listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; a reused row keeps its views and gets new
		// data below.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.send_gift_item, null);
		}

		CircleImageView av_gift_avatar = ViewHolder.get(convertView,
				R.id.iv_avatar);
		ImageView item_iv_gift = ViewHolder.get(convertView, R.id.iv_item_gift);
		TextView item_tv_username = ViewHolder.get(convertView,
				R.id.tv_username);
		TextView item_tv_giftname = ViewHolder.get(convertView,
				R.id.tv_item_gift_name);
		TextView item_tv_giftamount = ViewHolder.get(convertView,
				R.id.tv_item_gift_amount);
		TextView item_tv_time = ViewHolder.get(convertView, R.id.tv_time);
		ImageButton btn_present = ViewHolder.get(convertView, R.id.btn_present);

		final GiftSendItemB giftB = get(position);
		imPresenter.displayImageWithCacheable(giftB.getUser().avatar_url,
	                av_gift_avatar);
		imPresenter.displayImageWithCacheable(giftB.getGift()
				.getStatic_image_small_url(), item_iv_gift);
		item_tv_time.setText(Util.getDiffTime(giftB.getCreated_at()));
		item_tv_username.setText(giftB.getUser().getNickname());
		// Label text plus raw amount, with no separator added.
		item_tv_giftamount.setText(ctx.getResources().getString(
				R.string.gift_jiazhi_txt)
				+ giftB.getTotal_amount());
		// Gift name, "x" and count with no spaces, e.g. a gift named Rose sent 3 times shows
		// Rosex3.
		item_tv_giftname.setText(giftB.getGift().getName() + "x"
				+ giftB.getNumber());
		// The listener is replaced on every bind, so a recycled row's button acts on the item now
		// shown there.
		btn_present.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				presenter.sendGift(String.valueOf(giftB.getUser_id()));
			}
		});
		return convertView;
	}

	@Override
	protected void firstPageData() {
		presenter.getSendFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getSendNextPage();

	}

}
