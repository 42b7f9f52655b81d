/*
 * Builds list rows of country names and shows a selection mark only on the row whose position
 * equals the index given at construction. Rows are reused through a ViewHolder kept in each row's
 * tag, so each bind sets every part of the row again.
 */
package com.app.userselectcountry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.CountriesB;

import java.util.List;

public class MeCountryAdapter extends BaseAdapter {

    private List<CountriesB> list = null;
    private Context context = null;
    /**
     * Index of the marked row, fixed for the adapter's lifetime; a value outside the list marks no
     * row.
     */
    private int postion;

    public MeCountryAdapter(Context context, List<CountriesB> list, int position) {
        this.context = context;
        this.list = list;
        this.postion = position;
    }

    @Override
    public int getCount() {
        // A null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CountriesB at it, so callers must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_selectcountry, null);
            hoder = new ViewHolder();
            hoder.txt_country_select = (TextView) convertView.findViewById(R.id.txt_country_select);
            hoder.img_country_select = (ImageView) convertView.findViewById(R.id.img_country_select);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHolder) convertView.getTag();
        }
        // The position is stored as the image's tag and read back by parsing its string, so the
        // test matches position == postion. Visibility is set both ways because a reused row may
        // still show the mark from another position.
        hoder.img_country_select.setTag(position);


        if (Integer.parseInt(hoder.img_country_select.getTag().toString()) == postion) {
            hoder.img_country_select.setVisibility(View.VISIBLE);
        } else {
            hoder.img_country_select.setVisibility(View.GONE);
        }

        CountriesB countryListB = list.get(position);

        hoder.txt_country_select.setText(countryListB.getName());
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row's tag.
     */
    public class ViewHolder {
        TextView txt_country_select;
        ImageView img_country_select;
    }
}
