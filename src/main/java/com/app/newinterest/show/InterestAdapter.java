/*
 * List adapter for a multi-select list of interest names. A TreeMap from row index to checked
 * state is seeded from the caller's boolean array and drives each row's checkbox. Tapping a row
 * flips that row's state, redraws the list, copies the map back into the same caller array and
 * reports it through the mOncheckChanged callback.
 */
package com.app.newinterest.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yuanfen.userinfowidget.R;

import java.util.List;
import java.util.TreeMap;

public class InterestAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    private boolean[] all_seletor;
    private List<String> data;
    private TreeMap<Integer, Boolean> map;

    public mOncheckChanged mOncheckChanged;

    public InterestAdapter(Context context, boolean[] all_seletor, List<String> data) {
        super();
        this.context = context;
        this.all_seletor = all_seletor;
        this.data = data;
        init_array();
    }

    /**
     * Expects all_seletor to have at least data.size() entries; the null check means seeding
     * happens only once.
     */
    private void init_array() {
        if (map == null) {
            map = new TreeMap<Integer, Boolean>();
            for (int i = 0; i < data.size(); i++) {
                map.put(i, all_seletor[i]);
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        if (converView == null) {
            holder = new ViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.list_item_interest, parent, false);
            holder.checkBox = (CheckBox) converView.findViewById(R.id.cbx_item);
            holder.txtView = (TextView) converView.findViewById(R.id.txt_selector_content);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        holder.index = position;
        holder.txtView.setText(data.get(position));
        // The whole row is the click target. Its tag carries the holder, whose index tells onClick
        // which row was tapped, so the index is refreshed on every bind as rows are recycled.
        converView.setOnClickListener(this);
        holder.checkBox.setChecked(map.get(position));
        return converView;
    }

    public class ViewHolder {
        CheckBox checkBox;
        TextView txtView;
        int index;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        ViewHolder holder = null;
        boolean isCheck = false;
        if (obj != null) {
            holder = (ViewHolder) obj;
            isCheck = holder.checkBox.isChecked();
        }
        // The checkbox is not toggled directly: the map entry is flipped and notifyDataSetChanged
        // redraws the checkbox from the map.
        map.put(holder.index, !isCheck);
        this.notifyDataSetChanged();
        // TreeMap values come out in ascending index order, so element i of all_seletor gets row
        // i. For example, with three unchecked rows, tapping row 1 gives false, true, false. The
        // listener must be set before the first tap.
        int dex = -1;
        for (Boolean b : map.values()) {
            all_seletor[++dex] = b;

        }
        mOncheckChanged.getOncheckChanged(all_seletor);
    }

    public interface mOncheckChanged {
        void getOncheckChanged(boolean[] b);
    }

    public void setmOncheckChanged(mOncheckChanged mOncheckChanged) {
        this.mOncheckChanged = mOncheckChanged;
    }

}
