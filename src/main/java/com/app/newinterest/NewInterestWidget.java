/*
 * Shows a user's interests in seven categories and keeps the selected ids, names and custom text
 * for each. Initial values come from the host's CumForm: its data object supplies each category's
 * option list, and its data and name arrays supply the saved ids, names and custom text. Tapping a
 * row hands that category's options and current values to the host through toMainChar. The
 * picker's reply arrives in onActivityResult_2, which updates that category and its label. After
 * every load or update, init_set_array rebuilds str_ids and str_names, which SendToInfo posts on
 * the default EventBus.
 */
package com.app.newinterest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserEditeBackB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.EventMsgUtils;
import com.app.util.StringUtils;
import com.yuanfen.userinfowidget.R;

import de.greenrobot.event.EventBus;

public class NewInterestWidget extends BaseWidget implements View.OnClickListener {
	/**
	 * Host view; it must be set through setWidgetView before onCreateContent runs, because getForm
	 * reads through it.
	 */
	private INewInterestWidgetView iview;
	private View layout_user_foods;
	private View layout_user_sports;
	private View layout_user_music;
	private View layout_user_opposites;
	private View layout_user_movie;
	private View layout_user_book;
	private View layout_user_footprint;
	private TextView txt_user_foods;
	private TextView txt_user_sports;
	private TextView txt_user_music;
	private TextView txt_user_opposites;
	private TextView txt_user_movie;
	private TextView txt_user_book;
	private TextView txt_user_foot;
	/**
	 * Holds each category's option list, which onClick passes to toMainChar; read from the form's
	 * data object.
	 */
	private UserEditeBackB userEditeBackB;
	/**
	 * Current selection per category; the custom_* fields below hold each category's free text.
	 */
	private String foods_ids;
	private String foods_names;
	private String sports_ids;
	private String sports_names;
	private String music_ids;
	private String music_names;
	private String opposites_ids;
	private String opposites_names;
	private String books_ids;
	private String books_names;
	private String moviews_ids;
	private String movies_names;
	private String foots_ids;
	private String foots_names;
	/**
	 * Saved values from the form: idsArray holds seven id entries in category order, and
	 * namesArray holds seven name entries followed by seven custom texts.
	 */
	private String[] idsArray;
	private String[] namesArray;
	/**
	 * Outgoing arrays built by init_set_array and posted by SendToInfo; both stay null until that
	 * method has run.
	 */
	private String[] str_ids;
	private String[] str_names;
	private String custom_foods;
	private String custom_sports;
	private String custom_music;
	private String custom_opposites;
	private String custom_movies;
	private String custom_books;
	private String custom_foots;

	public NewInterestWidget(Context context) {
		super(context);
	}

	public NewInterestWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewInterestWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.layout_user_interest);
		layout_user_foods = findViewById(R.id.layout_user_foods);
		layout_user_sports = findViewById(R.id.layout_user_sports);
		layout_user_music = findViewById(R.id.layout_user_music);
		layout_user_opposites = findViewById(R.id.layout_user_opposites);
		layout_user_movie = findViewById(R.id.layout_user_movie);
		layout_user_book = findViewById(R.id.layout_user_book);
		layout_user_footprint = findViewById(R.id.layout_user_footprint);
		txt_user_foods = (TextView) findViewById(R.id.txt_user_foods);
		txt_user_sports = (TextView) findViewById(R.id.txt_user_sports);
		txt_user_music = (TextView) findViewById(R.id.txt_user_music);
		txt_user_opposites = (TextView) findViewById(R.id.txt_user_opposites);
		txt_user_movie = (TextView) findViewById(R.id.txt_user_movie);
		txt_user_book = (TextView) findViewById(R.id.txt_user_book);
		txt_user_foot = (TextView) findViewById(R.id.txt_user_footprint);
		// Reads the form here, which needs iview already set; init_data later relies on these
		// three values.
		userEditeBackB = (UserEditeBackB) getForm().getDataObject();
		idsArray = getForm().getDataArray();
		namesArray = getForm().getNameArray();
	}

	private CumForm getForm() {
		return iview.getForm();
	}

	@Override
	public void setWidgetView(IView iv) {
		iview = (INewInterestWidgetView) iv;
	}

	@Override
	protected void onAfterCreate() {
		init_data();
	}

	/**
	 * Applies a picker result. The extras carry a string array under the key "4": element 0 is a
	 * category title, 1 its ids, 2 its names and 3 its custom text. This is the same layout
	 * ShowInterestWidget.savaData passes to finishData for titles other than the character one.
	 * The category is found by comparing element 0 with the same title resources onClick sends
	 * out, so those strings must match exactly. Always returns false.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle b = data.getExtras();
			String[] strings = b.getStringArray(String.valueOf(4));
			// Only result code 4 updates a category; any other code with non-null data skips the
			// update but still rebuilds the outgoing arrays below.
			if (resultCode == 4) {
				if (strings[0].equals(getString(R.string.string_interest_foods_title))) {
					foods_ids = "";
					foods_ids = strings[1];
					foods_names = "";
					foods_names = strings[2];
					custom_foods = "";
					custom_foods = strings[3];
					txt_user_foods.setText(StringUtils.BindTwoString(custom_foods, foods_names));
				} else if (strings[0].equals(getString(R.string.string_interest_sports_title))) {
					sports_ids = "";
					sports_ids = strings[1];
					sports_names = "";
					sports_names = strings[2];
					custom_sports = "";
					custom_sports = strings[3];
					txt_user_sports.setText(StringUtils.BindTwoString(custom_sports, sports_names));
				} else if (strings[0].equals(getString(R.string.string_interest_music_title))) {
					music_ids = "";
					music_ids = strings[1];
					music_names = "";
					music_names = strings[2];
					custom_music = "";
					custom_music = strings[3];
					txt_user_music.setText(StringUtils.BindTwoString(custom_music, music_names));
				} else if (strings[0].equals(getString(R.string.string_interest_opposites_title))) {
					opposites_ids = "";
					opposites_ids = strings[1];
					opposites_names = "";
					opposites_names = strings[2];
					custom_opposites = "";
					custom_opposites = strings[3];
					txt_user_opposites.setText(StringUtils.BindTwoString(custom_opposites, opposites_names));
				} else if (strings[0].equals(getString(R.string.string_interest_movie))) {
					moviews_ids = "";
					moviews_ids = strings[1];
					movies_names = "";
					movies_names = strings[2];
					custom_movies = "";
					custom_movies = strings[3];
					txt_user_movie.setText(StringUtils.BindTwoString(custom_movies, movies_names));
				} else if (strings[0].equals(getString(R.string.string_interest_book))) {
					books_ids = "";
					books_ids = strings[1];
					books_names = "";
					books_names = strings[2];
					custom_books = "";
					custom_books = strings[3];
					txt_user_book.setText(StringUtils.BindTwoString(custom_books, books_names));
				} else if (strings[0].equals(getString(R.string.string_interest_footprint))) {
					foots_ids = "";
					foots_ids = strings[1];
					foots_names = "";
					foots_names = strings[2];
					custom_foots = "";
					custom_foots = strings[3];
					txt_user_foot.setText(StringUtils.BindTwoString(custom_foots, foots_names));
				}
			}
			// Rebuilt here so that SendToInfo sends the updated category.
			init_set_array();
		}
		return false;
	}

	/**
	 * Packs the per-category fields in a fixed order. str_ids holds foods, sports, music,
	 * opposites, movies, books and footprints. str_names holds the seven names in that order and
	 * then the seven custom texts, mirroring how init_data reads namesArray.
	 */
	private void init_set_array() {
		str_ids = null;
		str_ids = new String[] { foods_ids, sports_ids, music_ids, opposites_ids, moviews_ids, books_ids, foots_ids };
		namesArray = null;
		str_names = new String[] { foods_names, sports_names, music_names, opposites_names, movies_names, books_names,
				foots_names, custom_foods, custom_sports, custom_music, custom_opposites, custom_movies, custom_books,
				custom_foots };
	}

	private void init_data() {
		// Runs only when the form supplied a data object and non-empty arrays. The indexes below
		// then expect at least seven id entries and fourteen name entries, or an
		// ArrayIndexOutOfBoundsException follows. If the check fails, the fields stay null and the
		// outgoing arrays are not built.
		if (userEditeBackB != null && idsArray.length > 0 && namesArray.length > 0) {
			foods_ids = isWheatherNull(idsArray[0]);
			sports_ids = isWheatherNull(idsArray[1]);
			music_ids = isWheatherNull(idsArray[2]);
			opposites_ids = isWheatherNull(idsArray[3]);
			moviews_ids = isWheatherNull(idsArray[4]);
			books_ids = isWheatherNull(idsArray[5]);
			foots_ids = isWheatherNull(idsArray[6]);
			foods_names = isWheatherNull(namesArray[0]);
			sports_names = isWheatherNull(namesArray[1]);
			music_names = isWheatherNull(namesArray[2]);
			opposites_names = isWheatherNull(namesArray[3]);
			movies_names = isWheatherNull(namesArray[4]);
			books_names = isWheatherNull(namesArray[5]);
			foots_names = isWheatherNull(namesArray[6]);
			custom_foods = isWheatherNull(namesArray[7]);
			custom_sports = isWheatherNull(namesArray[8]);
			custom_music = isWheatherNull(namesArray[9]);
			custom_opposites = isWheatherNull(namesArray[10]);
			custom_movies = isWheatherNull(namesArray[11]);
			custom_books = isWheatherNull(namesArray[12]);
			custom_foots = isWheatherNull(namesArray[13]);
			txt_user_foods.setText(StringUtils.BindTwoString(custom_foods, foods_names));
			txt_user_sports.setText(StringUtils.BindTwoString(custom_sports, sports_names));
			txt_user_music.setText(StringUtils.BindTwoString(custom_music, music_names));
			txt_user_opposites.setText(StringUtils.BindTwoString(custom_opposites, opposites_names));
			txt_user_movie.setText(StringUtils.BindTwoString(custom_movies, movies_names));
			txt_user_book.setText(StringUtils.BindTwoString(custom_books, books_names));
			txt_user_foot.setText(StringUtils.BindTwoString(custom_foots, foots_names));
			init_set_array();
		}
	}

	/**
	 * Turns null into an empty string, so the labels and outgoing arrays hold no nulls from the
	 * saved data.
	 */
	public String isWheatherNull(String str) {
		return str == null ? "" : str;
	}

	@Override
	protected void addViewAction() {
		layout_user_foods.setOnClickListener(this);
		layout_user_sports.setOnClickListener(this);
		layout_user_music.setOnClickListener(this);
		layout_user_opposites.setOnClickListener(this);
		layout_user_movie.setOnClickListener(this);
		layout_user_book.setOnClickListener(this);
		layout_user_footprint.setOnClickListener(this);

	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	/**
	 * Each row opens the picker with its option list, current ids, title and custom text; the
	 * title string is what onActivityResult_2 later matches to route the result back.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_user_foods) {
			iview.toMainChar(userEditeBackB.getFoods_options(), foods_ids,
					getString(R.string.string_interest_foods_title), custom_foods);
		} else if (id == R.id.layout_user_sports) {
			iview.toMainChar(userEditeBackB.getSports_options(), sports_ids,
					getString(R.string.string_interest_sports_title), custom_sports);
		} else if (id == R.id.layout_user_music) {
			iview.toMainChar(userEditeBackB.getMusics_options(), music_ids,
					getString(R.string.string_interest_music_title), custom_music);
		} else if (id == R.id.layout_user_opposites) {
			iview.toMainChar(userEditeBackB.getOpposites_options(), opposites_ids,
					getString(R.string.string_interest_opposites_title), custom_opposites);
		} else if (id == R.id.layout_user_movie) {
			iview.toMainChar(userEditeBackB.getMovies_options(), moviews_ids,
					getString(R.string.string_interest_movie), custom_movies);
		} else if (id == R.id.layout_user_book) {
			iview.toMainChar(userEditeBackB.getBooks_options(), books_ids,
					getString(R.string.string_interest_book), custom_books);
		} else if (id == R.id.layout_user_footprint) {
			iview.toMainChar(userEditeBackB.getFootprints_options(), foots_ids,
					getString(R.string.string_interest_footprint), custom_foots);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Resolves a string resource through the widget's context; used for the category titles.
	 */
	@Override
	public String getString(int id) {
		return getContext().getResources().getString(id);
	}

	/**
	 * Posts the arrays from the last init_set_array call; before any such call both arguments are
	 * null.
	 */
	public void SendToInfo() {
		EventBus.getDefault().post(new EventMsgUtils(str_ids, str_names));
	}
}
