/*
 * Fills a paginated grid with gifts, showing each one's name, price and small image, and hands a
 * tapped gift to GiftPresenter so it can open the send dialog. Page loads are passed on to the
 * presenter, and datachanged copies the list the presenter last stored back into the grid.
 */
package com.app.giftwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.GiftB;
import com.app.ui.PaginationAdapterGridView;

public class GiftAdapter extends PaginationAdapterGridView<GiftB> {
	Context context = null;
	private LayoutInflater inflater = null;
	private GiftPresenter presenter = null;
	private ImagePresenter imgPresenter;
	public GiftAdapter(Context context,GiftPresenter presenter,GridView listview){
		super(listview);
		this.context = context;
		this.presenter = presenter;
		inflater = LayoutInflater.from(context);
		imgPresenter = new ImagePresenter(R.drawable.gift_nomal_icon);
	}
	
	/**
	 * Reads the presenter's current gift list. A non-empty list goes to the base class with fixed
	 * arguments, and an empty one clears the data so no old cells stay on screen.
	 */
	public void datachanged(){
		if (presenter.getGiftData().getGifts().size() > 0) {
			notifyDataSetChanged(presenter.getGiftData().getGifts(), 36, 0);
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final GiftB item = get(position);
		// A recycled cell keeps its ViewHolder in the view tag, so the findViewById lookups only
		// run when a cell is first inflated.
		if (converView == null) {
			converView = inflater.inflate(R.layout.gift_item, parent, false);
			holder = new ViewHolder();
			holder.img_photo = (ImageView) converView.findViewById(R.id.img_gift_photo);
			holder.txt_gift_name = (TextView) converView.findViewById(R.id.txt_gift_name);
			holder.txt_price_item = (TextView) converView.findViewById(R.id.txt_price_item);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		// The listener is replaced on every bind, so a recycled cell opens the gift it shows now
		// and not the one it showed before.
		converView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				presenter.showDialog(item);
			}
		});
		holder.txt_gift_name.setText(item.getName());
		// An amount of exactly 0 shows a string resource instead of a number, and any other
		// amount, such as 30, shows as "30".
		holder.txt_price_item.setText(item.getAmount() == 0?context.getResources().getString(R.string.txt_mianfei_giftshop):Integer.toString(item.getAmount()));
		imgPresenter.displayImageWithCacheable(item.getStatic_image_small_url(), holder.img_photo);
		return converView;
	}

	public class ViewHolder {
		ImageView img_photo;
		TextView txt_gift_name;
		TextView txt_price_item;
	}
	ViewHolder holder = null;

	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}

}
