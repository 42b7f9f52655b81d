/*
 * Fills one grid page of the emoji picker with image cells, one per ChatEmoji, each showing its
 * drawable id.
 */
package com.app.faceemoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emoji picker.
 */
public class ChatFaceAdapter extends BaseAdapter {
    private Context context;
    private List<ChatEmoji> data;

    public ChatFaceAdapter(Context context, List<ChatEmoji> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are always ImageViews made below, so the cast holds.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            // A 48 dp cell height in pixels: at density 2.0 this is 96 px.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            // FIT_CENTER scales each drawable to the cell without cropping.
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        iv.setImageResource(data.get(position).getId());
        return iv;
    }
}
