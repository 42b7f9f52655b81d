/*
 * Edits either the "about me" monologue or a region as free text, depending on the form's type: 0
 * means monologue, any other value means region. `onCreateContent` reads the type and the existing
 * text through `iview.getForm()`, so `setWidgetView` must be called before content is created.
 * `onAfterCreate` shows only the matching section and fills in the text. A save button passes the
 * text back through `finishData`, with code 1 for the monologue and 2 for the region.
 */
package com.app.userinfowidget.monologue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.activity.persenter.Presenter;
import com.app.newinterest.CumForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.yuanfen.userinfowidget.R;

public class UserMonologueWidget extends BaseWidget implements View.OnClickListener{
    /**
     * widget接口
     */
    private IUserMonologueWidgetView iview;
    
    /**
     * 输入独白和地区
     */
    private EditText editTxt_user_info_monologue,edittxt_user_info_region;
    
    /**
     * 保存按钮
     */
    private Button btn_user_info_monologue_save,btn_user_info_region_save;
    
    /**
     * 关于我和地区布局
     */
    private LinearLayout lin_aboutus,lin_region;
    
    /**
     * 类型
     */
    private int type;
    
    /**
     * Existing text from the form, shown in the visible field.
     */
    private String str_content;
    
    public UserMonologueWidget(Context context)
    {
        super(context);
    }
    
    public UserMonologueWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public UserMonologueWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void addViewAction()
    {
        btn_user_info_monologue_save.setOnClickListener(this);
        btn_user_info_region_save.setOnClickListener(this);
    }
    
    @Override
    protected void onCreateContent()
    {
        loadLayout(R.layout.user_center_update_monologue);
        editTxt_user_info_monologue = (EditText)findViewById(R.id.edittxt_user_info_monologue);
        edittxt_user_info_region = (EditText)findViewById(R.id.edittxt_user_info_region);
        btn_user_info_monologue_save = (Button)findViewById(R.id.btn_user_info_monologue_save);
        btn_user_info_region_save = (Button)findViewById(R.id.btn_user_info_region_save);
        lin_aboutus = (LinearLayout)findViewById(R.id.lin_aboutus);
        lin_region = (LinearLayout)findViewById(R.id.lin_region);
        // Both values are read once here. Later changes to the form do not reach this widget.
        type = getForm().getType();
        str_content = getForm().getExitedData();
    }
    
    @Override
    protected void onAfterCreate()
    {
        // Only the section for the current type is shown, and it is filled with the form's
        // existing text.
        if (type == 0)
        {
            lin_aboutus.setVisibility(View.VISIBLE);
            lin_region.setVisibility(View.GONE);
            editTxt_user_info_monologue.setText(str_content != null ? str_content : null);
        }
        else
        {
            lin_aboutus.setVisibility(View.GONE);
            lin_region.setVisibility(View.VISIBLE);
            edittxt_user_info_region.setText(str_content != null ? str_content : null);
        }
    }
    
    private CumForm getForm()
    {
        return iview.getForm();
    }
    
    @Override
    public void setWidgetView(IView iview)
    {
        this.iview = (IUserMonologueWidgetView)iview;
    }
    
    @Override
    public void onClick(View v)
    {
        // Both fields are read on every click. Only the one matching the pressed button is used.
        String editTxt_monologue = editTxt_user_info_monologue.getText().toString().trim();
        String edittxt_region = edittxt_user_info_region.getText().toString().trim();
        int index = v.getId();
        if (index == R.id.btn_user_info_monologue_save)
        {
            // A monologue under 15 characters after trimming is rejected with a message, and the
            // widget stays open. For example, 14 letters plus surrounding spaces still counts as
            // 14.
            if(editTxt_monologue.length() < 15){
                iview.showTost(getResources().getString(R.string.txt_dialog_body_userinfo));
            }else{
                iview.finishData(1, editTxt_monologue);
            }
        }else if(index == R.id.btn_user_info_region_save){
            // The region has no length check, so an empty or blank entry is sent as "".
            iview.finishData(2, edittxt_region);
        }
    }
    
    /**
     * 
     * setTitle 标题
     */
    public String setTitle(){
        // Returns the title for the current type rather than setting anything.
        return  type == 0 ? getResources().getString(R.string.txt_zhuye_aboutus) : getResources().getString(R.string.txt_select_region) ;
    }
    
    @Override
    public Presenter getPresenter()
    {
        // No presenter of its own; results go through `iview`.
        return null;
    }
}
