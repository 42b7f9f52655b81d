/*
 * Registration form view that collects nickname, birthday and sex and sends them to
 * RegisterPresenter. It implements IRegisterView so the presenter can call back into it. Nearly
 * every one of those callbacks is forwarded to the IRegisterWidgetView given in setWidgetView,
 * which handles progress, messages and navigation. A date picker fills the birthday text and a
 * dialog list sets the sex id. onClick reads both back when the register button is pressed.
 */
package com.app.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.bean.RegisterB1;
import com.app.model.protocol.EditListSexB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.bigkoo.pickerview.TimePickerView;
import com.example.registerwidget1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegisterWidget extends BaseWidget implements IRegisterView, View.OnClickListener {

	private RegisterPresenter presenter = null;
	private TextView txt_top_right = null;
	private LinearLayout lin_bir_register = null;
	private LinearLayout lin_sex_register = null;
	private TextView txt_bri_register = null;
	private TextView txt_sex_register = null;
	private EditText edit_name_regist = null;
	/**
	 * Receives every forwarded callback. It is assigned only in setWidgetView, so that must run
	 * before any forwarding method or click handler is used.
	 */
	private IRegisterWidgetView iview;
	int stept = 0;
	/**
	 * Sex id sent on registration. It starts at 1, the id of the man entry, until a dialog choice
	 * replaces it.
	 */
	private int userSex = 1;
	private View dialogLayout = null;
	private LinearLayout lin_sex_tips;
	private Dialog dialog = null;
	private ListView listview_item;
	private List<EditListSexB> sex_options = null;
	private UserInfoItemAdapter adapter;
	private Button btn_register = null;
	private EditListSexB sexWoman;
	private EditListSexB sexMan;
	private RegisterB1 registerB1 = null;
	private ImageButton btn_left_back = null;
	private TimePickerView pickerView;

	public RegisterWidget(Context context) {
		super(context);
	}

	public RegisterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();

	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();

	}

	@Override
	public Presenter getPresenter() {
		// The presenter is created lazily on first call. onClick uses the field directly, so
		// registration depends on this method having run first.
		if (null == presenter) {
			presenter = new RegisterPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_register);
		lin_bir_register = (LinearLayout) findViewById(R.id.lin_bir_register);
		lin_sex_register = (LinearLayout) findViewById(R.id.lin_sex_register);
		txt_top_right = (TextView) findViewById(R.id.txt_top_right);
		txt_bri_register = (TextView) findViewById(R.id.txt_bri_register);
		txt_sex_register = (TextView) findViewById(R.id.txt_sex_register);
		edit_name_regist = (EditText) findViewById(R.id.edit_name_regist);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_left_back = (ImageButton) findViewById(R.id.btn_left_back);
		// 时间选择器
		pickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		// Selectable years run from 65 to 18 years before the current year: with current year Y,
		// that is Y-65 through Y-18. Because the calendar is shifted by -65 years afterwards, the
		// wheel opens at today's date 65 years back.
		pickerView.setRange(calendar.get(Calendar.YEAR)-65, calendar.get(Calendar.YEAR) - 18);// 设置年限范围
		calendar.add(Calendar.YEAR, -65);
		pickerView.setTime(calendar.getTime());
		pickerView.setCyclic(false);// 设置不循环滚动
		pickerView.setCancelable(true);
		//设置当月日
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd");
		String date = sDateFormat.format(new java.util.Date());
		// The initial text is the fixed year 1993 plus today's month and day. This is already the
		// yyyy-MM-dd shape that getTime writes after a pick.
		txt_bri_register.setText("1993"+"-"+date);

		pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				txt_bri_register.setText(getTime(date));
			}
		});

		// 性别
		sex_options = new ArrayList<EditListSexB>();
		// Two fixed options with ids 0 and 1 and names from string resources. Their list order is
		// the row order in the sex dialog.
		sexWoman = new EditListSexB();
		sexMan = new EditListSexB();
		sexWoman.setId(0);
		sexWoman.setName(getResources().getString(R.string.txt_regist_sex_woman));
		sexMan.setId(1);
		sexMan.setName(getResources().getString(R.string.txt_regist_sex_man));
		sex_options.add(sexWoman);
		sex_options.add(sexMan);
	}

	/**
	 * 将选择的日期格式化为 yyyy-MM-dd
	 */
	public String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	@Override
	protected void addViewAction() {
		txt_top_right.setOnClickListener(this);
		lin_bir_register.setOnClickListener(this);
		lin_sex_register.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_left_back.setOnClickListener(this);
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IRegisterWidgetView) view;
	}

	@Override
	public void regSuccess(String msg) {
		iview.regSuccess(msg);
	}

	@Override
	public void regFail(String msg) {
		iview.regFail(msg);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both the back button and the top-right text lead to login.
		if (id == R.id.btn_left_back) {
			iview.toLogin();
		} else if (id == R.id.txt_top_right) {
			iview.toLogin();
		} else if (id == R.id.lin_bir_register) {
			pickerView.show();
		} else if (id == R.id.lin_sex_register) {
			creatDialog();
		} else if (id == R.id.btn_register
				&& RuntimeData.getInstance().latitude != null
				&& RuntimeData.getInstance().longitude != null) {
			// Reached only when RuntimeData already has both latitude and longitude; before that a
			// register click does nothing. The nickname is trimmed, while the birthday text is
			// sent exactly as displayed.
			registerB1 = new RegisterB1();
			registerB1.setSex(userSex);
			registerB1.setNickname(edit_name_regist.getText().toString().trim());
			registerB1.setBirthday(txt_bri_register.getText().toString());
			presenter.toPostRegist(registerB1);
		}
	}

	@Override
	public void getRegistData(RegisterB1 obj) {
	}

	public void creatDialog() {
		LayoutInflater inlaInflater = LayoutInflater.from(getContext());
		// Each call inflates a fresh layout, adapter and dialog. It replaces the dialog reference
		// that the item listener dismisses.
		dialogLayout = inlaInflater.inflate(R.layout.layout_register, null);
		listview_item = (ListView) dialogLayout.findViewById(R.id.listview_item);
		lin_sex_tips = (LinearLayout) dialogLayout.findViewById(R.id.lin_sex_tips);
		lin_sex_tips.setVisibility(LinearLayout.VISIBLE);
		adapter = new UserInfoItemAdapter(getContext(), sex_options);
		listview_item.setAdapter(adapter);
		listview_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row and matches the index in sex_options, so the label and
				// the id come from the same entry.
				txt_sex_register.setText(sex_options.get(arg2).getName());
				userSex = sex_options.get(arg2).getId();
				dialog.dismiss();
			}
		});
		dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	/**
	 * string里有@和.号且@在.号的前面就通过 否则不通过
	 * 
	 * @describe 匹配mail字符串 @true表示mail字符串是标准的 false表示mail不是标准的
	 * @param string
	 * @return
	 */
	public boolean isEmail(String string) {
		String subAt = "@";
		String subdian = ".";
		int at = string.indexOf(subAt);
		int dian = string.indexOf(subdian);
		if (at >= 0 && at < dian) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void showProgress(String text) {
		iview.showProgress(text);
	}

	@Override
	public StartProcess getStartProcess() {
		return iview.getStartProcess();
	}

	@Override
	public void toLogin() {
		iview.toLogin();
	}

	@Override
	public void finishRegist() {
		iview.finishRegist();
	}

	@Override
	public void backMsg(String error) {
		iview.backMsg(error);
	}

	@Override
	public void toUploadavatar() {
		iview.toUploadavatar();
	}

	@Override
	public void hindeProcess() {
		iview.hindeProcess();
	}

	@Override
	public Activity getActivity() {
		// The Activity comes from the outer view, not from this widget's own context.
		return iview.getActivity();
	}

}
