/*
 * A dialog that lists language names and reports a tapped row's language code to its subclass.
 * onCreate calls init, which inflates the layout, fills the ListView from
 * StringUtils.getLanguageNames, and reads the codes from a string-array resource. A tap passes the
 * stored position and the code at the tapped row's index to toTranceform. The names and codes
 * therefore have to match up index by index.
 */
package com.app.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.util.StringUtils;
import com.yuanfen.base.R;

public abstract class TranceformDialog extends Dialog {
    private Context context = null;
    private int position;


    /**
     * Only this constructor stores position and context, and init and the click handler both read
     * them.
     */
    public TranceformDialog(int position, Context context) {
        super(context);
        this.position = position;
        this.context = context;
    }

    public TranceformDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TranceformDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();


    }

    @SuppressLint("NewApi")
    public void init() {
        String[] showTlanguage=  StringUtils.getLanguageNames();

        // The array is final so the anonymous click listener can capture it.
        final String[] codes=context.getResources().getStringArray(R.array.tranceform_code);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view= inflater.inflate(R.layout.dialog_tranceform, null);
        // The view is built here, so setContentView runs when onCreate calls init.
        this.setContentView(view);

        ListView lv_select_language = (ListView) view.findViewById(R.id.lv_select_language);
        ArrayAdapter<String> language_adapter = new ArrayAdapter<>(context,R.layout.dialog_lv_item, R.id.txt_language, showTlanguage);

        lv_select_language.setAdapter(language_adapter);

        // the clicked row selects the code at the same index
        lv_select_language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toTranceform(position,codes[i]);
            }
        });
    }

    /**
     * Gets the position given at construction and the chosen code. The dialog does not dismiss
     * itself, so implementations decide whether to close it.
     */
    public abstract void toTranceform(int position,String codes);

}
