/*
 * A country picker that lists the countries from the host's form, marks the user's current country
 * and scrolls back to an earlier position. On a row tap it works out the row's vertical offset and
 * returns the name, code, position and offset to the host. The back button asks the host to close.
 * The widget has no presenter and its own view methods do nothing, so only the host set by
 * setWidgetView gets calls; that host must be set before onCreateContent reads its form.
 */
package com.app.userselectcountry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.form.CommonFrom;
import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.protocol.CountriesB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

import java.util.List;

public class UserSelectCountryWidget extends BaseWidget implements
        IUserSelectCountryView, View.OnClickListener, AdapterView.OnItemClickListener {

    private CommonFrom from = null;
    private TextView txt_top_center = null;
    private Button btn_top_left = null;

    private ListView lvi_select_country = null;

    private IUserSelectCountryWidgetView iview = null;

    private MeCountryAdapter adapter = null;

    /**
     * Offset and marked index; both start at 0 and are replaced from the form and again on each
     * row tap.
     */
    private int present_height = 0;
    private int country_position = 0;

    private List<CountriesB> list = null;

    public UserSelectCountryWidget(Context context) {
        super(context);
    }

    public UserSelectCountryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserSelectCountryWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        this.loadLayout(R.layout.widget_userselectcountry);
        btn_top_left = (Button) this.findViewById(R.id.btn_top_left);
        btn_top_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_arrow));
        btn_top_left.setVisibility(View.VISIBLE);

        txt_top_center = (TextView) this.findViewById(R.id.txt_top_center);
        txt_top_center.setText(getResources().getString(R.string.txt_select_country));

        lvi_select_country = (ListView) this.findViewById(R.id.lvi_select_country);

        // With no countries in the form, from, list and adapter stay null and the list shows no
        // rows.
        if (iview.getFrom().getCountries() != null) {
            from = iview.getFrom();
            list = from.getCountries();

            present_height = from.getPresent_height();
            // The form's position is the default mark; a name match below overrides it.
            country_position = from.getPresentposition();

            // 设置当前选中国家的标识
            if (!RuntimeData.getInstance().getSelfData().country.equals("")) {
                // The loop does not break, so with duplicate names the last match wins: the user's
                // country at 3 and 7 marks 7. A null country string throws at equals.
                for (int i = 0; i < from.getCountries().size(); i++) {
                    if (RuntimeData.getInstance().getSelfData().country.equals(from
                            .getCountries().get(i).getName())) {
                        country_position = i;
                    }
                }
            }

            adapter = new MeCountryAdapter(getContext(),
                    from.getCountries(), country_position);
            lvi_select_country.setAdapter(adapter);
            // 获取之前选择的国家的位置及位置高度
            if (from.getPresentposition() >= 0) {
                lvi_select_country.setSelectionFromTop(
                        from.getPresentposition(), from.getPresent_height());
            }
        }
    }

    @Override
    public void setWidgetView(IView iview) {
        this.iview = (IUserSelectCountryWidgetView) iview;
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void addViewAction() {
        btn_top_left.setOnClickListener(this);
        lvi_select_country.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        // Back button: the host decides how to close.
        if (v_id == R.id.btn_top_left) {// 返回
            iview.tofinish();
        }
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public void toUserInfo() {

    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void startRequestData() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    @Override
    public void finishResultData(String countryName, String express_country_id,
                                 String express_country_code,
                                 int country_position, int present_height) {

    }

    @Override
    public void tofinish() {

    }

    @Override
    public CommonFrom getFrom() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        country_position = position;
        // 位置的高度
        present_height = ((position) - (lvi_select_country
                .getFirstVisiblePosition() == 0 ? -1 : lvi_select_country
                .getFirstVisiblePosition()))
                * (view.getHeight() + lvi_select_country.getDividerHeight())
                - lvi_select_country.getDividerHeight();

        String countryName = list.get(position).getName();
        // express_country_id and express_country_code both take getCode().
        String express_country_id = list.get(position).getCode();
        String express_country_code = list.get(position).getCode();

        // The list is not redrawn here; the marked row changes only when the host builds the
        // picker again.
        iview.finishResultData(countryName, express_country_id,
                express_country_code, country_position, present_height);
    }
}
