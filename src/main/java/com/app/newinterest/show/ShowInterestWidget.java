/*
 * Lets the user pick any number of options from one interest category, attach custom text, and
 * return the result to the host. The CumForm supplies the option list, the title, existing custom
 * text and a comma-separated string of already selected ids. init_data turns these into row names
 * and initial check flags for InterestAdapter, which keeps all_seletor current as rows are tapped.
 * Custom text is edited through the function router and comes back in onActivityResult_2. savaData
 * turns the flags into id and name strings and passes them to finishData.
 */
package com.app.newinterest.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.protocol.ItemoptionB;
import com.app.model.protocol.bean.EditListB;
import com.app.newinterest.CumForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.yuanfen.userinfowidget.R;

import java.util.ArrayList;
import java.util.List;

public class ShowInterestWidget extends BaseWidget {
    private IShowInterestWidgetView iview;
    private ItemoptionB itemoptionB;
    private ListView lst_seletor;
    private InterestAdapter adapter;
    private String[] seletor_ids = null;
    private String ids = "";
    private String names = "";
    private View layout_custom_tag;
    private TextView txt_tag_content;
    private String custom_datas = "";
    private List<String> data = new ArrayList<String>();
    private String[] str_item = new String[]{"", "", "", ""};
    private String[] str_item_char = new String[]{"", "", ""};
    private boolean[] all_seletor;
    private String title;

    public ShowInterestWidget(Context context) {
        super(context);
    }

    public ShowInterestWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowInterestWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.layout_interest_seletor);
        lst_seletor = (ListView) findViewById(R.id.lst_seletor);
        layout_custom_tag = findViewById(R.id.layout_custom_tag);
        txt_tag_content = (TextView) findViewById(R.id.txt_tag_content);
        itemoptionB = (ItemoptionB) getForm().getDataObject();
        // One flag per option, shared with InterestAdapter, which writes tap results into this
        // same array.
        all_seletor = new boolean[itemoptionB.getList().size()];
        title = getForm().getTitle();
        if (iview.getForm().getCustom() != null) {
            custom_datas = getForm().getCustom();
            txt_tag_content.setText(custom_datas);
        }
        str_item = null;
        if (iview.getForm().getExitedData() != null) {
            // Java's split drops trailing empty strings, so "3,7," as built by init_seletor
            // becomes the two ids 3 and 7.
            seletor_ids = getForm().getExitedData().split(",");
        }
    }

    @Override
    public void setWidgetView(IView iv) {
        iview = (IShowInterestWidgetView) iv;
    }

    @Override
    protected void onAfterCreate() {
        init_data();
        adapter = new InterestAdapter(getContext(), all_seletor, data);
        lst_seletor.setAdapter(adapter);
        adapter.setmOncheckChanged(new InterestAdapter.mOncheckChanged() {

            @Override
            public void getOncheckChanged(boolean[] b) {
                all_seletor = b;
            }
        });
    }

    private void init_data() {
        for (int i = 0; i < itemoptionB.getList().size(); i++) {
            data.add(((EditListB) itemoptionB.getList().get(i)).getName());
        }
        // Marks an option as selected when its id equals any of the existing ids; options with no
        // match, or all options when there are no existing ids, stay false.
        for (int i = 0; i < itemoptionB.getList().size(); i++) {
            for (int j = 0; seletor_ids != null && j < seletor_ids.length; j++) {
                if (((EditListB) itemoptionB.getList().get(i)).getId().equals(seletor_ids[j])) {
                    all_seletor[i] = true;
                    break;
                }
            }
        }
    }

    /**
     * Joins the ids and names of flagged options, each followed by a comma. For example, ids 3, 5
     * and 7 with flags true, false, true give "3,7,", and the names are joined the same way. With
     * no flags set, both strings are empty.
     */
    public void init_seletor(boolean[] isSelector) {
        ids = "";
        names = "";
        for (int i = 0; i < isSelector.length; i++) {
            if (isSelector[i]) {
                ids += ((EditListB) itemoptionB.getList().get(i)).getId() + ",";
                names += ((EditListB) itemoptionB.getList().get(i)).getName() + ",";
            }
        }
    }

    @Override
    protected void addViewAction() {
        layout_custom_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIDForm uidForm = new UIDForm();
                uidForm.setMsg(custom_datas);
                // Opens the custom tag editor with the current text; its result arrives in
                // onActivityResult_2 under the key showdata.
                ControllerFactory.getAppController().getFunctionRouter().toCustomTag(uidForm);
            }
        });

    }

    public CumForm getForm() {
        return iview.getForm();
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    public String setTitle() {
        return title;
    }

    /**
     * The character category sends a three-element array of ids, names and custom text. Every
     * other title sends four elements with the title first, which is the layout
     * NewInterestWidget.onActivityResult_2 reads.
     */
    public void savaData() {
        init_seletor(all_seletor);
        if (title.equals(getResources().getString(R.string.string_interest_character_title))) {
            str_item_char = new String[]{ids, names, custom_datas};
            iview.finishData(str_item_char);
        } else {
            str_item = new String[]{title, ids, names, custom_datas};
            iview.finishData(str_item);
        }
    }

    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle b = data.getExtras();
            // Replaces the custom text whenever data is non-null, whatever the request or result
            // code; the method returns false.
            custom_datas = b.getString("showdata");
            txt_tag_content.setText(custom_datas);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
