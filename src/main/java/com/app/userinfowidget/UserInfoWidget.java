/*
 * Shows the current user's profile on an Android screen and lets each field be edited in place.
 * setCurrUserData fills the text views and caches the shown values, ids and option lists. Field
 * clicks then open a bottom popup list, a birthday picker, or ask the host view (iview) to open
 * another screen. Results come back through onActivityResult_2 or an EventBus event, and each
 * change updates its text view, its cached value and a presenter setter. The back key saves
 * through the presenter and closes the screen, and the EventBus registration made in
 * onCreateContent is removed in onDestroy.
 */
package com.app.userinfowidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.model.protocol.EditListSexB;
import com.app.model.protocol.ItemoptionB;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserEditeBackB;
import com.app.model.protocol.bean.EditListB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.EventMsgUtils;
import com.app.util.StringUtils;
import com.app.util.Util;
import com.bigkoo.pickerview.TimePickerView;
import com.yuanfen.userinfowidget.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户资料的Widget
 * 
 */
public class UserInfoWidget extends BaseWidget implements IUserInfoView, View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	public static final String ShowData = "showdata";
	private IUserInfoWidgetView iview = null;
	private UserInfoPresenter presenter = null;
	private TextView txt_user_info_country = null;
	private TextView txt_user_info_sex = null;
	private TextView txt_user_info_id = null;
	/**
	 * Profile set by setCurrUserData and the source of every option list. While it is null,
	 * onClick and showMultipleLayout do nothing.
	 */
	private UserEditeBackB userEditeBackB = null;
	private Handler handler = new Handler();
	/**
	 * Replaced with the option list for picker types 1–4. The item click handler reads it by
	 * position, so it must still be the list the open adapter was built from.
	 */
	private List<EditListB> editListBs = new ArrayList<EditListB>();//显示数据的集合(婚姻状况,性取向,寻找目的,母语)
	/**
	 * Country options, loaded for picker type 5 and read by position in the same way.
	 */
	private List<EditListSexB> editListSexBs = new ArrayList<EditListSexB>();//国家
	/**
	 * Rebuilt on each weight or height popup. Its "kg"/"cm" labels are parsed back to numbers when
	 * a row is picked.
	 */
	private String[] str_weightOrHeight = null; //身高或体重数组
	/**
	 * Latest popup. onKeyDown checks it so that back closes an open popup instead of saving.
	 */
	private PopupWindow popWindow;//PopWindow
	private ScrollView scroll_view;
	
	/**
	 * Zero to Four serve as the result codes in onActivityResult_2, as bundle keys (via
	 * String.valueOf, e.g. "3"), and One to Four as picker types in showMultipleLayout.
	 */
	public final static int Zero=0;
	public final static int One=1;
	public final static int Two=2;
	public final static int Three=3;
	public final static int Four=4;
	/**
	 * Option set for picker types 8 (industry), 9 (constellation) and 10 (speaking languages).
	 */
	private ItemoptionB<EditListB> itemoptionB= null;
	
	//自定义TextView
	private TextView txt_user_info_monologue,txt_user_info_nickname,txt_user_info_birthday,txt_user_info_heigh,txt_user_info_weight,
	txt_user_info_wedding_state,txt_user_info_kid,txt_user_info_sexy,txt_user_info_want,txt_user_info_aihao,txt_user_often_region,
	txt_user_info_region,txt_aihao_logo,txt_user_industry,txt_user_character,txt_user_constellation,txt_user_mother_language;
	//自定义RelativeLayout
	private RelativeLayout click_info_mother_language,click_user_info_character,click_user_info_industry, click_user_info_language, click_user_info_constellation,click_user_info_monologue,click_user_info_nickname,click_user_info_country,click_user_info_birthday,click_user_info_high,click_user_info_weight,
			click_user_info_sexy,click_user_info_wedding_state,click_user_info_want,click_user_info_aihao,click_user_info_region,click_user_often_region;
	/**
	 * Ids of the chosen speaking languages, split on commas. Taken from the profile and replaced
	 * when the multi-select popup is confirmed.
	 */
	private String[] selector_ids;
	/**
	 * 标示
	 * 0,个人的独白,
	 * 1,我的地区Province/City
	 */
	//JSON里代表的个人资料包括地区
	private String str_Regions,str_Monologue;
	private String str_Nickname;
	/**
	 * Cached display values, passed to the popup adapter as checkData for the current choice.
	 */
	private String str_country,str_weight_content, str_speak,str_height_content, str_marriage,str_sexual_orientation,str_purpose, str_language,str_oftenRegions;
	private TimePickerView pickerView;
	/**
	 * Hobby and character ids, first from the profile and later from the EventBus message or the
	 * character result.
	 */
	private String ids_Foods,ids_Sports,ids_Musics,ids_Opposites,ids_movies,ids_books,ids_foot,ids_Character;
	private String custom_foods,custom_sports,custom_musics,custom_opposites,custom_movies,custom_books,custom_foot,custom_characters;//自定义的爱好,美食,运动...
	//Json对应的Id--name
	private String names_Foods,names_Sports,names_Musics,names_Opposites,names_movies,names_books,names_foot,names_Character,names_Industry,names_Constellation;
	/**
	 * One flag per speaking option, in the same order as getSpeaking_options().getList(). Sized in
	 * setCurrUserData and set true in showMultipleLayout for options whose id is in selector_ids.
	 */
	private boolean[] speak_selector;
	private ShowMultipleAdapter showMultipleAdapter;
	/**
	 * The three standard View constructors pass straight through to BaseWidget.
	 */
	public UserInfoWidget(Context context) {
		super(context);
	}

	public UserInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserInfoWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id. Popup types: 1 marriage, 2 sexual orientation, 3
		// purpose, 4 mother language, 5 country, 6 weight, 7 height, 8 industry, 9 constellation,
		// 10 speaking languages.
		int index = v.getId();
		// Clicks are ignored until setCurrUserData has stored a profile.
		if (userEditeBackB!=null) {
			//基础信息的点击操作
			if (index == R.id.click_user_info_monologue) {//修改独白
				// The second argument picks the text screen: 0 monologue, 1 region, 2 nickname,
				// matching the result codes handled in onActivityResult_2.
				toMobologueOrRegionsOrNickName(str_Monologue,0);//传的是全部内容
			}else if(index == R.id.click_user_info_nickname) {//修改昵称
				toMobologueOrRegionsOrNickName(str_Nickname,2);//传的是全部内容
			}else if(index == R.id.click_user_info_country) {
				showMultipleLayout(5,str_country,getResources().getString(R.string.txt_select_country));//国家
			}else if(index == R.id.click_user_info_birthday) {
				//选择出生年月日
				pickerView.show();
			}else if(index == R.id.click_user_info_high) {
				showMultipleLayout(7, str_height_content, getResources().getString(R.string.string_user_info_heigh));
			}else if(index == R.id.click_user_info_weeding) {
				showMultipleLayout(1, str_marriage, getResources().getString(R.string.txt_info_ganaing));//婚姻状况
			}else if(index == R.id.click_user_info_language) {
				showMultipleLayout(10, str_speak, getResources().getString(R.string.txt_info_lang));//说话语言
			}else if(index == R.id.click_user_info_weight) {
				showMultipleLayout(6, str_weight_content, getResources().getString(R.string.string_user_info_weight));
			}else if(index == R.id.click_user_info_sexy) {
				showMultipleLayout(2, str_sexual_orientation, getResources().getString(R.string.txt_info_sexy));//性取向
			}else if(index == R.id.click_user_info_want) {
				showMultipleLayout(3, str_purpose, getResources().getString(R.string.txt_info_want));//想在这里找
			}else if(index == R.id.click_user_info_aihao) {//修改爱好ID
				//一个一个拼装
				String[] Ids_array = {ids_Foods,ids_Sports,ids_Musics,ids_Opposites,ids_movies,ids_books,ids_foot};
				// Indexes 0–6 are the hobby display names and 7–13 the matching custom texts, the
				// same order in which onEventMainThread reads them back.
				String[] Names_array = {names_Foods,names_Sports,names_Musics,names_Opposites,names_movies,names_books,names_foot,custom_foods,custom_sports,custom_musics,custom_opposites,
						custom_movies,custom_books,custom_foot};
				// Calls iview directly, so the null check in this class's toNewinterest is not
				// applied here.
				iview.toNewinterest(userEditeBackB, Ids_array, Names_array);
			}else if(index == R.id.click_info_mother_language) {
				//母语也用showMultipleLayout
				showMultipleLayout(4, str_language, getResources().getString(R.string.txt_mother_language));//母语
			}else if(index == R.id.click_user_info_region) {
				toMobologueOrRegionsOrNickName(str_Regions,1);
			}else if (index == R.id.click_user_often_region) {
				// The often-visited regions screen is opened through the host. onActivityResult_2
				// stores that field under result code Three.
				iview.toSetRegions(str_oftenRegions,1);
			}else if(index == R.id.click_user_info_industry){
				showMultipleLayout(8, names_Industry, getResources().getString(R.string.string_interest_industry_title));//行业
			}else if(index == R.id.click_user_info_constellation){
				showMultipleLayout(9, names_Constellation, getResources().getString(R.string.string_interest_constellation_title));//星座
			}else if(index == R.id.click_user_info_character){
				// Character selection gets the option set, the selected ids and the custom text;
				// its result returns under result code Four.
				toShowInterest(userEditeBackB.getCharacters_options(), ids_Character, getResources().getString(R.string.string_interest_character_title), custom_characters);
			}
		}
	}
	
	@Override
	public void netUnable() {
		// These IUserInfoView callbacks forward unchanged to the host view, which must already be
		// set through setWidgetView.
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String arg0) {
		iview.requestDataFail(arg0);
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
	protected void onCreateContent() {
		// Inflates the profile layout and binds every text view and click area used by the other
		// methods; all later view access relies on these lookups.
		loadLayout(R.layout.user_info_layout);
		txt_user_info_sexy = (TextView) findViewById(R.id.txt_user_info_sexy);
		txt_user_info_country = (TextView) findViewById(R.id.txt_user_info_country);
		txt_user_info_monologue = (TextView) findViewById(R.id.txt_user_info_monologue);//独白
		txt_user_info_id = (TextView) findViewById(R.id.txt_user_info_id);//ID
		txt_user_info_nickname = (TextView) findViewById(R.id.txt_user_info_nickname);//昵称
		txt_user_info_birthday = (TextView) findViewById(R.id.txt_user_info_birthday);//生日
		txt_user_info_want = (TextView) findViewById(R.id.txt_user_info_want);//想在这里找
		txt_user_info_aihao = (TextView) findViewById(R.id.txt_user_info_aihao);//爱好
		txt_user_info_heigh = (TextView) findViewById(R.id.txt_user_info_high);//身高
		txt_user_info_weight = (TextView) findViewById(R.id.txt_user_info_weight);//体重
		txt_user_info_wedding_state = (TextView) findViewById(R.id.txt_user_info_wedding);//婚姻状况
		// Despite its name, this view shows the speaking languages: setCurrUserData and the
		// multi-select confirm button both write to it.
		txt_user_info_kid = (TextView) findViewById(R.id.txt_user_info_kids);//说话语言
		txt_user_info_sex = (TextView) findViewById(R.id.txt_user_info_sex);//性别
		txt_user_mother_language = (TextView) findViewById(R.id.txt_user_mother_language);//母语
		txt_user_often_region = (TextView) findViewById(R.id.txt_user_often_region);//经常活动地区
		txt_user_info_region = (TextView) findViewById(R.id.txt_user_info_region);//省份城市
		txt_aihao_logo = (TextView) findViewById(R.id.txt_aihao_logo);//爱好Logo
		txt_user_industry = (TextView) findViewById(R.id.txt_user_info_industry);//行业
		txt_user_character = (TextView) findViewById(R.id.txt_user_info_character);//性格
		txt_user_constellation = (TextView) findViewById(R.id.txt_user_info_constellation);//星座
		//点击区域
		click_user_info_character = (RelativeLayout) findViewById(R.id.click_user_info_character);//性格
		click_user_info_industry = (RelativeLayout) findViewById(R.id.click_user_info_industry);//行业
		click_user_info_constellation = (RelativeLayout) findViewById(R.id.click_user_info_constellation);//星座
		click_user_info_sexy = (RelativeLayout) findViewById(R.id.click_user_info_sexy);//性取向
		click_user_info_language = (RelativeLayout) findViewById(R.id.click_user_info_language);//说话语言
		click_user_info_country = (RelativeLayout) findViewById(R.id.click_user_info_country);//国家
		click_user_info_monologue = (RelativeLayout) findViewById(R.id.click_user_info_monologue);//独白
		click_user_info_nickname = (RelativeLayout) findViewById(R.id.click_user_info_nickname);//昵称
		click_user_info_birthday = (RelativeLayout) findViewById(R.id.click_user_info_birthday);//生日
		click_user_info_high = (RelativeLayout) findViewById(R.id.click_user_info_high);//身高
		click_user_info_weight = (RelativeLayout) findViewById(R.id.click_user_info_weight);//体重
		click_user_info_wedding_state = (RelativeLayout) findViewById(R.id.click_user_info_weeding);//婚姻状况
		click_user_info_want = (RelativeLayout) findViewById(R.id.click_user_info_want);//想在这里找
		click_user_info_aihao = (RelativeLayout) findViewById(R.id.click_user_info_aihao);//爱好
		click_info_mother_language = (RelativeLayout) findViewById(R.id.click_info_mother_language);//母语
		click_user_info_region = (RelativeLayout) findViewById(R.id.click_user_info_region);//省份城市
		click_user_often_region = (RelativeLayout) findViewById(R.id.click_user_often_region);//常住地区
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);	
		// Birthday picker with year, month and day; the chosen date is shown and sent to the
		// presenter in onTimeSelect.
		pickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar2 = Calendar.getInstance();
		// Limits the years to between 65 and 18 years before the current year: with current year
		// Y, from Y-65 to Y-18.
		pickerView.setRange(calendar2.get(Calendar.YEAR)-65,
				calendar2.get(Calendar.YEAR) - 18);
		// Starts the wheel 65 years back, at the earliest end of the range.
		calendar2.add(Calendar.YEAR, -65);
		pickerView.setTime(calendar2.getTime());

		pickerView.setCyclic(false);
		pickerView.setCancelable(true);
		//注册被选中事件
		pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Formats as yyyy-MM-dd, the same pattern getCcTime parses.
				SimpleDateFormat formatdata = new SimpleDateFormat("yyyy-MM-dd");
				txt_user_info_birthday.setText(formatdata.format(date));
				presenter.setBirthday(formatdata.format(date));
			}
		});
		//注册
		EventBus.getDefault().register(this);
	}
	/**
	 * 从地区或者签名得到结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return
	 */
	public  boolean  onActivityResult_2(int requestCode, int resultCode, Intent data) {
		// requestCode is not used; resultCode selects the field and is also the extras key. A null
		// Intent changes nothing, and the method always returns false.
		if (data!=null) {
			Bundle bundle = data.getExtras();
			switch (resultCode) {
			case Zero:
				// isNull turns a missing or empty value into "" so the view and the presenter
				// never get null.
				str_Monologue = isNull(bundle.getString(String.valueOf(Zero)));
				presenter.setMonologue(str_Monologue);
				txt_user_info_monologue.setText(str_Monologue);
				break;
			case One:
				str_Regions = isNull(bundle.getString(String.valueOf(One)));
				presenter.setRegion(str_Regions);
				txt_user_info_region.setText(str_Regions);
				break;
			case Two:
				str_Nickname =isNull(bundle.getString(String.valueOf(Two)));
				presenter.setNickName(str_Nickname);
				txt_user_info_nickname.setText(str_Nickname);
				break;
			case Three:
				str_oftenRegions = isNull(bundle.getString(String.valueOf(Three)));
				// The presenter gets the text without one trailing comma ("A,B," becomes "A,B"),
				// while the view shows it unchanged.
				presenter.setOften_regions(DelEndTxt(str_oftenRegions));
				txt_user_often_region.setText(str_oftenRegions);
				break;
			case Four:
				// The array under key "4" holds ids at [0], names at [1] and custom text at [2].
				ids_Character = isNull(bundle.getStringArray(String.valueOf(Four))[0]);
				names_Character= isNull(bundle.getStringArray(String.valueOf(Four))[1]);
				custom_characters=isNull(bundle.getStringArray(String.valueOf(Four))[2]);
				presenter.setCharacter(ids_Character);
				presenter.setCustom_characters(DelEndTxt(custom_characters));
				// Shows the chosen names and the custom text combined through
				// StringUtils.BindTwoString.
				txt_user_character.setText(StringUtils.BindTwoString(names_Character, custom_characters));
				break;
			default:
				break;
			}
		}
		return false;
	}
	// <EventBus执行方法>
	public void onEventMainThread(EventMsgUtils msgUtils) {
		// Called by greenrobot EventBus on the main thread for each posted EventMsgUtils. getStr()
		// must hold at least 7 entries and getArray() at least 14, in the Names_array order built
		// in onClick.
		if (msgUtils!=null) {
			//各类爱好的Id
			ids_Foods= msgUtils.getStr()[0].toString();
			ids_Sports= msgUtils.getStr()[1].toString();
			ids_Musics= msgUtils.getStr()[2].toString();
			ids_Opposites= msgUtils.getStr()[3].toString();
			ids_movies= msgUtils.getStr()[4].toString();
			ids_books= msgUtils.getStr()[5].toString();
			ids_foot=msgUtils.getStr()[6].toString();
			//JSON里对应的name--->用来显示
			names_Foods= msgUtils.getArray()[0].toString();
			names_Sports= msgUtils.getArray()[1].toString();
			names_Musics= msgUtils.getArray()[2].toString();
			names_Opposites= msgUtils.getArray()[3].toString();
			names_movies= msgUtils.getArray()[4].toString();
			names_books= msgUtils.getArray()[5].toString();
			names_foot=msgUtils.getArray()[6].toString();
			//自定义后的name--->存入Presenter  用于提交
			custom_foods=msgUtils.getArray()[7].toString();
			custom_sports=msgUtils.getArray()[8].toString();
			custom_musics=msgUtils.getArray()[9].toString();
			custom_opposites=msgUtils.getArray()[10].toString();
			custom_movies=msgUtils.getArray()[11].toString();
			custom_books=msgUtils.getArray()[12].toString();
			custom_foot=msgUtils.getArray()[13].toString();
			// Ids go to the presenter as received, while custom texts have one trailing comma
			// stripped by DelEndTxt.
			presenter.setFoods(ids_Foods);
			presenter.setSports(ids_Sports);
			presenter.setMusics(ids_Musics);
			presenter.setOpposites(ids_Opposites);
			presenter.setMovies(ids_movies);
			presenter.setBooks(ids_books);
			presenter.setFoots(ids_foot);
			//保存自定义的内容
			presenter.setCustom_foods(DelEndTxt(custom_foods));
			presenter.setCustom_sports(DelEndTxt(custom_sports));
			presenter.setCustom_musics(DelEndTxt(custom_musics));
			presenter.setCustom_opposites(DelEndTxt(custom_opposites));
			presenter.setCustom_movies(DelEndTxt(custom_movies));
			presenter.setCustom_books(DelEndTxt(custom_books));
			presenter.setCustom_foots(DelEndTxt(custom_foot));
			// init_mation_Integrity must run first, because init_show_light reads the text it
			// sets.
			init_mation_Integrity();
			init_show_light();
		}
	}

	@Override
	protected void onAfterCreate() {
		// Asks the presenter for the editable profile data, then may scroll the page down.
		presenter.getEditDat();
		ScrollToBottom();//滚动到底部
	}

	private void ScrollToBottom(){
		// Scrolls only when the host form carries a non-empty message. Posting to the handler runs
		// the scroll on a later turn of the main loop, after the current setup has finished.
		if(iview.getForm()!=null && !TextUtils.isEmpty(iview.getForm().getMsg())){
			handler.post(new Runnable() {
				@Override
				public void run() {
				scroll_view.fullScroll(ScrollView.FOCUS_DOWN);	
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void addViewAction() {
		// Registers this widget for every click area. An area left out here would not reach
		// onClick.
		click_user_info_language.setOnClickListener(this);
		click_user_info_country.setOnClickListener(this);
		click_user_info_monologue.setOnClickListener(this);
		click_user_info_nickname.setOnClickListener(this);
		click_user_info_birthday.setOnClickListener(this);
		click_user_info_high.setOnClickListener(this);
		click_user_info_weight.setOnClickListener(this);
		click_user_info_wedding_state.setOnClickListener(this);
		click_user_info_sexy.setOnClickListener(this);
		click_user_info_want.setOnClickListener(this);
		click_user_info_aihao.setOnClickListener(this);
		click_info_mother_language.setOnClickListener(this);
		click_user_info_region.setOnClickListener(this);
		click_user_often_region.setOnClickListener(this);
		click_user_info_industry.setOnClickListener(this);
		click_user_info_constellation.setOnClickListener(this);
		click_user_info_character.setOnClickListener(this);
		}
	@Override
	public Presenter getPresenter() {
		// Created lazily and reused. Other methods use the presenter field directly, so this must
		// have run before them.
		if (presenter == null) {
			presenter = new UserInfoPresenter(this);
		}
		return presenter;
	}
	@Override
	public void setWidgetView(IView iv) {
		this.iview = (IUserInfoWidgetView) iv;
	}

	/**
	 * Parses a yyyy-MM-dd string into epoch milliseconds in the default time zone. A string in
	 * another format makes parse throw ParseException, which reaches the caller.
	 */
	public static long getCcTime(String login_cc_time) throws Exception {
		SimpleDateFormat sdp = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdp.parse(login_cc_time); // 将时间字符串转化为date格式
		long mLong = date.getTime();
		return mLong;
	}

	/**
	 * 类多选的显示1:婚姻,2性取向,3.想在这找4.母语5.国家6.体重
	 */
	private void showMultipleLayout(int type,String checkData,String str_title) { 
		// The whole popup, building and showing alike, is skipped while no profile is loaded.
		if (userEditeBackB!=null) {
			switch (type) {
			case One:
				editListBs = userEditeBackB.getMarriage_options().getList();
				break;
			case Two:
				editListBs = userEditeBackB.getSexual_orientation_options().getList();
				break;
			case Three:
				editListBs = userEditeBackB.getPurpose_options().getList();
				break;
			case Four:
				editListBs = userEditeBackB.getSpeaking_options().getList();
				break;
			case 5:
				editListSexBs = userEditeBackB.getCountry_id_options().getList();
				break;
			case 6://体重
				str_weightOrHeight =null;
				// 271 entries: index 0 is "30kg" and index 270 is "300kg".
				str_weightOrHeight = new String[271];
				for (int j = 0; j < str_weightOrHeight.length; j++) {
					str_weightOrHeight[j] = String.valueOf(j+30)+"kg";//从30-300
				}
				break;
			case 7: 
				str_weightOrHeight =null;
				// 96 entries: index 0 is "145cm" and index 95 is "240cm".
				str_weightOrHeight =new String[96];
				for (int j = 0; j < str_weightOrHeight.length; j++) {
					str_weightOrHeight[j] = String.valueOf(j+145)+"cm";
				}
				break;
			case 8://行业
				itemoptionB = userEditeBackB.getIndustry_options();
				break;
			case 9://星座
				itemoptionB = userEditeBackB.getConstellation_options();
				break;
			case 10://语言
				itemoptionB = userEditeBackB.getSpeaking_options();
				// Marks each speaking option whose id appears in selector_ids. speak_selector must
				// be at least as long as this list, which setCurrUserData ensures by sizing it
				// from the same list.
				for (int i = 0; i < itemoptionB.getList().size(); i++) {
					for (int j = 0; selector_ids!=null && j < selector_ids.length; j++) {
						if (itemoptionB.getList().get(i).getId().equals(selector_ids[j])) {
							speak_selector[i] = true;
						}
					}
				}
				break;
			default:
				break;
			}
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_showmultiple, null);
		// The popup spans the full screen width and the screen height minus the status bar.
		int width = Util.getScreenWidth(getContext());
		int height = Util.getScreenHeight(getContext()) - Util.getStatusBarHeight(getContext());
		popWindow = new PopupWindow(layout, width, height);
		popWindow.setAnimationStyle(R.style.Translate_dialog_show);
		popWindow.setFocusable(true);
		ListView list = (ListView) layout.findViewById(R.id.lst_multiple);
		ImageView iv_multiple_back = (ImageView) layout.findViewById(R.id.iv_multiple_back);
		TextView txt_multiple_title = (TextView) layout.findViewById(R.id.txt_multiple_title);
		txt_multiple_title.setText(str_title);
		TextView txt_multiple_sure = (TextView) layout.findViewById(R.id.txt_multiple_sure);
		// Only the multi-select language popup (type 10) shows a confirm button.
		txt_multiple_sure.setVisibility(type == 10 ? View.VISIBLE:View.GONE);
		// Chooses the adapter constructor by type: 1–4 the EditListB list, 5 countries, 6 and 7
		// the unit strings, 8 and 9 itemoptionB, and anything else, including 10, the option set
		// with the boolean flags.
		if (type<5) {
			showMultipleAdapter = new ShowMultipleAdapter(getContext(), editListBs,checkData);
		}else if (type == 5) {
			showMultipleAdapter = new ShowMultipleAdapter(getContext(), editListSexBs, checkData, "country");
		}else if (type == 6 || type == 7) {
			showMultipleAdapter = new ShowMultipleAdapter(getContext(), str_weightOrHeight, checkData,"wh");
		}else if(type == 8 || type == 9){
			showMultipleAdapter = new ShowMultipleAdapter(getContext(), itemoptionB, checkData,"ic");
		}else{
			showMultipleAdapter = new ShowMultipleAdapter(getContext(), itemoptionB, speak_selector,"sp");
		}
		list.setAdapter(showMultipleAdapter);
		// Single-choice types commit as soon as a row is tapped. Type 10 commits only through the
		// confirm button.
		if (type<10) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position,
						long arg3) {
					switch (type) {
					case One:
						str_marriage =  editListBs.get(position).getName();
						txt_user_info_wedding_state.setText(str_marriage);
						presenter.setMarriage(editListBs.get(position).getId());
						break;
					case Two:
						str_sexual_orientation =  editListBs.get(position).getName();
						txt_user_info_sexy.setText(str_sexual_orientation);
						presenter.setsexy(editListBs.get(position).getId());
						break;
					case Three:
						str_purpose = editListBs.get(position).getName();
						txt_user_info_want.setText(str_purpose);
						presenter.setWant(editListBs.get(position).getId());
						break;	
					case Four:
						str_language = editListBs.get(position).getName();
						txt_user_mother_language.setText(str_language);
						presenter.setMotherLanguage(editListBs.get(position).getId());
						break;
					case 5:
						str_country = editListSexBs.get(position).getName();
						txt_user_info_country.setText(str_country);
    					presenter.setCountry_id(editListSexBs.get(position).getId());
						break;
					case 6 :
						str_weight_content =  str_weightOrHeight[position];
						txt_user_info_weight.setText(str_weight_content);
						// Strips the unit so the presenter gets a number: "72kg" becomes 72.
						presenter.setWeight(Integer.parseInt(str_weight_content.replace("kg","")));
						break;
					case 7 :
						str_height_content =  str_weightOrHeight[position];
						txt_user_info_heigh.setText(str_height_content);
						presenter.setHeight(Integer.parseInt(str_height_content.replace("cm", "")));
						break;
					case 8 :
						names_Industry =  itemoptionB.getList().get(position).getName();
						txt_user_industry.setText(names_Industry);
						presenter.setIndustry(itemoptionB.getList().get(position).getId());
						break;
					case 9 :
						names_Constellation =  itemoptionB.getList().get(position).getName();
						txt_user_constellation.setText(names_Constellation);
						presenter.setConstellation(itemoptionB.getList().get(position).getId());
						break;
					default:
						break;
					}
					// Each single pick closes the popup once the view, the cache and the presenter
					// are updated.
					popWindow.dismiss();
				}
			});
		}
		iv_multiple_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
		txt_multiple_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// KeepData()[0] holds the comma-separated selected ids and [1] the display text.
				// Storing the ids in selector_ids makes the next opening mark these options.
				selector_ids =  showMultipleAdapter.KeepData()[0].split(",");
				presenter.setLanguage(showMultipleAdapter.KeepData()[0]);
				txt_user_info_kid.setText(showMultipleAdapter.KeepData()[1]);
				popWindow.dismiss();
			}
			});
		// Shows the popup anchored to the bottom of the window.
		popWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);	
		}
	}	
	public String isNull(String s) {
		// Returns "" for null or empty input, otherwise the input itself.
		return TextUtils.isEmpty(s) ? "":s;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {}

	@Override
	public void setCurrUserData(UserEditeBackB curruser) {
		// A null profile is ignored. Otherwise each view is filled and every cached value that
		// later popups and screens start from is replaced.
		if (curruser!=null) {
			userEditeBackB = curruser;
			txt_user_info_id.setText(curruser.getId()+"");//ID
			txt_user_info_sex.setText(curruser.getSex_text());//性别
			txt_user_info_country.setText(curruser.getCountry());//国家
			txt_user_info_region.setText(curruser.getRegion());//地区
			txt_user_info_nickname.setText(curruser.getNickname());//昵称
			txt_user_info_birthday.setText(curruser.getBirthday());//生日
			// A height of 0 shows the default text instead of "0cm"; weight below follows the same
			// rule.
			if (curruser.getHeight()==0) {//身高 0，默认为保密
				txt_user_info_heigh.setText(getResources().getString(R.string.string_user_info_default));
			}else{
				txt_user_info_heigh.setText(curruser.getHeight()+"cm");
			}
			if (curruser.getWeight()==0) {
				txt_user_info_weight.setText(getResources().getString(R.string.string_user_info_default));
			}else{
				txt_user_info_weight.setText(curruser.getWeight()+"kg");//体重
			}
			txt_user_info_wedding_state.setText(curruser.getMarriage());//婚姻
			txt_user_info_kid.setText(curruser.getSpeaking());//说话语言
			txt_user_info_want.setText(curruser.getPurpose());//目的
			txt_user_info_sexy.setText(curruser.getSexual_orientation());//性取向
			txt_user_industry.setText(curruser.getIndustry());//行业
			txt_user_character.setText(StringUtils.BindTwoString(curruser.getCharacters(), curruser.getCustom_characters()));//性格
			txt_user_constellation.setText(curruser.getConstellation());//星座
			// A new array starts all false, so language flags from an earlier profile are dropped.
			speak_selector = new boolean[curruser.getSpeaking_options().getList().size()];
			// An empty id list leaves selector_ids as it was.
			if (!TextUtils.isEmpty(curruser.getSpeaking_ids())) {
				selector_ids = curruser.getSpeaking_ids().split(",");
			}
			str_marriage = curruser.getMarriage();
			str_sexual_orientation = curruser.getSexual_orientation();
			str_purpose =  curruser.getPurpose();
			str_language = curruser.getLanguage();
			str_country = curruser.getCountry();
			// The caches keep the raw number with its unit even when the view shows the default
			// text for 0.
			str_weight_content = String.valueOf(curruser.getWeight())+"kg";
			str_height_content = String.valueOf(curruser.getHeight())+"cm";
			// A null speaking value is cached as "".
			str_speak = curruser.getSpeaking()==null?"":curruser.getSpeaking();
			txt_user_mother_language.setText(curruser.getLanguage());//母语
			txt_user_info_monologue.setText(curruser.getMonologue());//独白
			txt_user_often_region.setText(curruser.getOften_regions());//常住地区
			str_oftenRegions = curruser.getOften_regions();
			str_Regions = curruser.getRegion();
			str_Monologue = curruser.getMonologue();
			str_Nickname = curruser.getNickname();
			ids_Character = curruser.getCharacters_ids();
			ids_Foods = curruser.getFoods_ids();
			ids_Sports = curruser.getSports_ids();//json对应后台的爱好Id--EventBus后对应个人修改的爱好Id
			ids_Musics = curruser.getMusics_ids();
			ids_Opposites = curruser.getOpposites_ids();
			ids_movies = curruser.getMovies_ids();
			ids_books = curruser.getBooks_ids();
			ids_foot = curruser.getFootprints_ids();
			names_Industry = curruser.getIndustry();
			names_Character = curruser.getCharacters();
			names_Constellation = curruser.getConstellation();
			names_Foods = curruser.getFoods();
			names_Sports = curruser.getSports();//json对应后台的爱好Name--得到名字后用于对应个人修改toNewinterest的Name
			names_Musics = curruser.getMusics();
			names_Opposites = curruser.getOpposites();
			names_movies = curruser.getMovies();
			names_books = curruser.getBooks();
			names_foot = curruser.getFootprints();
			custom_characters=curruser.getCustom_characters();
			custom_foods=curruser.getCustom_foods();
			custom_musics=curruser.getCustom_musics();
		    custom_opposites=curruser.getCustom_opposites();
			custom_sports=curruser.getCustom_sports();
			custom_movies=curruser.getCustom_movies();
			custom_books=curruser.getCustom_books();
			custom_foot=curruser.getCustom_footprints();
		        // Recomputes the hobby completeness label and its icon from the values just
		        // loaded.
		        init_mation_Integrity();
				init_show_light();
		}
	}
	
	private void init_mation_Integrity(){//信息完整度更改(总的来说就是集合中数据是否为空(爱好暂时算一个item))
		// Writes the hobby completeness text produced by getIntegrity into the hobby field.
		txt_user_info_aihao.setText(getIntegrity(names_Foods,names_Sports,names_Musics,names_Opposites,names_movies,names_books,names_foot,custom_foods,custom_sports,custom_musics,custom_opposites,custom_movies,custom_books,custom_foot));
	}
	/**
	 * 爱好完整度100后就去掉图标
	 */
	private void init_show_light(){
		// A fully filled hobby section shows "100.00" and drops the reminder icon; anything less
		// shows the icon with 20 px padding.
		if (txt_user_info_aihao.getText().toString().contains("100")) {
			txt_aihao_logo.setCompoundDrawablesWithIntrinsicBounds(null, null,null,null);
		}else{
			txt_aihao_logo.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.image_hobbise_remind),null);//加载
			txt_aihao_logo.setCompoundDrawablePadding(20);
		}
	}
	/**
	 * 个人信息完整度
	 */
	private String getIntegrity(String foods,String sports,String musics,String opposites,String movies,String books,String foots,String custom_foods,String custom_sport,String custom_music,String custom_opposites,String custom_movies,String custom_books,String custom_foots){
		// "#.00" prints no leading zero, so a score of 0 formats as ".00" and 43 as "43.00".
		DecimalFormat df = new DecimalFormat("#.00");
		//默认的和自定义的都为空才算未填写
		int Food=isWheaterNull(foods,custom_foods);
		int Sport=isWheaterNull(sports,custom_sport);
		int Music=isWheaterNull(musics,custom_music);
		int Opposites=isWheaterNull(opposites,custom_opposites);
		int movie=isWheaterNull(movies,custom_movies);
		int book=isWheaterNull(books,custom_books);
		int foot=isWheaterNull(foots,custom_foots);
		// Each of the seven categories is worth 1/0.07 percent. With 3 filled, 3/0.07 ≈ 42.86
		// rounds to 43; with all 7 filled, the result rounds to 100.
		double IntegrityNums = Math.round((Food+Sport+Music+Opposites+movie+book+foot)/0.07);
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.string_custom_integrity_nums)).append(df.format(IntegrityNums)).append("%");
		return sb.toString();
	}
	/**
	 * 判断一个string是否为空
	 * @param s
	 * @return
	 */
	public int isWheaterNull(String s) {
		// Returns 0 for null or empty, otherwise 1.
		return TextUtils.isEmpty(s)?0:1;
	}
	//两个都为空时返回0
	public int isWheaterNull(String s,String s1) {
		// Returns 0 only when both strings are null or empty.
		return TextUtils.isEmpty(s)&&TextUtils.isEmpty(s1)?0:1;
	}
	/**删除后面的逗号
	 * @param s  字符串
	 * @return
	 */
	public String DelEndTxt(String s) {
		// Removes at most one trailing comma ("a,b,," becomes "a,b,") and turns null or empty into
		// "".
		if (!TextUtils.isEmpty(s)) {
			if (s.endsWith(",")) {
				s = s.substring(0,s.length()-1);
			}
		}else{
			s = "";
		}
		return s;
	}
	@Override
	public void toastPersenter(String message) {
		// Passes the host a toast built from the update-success text, then the message, then "%".
		iview.toastPersenter(new StringBuilder(getResources().getString(R.string.string_user_info_update_success)).append(message).append("%").toString());
	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void dataPicker(int index, UserDetailP currUser) {

	}

	@Override
	public void showToast(String msg) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup and does nothing else. With no popup showing, it saves the
		// profile through the presenter and finishes. Either way the key is consumed by returning
		// true.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (popWindow!=null && popWindow.isShowing()) {
				popWindow.dismiss();
			}else{
			presenter.saveUserInfo();
			finish();
			}
			return true;
		}else{
		return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void toSetRegions(String str,int i) {
		iview.toSetRegions(str, i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from delivering to this widget after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 跳转到选择爱好页面
	 * userEditeBackB--->getFoods  加上  getCustom_foods
	 */
	@Override
	public void toNewinterest(UserEditeBackB userEditeBackB,
							  String[] Ids_array, String[] Names_array) {
		// Forwards only when the profile and both arrays are non-null.
		if (userEditeBackB!=null && Ids_array!=null && Names_array!=null) {
			iview.toNewinterest(userEditeBackB,Ids_array,Names_array);
		}
	}
	@Override
	public void toMobologueOrRegionsOrNickName(String str_Regions,
											   int onView_which) {
		// The first parameter carries whichever text is being edited (monologue, region or
		// nickname), despite its name.
		iview.toMobologueOrRegionsOrNickName(str_Regions, onView_which);

	}
	@Override
	public UIDForm getForm() {
		// The form comes from the host; ScrollToBottom reads its message.
		return iview.getForm();
	}

	@Override
	public void toShowInterest(ItemoptionB characters_options, String id, String title,String custom_characters) {
		// Forwards the option set, the selected ids, the title and the custom text unchanged.
		iview.toShowInterest(characters_options,id,title,custom_characters);
	}
}
