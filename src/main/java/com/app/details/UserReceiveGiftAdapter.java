/*
 * Fills a grid with one cell per gift in the presenter's current user details, showing the gift's
 * small image and its count prefixed with "x". The adapter keeps no list of its own: getCount and
 * getView read through the DetailsPresenter on every call. So callers change the presenter's data
 * and then call dataChange to redraw. Each cell's image is sized as a square derived from the
 * screen width.
 */
package com.app.details;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.GiftB;
import com.example.detailswidget.R;

public class UserReceiveGiftAdapter extends BaseAdapter {
    /**
     * The gift list is read from here on every call, never copied, so this field must stay
     * non-null for the adapter's whole life.
     */
    private DetailsPresenter presenter = null;
    private ImagePresenter imagePresenter = null;
    private Activity context;

    public UserReceiveGiftAdapter(Activity activity, DetailsPresenter userreceiveGiftPresenter) {
        context = activity;
        presenter = userreceiveGiftPresenter;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default);
    }

    public void dataChange() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when the details or their gift list are absent, so getView is not asked for
        // any position in that state.
        if (presenter.getUserDetailP() != null && presenter.getUserDetailP().getGifts() != null)
            return presenter.getUserDetailP().getGifts().size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the GiftB at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_userreceivegift_gv, null);
            holder = new ViewHolder();
            holder.iv_userreceive_gift = (ImageView) convertView.findViewById(R.id.iv_userreceive_gift);
            holder.tv_userreceive_gift_count = (TextView) convertView.findViewById(R.id.tv_userreceive_gift_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Display metrics are read again on every bind, so the cell size follows the current
        // screen width.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Square side is three quarters of the screen width divided by four, e.g. 1080 px wide
        // gives 1080 * 0.75 / 4 = 202 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.75 / 4), (int) (dm.widthPixels * 0.75 / 4));
        holder.iv_userreceive_gift.setLayoutParams(layoutParams);

        imagePresenter.displayImageWithCacheable(presenter.getUserDetailP().getGifts().get(position).getStatic_image_small_url(), holder.iv_userreceive_gift);
        // A gift whose number is 3 is shown as "x3".
        holder.tv_userreceive_gift_count.setText("x" + presenter.getUserDetailP().getGifts().get(position).getNumber());
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_userreceive_gift;
        TextView tv_userreceive_gift_count;

    }


}
