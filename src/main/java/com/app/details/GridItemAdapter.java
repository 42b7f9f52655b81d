/*
 * Fills a grid of tag labels from one of two string lists. The type given at construction,
 * "language" or "hobby", picks the list used for the count, the text of each cell and the cell's
 * background. Cells are inflated once and then reused through a ViewHolder stored as the view's
 * tag.
 */
package com.app.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.detailswidget.R;

import java.util.ArrayList;

/**
 * 多标签的适配器
 * 
 * 
 */
public class GridItemAdapter extends BaseAdapter {

    private Context context = null;
    private ArrayList<String> txt_lanuage;
    private ArrayList<String> txt_hobby;
    /**
     * Compared with equals on every call, so it must be non-null. Any value other than the two
     * names gives a count of 0 and no cells.
     */
    private String type;

    public GridItemAdapter(Context context, ArrayList<String> txt_lanuage,
            ArrayList<String> txt_hobby, String type) {
        super();
        this.context = context;
        this.txt_lanuage = txt_lanuage;
        this.txt_hobby = txt_hobby;
        this.type = type;

    }

    @Override
    public int getCount() {
        int size = 0;
        if (type.equals("language")) {
            size = txt_lanuage.size();
        } else if (type.equals("hobby")) {
            size = txt_hobby.size();
        }
        return size;
    }

    /**
     * Items carry no object or id; cells are built from position alone.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when no recycled view is offered; otherwise its holder comes
        // from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gridview_item_tip, null);
            holder = new ViewHolder();
            holder.txt_item_tip = (TextView) convertView
                    .findViewById(R.id.txt_item_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type.equals("language")) {
            // Each label is padded with a space on both sides, so English becomes " English ", and
            // language cells get the language background.
            holder.txt_item_tip.setText(" " + txt_lanuage.get(position) + " ");
            holder.txt_item_tip.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.corners_bg_lang));
        } else if (type.equals("hobby")) {
            holder.txt_item_tip.setText(" " + txt_hobby.get(position) + " ");
            holder.txt_item_tip.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.corners_bg_hobby));
        }

        return convertView;
    }

    public class ViewHolder {
        TextView txt_item_tip;
    }
}
