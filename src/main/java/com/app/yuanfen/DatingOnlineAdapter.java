/*
 * Fills a paged grid with users taken from YuanFenPresenter. Each cell shows an avatar, a
 * nickname, age and country, and a greet heart. The heart's tag carries an ImgHolder with the user
 * id and a star animation. Tapping the heart calls presenter.greet, plays the animation and
 * disables the heart at once. Paging requests go to the presenter's first-page and next-page
 * loaders, and dataChange pushes the list back in after each load.
 */
package com.app.yuanfen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.PaginationAdapterGridView;
import com.app.widget.CircleImageView;
import com.example.onlinewidget.R;

public class DatingOnlineAdapter extends PaginationAdapterGridView<UserSimpleB> implements
		View.OnClickListener {

	private LayoutInflater layoutInflater = null;
	private ImagePresenter imagePresenter;
	/**
	 * These three are overwritten on every getView. Each cell's AnimationSet keeps its own
	 * instances.
	 */
	private AlphaAnimation alphaAnim;
	private ScaleAnimation scaleAnim;
	private TranslateAnimation transAnim;

	private YuanFenPresenter yuanFenPresenter;
	private Context context;

	public DatingOnlineAdapter(GridView listView, Context context,
			final YuanFenPresenter yuanFenPresenter) {
		super(listView);
		this.context = context;
		this.yuanFenPresenter = yuanFenPresenter;
		this.imagePresenter = new ImagePresenter(-1);
		layoutInflater = LayoutInflater.from(context);
	}

	public void dataChange() {

		// Expects getUsersP() to be non-null, which holds after a successful load. An empty list
		// clears the adapter.
		if (this.yuanFenPresenter.getUsersP().getUsers().size() > 0) {
			super.notifyDataSetChanged(
					this.yuanFenPresenter.getUsersP().getUsers(), 120, 0);
		} else {
			this.clearData();
			super.notifyDataSetChanged();
		}

	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the user; the user comes from get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		UserSimpleB user = this.get(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.gridview_item, parent, false);
			holder = new ViewHolder();
			holder.imgAvatar1 = (CircleImageView) convertView
					.findViewById(R.id.img_yuanfen_avatar_1);
			holder.imgHeart1 = (ImageView) convertView.findViewById(R.id.img_yuanfen_heart_1);

			holder.animStar1 = (ImageView) convertView.findViewById(R.id.img_star_anim_1);

			holder.txt_nickname_1 = (TextView) convertView.findViewById(R.id.txt_nickname_1);
			holder.txt_info_1 = (TextView) convertView.findViewById(R.id.txt_info_1);
			convertView.setTag(holder);
			// This tag is later replaced by an ImgHolder in this method, and onClick depends on
			// that ImgHolder.
			holder.imgHeart1.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Resets to the default picture before loading, so a recycled cell does not keep showing
		// the previous user's avatar.
		holder.imgAvatar1.setImageResource(R.drawable.photo_default);
		holder.imgAvatar1.setTag(user.getAvatar_url());
		holder.imgAvatar1.setRound(10, 10);
		imagePresenter.displayImageWithCacheable(user.getAvatar_url(), holder.imgAvatar1);

		// Nicknames longer than 20 characters are set to end in an ellipsis. Both branches set the
		// same text.
		if (user.getNickname().length() > 20) {
			holder.txt_nickname_1.setEllipsize(TextUtils.TruncateAt.END);
			holder.txt_nickname_1.setText(user.getNickname());
		} else {
			holder.txt_nickname_1.setText(user.getNickname());
		}
		// For example, age 25 and country "China" give "25 • China".
		holder.txt_info_1.setText(user.getAge() + " • " + user.getCountry());

		// The setgreetState call below sets the background again, so the greet state from the
		// presenter decides the final look.
		if (user.isHas_ring()) {
			holder.imgHeart1.setBackgroundResource(R.drawable.img_greet_click);
		} else {
			holder.imgHeart1.setBackgroundResource(R.drawable.img_greet_nomarl);
		}

		// Built fresh for each bind. Over 2500 ms with one shared decelerating curve, it moves 50
		// px left and 300 px up, scales 1x to 3x and fades from opaque to clear.
		AnimationSet animSet1 = new AnimationSet(true);
		transAnim = new TranslateAnimation(0, -50, 0, -300);
		alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		scaleAnim = new ScaleAnimation(1f, 3f, 1f, 3f);

		animSet1.addAnimation(alphaAnim);
		animSet1.addAnimation(scaleAnim);
		animSet1.addAnimation(transAnim);
		animSet1.setInterpolator(new DecelerateInterpolator());
		animSet1.setDuration(2500);

		holder.imgHeart1.setTag(new ImgHolder(holder.animStar1, String.valueOf(user.getId()),
				animSet1));

		// Also sets the enabled state and registers this adapter as the heart's click listener.
		setgreetState(holder.imgHeart1,
				yuanFenPresenter.isGreetToday(String.valueOf(user.getId())));

		return convertView;
	}

	private class ViewHolder {
		@SuppressWarnings("unused")
		private TextView txt_nickname_1 = null;
		@SuppressWarnings("unused")
		private TextView txt_info_1 = null;
		@SuppressWarnings("unused")
		private TextView txt_age_1 = null;
		@SuppressWarnings("unused")
		private TextView txt_country_1 = null;
		@SuppressWarnings("unused")
		private TextView txt_height_1 = null;

		CircleImageView imgAvatar1;
		ImageView imgHeart1;
		ImageView animStar1;
	}

	/**
	 * Links a heart to the star image it animates, the user id sent with the greeting, and that
	 * cell's animation.
	 */
	private class ImgHolder {
		ImageView img;
		String uid;
		AnimationSet set;

		public ImgHolder(ImageView img, String uid, AnimationSet set) {
			this.img = img;
			this.uid = uid;
			this.set = set;
			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hides the star when the animation ends, so it shows only during the burst.
					ImgHolder.this.img.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		Object temp = v.getTag();
		if (v.getId() == R.id.img_yuanfen_heart_1) {
			ImgHolder holder = (ImgHolder) temp;
			String uid = holder.uid;
			ImageView view = (ImageView) v;

			// The greeting is sent, and the heart is disabled without waiting for the reply.
			yuanFenPresenter.greet(uid, view);

			holder.img.setVisibility(View.VISIBLE);
			holder.img.startAnimation(holder.set);
			this.setgreetState(view, true);
		} else if (v.getId() == R.id.img_yuanfen_avatar_1) {
			// On the avatar the tag is the avatar URL set in getView, so visit receives that
			// string.
			yuanFenPresenter.visit(temp.toString());
		}
	}

	/**
	 * A greeted heart gets the clicked background and is disabled, so it delivers no further
	 * clicks.
	 */
	private void setgreetState(ImageView image, boolean isgreet) {
		if (isgreet) {
			image.setBackgroundResource(R.drawable.img_greet_click);
			image.setEnabled(false);
		} else {
			image.setBackgroundResource(R.drawable.img_greet_nomarl);
			image.setEnabled(true);
		}
		image.setOnClickListener(this);
	}

	@Override
	protected void firstPageData() {
		this.yuanFenPresenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		this.yuanFenPresenter.getNextPage();
	}

	/**
	 * Casts the constructor's context, so that context must be an Activity.
	 */
	public WindowManager getWindow() {
		return ((Activity) this.context).getWindowManager();
	}

}
