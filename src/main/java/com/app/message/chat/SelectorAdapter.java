/*
 * List adapter that shows one image resource per entry of the images array, each image sized to a
 * quarter of the screen width.
 */
package com.app.message.chat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.messagewidgetvoice1.R;

public class SelectorAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private int[] images;
    SelectorHolder holder;
    Context context;

    public SelectorAdapter(Context contex, int[] images) {
        this.images=images;
        this.context=contex;
        inflater = LayoutInflater.from(contex);
    }

    @Override
    public int getCount() {
        // Item count is the array length, so an empty array shows nothing.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a fresh view on every call instead of reusing the passed one, so the holder
        // field only ever refers to the most recent row.
        holder = new SelectorHolder();
        view = inflater.inflate(R.layout.selector_view_item, null);
        holder.iv_seletor_item = (ImageView) view.findViewById(R.id.iv_seletor_item);

        // Width is display width divided by four, for example 1080 px gives 270 px; height wraps
        // the image.
        holder.iv_seletor_item.setLayoutParams(new LinearLayout.LayoutParams(getWindow()
                .getDefaultDisplay().getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTag(holder);
        holder.iv_seletor_item.setImageResource(images[position]);

        return view;
    }
    public WindowManager getWindow(){
        // Casts the context, so the adapter must be constructed with an Activity or this throws
        // ClassCastException.
        return ((Activity)context).getWindowManager();
    }

    public class SelectorHolder {
        ImageView iv_seletor_item;
    }
}
