/*
 * Binds a paginated list of feed posts to list rows, using two row layouts: a tappable banner
 * image for ad entries and a full post row for every other entry. The adapter reads its data from
 * the presenter passed in. dataChange takes the presenter's current page holder, and firstPageData
 * and nextPageData ask the same presenter for more pages. Most post-row actions go to the
 * presenter: likes, deletes, reports, photo taps, translation and comment popups. Opening a user's
 * details and writing a comment are left to subclasses through the two abstract methods. Shared
 * click handlers read positions and ids from view tags, so getNorView must tag each view on every
 * bind before it can be clicked.
 */
package com.app.userfeeds.widget;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.RequestDataCallback;
import com.app.feedslikelist.widget.FeedImageGridview;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.FeedCommentsB;
import com.app.model.protocol.bean.FeedsB;
import com.app.model.protocol.bean.FeedsB.FeedsInfoType;
import com.app.ui.PaginationAdapter;
import com.app.usersfeeds.util.UserClickSpan;
import com.app.util.Util;
import com.app.widget.LongClickPopupWindow;
import com.app.widget.TranceformDialog;
import com.example.usersfeedswidget.R;

import java.util.ArrayList;

/**
 * Acts as its own click listener, so one instance serves the translation button, like count,
 * more-comments link, avatar, name and emoji button of every row; onClick tells them apart by view
 * id.
 */
public abstract class MomentsAdapter extends PaginationAdapter<FeedsB>
		implements IFeedsInterface, OnClickListener {

	private LayoutInflater layoutInflater = null;
	private Activity context = null;
	/**
	 * Source of the feed list and receiver of nearly every row action; dataChange reads it and the
	 * click handlers call it.
	 */
	private UsersFeedsPresenter feedsPresenter = null;
	/**
	 * Reassigned whenever a row with like users is bound; each GridView keeps the adapter it was
	 * given, so this field only refers to the most recently built one.
	 */
	private LikesAvatarAdapter likesAvatarAdapter = null;
	/**
	 * Like the likes adapter, replaced on every bind of a row that has images.
	 */
	private FeedsImagesAdapter imagesAdapter = null;

	private ImagePresenter imagePresenter = null;
	private RequestDataCallback<GeneralResultP> callback;
	/**
	 * Refers to the translation dialog most recently created by showDialog, so that dialog's own
	 * callback can dismiss it.
	 */
	private TranceformDialog dialog = null;

	public MomentsAdapter(ListView listView, Activity context,
			UsersFeedsPresenter feedsPresenter) {
		super(listView);
		this.context = context;
		this.feedsPresenter = feedsPresenter;
		layoutInflater = LayoutInflater.from(context);
		// Built with the same default photo drawable that getNorView puts on the avatar before
		// loading.
		imagePresenter = new ImagePresenter(R.drawable.photo_default);

	}

	@Override
	public void dataChange() {
		// Only a non-null holder with at least one feed replaces the rows; a null holder or an
		// empty list clears the adapter instead.
		if (feedsPresenter.getMonentsB() != null
				&& feedsPresenter.getMonentsB().feeds.size() > 0) {
			this.notifyDataSetChanged(feedsPresenter.getMonentsB().feeds, 40,
					40);
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must match the split in getView: ad entries are type 0 and use the ad layout, all others
		// are type 1. This stops the ListView from recycling an ad row into a post slot, which is
		// why getViewTypeCount returns 2.
		FeedsB itemInfo = get(position);
		return itemInfo.infotype == FeedsInfoType.Adv ? 0 : 1;
	}

	public void notifyData() {
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final FeedsB feedsB = get(position);
		// A convertView reaching either builder was created by that same builder, because
		// getItemViewType uses the same test.
		View view = feedsB.infotype == FeedsInfoType.Adv ? getAdView(position,
				convertView, parent) : getNorView(position, convertView, parent);

		return view;
	}

	private View getAdView(int position, View convertView, ViewGroup parent) {
		final FeedsB feedsB = get(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_feeds_adv,
					parent, false);
		}
		ImageView iv_ad = (ImageView) com.app.model.ViewHolder.get(convertView, R.id.iv_ad);
		// Banner height is a third of the display width, e.g. a 1080 px wide display gives a 360
		// px tall banner that fills the parent's width.
		iv_ad.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				getWindow().getDefaultDisplay().getWidth() / 3));

		if (!TextUtils.isEmpty(feedsB.image)) {
			imagePresenter.displayImageWithNoCache(feedsB.image, iv_ad);
		}
		// Set again on every bind so the listener captures the entry now at this position, not the
		// one the view was first built for.
		iv_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feedsPresenter.adClick(feedsB);
			}
		});
		return convertView;
	}

	public View getNorView(final int position, View convertView,
			ViewGroup parent) {
		final FeedsB feedsB = get(position);
		final ViewHolder holder;
		// Child views are looked up once per inflated row and kept in the tag. Recycled rows reuse
		// the holder, so each bind below has to reset every visibility, image and listener, or the
		// previous post's state would show.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.itme_usersfeeds_lv,
					parent, false);
			holder = new ViewHolder();
			holder.img_usersfeed_avatar = (ImageView) convertView
					.findViewById(R.id.img_usersfeed_avatar);
			holder.txt_usersfeed_name = (TextView) convertView
					.findViewById(R.id.txt_usersfeed_name);
			holder.img_sex_usersfeed = (ImageView) convertView
					.findViewById(R.id.img_sex_usersfeed);
			holder.img_user_vip = (ImageView) convertView
					.findViewById(R.id.img_user_vip);
			holder.txt_usersfeed_time = (TextView) convertView
					.findViewById(R.id.txt_usersfeed_time);
			holder.txt_usersfeed_context = (TextView) convertView
					.findViewById(R.id.txt_usersfeed_context);
			holder.btn_usersfeed_translation = (Button) convertView
					.findViewById(R.id.btn_usersfeed_translation);
			holder.btn_usersfeed_review = (Button) convertView
					.findViewById(R.id.btn_usersfeed_review);
			holder.btn_usersfeed_zan = (Button) convertView
					.findViewById(R.id.btn_usersfeed_zan);
			holder.gv_usersfeeds_zan = (GridView) convertView
					.findViewById(R.id.gv_usersfeeds_zan);
			holder.txt_zan_count = (TextView) convertView
					.findViewById(R.id.txt_zan_count);
			holder.txt_more_comment = (TextView) convertView
					.findViewById(R.id.txt_more_comment);
			holder.txt_send_review = (TextView) convertView
					.findViewById(R.id.txt_send_review);
			holder.gv_usersfeeds_feedimg = (FeedImageGridview) convertView
					.findViewById(R.id.gv_usersfeeds_feedimg);
			holder.lin_usersfeeds_feedimg = (LinearLayout) convertView
					.findViewById(R.id.lin_usersfeeds_feedimg);
			holder.lin_context_comment = (LinearLayout) convertView
					.findViewById(R.id.lin_context_comment);
			holder.lin_comment = (LinearLayout) convertView
					.findViewById(R.id.lin_comment);
			holder.lin_zan = (LinearLayout) convertView
					.findViewById(R.id.lin_zan);
			holder.btn_emjio_usersfeeds = (Button) convertView
					.findViewById(R.id.btn_emjio_usersfeeds);
			holder.img_delete_feed = (ImageView) convertView
					.findViewById(R.id.img_delete_feed);
			holder.img_reportpw_feed = (ImageView) convertView
					.findViewById(R.id.iv_reportpw_feed);
			holder.txt_position_feeds = (TextView) convertView
					.findViewById(R.id.txt_position_feeds);
			holder.rel_position_feeds = (RelativeLayout) convertView
					.findViewById(R.id.rel_position_feeds);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every click handler below that calls writeComment reads the height of the clicked
		// view's own row when the click happens.
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Square photo grid at 95% of the screen width, e.g. a 1080 px wide screen gives a 1026 ×
		// 1026 px grid.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (dm.widthPixels * 0.95), (int) (dm.widthPixels * 0.95));
		holder.gv_usersfeeds_feedimg.setLayoutParams(params);
		// The user id tag is what the shared onClick passes to goUsersDetails for avatar taps.
		holder.img_usersfeed_avatar.setTag(feedsB.user_id);
		// Reset before the possibly asynchronous load so a recycled row does not briefly show
		// another user's avatar.
		holder.img_usersfeed_avatar.setImageResource(R.drawable.photo_default);
		if (feedsB.user_avatar_url != null
				&& !feedsB.user_avatar_url.equals("")) {

			imagePresenter.displayImageWithCacheable(feedsB.user_avatar_url,
					holder.img_usersfeed_avatar);
		}
		holder.txt_usersfeed_name.setTag(feedsB.user_id);
		holder.txt_usersfeed_name.setText(feedsB.user_nickname);
		if (feedsB.user_vip) {
			holder.img_user_vip.setVisibility(View.VISIBLE);
		} else {
			holder.img_user_vip.setVisibility(View.GONE);
		}
		// Only the exact string "0" selects the girl icon; a null or any other value shows the boy
		// icon.
		if (feedsB.user_sex != null && feedsB.user_sex.equals("0")) {
			holder.img_sex_usersfeed.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.girl));
		} else {
			holder.img_sex_usersfeed.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.boy));
		}
		holder.txt_usersfeed_time.setText(Util.getDiffTime(feedsB.created_at));
		if (feedsB.content.equals("")) {
			holder.txt_usersfeed_context.setVisibility(View.GONE);
		} else {
			holder.txt_usersfeed_context.setVisibility(View.VISIBLE);
			holder.txt_usersfeed_context.setText(feedsB.content);
		}

		if (!feedsB.location.equals("")) {
			holder.rel_position_feeds.setVisibility(View.VISIBLE);
			holder.txt_position_feeds.setText(feedsB.location);
		} else {
			holder.rel_position_feeds.setVisibility(View.GONE);
		}
		holder.btn_usersfeed_zan.setTag(feedsB.id);
		if (feedsB.is_like) {
			holder.btn_usersfeed_zan.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.img_zan_ok));
		} else {
			holder.btn_usersfeed_zan.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.img_zan_on));
		}
		// onClick reads this position back to fetch the entry and to pass it to showDialog.
		holder.btn_usersfeed_translation.setTag(position);
		holder.btn_usersfeed_translation.setOnClickListener(this);
		holder.btn_usersfeed_review
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						writeComment(position, rowOf(v).getMeasuredHeight());
					}
				});
		holder.btn_usersfeed_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// is_like is read from the captured entry at click time, so the model decides
				// between unlike and like, not the drawable shown.
				if (feedsB.is_like) {
					feedsPresenter.toPostUnLikes(position, feedsB.id);

				} else {
					feedsPresenter.toPostLikes(position, feedsB.id);

				}
			}
		});
		holder.img_usersfeed_avatar.setOnClickListener(this);
		holder.txt_usersfeed_name.setOnClickListener(this);
		holder.gv_usersfeeds_feedimg.setTag(position);
		if (feedsB.feed_images != null && feedsB.feed_images.size() > 0) {
			holder.lin_usersfeeds_feedimg.setVisibility(View.VISIBLE);
			holder.gv_usersfeeds_feedimg.setVisibility(View.VISIBLE);
			// With a non-empty list, 1 image gets 1 column, 2 images get 2 columns, and 3 or more
			// get 3 columns.
			if (feedsB.feed_images.size() < 3 && feedsB.feed_images.size() != 2) {
				holder.gv_usersfeeds_feedimg.setNumColumns(1);
			} else if (feedsB.feed_images.size() == 2) {
				holder.gv_usersfeeds_feedimg.setNumColumns(2);
			} else {
				holder.gv_usersfeeds_feedimg.setNumColumns(3);
			}

			imagesAdapter = new FeedsImagesAdapter(context,
					feedsB.feed_images);
			holder.gv_usersfeeds_feedimg.setAdapter(imagesAdapter);
			holder.gv_usersfeeds_feedimg.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Passes the tapped image's index within the grid and the post's list
					// position.
					feedsPresenter.setPhotoTempData(arg2, position);

				}
			});

		} else {
			holder.lin_usersfeeds_feedimg.setVisibility(View.GONE);
			holder.gv_usersfeeds_feedimg.setVisibility(View.GONE);
		}
		holder.txt_zan_count.setTag(feedsB.id);
		holder.txt_zan_count.setOnClickListener(this);
		// The count label appears only when like_users_num parses to more than 10. Above 100 it
		// becomes an ellipsis, e.g. "57" shows 57 and "150" shows ···.
		if (feedsB.like_users.size() > 0) {
			holder.lin_zan.setVisibility(View.VISIBLE);
			if (feedsB.like_users_num != null
					&& !feedsB.like_users_num.equals("")
					&& (Integer.parseInt(feedsB.like_users_num) > 10)) {
				holder.txt_zan_count.setVisibility(View.VISIBLE);
				if (Integer.parseInt(feedsB.like_users_num) > 100) {
					holder.txt_zan_count.setText("···");
				} else {
					holder.txt_zan_count.setText(feedsB.like_users_num);
				}
			} else {
				holder.txt_zan_count.setVisibility(View.GONE);
			}

			likesAvatarAdapter = new LikesAvatarAdapter(context,
					feedsB.like_users);
			holder.gv_usersfeeds_zan.setAdapter(likesAvatarAdapter);
			holder.gv_usersfeeds_zan
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The grid index maps straight into like_users because the avatar
							// adapter was built from that same list.
							goUsersDetails(feedsB.like_users.get(arg2).id);
						}
					});
		} else {
			holder.lin_zan.setVisibility(View.GONE);
		}
		holder.txt_send_review.setTag(position);
		holder.txt_send_review.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				writeComment(position, rowOf(v).getMeasuredHeight());
			}
		});
		holder.lin_comment.setTag(position);
		holder.txt_more_comment.setTag(position);
		// initCommentLayout's long-click handler reads this tag as the row position it passes to
		// showPopupWindow.
		holder.lin_context_comment.setTag(position);
		if (feedsB.feed_comments != null && feedsB.feed_comments.size() > 0) {
			holder.lin_comment.setVisibility(View.VISIBLE);
			// The more-comments link follows the same rule as the like count: shown only when the
			// parsed count is above 10.
			if (feedsB.feed_comments_num != null
					&& !feedsB.feed_comments_num.equals("")
					&& (Integer.parseInt(feedsB.feed_comments_num) > 10)) {
				holder.txt_more_comment.setVisibility(View.VISIBLE);
				holder.txt_more_comment.setText(context.getResources()
						.getString(R.string.txt_userfeeds_morereview));
			} else {
				holder.txt_more_comment.setVisibility(View.GONE);
			}
			initCommentLayout(feedsB.user_id, feedsB.feed_comments,
					holder.lin_context_comment);
		} else
			holder.lin_comment.setVisibility(View.GONE);

		holder.txt_more_comment.setOnClickListener(this);
		holder.btn_emjio_usersfeeds.setTag(position);
		holder.btn_emjio_usersfeeds.setOnClickListener(this);

		// The post owner gets the delete icon; every other viewer gets the report icon instead.
		if (RuntimeData.getInstance().getSelfData().getUid()
				.equals(feedsB.user_id)) {
			holder.img_delete_feed.setVisibility(View.VISIBLE);
			holder.img_reportpw_feed.setVisibility(View.GONE);
		} else {
			holder.img_delete_feed.setVisibility(View.GONE);
			holder.img_reportpw_feed.setVisibility(View.VISIBLE);
		}
		holder.img_delete_feed.setTag(position);
		holder.img_delete_feed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the tag at click time, which was set on this bind.
				feedsPresenter.deleteMyFeed(feedsB.id, (Integer) v.getTag());
			}
		});
		holder.img_reportpw_feed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				feedsPresenter.showPopwin(feedsB.user_id, feedsB.id);

			}
		});

		return convertView;
	}

	@Override
	protected void firstPageData() {
		feedsPresenter.momentsFirstPageData();
	}

	@Override
	protected void nextPageData() {
		feedsPresenter.momentsNextPageData();
	}

	/**
	 * Caches a post row's child views so rebinding a recycled row skips findViewById.
	 */
	private class ViewHolder {
		ImageView img_usersfeed_avatar;
		ImageView img_sex_usersfeed;
		ImageView img_user_vip;
		TextView txt_usersfeed_name;
		TextView txt_usersfeed_time;
		TextView txt_usersfeed_context;
		Button btn_usersfeed_translation;
		Button btn_usersfeed_review;
		Button btn_usersfeed_zan;
		GridView gv_usersfeeds_zan;
		TextView txt_zan_count;
		TextView txt_more_comment;
		TextView txt_send_review;
		FeedImageGridview gv_usersfeeds_feedimg;
		LinearLayout lin_usersfeeds_feedimg;
		LinearLayout lin_context_comment;
		LinearLayout lin_comment;
		LinearLayout lin_zan;
		Button btn_emjio_usersfeeds;
		ImageView img_delete_feed;
		ImageView img_reportpw_feed;
		TextView txt_position_feeds;
		RelativeLayout rel_position_feeds;

	}

	/**
	 * Rebuilds a row's comment block from scratch. removeAllViews drops the TextViews a recycled
	 * row still holds, then each comment adds one TextView reading "nickname：content" with the
	 * nickname part clickable.
	 */
	private void initCommentLayout(final String userId,
			final ArrayList<FeedCommentsB> list, final LinearLayout layout) {
		layout.removeAllViews();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				TextView textView = new TextView(context);
				textView.setTextSize(12);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				String str = list.get(i).user_nickname;
				// len spans the shown name plus the full-width colon. A name over 10 characters
				// becomes its first 10 plus "...", e.g. a 14-character name becomes 13 characters,
				// giving len 14.
				int len = list.get(i).user_nickname.length() + 1;
				if (list.get(i).user_nickname.length() > 10) {
					str = list.get(i).user_nickname.substring(0, 10) + "...";
					len = str.length() + 0 + 1;
				}
				str = str + "：" + list.get(i).content;
				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(
						new UserClickSpan(list.get(i).user_id) {

							@Override
							public void onClickUsersDetails(String id) {
								goUsersDetails(id);
							}
						}, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(spannableString);
				// The index tag lets the long-click handler look up its own comment in list.
				textView.setTag(i);
				textView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Returning false reports the long click as not consumed.
						showPopupWindow(userId, list.get((Integer) v.getTag()),
								v, (Integer) layout.getTag());
						return false;
					}
				});
				layout.addView(textView);
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	private void showPopupWindow(String id, FeedCommentsB commentsB, View v,
			int position) {
		// Routes the popup's translate action to showDialog with index 1 and its delete action to
		// the presenter.
		new LongClickPopupWindow(id, v, commentsB, position) {

			@Override
			public void toTrance(String str, int i, int position) {
				// Blank or whitespace-only text shows a tip instead of opening the translation
				// dialog.
				if (str.trim().equals("")) {
					feedsPresenter
							.showTip(context.getResources().getString(
									R.string.txt_notranceform_tip));
				} else {
					showDialog(1, i, position);
				}
			}

			@Override
			public void toDetele(String id, int tag_id, int i) {

				feedsPresenter.deleteComment(id, tag_id, i);
			}

		};
	}

	@Override
	public void onClick(View v) {
		// The tag types must match getNorView. Translation, more-comments and emoji carry Integer
		// positions, while like count, avatar and name carry String ids, so a mismatch throws
		// ClassCastException.
		int id = v.getId();
		if (id == R.id.btn_usersfeed_translation) {
			FeedsB feedsB = get((Integer) v.getTag());
			if (feedsB.content.trim().equals("")) {
				feedsPresenter.showTip(context.getResources().getString(
						R.string.txt_notranceform_tip));
			} else {
				// Index 0 marks a post-content translation (comment translations pass 1); the
				// comment index is unused here, so 0 is passed.
				showDialog(0, 0, (Integer) v.getTag());
			}
		} else if (id == R.id.txt_zan_count) {
			feedsPresenter.toLikeList((String) v.getTag());

		} else if (id == R.id.txt_more_comment) {
			FeedsB feedsB = get((Integer) v.getTag());
			// the list position, as an item tap gives it: the header row comes first
			feedsPresenter.toUserFeedDetails(feedsB.id, (Integer) v.getTag() + 1);

		} else if (id == R.id.img_usersfeed_avatar) {
			goUsersDetails((String) v.getTag());
		} else if (id == R.id.txt_usersfeed_name) {
			goUsersDetails((String) v.getTag());
		} else if (id == R.id.btn_emjio_usersfeeds) {
			writeComment((Integer) v.getTag(), rowOf(v).getMeasuredHeight());
		}
	}

	/**
	 * Opens a translation dialog for one row and forwards the chosen option with index, comment
	 * index and position to the presenter.
	 */
	public void showDialog(final int index, final int i, final int position) {
		dialog = new TranceformDialog(position, context) {

			@Override
			public void toTranceform(int position, String str) {

				// dialog already refers to this instance by the time the user can tap, since the
				// field is assigned before show.
				dialog.dismiss();
				feedsPresenter.toTranceform(index, i, position, str);
			}
		};
		// The title is removed before show because Android requires window features to be
		// requested before the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * Gives getAdView the display used to size the banner.
	 */
	public WindowManager getWindow() {
		return context.getWindowManager();
	}

	/**
	 * Subclasses decide how to open a user's details. Avatar taps, name taps, liker avatars and
	 * comment nicknames all call this with the user id.
	 */
	public abstract void goUsersDetails(String userId);

	/**
	 * Receives the row's list position and the row's measured height in pixels.
	 */
	public abstract void writeComment(int position, int h);
}
