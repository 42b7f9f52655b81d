/*
 * Shows a feed's photos in a grid whose cell layout and size depend on how many photos the list
 * holds in total. One photo is shown as a single square 95% of the screen width wide, two photos
 * split that width in halves, and three or more split it in thirds. Each bind first resets the
 * cell to a placeholder drawable and then loads the photo's small URL through ImagePresenter,
 * unless that URL is empty.
 */
package com.app.detials.feed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.example.detailswidget.R;

import java.util.ArrayList;

public class FeedsImagesAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference; a null list makes getCount return 0.
     */
    private ArrayList<AlbumPhotoB> feed_images = null;
    private ImagePresenter imagePresenter = null;
    private LayoutInflater layoutInflater = null ;
    private Activity context;

    public FeedsImagesAdapter(Activity activity, ArrayList<AlbumPhotoB> arrayList) {
        layoutInflater = LayoutInflater.from(activity);
        feed_images = arrayList;
        imagePresenter = new ImagePresenter(-1);
        context = activity;
    }

    @Override
    public int getCount() {
        return feed_images != null ? feed_images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types are declared, but getItemViewType defers to BaseAdapter, which returns
        // 0 for every position, so all cells share one recycling pool.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is picked by the total photo count, not by position, and only when a view
            // is inflated; a recycled view keeps the layout it was created with.
            if(feed_images.size()==1){
                convertView = layoutInflater.inflate(R.layout.item_feedsimg_gv1, parent, false);
            }else if(feed_images.size()==2){
                convertView = layoutInflater.inflate(R.layout.item_feedsimg_gv2, parent, false);
            }else{
                convertView = layoutInflater.inflate(R.layout.item_feedsimg_gv, parent, false);
            }

            holder = new ViewHolder();
            holder.img_feedsimg = (ImageView) convertView.findViewById(R.id.img_feedsimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The same three-way split on photo count chooses the cell size on every bind.
        if(feed_images.size()==1){
            // Single photo: a square of 95% of screen width, e.g. 1080 px gives 1026 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.95), (int) (dm.widthPixels * 0.95));
            holder.img_feedsimg.setLayoutParams(layoutParams);
            holder.img_feedsimg.setTag(position);
            // Setting the placeholder first stops a recycled cell from showing its previous photo
            // while the new one loads, and it stays when the URL is empty.
            holder.img_feedsimg.setImageResource(R.drawable.photo_default);
            // getSmall_url must not return null here, since equals is called on it directly.
            if (feed_images != null && !feed_images.get(position).getSmall_url().equals("")) {
                imagePresenter.displayImageWithCacheable(feed_images.get(position).getSmall_url(), holder.img_feedsimg);
            }
        }else if(feed_images.size()==2){
            // Two photos: each square is half of 95% of the width, e.g. 1080 px gives 513 px, with
            // an 8 px right margin between cells.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.95 / 2), (int) (dm.widthPixels * 0.95 / 2));
            layoutParams.setMargins(0, 0, 8, 0);
            holder.img_feedsimg.setLayoutParams(layoutParams);
            holder.img_feedsimg.setTag(position);
            holder.img_feedsimg.setImageResource(R.drawable.photo_default);
            if (feed_images != null && !feed_images.get(position).getSmall_url().equals("")) {
                imagePresenter.displayImageWithCacheable(feed_images.get(position).getSmall_url(), holder.img_feedsimg);
            }
        }else{
            // Three or more photos: each square is a third of 95% of the width, e.g. 1080 px gives
            // 342 px, again with an 8 px right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.95 / 3), (int) (dm.widthPixels * 0.95 / 3));
            layoutParams.setMargins(0, 0, 8, 0);
            holder.img_feedsimg.setLayoutParams(layoutParams);
            holder.img_feedsimg.setTag(position);
            holder.img_feedsimg.setImageResource(R.drawable.photo_default);
            if (feed_images != null && !feed_images.get(position).getSmall_url().equals("")) {
                imagePresenter.displayImageWithCacheable(feed_images.get(position).getSmall_url(), holder.img_feedsimg);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img_feedsimg;
    }


}
