/*
 * Renders one chat conversation as list rows, reading the message list from chatPresenter and
 * dispatching each row by its type string to a builder for text, images, voice, gifts, HTML
 * notices, emoji or unknown types. Text, voice, gift and notice rows are inflated once per message
 * id and kept in hashMap for reuse, so convertView is never used; image and emoji rows are
 * inflated on every call. Long presses store the row position in longClickPosition and open one
 * shared popup, whose delete item hands that position back to the presenter. Voice rows share one
 * MediaPlayer with is_mediaPlayer, last_position, sound_anim and mediaBeans, and play() resets and
 * prepares it asynchronously. dataChange() should follow each change to the presenter's list, and
 * destory() releases the player.
 */
package com.app.message.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.app.activity.persenter.ImagePresenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.ViewHolder;
import com.app.model.dao.bean.ChatTranslationB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.MesaageAdAction;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.ui.URLClickable;
import com.app.util.Util;
import com.example.messagewidgetvoice1.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageChatAdapter extends PaginationAdapter<MChatB> implements
		OnClickListener {
	/**
	 * Supplies the message list and every action the rows trigger: sender checks, translations,
	 * read and gift state, deletion and navigation.
	 */
	private ChatPresenter chatPresenter;
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Root of the long-press popup content, assigned on the first showDialog call; its measured
	 * size places the popup.
	 */
	private LinearLayout rel_layout_dialog = null;

	/**
	 * Avatar shown beside every message not sent by the current user; setReceiverAvatarUrl only
	 * affects rows bound afterwards.
	 */
	private String receiverAvatarUrl;

	/**
	 * Message id to inflated row. Rows with an empty id are never stored and so are inflated again
	 * on each bind. A stored row keeps the left or right layout chosen when it was first inflated.
	 */
	private HashMap<String, View> hashMap = new HashMap<String, View>();

	/**
	 * Loads avatars and pictures; the constructor pauses its loading while the list scrolls.
	 */
	private ImagePresenter imagePresenter;

	/**
	 * Voice messages whose playback actually started (added in onPrepared); play() resets all
	 * their animations when it interrupts playback, and each completion removes the entries for
	 * the finished message id.
	 */
	private List<MediaBean> mediaBeans = new ArrayList<MediaBean>();
	/**
	 * Set when a voice click requests playback; cleared on completion, on a stop click, or when
	 * play() fails to load the source.
	 */
	private boolean is_mediaPlayer = false;
	private MediaPlayer mediaPlayer;
	/**
	 * Reassigned by both text-row builders on every call, so it holds whichever text row was bound
	 * last.
	 */
	private NormalViewHolder holder = null;
	/**
	 * List position of the last long-pressed row; the popup's delete item reads it later, not at
	 * press time.
	 */
	private int longClickPosition;
	/**
	 * Background animation of the most recently clicked voice bubble; completion listeners and
	 * destory() stop whichever one is stored here at that time.
	 */
	private AnimationDrawable sound_anim = null;
	/**
	 * Position of the last clicked voice row; -1 until the first voice click.
	 */
	private int last_position = -1;

	private TextView tvDelete;
	private PopupWindow popupWindow;

	/**
	 * Filled by initImageGetter in the constructor.
	 */
	private ImageGetter imgGetter = null;
	private RequestDataCallback<GeneralResultP> callback = null;

	/**
	 * The MediaPlayer is created here, and play() creates another only if destory() has set it to
	 * null.
	 */
	public MessageChatAdapter(ListView listView, Context context,
			ChatPresenter chatPresenter, String receiverAvatarUrl) {
		super(listView);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.chatPresenter = chatPresenter;

		this.receiverAvatarUrl = receiverAvatarUrl;
		imagePresenter = new ImagePresenter(R.drawable.image_default);
		imagePresenter.pauseOnScroll(listView);

		this.mediaPlayer = new MediaPlayer();
		initImageGetter();

	}

	/**
	 * A null and an empty presenter list are treated alike: the paginated data is cleared and a
	 * plain refresh is issued; otherwise the whole list is passed on with the arguments 40 and 0.
	 */
	public void dataChange() {
		if (chatPresenter.getListInfo() != null
				&& chatPresenter.getListInfo().size() > 0) {
			notifyDataSetChanged(chatPresenter.getListInfo(), 40, 0);
		} else {
			clearData();
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Counts the presenter's list directly, giving 0 for null or empty, so the row count always
	 * follows that list.
	 */
	public int getCount() {

		return (chatPresenter.getListInfo() != null && chatPresenter
				.getListInfo().size() > 0) ? chatPresenter.getListInfo().size()
				: 0;
	}

	/**
	 * Returns the boxed position, not the message; callers must index the presenter list
	 * themselves.
	 */
	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * Builds a getter that treats the image source as a URL and decodes its stream on the calling
	 * thread. A malformed URL or a read failure is logged and yields null.
	 */
	private void initImageGetter() {
		imgGetter = new ImageGetter() {
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				URL url;
				try {
					url = new URL(source);
					drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				// Gives the drawable its natural size; without bounds it would be laid out with
				// zero size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};
	}

	/**
	 * Matches the exact, case-sensitive type string. "image/jpeg", "image/gif" and "image/jpg" all
	 * share the media builder, and any other value, including an unrecognised type, falls to the
	 * unknown-type row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		MChatB message = chatPresenter.getListInfo().get(position);

		if (message.getType().equals("text/plain")) {

			return getMessageView(message, position, convertView, parent);

		} else if(message.getType().equals("image/jpeg")){

			return getMessageMediaView(message, convertView, parent, position);
		}else if(message.getType().equals("image/gif")){

			return getMessageMediaView(message, convertView, parent, position);
		}else if(message.getType().equals("image/jpg")){

			return getMessageMediaView(message, convertView, parent, position);
		
			
		} else if (message.getType().equals(
				"audio/mp3")) {
			return getMessageSoundView(message, convertView, parent, position);
		} else if (message.getType().equals(
				"goods/gift")) {
			return getMessageGiftView(message, convertView, parent, position);
		} else if (message.getType().equals("text/html")) {
			return getMessageAdView(message, convertView, parent, position);
		} else if (message.getType().equals(
				"text/emoji")) {
			return getMessageEmojiView(message, convertView, parent, position);
		} else {
			return getMessageViewNotType(position, convertView, parent);
		}

	}

	/**
	 * @return 表情消息
	 */
	private View getMessageEmojiView(final MChatB message, View convertView,
			ViewGroup parent, final int position) {
		View view = null;
		if (chatPresenter.isOneself(message.sender_id)) {
			view = inflater.inflate(R.layout.message_item_emoji_right, parent,
					false);
		} else {
			view = inflater.inflate(R.layout.message_item_emoji_left, parent,
					false);
		}
		final TextView txtTime = ViewHolder.get(view, R.id.txt_emoji_timer);
		final ImageView img_avatar = ViewHolder.get(view,
				R.id.img_emoji_chat_avatar);
		final GifView img_emoji_gif = ViewHolder.get(view, R.id.img_emoji_gif);

		// Shows the GIF as a square of 70 dp on each side, converted to pixels by Util.dip2px.
		img_emoji_gif.setShowDimension(
				(int) Util.dip2px(context, 70.0f),
				(int) Util.dip2px(context, 70.0f));

		if (!TextUtils.isEmpty(message.created_at_txt)) {
			txtTime.setText(message.created_at_txt);
		}
		// 用户头像
		if (chatPresenter.isOneself(message.sender_id)) {
			img_avatar.setTag(message.sender_id);
			img_avatar.setOnClickListener(headImageVlickListener);
			img_avatar.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(
					chatPresenter.getCurrentUserAvatarUrl(), img_avatar);
		} else {
			img_avatar.setTag(message.user_id);
			img_avatar.setOnClickListener(headImageVlickListener);
			img_avatar.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(receiverAvatarUrl,
					img_avatar);
			// The touch-darkening effect is added only to the other party's avatar.
			TouchAnimation.addTouchDrak(img_avatar);
		}
		// 设置表情
		if (!TextUtils.isEmpty(message.content)) {
			chatPresenter.showGifView(message.content, img_emoji_gif);
		}
		// The position tag is what the long-press listener copies into longClickPosition for
		// deletion.
		img_emoji_gif.setTag(position);
		img_emoji_gif
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						longClickPosition = (Integer) v.getTag();
						showDialog(img_emoji_gif);
						return true;
					}
				});
		return view;
	}

	/**
	 * 系统公告
	 */
	private View getMessageAdView(MChatB message, View convertView,
			ViewGroup parent, int position) {
		View view = null;
		AdViewHolder adViewHolder = null;
		if (hashMap.get(message.id) == null) {
			adViewHolder = new AdViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.message_chat_adv_left, parent, false);
			adViewHolder.img_avatar = (ImageView) view
					.findViewById(R.id.iv_chat_avatar);
			adViewHolder.txt_content = (TextView) view
					.findViewById(R.id.txt_chat_adv_content);
			// Makes the link spans set later respond to taps inside the text.
			adViewHolder.txt_content
					.setMovementMethod(LinkMovementMethod.getInstance());
			if (!TextUtils.isEmpty(message.id)) {
				hashMap.put(message.id, view);
			}
			view.setTag(adViewHolder);
		} else {
			view = hashMap.get(message.id);
			adViewHolder = (AdViewHolder) view.getTag();
		}
		if (!chatPresenter.isOneself(message.sender_id)) {
			imagePresenter.displayImageWithCacheable(receiverAvatarUrl,
					adViewHolder.img_avatar);
			List<MesaageAdAction> list = new ArrayList<MesaageAdAction>();
			// Each match needs href, id and action attributes in that order, one space apart,
			// quoted with ' or ", and no whitespace in the values. For href='/a' id='5' action='2'
			// the action gets url "/a", id 5 and type 2. A non-numeric id or action throws
			// NumberFormatException out of getView.
			Pattern pattern = Pattern
					.compile("href=['\"](\\S+)['\"] id=['\"](\\S+)['\"] action=['\"](\\S+)['\"]");
			Matcher matcher = pattern.matcher(message.content);

			// Parses the markup into text carrying one URLSpan per anchor; formatHtml later
			// replaces those spans with the actions collected below.
			Spanned spanned = Html.fromHtml(message.content);
			while (matcher.find()) {
				MesaageAdAction adAction = new MesaageAdAction();
				adAction.setUrl(matcher.group(1));
				adAction.setId(Integer.valueOf(matcher.group(2)));
				adAction.setAction_type(Integer.valueOf(matcher.group(3)));
				list.add(adAction);
			}
			adViewHolder.txt_content.setGravity(Gravity.CENTER);
			adViewHolder.txt_content.setText(spanned); 

			// Must run after setText, because formatHtml reads the spans back from the view's
			// current text.
			formatHtml(adViewHolder.txt_content, list);
		}
		return view;
	}

	/**
	 * Builds or reuses the text row for this message id and fills one of its two sides. Own
	 * messages show the "from" bubble, others the "to" bubble. Binding the row also marks the
	 * message read, both locally and through the presenter.
	 */
	private View getMessageView(final MChatB message, final int position,
			View convertView, ViewGroup parent) {
		View view = null;
		if (hashMap.get(message.id) == null) {
			holder = new NormalViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_private_message_chat, parent, false);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.rel_message_from = (RelativeLayout) view
					.findViewById(R.id.rel_message_from);
			holder.fra_message_to = (FrameLayout) view
					.findViewById(R.id.fra_message_to);
			holder.tvMessageTo = (TextView) view
					.findViewById(R.id.tv_message_to);
			holder.ivMessageToHeadImage = (ImageView) view
					.findViewById(R.id.iv_message_to_head_image);
			holder.imbtn_tranceform_to = (ImageView) view
					.findViewById(R.id.imbtn_tranceform_to);
			holder.lin_tranceform_to = (LinearLayout) view
					.findViewById(R.id.lin_tranceform_to);
			holder.tvMessageFrom = (TextView) view
					.findViewById(R.id.tv_message_from);
			holder.ivMessageFromHeadImage = (ImageView) view
					.findViewById(R.id.iv_message_from_head_image);
			holder.imbtn_tranceform_from = (ImageView) view
					.findViewById(R.id.imbtn_tranceform_from);

			if (!TextUtils.isEmpty(message.id)) {
				hashMap.put(message.id, view);
			}
			view.setTag(holder);
		} else {
			view = hashMap.get(message.id);
			holder = (NormalViewHolder) view.getTag();
		}
		// The translation replaces the original text only when message.lang_code ==
		// translationB.lang_code holds; with no translation the original content is shown.
		ChatTranslationB translationB = chatPresenter.getTranslation(
				message.id, message.lang_code);

		// 判断消息的接收者和发送者
		if (chatPresenter.isOneself(message.sender_id)) {
			holder.fra_message_to.setVisibility(View.GONE);
			holder.ivMessageToHeadImage.setVisibility(View.GONE);
			holder.rel_message_from.setVisibility(View.VISIBLE);

			if (translationB != null) {
				if (message.lang_code == translationB.lang_code) {
					holder.tvMessageFrom.setText(translationB.context);
				} else {
					holder.tvMessageFrom.setText(message.content);

				}
			} else {
				holder.tvMessageFrom.setText(message.content);
			}
			holder.tvMessageFrom.setOnLongClickListener(longClickListener);
			// The position tag lets the shared long-press listener record which row to delete.
			holder.tvMessageFrom.setTag(position);
			holder.ivMessageFromHeadImage.setTag(message.sender_id);
			holder.ivMessageFromHeadImage.setOnClickListener(headImageVlickListener);
			holder.ivMessageFromHeadImage.setVisibility(View.VISIBLE);
			imagePresenter
					.displayImageWithCacheable(
							chatPresenter.getCurrentUserAvatarUrl(),
							holder.ivMessageFromHeadImage);
		} else {
			holder.rel_message_from.setVisibility(View.GONE);
			holder.ivMessageFromHeadImage.setVisibility(View.GONE);
			holder.fra_message_to.setVisibility(View.VISIBLE);

			if (translationB != null) {
				if (message.lang_code == translationB.lang_code) {
					holder.tvMessageTo.setText(translationB.context);
				} else {
					holder.tvMessageTo.setText(message.content);

				}
			} else {
				holder.tvMessageTo.setText(message.content);
			}
			holder.tvMessageTo.setTag(position);
			holder.tvMessageTo.setOnLongClickListener(longClickListener);
			// Copied to a final local so the anonymous listener below anchors the popup on the
			// text bubble, while the position comes from the translation container's own tag.
			final TextView tvMessageTo = holder.tvMessageTo;
			holder.lin_tranceform_to.setTag(position);
			holder.lin_tranceform_to
					.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							longClickPosition = (Integer) v.getTag();
							showDialog(tvMessageTo);
							return true;
						}
					});
			holder.ivMessageToHeadImage.setTag(message.user_id);
			holder.ivMessageToHeadImage.setOnClickListener(headImageVlickListener);
			holder.ivMessageToHeadImage.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(receiverAvatarUrl,
					holder.ivMessageToHeadImage);
		}

		// 转换消息
		holder.imbtn_tranceform_to.setTag(position);
		holder.imbtn_tranceform_from.setTag(position);
		holder.lin_tranceform_to.setOnClickListener(tranceFormVlickListener);
		holder.tvMessageFrom.setOnClickListener(tranceFormVlickListener);
		holder.date.setText(message.created_at_txt);

		// 更新为已读
		message.setMsg_read(true);
		chatPresenter.updateMChat(true, message.id);

		return view;
	}

	/**
	 * Inflates a fresh left or right image row on each call. A non-empty thumbnail URL is loaded
	 * through the image presenter and hides the progress bar. A local message with a non-empty
	 * file path is decoded from that URI and passed through imagePresenter.blur with the argument
	 * 2, and in that case the progress bar stays visible. A decode failure is logged and leaves
	 * the default image in place.
	 */
	private View getMessageMediaView(final MChatB message, View convertView,
			ViewGroup parent, final int position) {
		View view = null;
		if (chatPresenter.isOneself(message.sender_id)) {
			view = inflater.inflate(R.layout.messages_user_item_right_media,

			parent, false);
		} else {
			view = inflater.inflate(R.layout.messages_user_item_left_media,
					parent, false);
		}
		final TextView txtTime = ViewHolder.get(view,
				R.id.txt_message_chat_time);
		final ImageView imgContent = ViewHolder.get(view,
				R.id.img_message_chat_content);
		View layout_normal = ViewHolder.get(view, R.id.layout_message_nomal);
		imgContent.setImageResource(R.drawable.image_default);
		layout_normal.setVisibility(View.VISIBLE);
		final ImageView imgAvatar = ViewHolder.get(view,
				R.id.img_message_chat_avatar);
		final ProgressBar progressBar = ViewHolder.get(view, R.id.pb_img);
		progressBar.setVisibility(View.VISIBLE);
		txtTime.setText(message.created_at_txt);

		imgAvatar.setImageResource(R.drawable.avatar_default);
		if (chatPresenter.isOneself(message.sender_id)) {
			imgAvatar.setTag(message.sender_id);
			imgAvatar.setOnClickListener(headImageVlickListener);
			imgAvatar.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(
					chatPresenter.getCurrentUserAvatarUrl(), imgAvatar);
		} else {
			imgAvatar.setTag(message.user_id);
			imgAvatar.setOnClickListener(headImageVlickListener);
			imgAvatar.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(receiverAvatarUrl,
					imgAvatar);
			TouchAnimation.addTouchDrak(imgAvatar);
		}
		imgContent.setTag(position);

		imgContent.setImageResource(R.drawable.image_default);
		if ((message.getSmallUrl() != null)
				&& !(message.getSmallUrl().equals(""))) {
			imagePresenter.displayImageWithCacheable(message.getSmallUrl(),
					imgContent);
			progressBar.setVisibility(View.GONE);
			imgContent.setEnabled(true);
		} else if (message.isIs_native() && !message.filePath.equals("")) {
			Uri uri = Uri.parse(message.filePath);

			try {
				Bitmap bmp = MediaStore.Images.Media.getBitmap(context
						.getContentResolver(), uri);
				
				
				bmp = imagePresenter.blur(context, bmp, 2);				
				
				imgContent.setImageBitmap(bmp);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only "image/jpeg" messages react to a tap, so GIF and "image/jpg" rows ignore it. The
		// large URL is opened with the argument 0 when present; otherwise the local file path is
		// opened with 1.
		imgContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (message.getType().equals("image/jpeg")) {
					message.setMsg_read(true);
					chatPresenter.updateMChat(true, message.id);
					if ((message.bigUrl != null) && !(message.bigUrl.equals(""))) {
						chatPresenter.openBigimg(message.bigUrl, 0);
					} else {
						chatPresenter.openBigimg(message.filePath, 1);
					}
				}
			}
		});
		imgContent
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						longClickPosition = (Integer) v.getTag();
						showDialog(imgContent);
						return true;
					}
				});
		return view;
	}

	/**
	 * Builds or reuses the voice row for this message id. The unread marker appears only on the
	 * other party's unread messages. Clicks start, stop or switch playback through the adapter's
	 * shared player state.
	 */
	private View getMessageSoundView(final MChatB message, View convertView,
			ViewGroup parent, final int position) {
		View view = null;
		SoundViewHolder viewHolder = null;
		if (hashMap.get(message.id) == null) {
			viewHolder = new SoundViewHolder();
			if (chatPresenter.isOneself(message.sender_id)) {
				view = inflater.inflate(R.layout.messages_user_item_right_sound,
						parent, false);
			} else {
				view = inflater.inflate(R.layout.messages_user_item_left_sound,
						parent, false);
			}
			viewHolder.txtTime = (TextView) view
					.findViewById(R.id.txt_message_chat_time);
			viewHolder.txtDuration = (TextView) view
					.findViewById(R.id.tv_sound_duration);
			viewHolder.txtContent = (ImageView) view
					.findViewById(R.id.txt_message_chat_content);
			viewHolder.imgAvatar = (ImageView) view
					.findViewById(R.id.img_message_chat_avatar);
			viewHolder.layout_chat = (LinearLayout) view
					.findViewById(R.id.layut_chat_item_sound);
			viewHolder.lin_weidu_sound = (LinearLayout) view
					.findViewById(R.id.lin_weidu_sound);

			if (!TextUtils.isEmpty(message.id)) {
				hashMap.put(message.id, view);
			}
			view.setTag(viewHolder);
		} else {
			view = hashMap.get(message.id);
			viewHolder = (SoundViewHolder) view.getTag();
		}
		// ==================================
		viewHolder.txtTime.setText(message.created_at_txt);
		viewHolder.imgAvatar.setImageResource(R.drawable.avatar_default);
		if (chatPresenter.isOneself(message.sender_id)) {
			viewHolder.lin_weidu_sound.setVisibility(View.GONE);
			viewHolder.imgAvatar.setTag(message.sender_id);
			viewHolder.imgAvatar.setOnClickListener(headImageVlickListener);
			viewHolder.imgAvatar.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(
					chatPresenter.getCurrentUserAvatarUrl(), viewHolder.imgAvatar);
		} else {

			if (message.isMsg_read()) {
				viewHolder.lin_weidu_sound.setVisibility(View.GONE);
			} else {
				viewHolder.lin_weidu_sound.setVisibility(View.VISIBLE);
			}
			viewHolder.imgAvatar.setTag(message.user_id);
			viewHolder.imgAvatar.setOnClickListener(headImageVlickListener);
			viewHolder.imgAvatar.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(receiverAvatarUrl,
					viewHolder.imgAvatar);
			TouchAnimation.addTouchDrak(viewHolder.imgAvatar);
		}
		// ==================================
		viewHolder.txtDuration.setText(message.duration + "\"");
		// The bubble width grows with duration: 100 dp plus twice the duration, so a duration of
		// 10 gives 120 dp.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(

		(int) (Util
				.dip2px(context, (100.0f + message.duration * 2))),
				LayoutParams.WRAP_CONTENT);

		// A 12 dp margin is set on the side away from the avatar: left for own messages, right for
		// received ones.
		if (chatPresenter.isOneself(message.sender_id)) {
			params.leftMargin = (int) Util.dip2px(context, 12.0f);
		} else {
			params.rightMargin = (int) Util.dip2px(context, 12.0f);
		}

		viewHolder.layout_chat.setLayoutParams(params);// 设置不同长度的图片
		viewHolder.layout_chat.setTag(position);
		final SoundViewHolder holder = viewHolder;
		// Switching rows is detected by comparing last_position with this row's tag. A click on a
		// different row while last_position is set always starts this message, and play() stops
		// any current audio. Otherwise (the very first voice click, or the same row again) the
		// click toggles: it stops if the playing flag is set and starts if not. Example: first
		// click on row 3 starts it; a second click on row 3 stops it; clicking row 5 while row 3
		// plays switches to row 5.
		viewHolder.layout_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reassigned on each click, so a completion listener stops the animation of the
				// most recently clicked bubble.
				sound_anim = (AnimationDrawable) holder.txtContent
						.getBackground();
				if (last_position != -1
						&& last_position != (Integer) holder.layout_chat
								.getTag()) {
					holder.lin_weidu_sound.setVisibility(View.GONE);
					message.setMsg_read(true);
					chatPresenter.updateMChat(true, message.id);

					is_mediaPlayer = true; // 标记为正在播放
					last_position = (Integer) holder.layout_chat.getTag();
					// Resets this bubble's animation to its first frame before play() starts it
					// again in onPrepared.
					sound_anim.selectDrawable(0);
					sound_anim.stop();

					play(message, sound_anim);
					// Replaces any earlier completion listener on the shared player, so only the
					// latest clicked message's cleanup runs.
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									sound_anim.stop();
									sound_anim.selectDrawable(0);
									is_mediaPlayer = false;
									if (!TextUtils.isEmpty(message.id)
											&& message.type
													.equals("audio/mp3")) {
										for (int i = 0; i < mediaBeans.size(); i++) {
											if (mediaBeans.get(i).getItemB() != null
													&& message.id != null
													&& mediaBeans.get(i)
															.getItemB().id
															.equals(message.id)) {
												// The post-decrement keeps the index on the element
												// that shifted into the removed slot, so consecutive
												// matches are all removed.
												mediaBeans.remove(i--);

											}
										}
									}
								}
							});
				} else {
					last_position = (Integer) holder.layout_chat.getTag();
					holder.lin_weidu_sound.setVisibility(View.GONE);

					if (is_mediaPlayer == true) {
						is_mediaPlayer = false;
						if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						sound_anim.selectDrawable(0);
						sound_anim.stop();
					} else {
						holder.lin_weidu_sound.setVisibility(View.GONE);
						message.setMsg_read(true);
						chatPresenter.updateMChat(true, message.id);
						is_mediaPlayer = true; // 标记为正在播放
						play(message, sound_anim);
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										sound_anim.stop();
										sound_anim.selectDrawable(0);
										is_mediaPlayer = false;
										if (!TextUtils.isEmpty(message.id)
												&& message.type
														.equals("audio/mp3")) {
											for (int i = 0; i < mediaBeans
													.size(); i++) {
												if (mediaBeans.get(i).getItemB() != null
														&& message.id != null
														&& mediaBeans.get(i)
																.getItemB().id
																.equals(message.id)) {
													mediaBeans.remove(i--);
												}
											}
										}
									}
								});
					}
				}
			}
		});
		// Sets the same position again for the long-press listener, which copies it into
		// longClickPosition.
		viewHolder.layout_chat.setTag(position);
		viewHolder.layout_chat
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						longClickPosition = (Integer) v.getTag();
						showDialog(holder.layout_chat);
						return true;
					}
				});
		return view;
	}

	/**
	 * Builds or reuses the gift row for this message id; View.inflate is called with no parent. An
	 * opened gift shows its static image and an "x" count, for example "x3". An unopened gift
	 * waits for a tap on the animated image.
	 */
	private View getMessageGiftView(final MChatB message, View convertView,
			ViewGroup parent, final int position) {
		View view = null;
		GiftViewHolder giftHolder = null;
		if (hashMap.get(message.id) == null) {
			giftHolder = new GiftViewHolder();
			if (chatPresenter.isOneself(message.sender_id)) {
				view = View.inflate(context, R.layout.message_chat_gift_right,
						null);
			} else {
				view = View.inflate(context, R.layout.message_chat_gift_left,
						null);
			}
			giftHolder.txtTime = (TextView) view
					.findViewById(R.id.txt_message_chat_time);
			giftHolder.imgAvatar = (ImageView) view
					.findViewById(R.id.img_message_chat_avatar);
			giftHolder.img_anim = (ImageView) view
					.findViewById(R.id.iv_message_gift_anim);
			giftHolder.img_normal = (ImageView) view
					.findViewById(R.id.iv_message_gift);
			giftHolder.txt_count = (TextView) view
					.findViewById(R.id.tv_message_gift_count);
			view.setTag(giftHolder);
			if (!TextUtils.isEmpty(message.id)) {
				hashMap.put(message.id, view);
			}
		} else {
			view = hashMap.get(message.id);
			giftHolder = (GiftViewHolder) view.getTag();
		}
		giftHolder.txtTime.setText(message.created_at_txt);
		// The closed-gift default is set before the branch so a reused row does not keep an
		// earlier gift's picture.
		giftHolder.img_normal.setImageResource(R.drawable.gift_nomal_icon); // 未开封礼物默认图片
		giftHolder.imgAvatar.setImageResource(R.drawable.avatar_default);
		if (chatPresenter.isOneself(message.sender_id)) {
			giftHolder.imgAvatar.setTag(message.sender_id);
			giftHolder.imgAvatar.setOnClickListener(headImageVlickListener);
			giftHolder.imgAvatar.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(
					chatPresenter.getCurrentUserAvatarUrl(), giftHolder.imgAvatar);
		} else {
			giftHolder.imgAvatar.setTag(message.user_id);
			giftHolder.imgAvatar.setOnClickListener(headImageVlickListener);
			giftHolder.imgAvatar.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(receiverAvatarUrl,
					giftHolder.imgAvatar);
			TouchAnimation.addTouchDrak(giftHolder.imgAvatar);
		}
		if (message.isOpenGift) { // 判断礼物是否开封
			giftHolder.img_anim.setVisibility(View.GONE);
			giftHolder.img_normal.setVisibility(View.VISIBLE);
			giftHolder.txt_count.setVisibility(View.VISIBLE);
			giftHolder.txt_count.setText("x" + message.gift_number);
			imagePresenter.displayImageWithNoCache(message.getGiftB()
					.getStatic_image_small_url(), giftHolder.img_normal);
		} else {
			final GiftViewHolder holder = giftHolder;
			giftHolder.img_anim.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnimationDrawable drawable = (AnimationDrawable) holder.img_anim
							.getBackground();
					// Starts the box animation, stores the opened state through the presenter, and
					// begins loading the static image; after 800 ms the animated view is hidden
					// and the image and count are shown.
					drawable.start();
					message.setOpenGift(true);
					chatPresenter.updateMChatIsOpenGift(true, message.id);
					imagePresenter.displayImageWithNoCache(message.getGiftB()
							.getStatic_image_small_url(), holder.img_normal);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							holder.img_anim.setVisibility(View.GONE);
							holder.img_normal.setVisibility(View.VISIBLE);
							holder.txt_count.setVisibility(View.VISIBLE);
							holder.txt_count.setText("x" + message.gift_number);
						}
					}, 800);
					// Disables further taps so the opening sequence and the presenter update run
					// only once per bind.
					holder.img_anim.setClickable(false);
				}
			});
		}

		// Taps on the gift image open the gift shop for message.user_id, whichever side sent the
		// gift.
		giftHolder.img_normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chatPresenter.gotoGiftShop(message.user_id);
			}
		});
		return view;
	}

	/**
	 * Queues the delayed gift reveal on the thread that built the adapter; handleMessage takes no
	 * action for any message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/****
	 * 
	 * @param view
	 *            show 菜单
	 * 
	 */
	private void showDialog(View view) {
		if (popupWindow == null) {
			View popView = LayoutInflater.from(context).inflate(
					R.layout.dialog_long_click, null);
			 rel_layout_dialog = (LinearLayout) popView
					.findViewById(R.id.rel_layout_dialog);
			 tvDelete = (TextView) popView
					.findViewById(R.id.tv_delete);
			tvDelete.setOnClickListener(clickListener);
			popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.PopAnimStyle);
			// Outside-touchable is paired with a background drawable so that touching outside the
			// popup can dismiss it.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		int deleteHeight = 0;
		if(rel_layout_dialog.getHeight() == 0){
			deleteHeight = 145;
		}else{
			deleteHeight = rel_layout_dialog.getHeight();
		}
		int dialogWidth = 0;
		if(rel_layout_dialog.getWidth()==0){
			dialogWidth = 212;
		}else{
			dialogWidth = rel_layout_dialog.getWidth();
		}
		popupWindow.showAsDropDown(view,(view.getWidth() - dialogWidth)/2,-view.getHeight() - deleteHeight);
	}

	public void setReceiverAvatarUrl(String receiverAvatarUrl) {
		this.receiverAvatarUrl = receiverAvatarUrl;
	}

	/**
	 * Shared by text bubbles; reads the position from the view's tag and anchors the popup on the
	 * pressed view.
	 */
	private View.OnLongClickListener longClickListener = new android.view.View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			longClickPosition = (Integer) v.getTag();
			showDialog(v);
			return true;
		}
	};
	/**
	 * Deletes by the position stored at long-press time, so it refers to the index in the
	 * presenter's list as it stands when delete is tapped.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_delete) {// 删除
				popupWindow.dismiss();
				chatPresenter.deleteChat(longClickPosition);
			}

		}
	};

	/**
	 * Opens the user page for the id stored in the avatar tag, which must be a String. Nothing
	 * happens while the presenter's sender id is "1".
	 */
	private View.OnClickListener headImageVlickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (!chatPresenter.getSender_id().equals(
					"1")) {
				chatPresenter.gotoUserCenter((String)v.getTag());
			}
		}
	};
	/**
	 * Expects an Integer position tag and asks the presenter to show the translation choices for
	 * that row.
	 */
	private View.OnClickListener tranceFormVlickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			chatPresenter.showSelectTranceform((Integer) v.getTag());
			
		}
	};

	/**
	 * Requests the conversation with the presenter's current sender id, passing true.
	 */
	@Override
	protected void firstPageData() {
		chatPresenter.getChats(chatPresenter.getSender_id(), true);
	}

	@Override
	protected void nextPageData() {
	}

	/**
	 * Does nothing while ChatWidget.isRecordding is true, leaving is_mediaPlayer as the caller set
	 * it. Any audio already playing is stopped, and every animation recorded in mediaBeans is
	 * reset to its first frame. reset() returns the player to its idle state so a new source can
	 * be set. The message content is the data source, and preparation runs asynchronously.
	 * Playback, the animation and the new MediaBean start only in onPrepared. Any failure while
	 * loading the source clears is_mediaPlayer and is logged.
	 */
	public void play(MChatB item, AnimationDrawable drawable) {
		if (!ChatWidget.isRecordding) {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			if (mediaPlayer != null && (mediaPlayer.isPlaying())) {
				for (int i = 0; i < mediaBeans.size(); i++) {
					mediaBeans.get(i).getDrawable().selectDrawable(0);
					mediaBeans.get(i).getDrawable().stop();
				}
				mediaPlayer.stop();
			}
			mediaPlayer.reset();// 复位
			try {
				mediaPlayer.setDataSource(item.content);
				mediaPlayer.prepareAsync();
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								
								mediaPlayer.start();
								drawable.start();
								MediaBean mediaBean = new MediaBean(item,
										drawable);
								mediaBeans.add(mediaBean);
							}

						});
			} catch (IllegalArgumentException e) {
				is_mediaPlayer = false;

				e.printStackTrace();
			} catch (SecurityException e) {
				is_mediaPlayer = false;

				e.printStackTrace();
			} catch (IllegalStateException e) {
				is_mediaPlayer = false;

				e.printStackTrace();
			} catch (IOException e) {
				is_mediaPlayer = false;

				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps a drawable resource id in an img tag whose source the getter parses back into an id,
	 * for example 42 becomes "<img src='42'/>". The result is styled text showing that drawable at
	 * its natural size.
	 */
	public CharSequence getFromHtml(int id) {
		CharSequence charSequence;

		String htmlTest = "<img src='" + id + "'/>";

		ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable d;
				int id = Integer.parseInt(source);

				d = context.getResources().getDrawable(id);

				d.setBounds(0, 0, d.getIntrinsicWidth(), d
						.getIntrinsicHeight());

				return d;
			}
		};

		charSequence = Html.fromHtml(htmlTest, imgGetter, null);
		return charSequence;
	}

	/**
	 * Returns the backing bitmap of a BitmapDrawable. A NinePatchDrawable is drawn at its natural
	 * size onto a new bitmap, using ARGB_8888 unless it is opaque, in which case RGB_565 is used.
	 * Any other drawable type gives null.
	 */
	Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			bitmap = bd.getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
							: Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
					.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}


	/**
	 * Fills the text layout with a fixed notice for unsupported types. It shares hashMap with text
	 * rows, so a row cached under this id is reused. Tapping either bubble goes to this adapter's
	 * onClick.
	 */
	private View getMessageViewNotType(int position, View convertView,
			ViewGroup parent) {
		View view = null;
		MChatB message = chatPresenter.getListInfo().get(position);
		if (hashMap.get(message.id) == null) {
			holder = new NormalViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_private_message_chat, parent, false);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.rel_message_from = (RelativeLayout) view
					.findViewById(R.id.rel_message_from);
			holder.fra_message_to = (FrameLayout) view
					.findViewById(R.id.fra_message_to);
			holder.tvMessageTo = (TextView) view
					.findViewById(R.id.tv_message_to);
			holder.ivMessageToHeadImage = (ImageView) view
					.findViewById(R.id.iv_message_to_head_image);
			holder.imbtn_tranceform_to = (ImageView) view
					.findViewById(R.id.imbtn_tranceform_to);
			holder.lin_tranceform_to = (LinearLayout) view
					.findViewById(R.id.lin_tranceform_to);
			holder.tvMessageFrom = (TextView) view
					.findViewById(R.id.tv_message_from);
			holder.ivMessageFromHeadImage = (ImageView) view
					.findViewById(R.id.iv_message_from_head_image);
			holder.imbtn_tranceform_from = (ImageView) view
					.findViewById(R.id.imbtn_tranceform_from);

			if (!TextUtils.isEmpty(message.id)) {
				hashMap.put(message.id, view);
			}
			view.setTag(holder);
		} else {
			view = hashMap.get(message.id);
			holder = (NormalViewHolder) view.getTag();
		}
		// 判断消息的接收者和发送者

		if (chatPresenter.isOneself(message.sender_id)) {
			holder.fra_message_to.setVisibility(View.GONE);
			holder.ivMessageToHeadImage.setVisibility(View.GONE);
			holder.rel_message_from.setVisibility(View.VISIBLE);

			holder.tvMessageFrom.setText(context.getResources().getString(
					R.string.message_unkwno_type_tips));
			holder.tvMessageFrom.setOnLongClickListener(longClickListener);
			holder.tvMessageFrom.setOnClickListener(this);
			holder.tvMessageFrom.setTag(position);
			holder.ivMessageFromHeadImage.setTag(message.sender_id);
			holder.ivMessageFromHeadImage.setOnClickListener(headImageVlickListener);
			holder.ivMessageFromHeadImage.setVisibility(View.VISIBLE);
			imagePresenter
					.displayImageWithCacheable(
							chatPresenter.getCurrentUserAvatarUrl(),
							holder.ivMessageFromHeadImage);
		} else {
			holder.rel_message_from.setVisibility(View.GONE);
			holder.ivMessageFromHeadImage.setVisibility(View.GONE);
			holder.fra_message_to.setVisibility(View.VISIBLE);
			holder.tvMessageTo.setText(context.getResources().getString(
					R.string.message_unkwno_type_tips));
			holder.tvMessageTo.setTag(position);
			holder.tvMessageTo.setOnLongClickListener(longClickListener);
			holder.tvMessageTo.setOnClickListener(this);
			// The translation container is hidden for received unknown-type messages, since there
			// is no text to translate.
			holder.lin_tranceform_to.setVisibility(View.GONE);
			holder.ivMessageToHeadImage.setTag(message.user_id);
			holder.ivMessageToHeadImage.setOnClickListener(headImageVlickListener);
			holder.ivMessageToHeadImage.setVisibility(View.VISIBLE);
			imagePresenter.displayImageWithCacheable(receiverAvatarUrl,
					holder.ivMessageToHeadImage);
		}

		// 转换消息
		holder.tvMessageFrom.setOnClickListener(this);
		holder.date.setText(message.created_at_txt);
		return view;
	}

	/**
	 * Stops and releases the player and sets the field to null, so a later play() builds a new
	 * one. The current voice animation is reset only when a player existed.
	 */
	public void destory() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if (sound_anim != null) {
				sound_anim.selectDrawable(0);
				sound_anim.stop();
			}
		}
	}

	/**
	 * Does nothing if the list is empty, or if the view's text is not Spannable. The i-th parsed
	 * action is paired with the i-th URLSpan found in the text, in the order getSpans returns
	 * them, and the rebuild happens only when there are at least as many spans as actions;
	 * otherwise the text stays as set. clearSpans strips every span from the copy, so only the new
	 * click spans remain.
	 */
	public void formatHtml(TextView txtView, List<MesaageAdAction> list) {
		// 格式化TextView
		if (list.size() == 0) {
			return;
		}
		CharSequence text = txtView.getText();
		if (text instanceof Spannable) {
			Spannable spannable = (Spannable) text;
			URLSpan[] urls = spannable.getSpans(0, text.length(),
					URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans(); // should clear old spans
			if (list.size() <= urls.length) {
				
				for (int i = 0; i < list.size(); i++) {
					URLSpan urlSpan = urls[i];
					// Relative paths are resolved through RuntimeData. Links on the app's own host
					// get the current user's sid appended as a query parameter.
					String url = RuntimeData.getInstance().getURL(list.get(i).getUrl());
					if (isAppHost(url)) {
						url = url + "?sid=" + ControllerFactory.getUserController().getCurrentLocalUser().getSid();
					}
					URLClickable urlspan = new URLClickable(url, list.get(i)
							.getAction_type(), list.get(i).getId());
					style.setSpan(urlspan, spannable.getSpanStart(urlSpan),
							spannable.getSpanEnd(urlSpan),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				txtView.setText(style);
			}
		}
	}

	/**
	 * Compares the link's host with the host of the app base URL, ignoring case. Two missing hosts
	 * also count as a match.
	 */
	private boolean isAppHost(String url) {
		String appHost = Uri.parse(RuntimeData.getInstance().getURL("/")).getHost();
		String host = Uri.parse(url).getHost();
		return host == null ? appHost == null : host.equalsIgnoreCase(appHost);
	}

	/**
	 * Views of the two-sided text layout, used by both text rows and unknown-type rows.
	 */
	private class NormalViewHolder {
		private TextView date;
		private RelativeLayout rel_message_from;
		private FrameLayout fra_message_to;
		private TextView tvMessageTo;
		private ImageView ivMessageToHeadImage;
		private ImageView imbtn_tranceform_to;
		private LinearLayout lin_tranceform_to;
		private ImageView imbtn_tranceform_from;
		private TextView tvMessageFrom;
		private ImageView ivMessageFromHeadImage;
	}

	private class GiftViewHolder {
		private TextView txtContent, txtTime, txtBurn, txt_count;
		private ImageView imgAvatar, imgView_bottle_message;
		private ImageView img_anim, img_normal;
	}

	/**
	 * txtContent is the speaker image whose background is the playback animation.
	 */
	private class SoundViewHolder {
		private TextView txtTime;
		private TextView txtDuration;
		private ImageView txtContent;
		private ImageView imgAvatar;
		private LinearLayout layout_chat;
		private LinearLayout lin_weidu_sound;
	}

	/**
	 * Registered only on unknown-type bubbles. Both sides open the same app path in an external
	 * viewer through ACTION_VIEW.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_message_from) {
			String url = RuntimeData.getInstance().getURL("/m/software/20?");
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} else if (id == R.id.tv_message_to) {
			String url = RuntimeData.getInstance().getURL("/m/software/20?");
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}

	/**
	 * Views of a notice row: the sender avatar and the HTML text.
	 */
	class AdViewHolder {
		ImageView img_avatar;
		TextView txt_content;
	}
}
