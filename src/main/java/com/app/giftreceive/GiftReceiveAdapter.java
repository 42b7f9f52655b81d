/*
 * Shows the paged list of gifts the user received, with a button on each row to send a gift back
 * to its sender. The paging hooks forward to GiftReceivePresenter's received-list requests.
 * dateChanged copies the presenter's stored reply into the rows, together with the received total.
 * getView looks up each row's views with ViewHolder.get and binds them to the ReceiverGiftB at
 * that position.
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
import com.app.model.protocol.bean.ReceiverGiftB;
import com.app.ui.PaginationAdapter;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.yuanfen.giftreceive.R;

public class GiftReceiveAdapter extends PaginationAdapter<ReceiverGiftB> implements IGiftInterface {


  private Context ctx;
  private GiftReceivePresenter presenter;
  private ImagePresenter imPresenter;
  public GiftReceiveAdapter(ListView listView, Context ctx, GiftReceivePresenter presenter) {
    super(listView);
    this.ctx = ctx;
    this.presenter = presenter;
    imPresenter = new ImagePresenter(0);
  }

  @Override
  public void dateChanged(){
    // Needs a stored reply. When the reply has no gifts nothing is refreshed, so the previous rows
    // stay. A first page replaces the rows, also when two first-page replies come in.
    if(null != presenter.getReceiveGiftP().getUser_gifts() && presenter.getReceiveGiftP().getUser_gifts().size() >0){
      // Page numbers 0 and 1 both count as the first page; page 2 and later do not.
      setFirstPage(presenter.getReceiveGiftP().getCurrent_page() <= 1);
      notifyDataSetChanged(presenter.getReceiveGiftP().getUser_gifts(),
          presenter.getReceiveGiftP().getReceived_total_number());
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {

    // Only a missing row is inflated; recycled rows are fully rebound below.
    if (null == convertView) {
      convertView = View.inflate(ctx, R.layout.receive_gift_item, null);
    }

    CircleImageView avatar = ViewHolder.get(convertView, R.id.iv_avatar);
    ImageView iv_gift = ViewHolder.get(convertView, R.id.iv_item_gift);
    TextView tv_username = ViewHolder.get(convertView, R.id.tv_username);
    TextView tv_giftname = ViewHolder.get(convertView, R.id.tv_item_gift_name);
    TextView tv_giftamount = ViewHolder.get(convertView, R.id.tv_item_gift_amount);
    TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
    ImageButton btn_present = ViewHolder.get(convertView, R.id.btn_present);

    final ReceiverGiftB giftB =get(position);

    imPresenter.displayImageWithCacheable(giftB.getSender_user().getAvatar_url(), avatar);
    imPresenter.displayImageWithCacheable(giftB.getGift().getStatic_image_small_url(), iv_gift);
    tv_time.setText(Util.getDiffTime(giftB.getCreated_at()));
    tv_username.setText(giftB.getSender_user().getNickname());
    tv_giftamount.setText(ctx.getResources().getString(R.string.gift_jiazhi_txt) + giftB.getTotal_amount());
    // Name and count are joined with a bare x, so a gift named Rose with number 3 reads Rosex3.
    tv_giftname.setText(giftB.getGift().getName()+"x"+giftB.getNumber());

    // A new listener on each bind captures this position's giftB, so a recycled row's button
    // targets the current sender.
    btn_present.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        presenter.sendGift(String.valueOf(giftB.getSender_id()));
      }
    });
    return convertView;
  }

  /**
   * This constructor leaves ctx and presenter unset, but getView and the paging hooks use both, so
   * rows need the three-argument constructor.
   */
  public GiftReceiveAdapter(ListView listView) {
    super(listView);
  }

  @Override
  protected void firstPageData() {

    presenter.getReceiveFirstPage();
  }

  @Override
  protected void nextPageData() {
    presenter.getReceiveNextPage();
  }
}
