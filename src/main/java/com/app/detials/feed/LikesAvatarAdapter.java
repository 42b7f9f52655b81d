/*
 * Shows the avatars of the users in a caller-supplied list, one circular image per entry. Each
 * bind resets the image to the default avatar and then loads the entry's avatar_url through
 * ImagePresenter when it is not empty.
 */
package com.app.detials.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.LikeUsersB;
import com.app.widget.CircleImageView;
import com.example.detailswidget.R;

import java.util.ArrayList;

public class LikesAvatarAdapter extends BaseAdapter {
    private ArrayList<LikeUsersB> arrayList = null;
    private ImagePresenter imagePresenter = null;
    private LayoutInflater layoutInflater = null;

    public LikesAvatarAdapter(Context context, ArrayList<LikeUsersB> like_users) {
        layoutInflater = LayoutInflater.from(context);
        arrayList = like_users;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default);
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so no cells are created.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.itme_likesavatar_gv, parent, false);
            holder = new ViewHolder();
            holder.img_feed_avatar = (CircleImageView) convertView.findViewById(R.id.img_feed_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.img_feed_avatar.setTag(position);
        // Resetting to the default avatar keeps a recycled cell from showing the previous user's
        // picture, and it stays in place for entries with an empty URL.
        holder.img_feed_avatar.setImageResource(R.drawable.avatar_default);
        // avatar_url must be non-null for each entry, because equals is called on it directly.
        if (arrayList != null && !arrayList.get(position).avatar_url.equals("")) {
            imagePresenter.displayImageWithCacheable(arrayList.get(position).avatar_url, holder.img_feed_avatar);
        }

        return convertView;
    }

    private class ViewHolder {
        CircleImageView img_feed_avatar;

    }


}
