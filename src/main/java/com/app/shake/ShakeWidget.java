/*
 * A shake-to-match screen built on BaseWidget. ShakeListener reports shakes to onShake, which
 * checks canShow and the detail panel before calling shakeStart. shakeStart plays the animation,
 * vibration and sound, then after 2000 ms shows the search indicator and asks ShakePresenter for a
 * match. The presenter answers through shakeSuccess, which fills a drop-down popup with the first
 * user, or through shakeFaild. Tapping the popup opens a detail panel whose pass and ring buttons
 * close it, and ring also opens a chat. canShow is the shared gate that stops a second search from
 * starting while one is running or shown. The lifecycle methods stop and restart the listener,
 * cancel pending posts and release the sound pool.
 */
package com.app.shake;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;

public class ShakeWidget extends BaseWidget implements IShakeView ,ShakeListener.OnShakeListener{

	private RelativeLayout     rl;
	private ImageView      img;
	private ImageView      shake_down;
	private ImageView      pass;
	private ImageView      ring;
	private TextView       shake_name;
	private TextView       tv_distance;
	private TextView       age;
	private TextView       shake_hint;
	private IShakeWidgetView        Iview;
	private LinearLayout   viewDetail;
	private LinearLayout   shake_search;
	private PopupWindow    poWindow;
	private View           PopView;
	private ShakeListener  mShakeListener=null;
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private LinearLayout  popLayout;
	private Vibrator    mVibrator;
	private SoundPool   pool;
	private ShakePresenter   presenter;
	/**
	 * Set in onAfterCreate to the music stream's current volume index and passed as both channel
	 * volumes to every play call.
	 */
	private float		volume=1;
	private CircleImageView imgLargAvatar;
	private AnimationSet    animationAvatar;
	private ImagePresenter  imgPresenter;
	/**
	 * True while a new shake may start a search. shakeStart clears it. A failure, a tap on the
	 * popup, a back press on the detail panel, a shake that closes an open popup, or onResume sets
	 * it again.
	 */
	private boolean canShow = true;
	private Handler mHandler = new Handler();

	public ShakeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ShakeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShakeWidget(Context context) {
		super(context);
	}

	@Override
	public void greetSuccess(String msg) {
		Iview.greetSuccess(msg);
	}

	@Override
	public void greetFaild(String msg) {
		Iview.greetFaild(msg);
	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void requestDataFail(String arg0) {

	}

	@Override
	public void requestDataFinish() {

	}

	@Override
	public void startRequestData() {

	}
	public   void dismissPupWin(){
		poWindow.dismiss();
	}

	@Override
	public void shakeStart() {
		startAnim();
		startVibrato();
		// In SoundPool.play the last three arguments are loop 0 (play once) and rate 1 (normal
		// speed); the fourth is the stream priority.
		pool.play(1, volume, volume, 1, 0, 1);
		shake_hint.setVisibility(View.GONE);
		canShow=false;
		// The 2000 ms wait matches startAnim's two 1000 ms phases. The 1400 ms vibration pattern
		// has normally finished by then, and cancel stops it in any case. The presenter then waits
		// another 2000 ms between its two requests.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mVibrator.cancel();
				if(shake_search!=null){
					shake_search.setVisibility(View.VISIBLE);
				}
				presenter.getShakeData();
			}
		}, 2000);
	}

	@Override
	public void shakeFaild(String msg) {
		canShow=true;
		Iview.shakeFaild(getString(R.string.shake_faild));
		pool.play(3, volume, volume, 3, 0, 1);
		shake_search.setVisibility(View.GONE);
		shake_hint.setVisibility(View.VISIBLE);
	}

	@Override
	public void shakeSuccess(UsersP usersP) {
		shake_search.setVisibility(View.INVISIBLE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		// Only the first user is shown; the presenter calls this only when the list has at least
		// one entry, so index 0 exists.
		final UserSimpleB item = usersP.getUsers().get(0);
		imgPresenter.displayImageWithNoCache(ControllerFactory.getAppController().getUrl(item.getAvatar_url()), img);
		shake_name.setText(item.getNickname());
		tv_distance.setText((new StringBuilder()).append(getResources().getString(R.string.txt_zhuye_age))
				.append(item.getAge()).append("|").append(getResources().getString(R.string.txt_zhuye_hieght)).append(item.getHeight()).toString());
		// An open popup is closed first, so the new user's popup is shown fresh at the anchor.
		if (poWindow.isShowing()){
			poWindow.dismiss();
		}
		// The x offset moves the popup left of the anchor's left edge: with a 1080 px screen and a
		// 180 px anchor it is -(1080 - 180) / 3 = -300 px.
		poWindow.showAsDropDown(shake_down, -(screenWidth - shake_down.getWidth()) / 3, 0);
		pool.play(2, volume, volume, 2, 0, 1);
		if(null!=popLayout){
			// The listener is replaced on every success so that a tap opens the user from this
			// result, not an earlier one.
			popLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if( null!=poWindow &&poWindow.isShowing()){
						poWindow.dismiss();
					}
					shake_hint.setVisibility(View.VISIBLE);
					showUserDetailed(item);
					canShow=true;
				}
			});
		}
	}

	@Override
	protected void addViewAction() {

	}

	@Override
	public Presenter getPresenter() {
		// Each call builds a new presenter and keeps it in the field that shakeStart and
		// goChatActivity use, so those calls go to the most recent instance.
		presenter = new ShakePresenter(this);
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// The vibrator is taken from the application context.
		mVibrator = (Vibrator) getContext().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		rl              =(RelativeLayout) findViewById(R.id.rl);
		mImgUp          =(RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn 		  	=(RelativeLayout) findViewById(R.id.shakeImgDown);
		shake_search  	=(LinearLayout)findViewById(R.id.shake_searche);
		shake_down     	=(ImageView) findViewById(R.id.shake_down);
		shake_hint=(TextView)findViewById(R.id.shake_hint);
		viewDetail = (LinearLayout)findViewById(R.id.nearby_linearlayout_userdetail);
		imgLargAvatar = (CircleImageView) findViewById(R.id.nearby_user_imageview_avatar1);
		age = (TextView) findViewById(R.id.nearby_user_textView_age);
		pass = (ImageView) findViewById(R.id.nearby_user_imageview_pass);
		ring = (ImageView) findViewById(R.id.nearby_user_imageview_ring);
		// Up to 4 sounds can play at once on the music stream; the third argument is the
		// source-quality value.
		pool= new SoundPool(4, AudioManager.STREAM_MUSIC,100);
		pool.load(getContext(), R.raw.shake_sound_male, 1);
		pool.load(getContext(), R.raw.shake_match, 2);
		pool.load(getContext(), R.raw.faild_sound, 3);

		AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
		volume = am.getStreamVolume( AudioManager.STREAM_MUSIC );

		// The listener starts as soon as the views exist, so onShake may run from here on and
		// relies on viewDetail and poWindow already being set. initPopView follows in the next
		// steps.
		mShakeListener=new ShakeListener(getContext());
		mShakeListener.setOnShakeListener(this);
		mShakeListener.start();
		initPopView();
		initAvatarAnim();
		shake_hint.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreateContent() {
		    loadLayout(R.layout.shake_widget);
		    imgPresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	public void setWidgetView(IView arg0) {
		this.Iview = (IShakeWidgetView) arg0;
	}

	@Override
	public void onShake() {
		// Shakes are ignored while the detail panel is visible. A shake while the popup is open
		// closes it and reopens the gate, so that same shake starts a new search.
		if(viewDetail.getVisibility() != View.VISIBLE) {
			if (null != poWindow && poWindow.isShowing()) {
				poWindow.dismiss();
				canShow = true;
			}
			if (canShow == true) {
				shakeStart();
			}
		}
	}


	/**
	 * Each set holds two moves of half the view's own height in opposite directions. The second
	 * starts at 1000 ms and the first ends there, so the whole effect lasts 2000 ms; the up and
	 * down halves move in mirrored directions.
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);

		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);
		AnimationSet animdn = new AnimationSet(true);

		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}
	public void startVibrato(){
		if (mVibrator!=null){
			// The pattern alternates off and on durations starting with a delay: wait 500, vibrate
			// 200, wait 500, vibrate 200, 1400 ms in all. A repeat index of -1 plays it once.
			mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
		}
	}
	public void onDissmissPopWin(){
		poWindow.dismiss();
		if(mShakeListener != null){
			mShakeListener.stop();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Clearing the handler drops a pending shakeStart run, so no search is sent while paused;
		// canShow stays false until onResume resets it.
		mHandler.removeCallbacksAndMessages(null);
		poWindow.dismiss();
		if(PopView != null){
			PopView.setVisibility(View.GONE);
			mShakeListener.stop();
		}
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		poWindow.dismiss();
		// Pending posts are removed here so a delayed run cannot reach the presenter or the
		// vibrator after teardown, and the sound pool is released after the popup is closed.
		mHandler.removeCallbacksAndMessages(null);
		pool.release();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// These resets undo any search that onPause interrupted, so the screen returns to its idle
		// hint with the gate open.
		shake_search.setVisibility(View.GONE);
		shake_hint.setVisibility(View.VISIBLE);
		if (mShakeListener != null) {
			mShakeListener.start();
		}
		if(PopView != null){
			PopView.setVisibility(View.VISIBLE);
		}
		poWindow.dismiss();
		canShow=true;

	}
	private void initPopView(){
		// The popup's own views (img, shake_name, tv_distance) are looked up from PopView here,
		// and shakeSuccess fills them each time it runs.
		poWindow = new PopupWindow(this);
		PopView   			= View.inflate(getContext(),
				R.layout.shake_popview, null);
		PopView.setVisibility(View.VISIBLE);
		popLayout           =(LinearLayout)PopView.findViewById(R.id.shake_popview_linear);
		poWindow.setContentView(PopView);
		poWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.rb__button_default_gray));
		poWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		poWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		poWindow.setAnimationStyle(R.style.PopupAnimation);
		img						=(ImageView)PopView.findViewById(R.id.shake_img);
		shake_name         		=(TextView)PopView.findViewById(R.id.shake_tv_username);
		tv_distance        		=(TextView)PopView.findViewById(R.id.shake_distance);
	}

	/**
	 * Shows the default avatar first and then starts the grow-and-fade animation, so the image
	 * loaded from avatar_url replaces it once it arrives.
	 */
	private void showUserDetailed(final UserSimpleB user) {
		imgLargAvatar.setImageResource(R.drawable.avatar_default);
		imgLargAvatar.setVisibility(View.VISIBLE);
		imgLargAvatar.startAnimation(animationAvatar);
		imgPresenter.displayImageWithNoCache(ControllerFactory.getAppController().getUrl(user.getAvatar_url()),imgLargAvatar,null);
		showUserDetailedPannel(true);
		if (age != null) {
			age.setText(getResources().getString(R.string.txt_zhuye_age) + " "
					+ user.getAge());
		}

		if (pass != null) {
			pass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imgLargAvatar.setVisibility(View.GONE);
					showUserDetailedPannel(false);
				}
			});
		}

		if (ring != null) {
			ring.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					showUserDetailedPannel(false);
					imgLargAvatar.setVisibility(View.GONE);
					// The id is turned into a string by concatenation before it is passed on to
					// the chat route.
					goChatActivity(user.getId() + "", user.getNickname(), user.getAvatar_url());
				}
			});
		}
	}

	/**
	 * true hides the main layout rl and shows the detail panel; false does the reverse. Either way
	 * an open popup is closed, but only when rl exists.
	 */
	private void showUserDetailedPannel(boolean bool) {

		if (bool) {
			if (rl != null) {
				rl.setVisibility(View.GONE);
				if (poWindow != null && poWindow.isShowing())
					poWindow.dismiss();
			}
			if (viewDetail != null) {
				viewDetail.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (rl != null) {
				rl.setVisibility(View.VISIBLE);
				if (poWindow != null && poWindow.isShowing())
					poWindow.dismiss();
			}
			if (viewDetail != null) {
				viewDetail.setVisibility(View.GONE);
			}
		}
	}

	public void initAvatarAnim() {
		animationAvatar = new AnimationSet(true);
		// Scales from 10% to full size around the view's centre while the alpha fades in from 0.1
		// to 1. setDuration on the set gives both children 500 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
		animationAvatar.addAnimation(alphaAnimation);
		animationAvatar.addAnimation(scaleAnimation);
		animationAvatar.setDuration(500);
	}

	@Override
	public void shakeFaild() {
		// The no-argument failure path also closes the popup and hides the search indicator before
		// handing on to the message version.
		if(null!=poWindow && poWindow.isShowing()){
			poWindow.dismiss();
		}
		shake_search.setVisibility(View.INVISIBLE);
		canShow=true;
		shakeFaild(  getContext().getString(R.string.shake_faild) );
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the detail panel is visible. Otherwise it falls through to
		// default and false is returned, leaving the key to the caller.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (viewDetail.getVisibility() == View.VISIBLE) {
						showUserDetailedPannel(false);
						canShow=true;
						return true;
					}
				default:
					break;
			}
		}
		return false;
	}

	public void goChatActivity(String user_id,String nickname,String avatar_url){
		// The user's id, nickname and avatar are packed into a ChatUserB, and the chat is opened
		// through the presenter's app controller. This needs getPresenter to have run first.
		ChatUserB cb = new ChatUserB();
		cb.user_id=String.valueOf(user_id);
		cb.nickname=nickname;
		cb.avatar_url=avatar_url;
		presenter.getAppController().getFunctionRouter().toChatWith(cb);
	}

}
