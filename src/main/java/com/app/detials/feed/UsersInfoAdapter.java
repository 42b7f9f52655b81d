/*
 * Builds the rows of a ListView showing one user's profile: row 0 is a header with an album pager,
 * avatar and tab switches, and the rows below show feed posts, a no-posts placeholder, or one
 * details row of profile fields and tag clouds, chosen by layout_type ("feed" or "detial").
 * Profile data is the UserDetailP taken from DetailsPresenter at construction. Feed data is the
 * presenter's feed list, paged into the PaginationAdapter base. getView fills the shared holder
 * field and then calls the matching init*Data method, which reads it. Clicks go to onClick by view
 * id and tag, to the presenter, to the widget view, or to the abstract callbacks.
 */
package com.app.detials.feed;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.ControllerFactory;
import com.app.details.DetailsPresenter;
import com.app.details.FlowLayout;
import com.app.details.HomeAdvertAdapter;
import com.app.details.IDetailsWidgetView;
import com.app.details.UserReceiveGiftAdapter;
import com.app.model.RuntimeData;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.model.protocol.bean.FeedCommentsB;
import com.app.model.protocol.bean.FeedsB;
import com.app.ui.PaginationAdapter;
import com.app.feedslikelist.widget.FeedImageGridview;
import com.app.util.MLog;
import com.app.util.StringUtils;
import com.app.util.UserClickSpan;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.app.widget.LongClickPopupWindow;
import com.app.widget.TranceformDialog;
import com.example.detailswidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply the six abstract callbacks at the end, which handle tab switches, user
 * navigation, feed deletion, comment writing and the emoji panel. The class also registers itself
 * as the click listener for several views and tells them apart by view id in onClick.
 */
public abstract class UsersInfoAdapter extends PaginationAdapter<FeedsB> implements OnClickListener {

	/**
	 * Activity passed by the caller, used for the VIP strings and the gift adapter; most other
	 * resources and views come from iview.getActivity() instead.
	 */
	private Activity context;
	/**
	 * Holder of the row currently being created or bound. getView sets it before any init method
	 * runs, and every init and init*Data method reads this field rather than taking a holder
	 * argument.
	 */
	private ViewHolder holder;
	/**
	 * These eight lists are static, so every adapter instance shares them. Each split_* method
	 * clears and refills one list, and initDetialData reads it straight afterwards to build the
	 * matching tag cloud.
	 */
	private static ArrayList<String> txt_sports = new ArrayList<String>();
	private static ArrayList<String> txt_musics = new ArrayList<String>();
	private static ArrayList<String> txt_foods = new ArrayList<String>();
	private static ArrayList<String> txt_opposites = new ArrayList<String>();
	private static ArrayList<String> txt_custom_tags = new ArrayList<String>();
	private static ArrayList<String> txt_books = new ArrayList<String>();
	private static ArrayList<String> txt_movies = new ArrayList<String>();
	private static ArrayList<String> txt_footprints = new ArrayList<String>();

	private LayoutInflater layoutInflater = null;
	private DetailsPresenter detailsPresenter = null;
	private LikesAvatarAdapter likesAvatarAdapter = null;
	private FeedsImagesAdapter imagesAdapter = null;
	private ImagePresenter imagePresenter = null;
	private String layout_type = "";
	private IDetailsWidgetView iview;
	/**
	 * Row type values 0 to 3 are returned by getItemViewType; getViewTypeCount returns
	 * TYPE_FEED_DATA + 1 so all four fit the ListView's recycler.
	 */
	private final int TYPE_TOP = 0;
	private final int TYPE_FEED = 1;
	private final int TYPE_DETIAL = 2;
	private final int TYPE_FEED_DATA = 3;
	/**
	 * One dot view per album page, in page order, so the page listener can index it with the pager
	 * position.
	 */
	private ArrayList<View> point_view = null;

	private View view_point_home = null;
	/**
	 * The pager, the no-albums image and the more-photos button are built in initTop and kept in
	 * adapter fields, not in the holder, so initTopData works on whichever header initTop built
	 * last.
	 */
	private ViewPager advert_viewPager = null;
	private ArrayList<ImageView> img_view = null;
	private ImageView viewPager_imgv = null;
	private UserDetailP user;
	private PhotoForm form = null;
	/**
	 * Index of the album page currently shown. The page listener sets it, and the image click
	 * handler copies it into the PhotoForm as the starting index.
	 */
	private int options = 0;
	private HomeAdvertAdapter advertAdapter = null;
	private Button btn_check_more_photo;
	private ImageView img_no_albums;
	private TranceformDialog dialog = null;
	private UserReceiveGiftAdapter giftAdapter = null;
	private String uid;

	/**
	 * The layout inflater is taken from iview's activity, not from the context argument. user
	 * holds the object getUserDetailP returned at this moment; if the presenter later returns a
	 * different object, this adapter keeps showing the old one.
	 */
	public UsersInfoAdapter(Activity context, ListView listView, DetailsPresenter detailsPresenter, String uid, String layout_type, IDetailsWidgetView iview) {
		super(listView);
		this.detailsPresenter = detailsPresenter;
		this.layoutInflater = LayoutInflater.from(iview.getActivity());
		this.imagePresenter = new ImagePresenter(R.drawable.avatar_default);
		this.uid = uid;
		this.context = context;
		this.layout_type = layout_type;
		this.iview = iview;
		this.user = detailsPresenter.getUserDetailP();
	}

	/**
	 * With at least one feed, the presenter's list goes to the base class's list overload; with
	 * none, the base data is cleared and the list is refreshed, so getCount then returns 2 in feed
	 * mode.
	 */
	public void dataChange() {
		if (detailsPresenter.getUsersFeedsB() != null && detailsPresenter.getUsersFeedsB().feeds.size() > 0) {
			notifyDataSetChanged(detailsPresenter.getUsersFeedsB().feeds, 40, 0);
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}

	public void notifyData() {
		notifyDataSetChanged();
	}

	/**
	 * In feed mode with posts, the count is the base list size plus one for the header, e.g. 5
	 * feeds give 6 rows. Feed mode without posts gives 2 rows (header and placeholder), details
	 * mode always 2 rows (header and details), and any other layout_type 0 rows.
	 */
	@Override
	public int getCount() {

		if (layout_type.equals("feed")) {
			if (detailsPresenter.getUsersFeedsB() != null && detailsPresenter.getUsersFeedsB().feeds.size() != 0) {
				return this.getDataList().size() + 1;
			} else {
				return 2;
			}
		} else if (layout_type.equals("detial")) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the position itself, not the FeedsB; code that needs the post calls get(position -
	 * 1).
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_FEED_DATA + 1;
	}

	/**
	 * Position 0 is always the header. Every other position is a feed row when the presenter holds
	 * at least one feed, the placeholder row in feed mode without feeds, and the details row in
	 * any other mode.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_TOP;
		} else {
			if (layout_type.equals("feed")) {
				if (detailsPresenter.getUsersFeedsB() != null && detailsPresenter.getUsersFeedsB().feeds.size() != 0) {
					return TYPE_FEED;
				} else {
					return TYPE_FEED_DATA;
				}
			} else {
				return TYPE_DETIAL;
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		int type = getItemViewType(position);
		// A fresh row inflates the layout for its type and looks up its child views once into a
		// new holder; a recycled row gets its holder back from the tag. The no-feed placeholder
		// keeps an empty holder and is never bound.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_TOP:
				convertView = layoutInflater.inflate(R.layout.item_layout_top, parent, false);
				initTop(convertView, parent);
				break;
			case TYPE_FEED:
				convertView = layoutInflater.inflate(R.layout.item_layout_feeds, parent, false);
				initFeed(convertView, parent);
				break;
			case TYPE_DETIAL:
				convertView = layoutInflater.inflate(R.layout.item_layout_detial, parent, false);
				initDetial(convertView, parent);
				break;
			case TYPE_FEED_DATA:
				convertView = layoutInflater.inflate(R.layout.item_layout_nofeeddata, parent, false);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, new or recycled, so each init*Data method must set every
		// view state it relies on rather than trusting what a previous bind left.
		switch (type) {
		case TYPE_TOP:
			initTopData();
			break;
		case TYPE_FEED:
			initFeedData(position, parent);
			break;
		case TYPE_DETIAL:
			initDetialData();
			break;
		}

		return convertView;
	}

	/**
	 * Because both conditions must hold, only null becomes ""; any other string, including "", is
	 * returned unchanged.
	 */
	public String isNull(String str) {
		if (str == null && TextUtils.isEmpty(str)) {
			return "";
		}
		return str;
	}

	/**
	 * The personality tags are built from user.custom_characters and user.characters by
	 * StringUtils.compart, and their section is hidden when the result is empty. Otherwise the
	 * string is split on commas into txt_custom_tags, which the flow-layout loop further down
	 * reads.
	 */
	private void initDetialData() {
		String str_custom_tags = StringUtils.compart(user.custom_characters, user.characters, null, null);
		if (TextUtils.isEmpty(str_custom_tags)) {
			holder.lin_userdetails_customhobbise.setVisibility(View.GONE);
		} else {
			holder.lin_userdetails_customhobbise.setVisibility(View.VISIBLE);
			split_custom_tags(str_custom_tags, ",");
		}
		String opposites = StringUtils.compart(user.opposites, user.custom_opposites, null, null);
		String sports = StringUtils.compart(user.sports, user.custom_sports, null, null);
		String musics = StringUtils.compart(user.musics, user.custom_musics, null, null);
		String foods = StringUtils.compart(user.foods, user.custom_foods, null, null);
		String books = StringUtils.compart(user.books, user.custom_books, null, null);
		String movies = StringUtils.compart(user.movies, user.custom_movies, null, null);
		String footprints = StringUtils.compart(user.footprints, user.custom_footprints, null, null);

		// The whole hobbies block is hidden only when all seven merged strings are empty. Each
		// sub-section below is then shown or hidden on its own and split into its static list only
		// when non-empty.
		if (TextUtils.isEmpty(opposites) && TextUtils.isEmpty(sports) && TextUtils.isEmpty(musics) && TextUtils.isEmpty(foods) && TextUtils.isEmpty(books) && TextUtils.isEmpty(movies) && TextUtils.isEmpty(footprints)) {
			holder.lin_userdetails_hobbise.setVisibility(View.GONE);
		} else {
			holder.lin_userdetails_hobbise.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(books)) {
			holder.line_userdetails_likebook.setVisibility(View.GONE);
		} else {
			holder.line_userdetails_likebook.setVisibility(View.VISIBLE);
			split_books(books, ",");
		}

		if (TextUtils.isEmpty(movies)) {
			holder.line_userdetails_likemovie.setVisibility(View.GONE);
		} else {
			holder.line_userdetails_likemovie.setVisibility(View.VISIBLE);
			split_movies(movies, ",");
		}
		if (TextUtils.isEmpty(footprints)) {
			holder.line_userdetails_travelfootprint.setVisibility(View.GONE);
		} else {
			holder.line_userdetails_travelfootprint.setVisibility(View.VISIBLE);
			split_footprints(footprints, ",");
		}
		if (TextUtils.isEmpty(sports)) {
			holder.lin_userdetails_exercise.setVisibility(View.GONE);
		} else {
			holder.lin_userdetails_exercise.setVisibility(View.VISIBLE);
			split_sports(sports, ",");
		}
		if (TextUtils.isEmpty(musics)) {
			holder.lin_userdetails_music.setVisibility(View.GONE);
		} else {
			holder.lin_userdetails_music.setVisibility(View.VISIBLE);
			split_musics(musics, ",");
		}
		if (TextUtils.isEmpty(foods)) {
			holder.linea_userdetails_likefood.setVisibility(View.GONE);
		} else {
			holder.linea_userdetails_likefood.setVisibility(View.VISIBLE);
			split_foods(foods, ",");
		}
		if (TextUtils.isEmpty(opposites)) {
			holder.line_userdetails_isomerismcharacter.setVisibility(View.GONE);
		} else {
			holder.line_userdetails_isomerismcharacter.setVisibility(View.VISIBLE);
			split_opposites(opposites, ",");
		}

		// Every text field falls back to the txt_say_me string when its value is empty. For age,
		// height and weight, which are numbers, the value 0 counts as empty.
		if (!TextUtils.isEmpty(user.speaking)) {
			holder.txt_made_language_detial.setText(new StringBuilder(user.speaking).toString());
		} else {
			holder.txt_made_language_detial.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));
		}
		if(!TextUtils.isEmpty(user.often_regions)){
			holder.txt_made_regions.setText(new StringBuilder(user.often_regions).toString());//常出入地区
		}else {
			holder.txt_made_regions.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//常出入地区
		}
		
		if(user.age==0){
			holder.txt_age_detial.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//age
		}else {
			holder.txt_age_detial.setText(""+user.age);
		}
		if(user.height==0){
			holder.txt_heigh_detial.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//height
		}else {
			holder.txt_heigh_detial.setText(new StringBuilder(String.valueOf(user.height)).toString());
		}
		if(user.weight==0){
			holder.txt_weight_detial.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//weight
		}else {
			holder.txt_weight_detial.setText(new StringBuilder(String.valueOf(user.weight)).toString());
		}
		if(TextUtils.isEmpty(user.monologue)){
			holder.txt_dubai_detial.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//独白
		}else {
			holder.txt_dubai_detial.setText(user.monologue);
		}
		if(TextUtils.isEmpty(user.marriage)){
			holder.txt_hunyin_detial.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//婚姻状况
		}else {
			holder.txt_hunyin_detial.setText(user.marriage);
		}
		if(TextUtils.isEmpty(user.purpose)){
			holder.txt_xiang_detial.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//想做什么
		}else {
			holder.txt_xiang_detial.setText(user.purpose);
		}
		if(TextUtils.isEmpty(user.sexual_orientation)){
			holder.txt_made_love_detial.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//做爱取向
		}else {
			holder.txt_made_love_detial.setText(user.sexual_orientation);
		}
		if(TextUtils.isEmpty(user.region)){
			holder.txt_hometown_details.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//故乡
		}else {
			holder.txt_hometown_details.setText(user.region);
		}
		if(TextUtils.isEmpty(user.industry)){
			holder.txt_industry_details.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//行业
		}else {
			holder.txt_industry_details.setText(user.industry);
		}
		if(TextUtils.isEmpty(user.constellation)){
			holder.txt_constellation_details.setText(iview.getActivity().getResources().getString(R.string.txt_say_me));//星座
		}else {
			holder.txt_constellation_details.setText(user.constellation);
		}


		// Each tag cloud is emptied before it is refilled, because recycled rows still hold the
		// tags of their last bind. Every tag is a white 12sp TextView padded with one space on
		// each side, limited to 20 ems and cut with an ellipsis at the end. Custom tags use larger
		// margins (5, 10, 10, 20) than the other clouds (5, 5, 5, 10).
		if (!TextUtils.isEmpty(str_custom_tags)) {
			MarginLayoutParams custom_tags_lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			custom_tags_lp.leftMargin = 5;
			custom_tags_lp.rightMargin = 10;
			custom_tags_lp.topMargin = 10;
			custom_tags_lp.bottomMargin = 20;
			holder.customhobbise_flowlayout.removeAllViews();
			for (int i = 0; i < txt_custom_tags.size(); i++) {
				TextView custom_tags_text = new TextView(iview.getActivity());
				custom_tags_text.setText(new StringBuilder(" ").append(txt_custom_tags.get(i)).append(" ").toString());
				custom_tags_text.setTextColor(Color.WHITE);
				custom_tags_text.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.corners_bg_custom_label));
				custom_tags_text.setTextSize(12);
				custom_tags_text.setGravity(Gravity.CENTER_VERTICAL);
				custom_tags_text.setMaxEms(20);
				custom_tags_text.setEllipsize(TruncateAt.END);
				holder.customhobbise_flowlayout.addView(custom_tags_text, custom_tags_lp);
			}

		}

		// Reads txt_sports as split_sports left it a few lines above; the same pattern follows for
		// music, food, opposites, books, movies and footprints, each with its own background
		// drawable.
		if (!TextUtils.isEmpty(sports)) {
			MarginLayoutParams sports_lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sports_lp.leftMargin = 5;
			sports_lp.rightMargin = 5;
			sports_lp.topMargin = 5;
			sports_lp.bottomMargin = 10;
			holder.exercise_flowlayout.removeAllViews();
			for (int i = 0; i < txt_sports.size(); i++) {
				TextView sports_text = new TextView(iview.getActivity());
				sports_text.setText(new StringBuilder(" ").append(txt_sports.get(i)).append(" ").toString());
				sports_text.setTextColor(Color.WHITE);
				sports_text.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.corners_bg_sports));
				sports_text.setTextSize(12);
				sports_text.setGravity(Gravity.CENTER_VERTICAL);
				sports_text.setMaxEms(20);
				sports_text.setEllipsize(TruncateAt.END);
				holder.exercise_flowlayout.addView(sports_text, sports_lp);
			}
		}
		if (!TextUtils.isEmpty(musics)) {
			MarginLayoutParams musics_lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			musics_lp.leftMargin = 5;
			musics_lp.rightMargin = 5;
			musics_lp.topMargin = 5;
			musics_lp.bottomMargin = 10;
			holder.music_flowlayout.removeAllViews();
			for (int i = 0; i < txt_musics.size(); i++) {
				TextView musics_text = new TextView(iview.getActivity());
				musics_text.setText(new StringBuilder(" ").append(txt_musics.get(i)).append(" ").toString());
				musics_text.setTextColor(Color.WHITE);
				musics_text.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.corners_bg_music));
				musics_text.setTextSize(12);
				musics_text.setGravity(Gravity.CENTER_VERTICAL);
				musics_text.setMaxEms(20);
				musics_text.setEllipsize(TruncateAt.END);
				holder.music_flowlayout.addView(musics_text, musics_lp);
			}
		}
		if (!TextUtils.isEmpty(foods)) {
			MarginLayoutParams foods_lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			foods_lp.leftMargin = 5;
			foods_lp.rightMargin = 5;
			foods_lp.topMargin = 5;
			foods_lp.bottomMargin = 10;
			holder.likefood_flowlayout.removeAllViews();
			for (int i = 0; i < txt_foods.size(); i++) {
				TextView foods_text = new TextView(iview.getActivity());
				foods_text.setText(new StringBuilder(" ").append(txt_foods.get(i)).append(" ").toString());
				foods_text.setTextColor(Color.WHITE);
				foods_text.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.corners_bg_food));
				foods_text.setTextSize(12);
				foods_text.setGravity(Gravity.CENTER_VERTICAL);
				foods_text.setMaxEms(20);
				foods_text.setEllipsize(TruncateAt.END);
				holder.likefood_flowlayout.addView(foods_text, foods_lp);
			}
		}

		if (!TextUtils.isEmpty(opposites)) {
			MarginLayoutParams opposites_lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			opposites_lp.leftMargin = 5;
			opposites_lp.rightMargin = 5;
			opposites_lp.topMargin = 5;
			opposites_lp.bottomMargin = 10;
			holder.isomerismcharacter_flowlayout.removeAllViews();
			for (int i = 0; i < txt_opposites.size(); i++) {
				TextView foods_text = new TextView(iview.getActivity());
				foods_text.setText(new StringBuilder(" ").append(txt_opposites.get(i)).append(" ").toString());
				foods_text.setTextColor(Color.WHITE);
				foods_text.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.corners_bg_opposite));
				foods_text.setTextSize(12);
				foods_text.setGravity(Gravity.CENTER_VERTICAL);
				foods_text.setMaxEms(20);
				foods_text.setEllipsize(TruncateAt.END);
				holder.isomerismcharacter_flowlayout.addView(foods_text, opposites_lp);
			}

		}

		if (!TextUtils.isEmpty(books)) {
			MarginLayoutParams books_lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			books_lp.leftMargin = 5;
			books_lp.rightMargin = 5;
			books_lp.topMargin = 5;
			books_lp.bottomMargin = 10;
			holder.likebook_flowlayout.removeAllViews();
			for (int i = 0; i < txt_books.size(); i++) {
				TextView books_text = new TextView(iview.getActivity());
				books_text.setText(new StringBuilder(" ").append(txt_books.get(i)).append(" ").toString());
				books_text.setTextColor(Color.WHITE);
				books_text.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.corners_bg_book));
				books_text.setTextSize(12);
				books_text.setGravity(Gravity.CENTER_VERTICAL);
				books_text.setMaxEms(20);
				books_text.setEllipsize(TruncateAt.END);
				holder.likebook_flowlayout.addView(books_text, books_lp);
			}

		}
		if (!TextUtils.isEmpty(movies)) {
			MarginLayoutParams movies_lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			movies_lp.leftMargin = 5;
			movies_lp.rightMargin = 5;
			movies_lp.topMargin = 5;
			movies_lp.bottomMargin = 10;
			holder.likemovie_flowlayout.removeAllViews();
			for (int i = 0; i < txt_movies.size(); i++) {
				TextView movies_text = new TextView(iview.getActivity());
				movies_text.setText(new StringBuilder(" ").append(txt_movies.get(i)).append(" ").toString());
				movies_text.setTextColor(Color.WHITE);
				movies_text.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.corners_bg_moveies));
				movies_text.setTextSize(12);
				movies_text.setGravity(Gravity.CENTER_VERTICAL);
				movies_text.setMaxEms(20);
				movies_text.setEllipsize(TruncateAt.END);
				holder.likemovie_flowlayout.addView(movies_text, movies_lp);
			}

		}
		if (!TextUtils.isEmpty(footprints)) {
			MarginLayoutParams footprints_lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			footprints_lp.leftMargin = 5;
			footprints_lp.rightMargin = 5;
			footprints_lp.topMargin = 5;
			footprints_lp.bottomMargin = 10;
			holder.travelfootprint_flowlayout.removeAllViews();
			for (int i = 0; i < txt_footprints.size(); i++) {
				TextView ootprints_text = new TextView(iview.getActivity());
				ootprints_text.setText(new StringBuilder(" ").append(txt_footprints.get(i)).append(" ").toString());
				ootprints_text.setTextColor(Color.WHITE);
				ootprints_text.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.corners_bg_footprints));
				ootprints_text.setTextSize(12);
				ootprints_text.setGravity(Gravity.CENTER_VERTICAL);
				ootprints_text.setMaxEms(20);
				ootprints_text.setEllipsize(TruncateAt.END);
				holder.travelfootprint_flowlayout.addView(ootprints_text, footprints_lp);
			}

		}

		// The VIP box is hidden on the signed-in user's own profile. On other profiles it is shown
		// only when can_give_vip is set, with the text chosen by sex (0 picks the girl string, any
		// other value the boy string), and its click reaches onClick, which calls enterVip.
		if (user.id.equals(ControllerFactory.getUserController().getCurrentLocalUser().id)) {
			holder.view_vip_content.setVisibility(View.GONE);
		} else if (user.can_give_vip) {
			holder.view_vip_content.setVisibility(View.VISIBLE);
			if (user.sex == 0) {
				holder.txt_vip_content.setText(context.getResources().getString(R.string.details_view_vip_girl));
			} else {
				holder.txt_vip_content.setText(context.getResources().getString(R.string.details_view_vip_boy));
			}
			holder.view_vip_content.setOnClickListener(this);
		} else {
			holder.view_vip_content.setVisibility(View.GONE);
		}
		
		// The gift section is visible only when the user has gifts. A new UserReceiveGiftAdapter
		// is built on every bind and given the presenter, not the list.
		if (user.getGifts().size() > 0) {
			holder.lin_userreceive_gift_detailes.setVisibility(View.VISIBLE);
		} else {
			holder.lin_userreceive_gift_detailes.setVisibility(View.GONE);
		}
		giftAdapter = new UserReceiveGiftAdapter(context, detailsPresenter);
		holder.gridView.setAdapter(giftAdapter);

	}

	/**
	 * Adapter position p maps to base list index p - 1 because row 0 is the header, e.g. position
	 * 3 binds get(2). Several tags below store p and others p - 1, and their readers subtract or
	 * not to match.
	 */
	private void initFeedData(final int position, final ViewGroup parent) {
		final FeedsB feedsB = this.get(position - 1);

		// The translation button carries the adapter position; onClick subtracts 1 to find the
		// post.
		holder.btn_usersfeed_translation.setTag(position);
		holder.btn_usersfeed_translation.setOnClickListener(this);

		// The image grid is made square at 95% of the screen width, e.g. 1080 px wide gives 1026 x
		// 1026 px.
		DisplayMetrics dm = new DisplayMetrics();
		iview.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.95), (int) (dm.widthPixels * 0.95));
		holder.gv_usersfeeds_feedimg.setLayoutParams(params);

		// Avatar and name carry the poster's user id as a String, which onClick passes to
		// goUsersDetails. The default avatar is set first so a recycled row never shows the
		// previous poster's picture while the new one loads.
		holder.img_usersfeed_avatar.setTag(feedsB.user_id);
		holder.img_usersfeed_avatar.setImageResource(R.drawable.avatar_default);
		if (feedsB.user_avatar_url != null && !feedsB.user_avatar_url.equals("")) {
			imagePresenter.displayImageWithCacheable(feedsB.user_avatar_url, holder.img_usersfeed_avatar);
		}

		holder.txt_usersfeed_name.setTag(feedsB.user_id);
		holder.txt_usersfeed_name.setText(feedsB.user_nickname);

		if (feedsB.user_vip) {
			holder.img_user_vip.setVisibility(View.VISIBLE);
		} else {
			holder.img_user_vip.setVisibility(View.GONE);
		}

		// Only "0" picks the woman icon; null and any other value pick the man icon.
		if (feedsB.user_sex != null && feedsB.user_sex.equals("0")) {
			holder.img_sex_usersfeed.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.souyuan_woman));
		} else {
			holder.img_sex_usersfeed.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.souyuan_man));
		}
		holder.txt_usersfeed_time.setText(Util.getDiffTime(feedsB.created_at));
		holder.txt_usersfeed_context.setText(feedsB.content);
		holder.btn_usersfeed_zan.setTag(feedsB.id);
		if (feedsB.is_like) {
			holder.btn_usersfeed_zan.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.img_zan_ok));
		} else {
			holder.btn_usersfeed_zan.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.img_zan_on));
		}

		if (feedsB.location != null && !feedsB.location.equals("")) {
			holder.rel_position_userdetailesfeeds.setVisibility(View.VISIBLE);
			holder.txt_position_userdetailesfeeds.setText(feedsB.location);
		} else {
			holder.rel_position_userdetailesfeeds.setVisibility(View.GONE);
		}

		// Both the comment button here and txt_send_review further down open the comment writer
		// with this row's adapter position and the list's measured height.
		holder.btn_usersfeed_review.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				writeComment(position, parent.getMeasuredHeight());
			}
		});

		// The liked state is read from the FeedsB captured at bind time, and the presenter gets
		// the list index position - 1 together with the feed id.
		holder.btn_usersfeed_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MLog.i("feedsB.is_like = " + feedsB.is_like);
				if (feedsB.is_like) {
					detailsPresenter.toPostUnLikes(position - 1, feedsB.id);
				} else {
					detailsPresenter.toPostLikes(position - 1, feedsB.id);
				}
			}
		});

		holder.img_usersfeed_avatar.setOnClickListener(this);
		holder.txt_usersfeed_name.setOnClickListener(this);

		holder.gv_usersfeeds_feedimg.setTag(position);

		if (feedsB.feed_images != null && feedsB.feed_images.size() > 0) {

			holder.lin_usersfeeds_feedimg.setVisibility(View.VISIBLE);
			holder.gv_usersfeeds_feedimg.setVisibility(View.VISIBLE);
			// With at least one image the column count follows the image count: 1 image gives 1
			// column, 2 give 2, and 3 or more give 3. A new FeedsImagesAdapter is created on each
			// bind, and a tap sends the list index and image index to the presenter.
			if (feedsB.feed_images.size() < 3 && feedsB.feed_images.size() != 2) {
				holder.gv_usersfeeds_feedimg.setNumColumns(1);
			} else if (feedsB.feed_images.size() == 2) {
				holder.gv_usersfeeds_feedimg.setNumColumns(2);
			} else {
				holder.gv_usersfeeds_feedimg.setNumColumns(3);
			}

			imagesAdapter = new FeedsImagesAdapter(iview.getActivity(), feedsB.feed_images);
			holder.gv_usersfeeds_feedimg.setAdapter(imagesAdapter);
			holder.gv_usersfeeds_feedimg.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
					detailsPresenter.setPhotoTempData(position - 1, index);
				}
			});
		} else {
			holder.lin_usersfeeds_feedimg.setVisibility(View.GONE);
			holder.gv_usersfeeds_feedimg.setVisibility(View.GONE);
		}

		holder.txt_zan_count.setTag(feedsB.id);
		holder.txt_zan_count.setOnClickListener(this);
		// The like row shows only when like_users is non-empty. The numeric count appears only
		// when like_users_num parses to more than 10, and above 100 it becomes "···": "57" shows
		// 57, "8" shows nothing, "250" shows "···". Integer.parseInt throws NumberFormatException
		// on non-numeric text.
		if (feedsB.like_users.size() > 0) {
			holder.lin_zan.setVisibility(View.VISIBLE);
			if (feedsB.like_users_num != null && !feedsB.like_users_num.equals("") && Integer.parseInt(feedsB.like_users_num) > 10) {
				holder.txt_zan_count.setVisibility(View.VISIBLE);
				if (Integer.parseInt(feedsB.like_users_num) > 100) {
					holder.txt_zan_count.setText("···");
				} else {
					holder.txt_zan_count.setText(feedsB.like_users_num);
				}
			} else {
				holder.txt_zan_count.setVisibility(View.GONE);
			}
			likesAvatarAdapter = new LikesAvatarAdapter(iview.getActivity(), feedsB.like_users);
			holder.gv_usersfeeds_zan.setAdapter(likesAvatarAdapter);
			// A tap on a liker's avatar opens that liker's details by the user id at the tapped
			// index.
			holder.gv_usersfeeds_zan.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
					goUsersDetails(feedsB.like_users.get(index).id);
				}
			});
		} else {
			holder.lin_zan.setVisibility(View.GONE);
		}
		holder.txt_send_review.setTag(position);
		holder.txt_send_review.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				writeComment(position, parent.getMeasuredHeight());
			}
		});

		// lin_comment and lin_context_comment carry the adapter position, and txt_more_comment
		// carries the list index. The comment long-click reads the lin_context_comment tag and
		// passes it on as the position.
		holder.lin_comment.setTag(position);
		holder.txt_more_comment.setTag(position - 1);
		holder.lin_context_comment.setTag(position);
		if (feedsB.feed_comments != null && feedsB.feed_comments.size() > 0) {
			holder.lin_comment.setVisibility(View.VISIBLE);

			// The "more comments" link shows only when feed_comments_num parses to more than 10;
			// the comments already loaded are drawn either way.
			if (feedsB.feed_comments_num != null && !feedsB.feed_comments_num.equals("") && Integer.parseInt(feedsB.feed_comments_num) > 10) {
				holder.txt_more_comment.setVisibility(View.VISIBLE);
				holder.txt_more_comment.setText(iview.getActivity().getResources().getString(R.string.txt_userfeeds_morereview));
			} else {
				holder.txt_more_comment.setVisibility(View.GONE);
			}
			initCommentLayout(feedsB.user_id, feedsB.feed_comments, holder.lin_context_comment);
		} else {
			holder.lin_comment.setVisibility(View.GONE);
		}
		holder.txt_more_comment.setOnClickListener(this);
		holder.btn_emjio_usersfeeds.setOnClickListener(this);

		// The delete icon is made visible when the signed-in user's uid equals the profiled user's
		// id. deleteMyFeed gets the adapter position, not the list index.
		if (RuntimeData.getInstance().getSelfData().getUid().equals(user.id)) {
			holder.img_delete_feed.setVisibility(View.VISIBLE);
		}
		holder.img_delete_feed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteMyFeed(position, feedsB.id);
			}
		});

	}

	/**
	 * Needs the pager, placeholder image and button that initTop created. With no albums, a
	 * sex-specific placeholder (1 picks the man image) replaces the pager. Otherwise the page
	 * images are built first and the dots second, because initPoint counts img_view, and
	 * point_view must exist before initPoint adds to it.
	 */
	private void initTopData() {
		if (user.albums.size() == 0) {
			if (user.sex == 1) {
				img_no_albums.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.userdetail_main_bg_man));
			} else {
				img_no_albums.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.userdetail_main_bg));
			}
			img_no_albums.setVisibility(View.VISIBLE);
			advert_viewPager.setVisibility(View.GONE);
		} else {
			advert_viewPager.setVisibility(View.VISIBLE);
			img_no_albums.setVisibility(View.GONE);
			btn_check_more_photo.setVisibility(View.GONE);
			btn_check_more_photo.setText(R.string.txt_checkmore_photo);
			btn_check_more_photo.setTextColor(iview.getActivity().getResources().getColor(R.color.truewrite));
			btn_check_more_photo.setTextSize(20);
			btn_check_more_photo.setBackgroundResource(R.drawable.btn_more_album);

			InitViewPager(user.albums);
			advertAdapter = new HomeAdvertAdapter(iview.getActivity(), img_view, user.albums);
			advert_viewPager.setAdapter(advertAdapter);
			// Every rebuild of the pager starts again at page 0, matching the first dot that
			// initPoint marks focused.
			options = 0;

			point_view = new ArrayList<View>();
			initPoint(holder.lin_points_home);
			// oldposition lives in each listener, so a new listener starts from page 0. Each page
			// change marks the new dot focused and the old dot normal, and records the page in
			// options.
			advert_viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				int oldposition = 0;

				@Override
				public void onPageSelected(int position) {
					Log.i("val", "....position" + position + "oldposition" + oldposition);
					options = position;
					point_view.get(position).setBackgroundResource(R.drawable.home_point_focused);
					point_view.get(oldposition).setBackgroundResource(R.drawable.home_point_normal);
					oldposition = position;
					// The more-photos button appears only on the last page of an album with 6 or
					// more photos, e.g. 6 albums on page 5 gives 5 + 1 == 6 and 6 >= 6, so it
					// shows; on any other page it hides.
					if (position + 1 == user.albums.size() && user.albums.size() >= 6) {
						btn_check_more_photo.setVisibility(View.VISIBLE);
						btn_check_more_photo.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								PhotoForm from = new PhotoForm();
								from.setUid(user.getUid());
								iview.toLookMorePhoto(from);
							}
						});

					} else {
						btn_check_more_photo.setVisibility(View.GONE);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}

				@Override
				public void onPageScrollStateChanged(int state) {}
			});
		}

		// INVISIBLE rather than GONE keeps the badge's space, so the layout around it does not
		// shift between VIP and non-VIP users.
		if (user.vip) {
			holder.img_isvip_user.setVisibility(View.VISIBLE);
		} else {
			holder.img_isvip_user.setVisibility(View.INVISIBLE);
		}
		// The right-hand title picture is requested only for other users' profiles. The nickname
		// also becomes the screen title.
		if (!user.id.equals(RuntimeData.getInstance().getSelfData().getUid())) {
			iview.showRightPic();
		}
		if (user.sex == 0) {
			holder.img_user_sex.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.souyuan_woman));
		} else {
			holder.img_user_sex.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.souyuan_man));
		}
		holder.img_details_avatar.setImageResource(R.drawable.avatar_default);
		if (!TextUtils.isEmpty(user.avatar_url)) {
			imagePresenter.displayImageWithCacheable(user.avatar_url, holder.img_details_avatar);
		}
		holder.txt_user_country.setText(user.country);
		holder.txt_user_region.setText(user.region);
		holder.tv_details_nickName.setText(user.nickname);
		iview.setTitleText(user.nickname);
	}

	/**
	 * Looks up the views of the details layout into the current holder. It must run before
	 * initDetialData on a new row, since that method reads only these holder fields.
	 */
	private void initDetial(View convertView, ViewGroup parent) {
		holder.txt_age_detial = (TextView) convertView.findViewById(R.id.txt_age_detial);
		holder.txt_heigh_detial=(TextView) convertView.findViewById(R.id.txt_heigh_detial);
		holder.txt_weight_detial=(TextView) convertView.findViewById(R.id.txt_weight_detial);
		holder.txt_dubai_detial=(TextView) convertView.findViewById(R.id.txt_dubai_detial);
		holder.txt_hunyin_detial=(TextView) convertView.findViewById(R.id.txt_hunyin_detial);
		holder.txt_xiang_detial=(TextView) convertView.findViewById(R.id.txt_xiang_detial);
		holder.txt_made_love_detial=(TextView) convertView.findViewById(R.id.txt_made_love_detial);
		holder.txt_made_language_detial=(TextView) convertView.findViewById(R.id.txt_made_language_detial);
		
		holder.gridView = (FeedImageGridview) convertView.findViewById(R.id.gv_userreceive_gift_detailes);
		holder.view_vip_content = convertView.findViewById(R.id.view_details_vip);
		holder.txt_vip_content = (TextView) convertView.findViewById(R.id.txt_vip_content);
		holder.txt_made_regions=(TextView) convertView.findViewById(R.id.txt_made_regions_detial);
		holder.txt_hometown_details=(TextView) convertView.findViewById(R.id.txt_hometown_details);
		holder.txt_industry_details=(TextView) convertView.findViewById(R.id.txt_industry_details);
		holder.txt_constellation_details=(TextView) convertView.findViewById(R.id.txt_constellation_details);
		holder.lin_userdetails_customhobbise = (LinearLayout) convertView.findViewById(R.id.lin_userdetails_customhobbise);

		holder.lin_userdetails_hobbise = (LinearLayout) convertView.findViewById(R.id.lin_userdetails_hobbise);
		holder.lin_userdetails_music = (LinearLayout) convertView.findViewById(R.id.lin_userdetails_music);
		holder.linea_userdetails_likefood = (LinearLayout) convertView.findViewById(R.id.linea_userdetails_likefood);
		holder.lin_userdetails_exercise = (LinearLayout) convertView.findViewById(R.id.lin_userdetails_exercise);
		holder.line_userdetails_isomerismcharacter = (LinearLayout) convertView.findViewById(R.id.line_userdetails_isomerismcharacter);
		holder.lin_userreceive_gift_detailes = (LinearLayout) convertView.findViewById(R.id.lin_userreceive_gift_detailes);
		holder.line_userdetails_likemovie = (LinearLayout) convertView.findViewById(R.id.line_userdetails_likemovie);
		holder.line_userdetails_likebook = (LinearLayout) convertView.findViewById(R.id.line_userdetails_likebook);
		holder.line_userdetails_travelfootprint = (LinearLayout) convertView.findViewById(R.id.line_userdetails_travelfootprint);

		holder.customhobbise_flowlayout = (FlowLayout) convertView.findViewById(R.id.customhobbise_flowlayout);
		holder.music_flowlayout = (FlowLayout) convertView.findViewById(R.id.music_flowlayout);
		holder.likefood_flowlayout = (FlowLayout) convertView.findViewById(R.id.likefood_flowlayout);
		holder.exercise_flowlayout = (FlowLayout) convertView.findViewById(R.id.exercise_flowlayout);
		holder.isomerismcharacter_flowlayout = (FlowLayout) convertView.findViewById(R.id.isomerismcharacter_flowlayout);
		holder.likemovie_flowlayout = (FlowLayout) convertView.findViewById(R.id.likemovie_flowlayout);
		holder.likebook_flowlayout = (FlowLayout) convertView.findViewById(R.id.likebook_flowlayout);
		holder.travelfootprint_flowlayout = (FlowLayout) convertView.findViewById(R.id.travelfootprint_flowlayout);

	}

	/**
	 * Looks up the views of the feed layout into the current holder, which initFeedData then
	 * fills.
	 */
	private void initFeed(View convertView, ViewGroup parent) {
		holder.img_usersfeed_avatar = (ImageView) convertView.findViewById(R.id.img_usersfeed_avatar);
		holder.txt_usersfeed_name = (TextView) convertView.findViewById(R.id.txt_usersfeed_name);
		holder.img_sex_usersfeed = (ImageView) convertView.findViewById(R.id.img_sex_usersfeed);
		holder.img_user_vip = (ImageView) convertView.findViewById(R.id.img_user_vip);
		holder.txt_usersfeed_time = (TextView) convertView.findViewById(R.id.txt_usersfeed_time);
		holder.txt_usersfeed_context = (TextView) convertView.findViewById(R.id.txt_usersfeed_context);
		holder.btn_usersfeed_translation = (Button) convertView.findViewById(R.id.btn_usersfeed_translation);
		holder.btn_usersfeed_review = (Button) convertView.findViewById(R.id.btn_usersfeed_review);
		holder.btn_usersfeed_zan = (Button) convertView.findViewById(R.id.btn_usersfeed_zan);
		holder.gv_usersfeeds_zan = (GridView) convertView.findViewById(R.id.gv_usersfeeds_zan);
		holder.txt_zan_count = (TextView) convertView.findViewById(R.id.txt_zan_count);
		holder.txt_more_comment = (TextView) convertView.findViewById(R.id.txt_more_comment);
		holder.txt_send_review = (TextView) convertView.findViewById(R.id.txt_send_review);
		holder.gv_usersfeeds_feedimg = (FeedImageGridview) convertView.findViewById(R.id.gv_usersfeeds_feedimg);
		holder.lin_context_comment = (LinearLayout) convertView.findViewById(R.id.lin_context_comment);
		holder.lin_comment = (LinearLayout) convertView.findViewById(R.id.lin_comment);
		holder.lin_zan = (LinearLayout) convertView.findViewById(R.id.lin_zan);
		holder.btn_emjio_usersfeeds = (Button) convertView.findViewById(R.id.btn_emjio_usersfeeds);
		holder.img_delete_feed = (ImageView) convertView.findViewById(R.id.img_delete_feed);
		holder.rel_position_userdetailesfeeds = (RelativeLayout) convertView.findViewById(R.id.rel_position_userdetailesfeeds);
		holder.txt_position_userdetailesfeeds = (TextView) convertView.findViewById(R.id.txt_position_userdetailesfeeds);
		holder.lin_usersfeeds_feedimg = (LinearLayout) convertView.findViewById(R.id.lin_usersfeeds_feedimg);
	}

	/**
	 * Besides the holder lookups, this builds the pager, no-albums image and more-photos button in
	 * code and adds them to the header container. The tab highlight is set here once for
	 * layout_type, because a mode change is handled through the showLayout callbacks, not by
	 * rebinding this row.
	 */
	private void initTop(View convertView, ViewGroup parent) {
		holder.lin_viewpager_home = (RelativeLayout) convertView.findViewById(R.id.lin_viewpager_home);
		holder.lin_points_home = (LinearLayout) convertView.findViewById(R.id.lin_points_home);

		holder.img_details_avatar = (CircleImageView) convertView.findViewById(R.id.img_details_avatar);
		holder.img_isvip_user = (ImageView) convertView.findViewById(R.id.img_isvip_user);
		holder.tv_details_nickName = (TextView) convertView.findViewById(R.id.tv_details_nickName);
		holder.img_user_sex = (ImageView) convertView.findViewById(R.id.img_user_sex);
		holder.txt_user_country = (TextView) convertView.findViewById(R.id.txt_user_countrys);
		holder.img_user_feed = (ImageView) convertView.findViewById(R.id.img_user_feed);
		holder.img_user_detials = (ImageView) convertView.findViewById(R.id.img_user_details);
		holder.view_user_feed = (ImageView) convertView.findViewById(R.id.view_user_feed);
		holder.view_user_detial = (ImageView) convertView.findViewById(R.id.view_user_detial);
		holder.txt_user_region = (TextView) convertView.findViewById(R.id.txt_user_region);
		holder.lin_user_feed_bg = (LinearLayout) convertView.findViewById(R.id.lin_user_feed_bg);
		holder.lin_user_details_bg = (LinearLayout) convertView.findViewById(R.id.lin_user_details_bg);

		if (layout_type.equals("feed")) {
			holder.view_user_feed.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.dating_select_tab));
			holder.view_user_detial.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.user_detial_tab_defal));
			holder.img_user_feed.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.img_user_feed_bg_ok));
			holder.img_user_detials.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.img_user_details_bg_on));
		} else if (layout_type.equals("detial")) {
			holder.img_user_feed.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.img_user_feed_bg_on));
			holder.img_user_detials.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.img_user_details_bg_ok));
			holder.view_user_feed.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.user_detial_tab_defal));
			holder.view_user_detial.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.dating_select_tab));
		}

		holder.img_details_avatar.setOnClickListener(this);
		holder.lin_user_feed_bg.setOnClickListener(this);
		holder.lin_user_details_bg.setOnClickListener(this);

		// Round size and white 2 px border for the header avatar, both set once when the row is
		// created.
		holder.img_details_avatar.setRound(90, 90);
		holder.img_details_avatar.setBorder(Color.WHITE, 2);

		view_point_home = new View(iview.getActivity());

		advert_viewPager = new ViewPager(iview.getActivity());
		
		img_no_albums=new ImageView(iview.getActivity());

		btn_check_more_photo = new Button(iview.getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		android.widget.RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sp_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		sp_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		btn_check_more_photo.setLayoutParams(sp_params);
		btn_check_more_photo.setVisibility(View.GONE);// more_photo
		iview.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pager and placeholder are full screen width and 90% as tall, e.g. 1080 px wide gives 972
		// px high.
		advert_viewPager.setLayoutParams(new LayoutParams(dm.widthPixels, (int) (dm.widthPixels * 0.9)));
		img_no_albums.setLayoutParams(new LayoutParams(dm.widthPixels, (int) (dm.widthPixels * 0.9)));
		img_no_albums.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.userdetail_main_bg));
		
		img_no_albums.setVisibility(View.GONE);
		// RelativeLayout draws later children on top, so this order puts the pager over the
		// placeholder and the centred button over both.
		holder.lin_viewpager_home.addView(img_no_albums);
		holder.lin_viewpager_home.addView(advert_viewPager);
		holder.lin_viewpager_home.addView(btn_check_more_photo);
		// Stops the parent ListView from taking over the touch gesture so horizontal swipes reach
		// the pager; returning false lets the pager still handle the event.
		advert_viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * Adds one 15 x 15 dot with 5 px side margins for each image in img_view, marking the first as
	 * focused. Old dots are removed first, but point_view is only appended to here, so the caller
	 * must give it a fresh list.
	 */
	private void initPoint(LinearLayout lin_points_home) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
		layoutParams.setMargins(5, 0, 5, 0);
		lin_points_home.removeAllViews();
		for (int i = 0; i < img_view.size(); i++) {
			view_point_home = new View(iview.getActivity());
			if (i == 0) {
				view_point_home.setBackgroundResource(R.drawable.home_point_focused);
			} else {
				view_point_home.setBackgroundResource(R.drawable.home_point_normal);
			}
			view_point_home.setLayoutParams(layoutParams);
			lin_points_home.addView(view_point_home);
			point_view.add(view_point_home);
		}
	}

	/**
	 * Builds one ImageView per album entry, using the entry index as the view id. Entries without
	 * a big URL keep a background placeholder, and the others are loaded through the image
	 * presenter. A tap opens the photo viewer at options, the current page, rather than at the
	 * tapped view's own index.
	 */
	private void InitViewPager(final List<AlbumPhotoB> albums) {
		img_view = new ArrayList<ImageView>();
		for (int i = 0; i < albums.size(); i++) {
			viewPager_imgv = new ImageView(iview.getActivity());
			viewPager_imgv.setId(i);
			viewPager_imgv.setImageDrawable(iview.getActivity().getResources().getDrawable(R.drawable.photo_default));
			viewPager_imgv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					form = new PhotoForm();
					form.setCurrIndex(options);
					form.setUid(user.id);
					form.setAlbums(user.albums);
					form.setNickName(user.nickname);
					iview.checkPhoto(form);
				}
			});

			if (TextUtils.isEmpty(albums.get(i).getBig_url())) {
				viewPager_imgv.setBackgroundDrawable(iview.getActivity().getResources().getDrawable(R.drawable.userdetail_main_bg));
			} else {
				imagePresenter.displayImageWithCacheable(albums.get(i).getBig_url(), viewPager_imgv);
			}
			viewPager_imgv.setScaleType(ScaleType.CENTER_CROP);

			img_view.add(viewPager_imgv);
		}
	}

	/**
	 * Clears txt_sports, then cuts str at each separator and adds the remaining tail last, so n
	 * separators give n + 1 entries. For example "run,swim,golf" gives [run, swim, golf], "a,,b"
	 * gives [a, "", b], and text without a separator gives one entry.
	 */
	public void split_sports(String str, String splitsign) {
		txt_sports.clear();
		int index;
		for (;;) {
			index = str.indexOf(splitsign);
			if (index == -1)
				break;

			txt_sports.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		txt_sports.add(str);
	}

	/**
	 * Same cut as split_sports, filling txt_musics.
	 */
	public void split_musics(String str, String splitsign) {
		txt_musics.clear();
		int index;
		for (;;) {
			index = str.indexOf(splitsign);
			if (index == -1)
				break;
			txt_musics.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		txt_musics.add(str);
	}

	/**
	 * Same cut as split_sports, filling txt_foods.
	 */
	public void split_foods(String str, String splitsign) {
		txt_foods.clear();
		int index;
		for (;;) {
			index = str.indexOf(splitsign);
			if (index == -1)
				break;
			txt_foods.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		txt_foods.add(str);
	}

	/**
	 * Same cut as split_sports, filling txt_opposites.
	 */
	public void split_opposites(String str, String splitsign) {
		txt_opposites.clear();
		int index;
		for (;;) {
			index = str.indexOf(splitsign);
			if (index == -1)
				break;
			txt_opposites.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		txt_opposites.add(str);
	}

	/**
	 * Same cut as split_sports, filling txt_custom_tags.
	 */
	public void split_custom_tags(String str, String splitsign) {
		txt_custom_tags.clear();
		int index;
		for (;;) {
			index = str.indexOf(splitsign);
			if (index == -1)
				break;

			txt_custom_tags.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		txt_custom_tags.add(str);
	}

	/**
	 * Same cut as split_sports, filling txt_books.
	 */
	public void split_books(String str, String splitsign) {
		txt_books.clear();
		int index;
		for (;;) {
			index = str.indexOf(splitsign);
			if (index == -1)
				break;

			txt_books.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		txt_books.add(str);
	}

	/**
	 * Same cut as split_sports, filling txt_movies.
	 */
	public void split_movies(String str, String splitsign) {
		txt_movies.clear();
		int index;
		for (;;) {
			index = str.indexOf(splitsign);
			if (index == -1)
				break;
			txt_movies.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		txt_movies.add(str);
	}

	/**
	 * Same cut as split_sports, filling txt_footprints.
	 */
	public void split_footprints(String str, String splitsign) {
		txt_footprints.clear();
		int index;
		for (;;) {
			index = str.indexOf(splitsign);
			if (index == -1)
				break;
			txt_footprints.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		txt_footprints.add(str);
	}

	/**
	 * Both paging hooks forward to the presenter with the uid given to the constructor.
	 */
	@Override
	protected void firstPageData() {
		detailsPresenter.firstPageData(uid);
	}

	@Override
	protected void nextPageData() {
		detailsPresenter.nextPageData(uid);
	}

	/**
	 * Rebuilds the comment lines of one post from scratch, one TextView per comment.
	 * LinkMovementMethod is needed so the clickable span on the nickname receives taps. userId is
	 * the post owner's id and is passed to the long-press popup.
	 */
	private void initCommentLayout(final String userId, final ArrayList<FeedCommentsB> list, final LinearLayout layout) {
		layout.removeAllViews();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				TextView textView = new TextView(iview.getActivity());
				textView.setTextSize(12);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				String str = list.get(i).user_nickname;
				// The span covers the nickname plus the full-width colon. "Amy" gives "Amy：" with
				// end 4. A 19-character nickname is cut to its first 10 characters plus "...", 13
				// characters in all, so end is 14.
				int end = list.get(i).user_nickname.length() + 1;
				if (list.get(i).user_nickname.length() > 10) {
					str = new StringBuilder(list.get(i).user_nickname.substring(0, 10)).append("...").toString();
					end = str.length() + 0 + 1;
				}

				SpannableString spannableString = new SpannableString(new StringBuilder(str).append("：").append(list.get(i).content).toString());
				spannableString.setSpan(new UserClickSpan(list.get(i).user_id) {

					@Override
					public void onClickUsersDetails(String id) {
						goUsersDetails(id);
					}
				}, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(spannableString);

				textView.setTag(i);
				final FeedCommentsB b = list.get(i);
				// Long press shows the popup for the comment whose list index is in this view's
				// tag, using the post's adapter position stored in the container's tag. Returning
				// false leaves the event unconsumed.
				textView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showPopupWindow(userId, list.get((Integer) v.getTag()), v, (Integer) layout.getTag());
						return false;
					}
				});
				layout.addView(textView);
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * The popup is created for its effect only. Its translate callback shows a tip for blank
	 * comment text and otherwise opens the translation dialog with mode 1 and the comment index;
	 * delete goes straight to the presenter.
	 */
	private void showPopupWindow(String id, FeedCommentsB commentsB, View v, int position) {
		new LongClickPopupWindow(id, v, commentsB, position) {

			@Override
			public void toTrance(String str, int i, int position) {
				if (str.trim().equals("")) {
					detailsPresenter.showTip(iview.getActivity().getResources().getString(R.string.txt_notranceform_tip));
				} else {
					showDialog(1, i, position);
				}
			}

			@Override
			public void toDetele(String id, int tag_id, int i) {
				detailsPresenter.deleteComment(id, tag_id, i);
			}
		};
	}

	/**
	 * Dispatches on view id. Translation uses the tag minus 1 as list index and opens the dialog
	 * with mode 0 unless the post text is blank. "More comments" reads the feed id from the
	 * presenter's list at the stored list index. Avatar and name tags hold user ids, and the like
	 * count tag holds a feed id.
	 */
	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (index == R.id.btn_usersfeed_translation) {// 翻译
			if (get((Integer) v.getTag() - 1).content.trim().equals("")) {
				detailsPresenter.showTip(iview.getActivity().getResources().getString(R.string.txt_notranceform_tip));
			} else {
				showDialog(0, 0, (Integer) v.getTag() - 1);
			}
		} else if (index == R.id.txt_zan_count) {
			detailsPresenter.toLikeList((String) v.getTag());
		} else if (index == R.id.txt_more_comment) {// 查看更多评论
			detailsPresenter.toUserFeedDetails(detailsPresenter.getUsersFeedsB().feeds.get((Integer) v.getTag()).id, (Integer) v.getTag());
		} else if (index == R.id.img_usersfeed_avatar || index == R.id.txt_usersfeed_name) {
			goUsersDetails((String) v.getTag());
		} else if (index == R.id.img_details_avatar) {
			iview.lookAvatar(user);
		} else if (index == R.id.lin_user_details_bg) {
			showLayoutDetial();
		} else if (index == R.id.lin_user_feed_bg) {
			showLayoutFeed();
		} else if (index == R.id.btn_emjio_usersfeeds) {
			showEmoji();
		} else if (index == R.id.view_details_vip) {
			detailsPresenter.enterVip(user.id);
		}
	}

	/**
	 * index is the translation mode from the caller (0 for a post, 1 for a comment), i is the
	 * comment index, and position is handed to the dialog, which passes a position back on submit.
	 * The dialog closes itself before forwarding the request to the presenter. The title feature
	 * is requested before show() because window features must be set before the content is added.
	 */
	public void showDialog(final int index, final int i, final int position) {
		dialog = new TranceformDialog(position, iview.getActivity()) {

			@Override
			public void toTranceform(int position, String str) {
				dialog.dismiss();
				detailsPresenter.toTranceform(index, i, position, str);
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/*****************************
	 * 监听事件
	 *******************************************/
	public abstract void showLayoutDetial();

	/**
	 * Called when the feed tab in the header is tapped.
	 */
	public abstract void showLayoutFeed();

	/**
	 * Receives a user id taken from a view tag, a liker entry or a comment span.
	 */
	public abstract void goUsersDetails(String uesrId);

	/**
	 * The first argument is the row's adapter position, not the list index.
	 */
	public abstract void deleteMyFeed(int isMy, String feedId);

	/**
	 * Receives the row's adapter position and the ListView's measured height at tap time.
	 */
	public abstract void writeComment(int position, int margintop);

	/**
	 * Called when the emoji button of a feed row is tapped.
	 */
	public abstract void showEmoji();

	/**
	 * One holder type serves all four row kinds; only the fields looked up by that row's init
	 * method are set, so a header holder has null feed fields and the other way round, and the
	 * no-feed placeholder's holder has none set.
	 */
	private class ViewHolder {
		com.app.widget.CircleImageView img_details_avatar;
		TextView txt_user_country;
		ImageView img_user_feed, img_user_detials;
		LinearLayout lin_zan, lin_comment, lin_context_comment, lin_usersfeeds_feedimg;
		LinearLayout lin_user_feed_bg, lin_user_details_bg;
		TextView txt_age_detial, txt_heigh_detial, txt_weight_detial, txt_dubai_detial, txt_hunyin_detial, txt_xiang_detial, txt_made_love_detial,
				txt_made_language_detial;
		RelativeLayout lin_viewpager_home;
		LinearLayout lin_points_home;
		GridView gv_usersfeeds_zan;
		Button btn_usersfeed_translation, btn_usersfeed_review, btn_usersfeed_zan, btn_emjio_usersfeeds;
		TextView txt_usersfeed_name, txt_usersfeed_time, txt_usersfeed_context, txt_zan_count, txt_more_comment, txt_send_review,
				txt_position_userdetailesfeeds;
		ImageView img_usersfeed_avatar;
		ImageView img_sex_usersfeed, img_isvip_user, img_user_vip, img_delete_feed, view_user_feed, view_user_detial;
		FeedImageGridview gv_usersfeeds_feedimg;
		RelativeLayout rel_position_userdetailesfeeds;
		FeedImageGridview gridView;
		View  view_vip_content;
		TextView txt_vip_content;
		LinearLayout lin_userreceive_gift_detailes,line_userdetails_isomerismcharacter,lin_userdetails_exercise,lin_userdetails_hobbise,lin_userdetails_customhobbise;
		LinearLayout linea_userdetails_likefood,lin_userdetails_music,line_userdetails_likemovie,line_userdetails_likebook,line_userdetails_travelfootprint;
		FlowLayout customhobbise_flowlayout,isomerismcharacter_flowlayout,likefood_flowlayout,music_flowlayout,likemovie_flowlayout,likebook_flowlayout,travelfootprint_flowlayout,exercise_flowlayout;
		TextView tv_details_nickName, txt_made_regions, txt_hometown_details, txt_industry_details, txt_constellation_details;
		TextView txt_user_region;
		ImageView img_user_sex;

	}
	
}
