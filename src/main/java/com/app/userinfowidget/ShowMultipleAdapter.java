/*
 * Backs a list of text-and-checkbox rows for picking profile options. The constructor used sets
 * the data source and the `type` string, and `getCount` and `getView` branch on that string. An
 * empty type reads `options`, "country" reads `editListSexBs`, "wh" reads the string array, and
 * "ic" reads `itemoptionB`. Those four are single choice: a row is checked when its name equals
 * `checkData`. Any other type is multi-select over `itemoptionB`. Row clicks flip entries in
 * `speak_selector`, and `KeepData` turns the flipped entries into comma-joined ids and names.
 */
package com.app.userinfowidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.model.protocol.EditListSexB;
import com.app.model.protocol.ItemoptionB;
import com.app.model.protocol.bean.EditListB;
import com.yuanfen.userinfowidget.R;

import java.util.List;

public class ShowMultipleAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * Used to inflate rows and to load drawables.
     */
    private Context ctx;
    
    /**
     * Row source when `type` is empty. Only the three-argument constructor sets it.
     */
    private List<EditListB> options;
    
    /**
     * Row source for "ic" and for multi-select. Its `getList()` items are cast to `EditListB`.
     */
    private ItemoptionB itemoptionB;
    
    private List<EditListSexB> editListSexBs;
    
    /**
     * Row source for "wh". Rows compare and show these strings directly.
     */
    private String[] str_weightOrHeight;
    
    /**
     * Compared by `equals` against each row's name in the single-choice modes. So at most the rows
     * whose text matches it exactly are checked.
     */
    private String checkData = "";
    
    /**
     * Picks the data source in `getCount` and `getView`. An empty value selects `options`.
     */
    private String type = "";
    
    /**
     * Per-row selection for multi-select, indexed by list position, so its length must be at least
     * the list size. The field holds the caller's array, so toggles show up in that array.
     */
    private boolean[] speak_selector = null;
    
    private String[] str_item = {"", ""};
    
    private String ids = "";
    
    private String names = "";
    
    /**
     * 构造器
     * @param context ctx
     * @param resourceBannerB 选项
     * @param checkData 已选中的值
     * @param err_code 类型
     */
    public ShowMultipleAdapter(Context context, ItemoptionB resourceBannerB, String checkData, String err_code)
    {
        super();
        ctx = context;
        itemoptionB = resourceBannerB;
        this.checkData = checkData;
        type = err_code;
    }
    
    /**
     * ShowMultipleAdapter 标签 构造器
     * @param context c
     * @param resourceBannerB 选项
     * @param speak_selector 选中状态
     * @param err_code 类型
     */
    public ShowMultipleAdapter(Context context, ItemoptionB resourceBannerB, boolean[] speak_selector, String err_code)
    {
        super();
        ctx = context;
        itemoptionB = resourceBannerB;
        this.speak_selector = speak_selector;
        type = err_code;
    }
    
    /**
     * 构造器
     * @param context c
     * @param resourceBannerB listEdit
     * @param checkData 已选中的值
     */
    public ShowMultipleAdapter(Context context, List<EditListB> resourceBannerB, String checkData)
    {
        // Leaves `type` as "", so rows come from `options`.
        super();
        ctx = context;
        options = resourceBannerB;
        this.checkData = checkData;
    }
    
    /**
     * ShowMultipleAdapter 国籍构造器
     * @param context c
     * @param resourceBannerB l
     * @param checkData 已选中的值
     * @param err_code 类型
     */
    public ShowMultipleAdapter(Context context, List<EditListSexB> resourceBannerB, String checkData, String err_code)
    {
        super();
        ctx = context;
        editListSexBs = resourceBannerB;
        this.checkData = checkData;
        type = err_code;
    }
    
    /**
     * ShowMultipleAdapter 身高体重构造器
     * @param context c
     * @param str_weightOrHeight 身高或体重列表
     * @param checkData 已选中的值
     * @param err_code 类型
     */
    public ShowMultipleAdapter(Context context, String[] str_weightOrHeight, String checkData, String err_code)
    {
        // Meant for type "wh", where rows are the given strings.
        ctx = context;
        this.str_weightOrHeight = str_weightOrHeight;
        this.checkData = checkData;
        type = err_code;
    }
    
    @Override
    public int getCount()
    {
        // Picks the size from the same source `getView` reads. For example, type "wh" with a
        // 50-entry array gives 50 rows. Any type other than "", "country" or "wh" counts
        // `itemoptionB`'s list.
        return TextUtils.isEmpty(type) ? options.size()
            : type.equals("country") ? editListSexBs.size()
                : type.equals("wh") ? str_weightOrHeight.length : itemoptionB.getList().size();
        
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View converView, ViewGroup super_view)
    {
        // A recycled row carries its `ViewHolder` in the tag, so the child views are looked up
        // only when a row is first inflated.
        ViewHolder holder = null;
        if (converView == null)
        {
            holder = new ViewHolder();
            converView = LayoutInflater.from(ctx).inflate(R.layout.item_userinfo_create, super_view, false);
            holder.txt_item = (TextView)converView.findViewById(R.id.txt_item_userinfo);
            holder.cbx_item_userinfo = (CheckBox)converView.findViewById(R.id.cbx_item_userinfo);
            converView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)converView.getTag();
        }
        // Every branch sets the checkbox on each bind. Otherwise a recycled row would keep the
        // checked state of the row it showed before.
        if (TextUtils.isEmpty(type))
        {
            if (options.get(position).getName().equals(checkData))
            {
                holder.cbx_item_userinfo.setChecked(true);
            }
            else
            {
                holder.cbx_item_userinfo.setChecked(false);
            }
            holder.txt_item.setText(options.get(position).getName());
        }
        else if (type.equals("country"))
        {
            if (editListSexBs.get(position).getName().equals(checkData))
            {
                holder.cbx_item_userinfo.setChecked(true);
            }
            else
            {
                holder.cbx_item_userinfo.setChecked(false);
            }
            holder.txt_item.setText(editListSexBs.get(position).getName());
        }
        else if (type.equals("wh"))
        {
            if (str_weightOrHeight[position].equals(checkData))
            {
                holder.cbx_item_userinfo.setChecked(true);
            }
            else
            {
                holder.cbx_item_userinfo.setChecked(false);
            }
            holder.txt_item.setText(str_weightOrHeight[position]);
        }
        else if (type.equals("ic"))
        {
            if (((EditListB)itemoptionB.getList().get(position)).getName().equals(checkData))
            {
                holder.cbx_item_userinfo.setChecked(true);
            }
            else
            {
                holder.cbx_item_userinfo.setChecked(false);
            }
            holder.txt_item.setText(((EditListB)itemoptionB.getList().get(position)).getName());
        }
        else
        {
            // Multi-select branch. The checkbox state comes from `speak_selector`, not from
            // `checkData`. The row position is stored so `onClick` knows which entry to flip.
            holder.index = position;
            holder.cbx_item_userinfo.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.shape_seletor_more));
            holder.cbx_item_userinfo.setChecked(speak_selector[position]);
            // The whole row takes the click. The checkbox only mirrors the array on the next
            // redraw.
            converView.setOnClickListener(this);
            holder.txt_item.setText(((EditListB)itemoptionB.getList().get(position)).getName());
        }
        return converView;
    }
    
    /**
     * getDrawable Description:获取drawable的方法
     * @param id id
     * @return Drawable
     */
    public Drawable getDrawable(int id)
    {
        return ctx.getResources().getDrawable(id);
    }
    
    @Override
    public void onClick(View v)
    {
        // The holder comes from the tag set in `getView`, and its `index` is the row's position.
        Object tag = v.getTag();
        boolean isCheck = false;
        ViewHolder holder = null;
        if (tag != null)
        {
            holder = (ViewHolder)tag;
            isCheck = holder.cbx_item_userinfo.isChecked();
        }
        // Flips the entry relative to what the checkbox currently shows. The checkbox was set from
        // this same entry at the last bind.
        speak_selector[holder.index] = isCheck ? false : true;
        // Rebinds the rows so the checkbox picks up the new array value.
        notifyDataSetChanged();
    }
    
    /**
     * KeepData 保存标签点选的结果,
     */
    public String[] KeepData()
    {
        // Clears the previous result, so repeated calls do not append to it.
        ids = "";
        names = "";
        str_item = null;
        // With no `speak_selector` the loop body never runs, and the result is {"", ""}.
        for (int i = 0; speak_selector != null && i < itemoptionB.getList().size(); i++)
        {
            if (speak_selector[i])
            {
                ids += ((EditListB)itemoptionB.getList().get(i)).getId() + ",";
                names += ((EditListB)itemoptionB.getList().get(i)).getName() + ",";
            }
        }
        // Ids and names keep a trailing comma. For example, ids 3,5,7 named A,B,C with selection
        // [true,false,true] give {"3,7,", "A,C,"}.
        str_item = new String[] {ids, names};
        return str_item;
    }
    
    /**
     * Caches a row's views and its position. It is stored as the row's tag.
     */
    public class ViewHolder
    {
        int index;
        
        TextView txt_item;
        
        CheckBox cbx_item_userinfo;
    }
    
}
