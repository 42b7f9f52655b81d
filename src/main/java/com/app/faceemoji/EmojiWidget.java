/*
 * A chat input bar that switches among a text field, a hold-to-talk area, an emoji chooser and an
 * action menu. After inflation it loads emoji pages from ChatFaceConversionUtil and builds one
 * four-column grid per page. These grids sit between two empty spacer pages in a ViewPager, with
 * one dot indicator per page. Swiping onto a spacer bounces back to the nearest real page. Tapping
 * an emoji builds a SpannableString and posts its text on the default EventBus instead of editing
 * the field. Toolbar clicks toggle the visibilities of these areas and show or hide the soft
 * keyboard.
 */
package com.app.faceemoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EmojiWidget extends RelativeLayout implements AdapterView.OnItemClickListener, android.view.View.OnClickListener {
    /**
     * Index into faceAdapters of the emoji page on screen: the pager position minus one, because
     * pager page 0 is an empty spacer.
     */
    private int current;
    private ViewPager vp_face;
    private LinearLayout layout_point;
    private ArrayList<View> pageViews;
    private ArrayList<ImageView> pointViews;
    /**
     * The emoji chooser panel that the face button toggles and hideFaceView closes.
     */
    private View view;
    /**
     * Holds the span built by the most recent emoji click; each click overwrites it.
     */
    public SpannableString spannableString;
    private Context context;
    private List<ChatFaceAdapter> faceAdapters;
    private EditText et_sendmessage;
    private List<List<ChatEmoji>> emojis;
    private ImageView imgBtn_face_moji_face;
    private Button send;
    private Button btn_action_menu;
    private ImageButton ibt_voice;

    private LinearLayout linear_send_select;
    private LinearLayout linear_action_sound;
    private LinearLayout linear_action_menu;
    private View iv_action_sound;
    private InputMethodManager imm;
    private RelativeLayout layout_chat;
    private TextView tv_voice;

    private boolean flag_voice = false;
    private boolean isKeyboard = false;
    private OnCorpusSelectedListener mListener;

    public EmojiWidget(Context context) {
        super(context);
        this.context = context;
    }

    public EmojiWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Emoji must be loaded before onCreate, because Init_viewPager builds one page per entry
        // of emojis.
        ChatFaceConversionUtil.getInstace().loadEmoji(getContext());
        emojis = ChatFaceConversionUtil.getInstace().emojiLists;
        onCreate();
    }

    /**
     * Order matters: Init_Point makes one dot per page built by Init_viewPager, and Init_Data's
     * page listener indexes those dots.
     */
    private void onCreate() {
        Init_View();
        Init_viewPager();
        Init_Point();
        Init_Data();
    }

    @Override
    public void onClick(View v) {

        // The face button toggles the emoji panel and hides the keyboard when it opens the panel.
        // In both cases it returns to text mode: voice area and menu hidden, voice icon reset.
        if (v.getId() == R.id.imgBtn_face_moji_face) {//表情
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                isShowkeybord(et_sendmessage, true);
            }

            iv_action_sound.setVisibility(GONE);
            et_sendmessage.setVisibility(VISIBLE);
            ibt_voice.setBackgroundResource(R.drawable.faceemoji_ib_sound);
            linear_action_menu.setVisibility(GONE);

        } else if (v.getId() == R.id.edtTxt_send_content) {//输入框
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
            iv_action_sound.setVisibility(GONE);
            et_sendmessage.setVisibility(View.VISIBLE);

            linear_action_menu.setVisibility(GONE);
            isShowkeybord(et_sendmessage, false);

        } else if (v.getId() == R.id.imgBtn_setmode_chat) {// 按住说话
            // isKeyboard follows whether the hold-to-talk area is about to show and picks the
            // button icon. The text field and the hold-to-talk area swap according to their
            // current visibility.
            isKeyboard = iv_action_sound.getVisibility() == View.GONE;
            if (isKeyboard)
                ibt_voice.setBackgroundResource(R.drawable.keyboard);
            else
                ibt_voice.setBackgroundResource(R.drawable.faceemoji_ib_sound);

            if (iv_action_sound.getVisibility() == View.GONE) {
                iv_action_sound.setVisibility(View.VISIBLE);
                et_sendmessage.setVisibility(View.GONE);
            } else {
                iv_action_sound.setVisibility(View.GONE);
                et_sendmessage.setVisibility(VISIBLE);
            }
            // Whichever input ends up visible, the emoji panel and menu close and the keyboard is
            // hidden.
            view.setVisibility(View.GONE);
            linear_action_menu.setVisibility(GONE);
            isShowkeybord(et_sendmessage, true);
        } else if (v.getId() == R.id.btn_fase_moji_more_action) {
            if (linear_action_menu.getVisibility() == View.VISIBLE) {
                linear_action_menu.setVisibility(View.GONE);
            } else {
                linear_action_menu.setVisibility(View.VISIBLE);
            }
            iv_action_sound.setVisibility(View.GONE);
            et_sendmessage.setVisibility(VISIBLE);
            ibt_voice.setBackgroundResource(R.drawable.faceemoji_ib_sound);

            view.setVisibility(View.GONE);
            isShowkeybord(et_sendmessage, true);


        }
    }

    /**
     * Returns true only when it actually closed the emoji panel, so the caller can tell whether
     * anything changed.
     */
    public boolean hideFaceView() {
        boolean flag = false;
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            flag = true;
        }
        return flag;
    }

    private void Init_View() {
        vp_face = (ViewPager) findViewById(R.id.vp_face_moji_contains);

        et_sendmessage = (EditText) findViewById(R.id.edtTxt_send_content);
        layout_point = (LinearLayout) findViewById(R.id.layout_face_moji_image);
        et_sendmessage.setOnClickListener(this);
        imgBtn_face_moji_face = (ImageView) findViewById(R.id.imgBtn_face_moji_face);
        imgBtn_face_moji_face.setOnClickListener(this);
        view = findViewById(R.id.layout_face_moji_facechoose);
        ibt_voice = (ImageButton) findViewById(R.id.imgBtn_setmode_chat);
        layout_chat = (RelativeLayout) findViewById(R.id.layout_chat);
        ibt_voice.setOnClickListener(this);
        linear_send_select = (LinearLayout) findViewById(R.id.linear_send_or_select);
        linear_action_sound = (LinearLayout) findViewById(R.id.linear_sound_area);
        linear_action_menu = (LinearLayout) findViewById(R.id.linear_action_menu);
        btn_action_menu = (Button) findViewById(R.id.btn_fase_moji_more_action);

        send = (Button) findViewById(R.id.btn_send);

        btn_action_menu.setOnClickListener(this);
        linear_action_menu.setOnClickListener(this);

        // Clicks on these containers reach onClick, which acts only on the four ids it tests.
        linear_action_sound.setOnClickListener(this);
        linear_action_menu.setOnClickListener(this);
        iv_action_sound = findViewById(R.id.iv_action_sound);
        // The send button replaces the more-action button while the field has text. Typing "a"
        // shows send; deleting back to empty brings the more-action button back.
        et_sendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    send.setVisibility(View.VISIBLE);
                    btn_action_menu.setVisibility(View.GONE);
                } else {
                    send.setVisibility(View.GONE);
                    btn_action_menu.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void Init_viewPager() {
        pageViews = new ArrayList<View>();
        // A transparent spacer page goes at each end, so with 3 emoji lists pageViews holds 5
        // views and the real pages sit at indices 1 to 3.
        View nullView1 = new View(context);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        faceAdapters = new ArrayList<ChatFaceAdapter>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(context);
            ChatFaceAdapter adapter = new ChatFaceAdapter(context, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            // All grids share this widget as item listener, so onItemClick uses current to find
            // the right adapter.
            view.setOnItemClickListener(this);
            view.setNumColumns(4);
            view.setVerticalSpacing(10);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(0, 4, 0, 4);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));


            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        View nullView2 = new View(context);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();
        // One dot is made per page, spacers included, so dot indices match pager indices.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.img_vp_point_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Size and margins are raw pixels, so dots are 15 px squares spaced 20 px apart
            // regardless of screen density.
            layoutParams.width = 15;
            layoutParams.height = 15;

            layout_point.addView(imageView, layoutParams);
            // Spacer dots are hidden, and dot 1 starts highlighted to match the initial page 1.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.img_vp_point_presss);
            }
            pointViews.add(imageView);

        }
    }

    private void Init_Data() {
        vp_face.setAdapter(new ChatViewPagerAdapter(pageViews));

        // Opening on pager page 1 shows the first real emoji page, matching current = 0.
        vp_face.setCurrentItem(1);
        current = 0;
        vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // On spacer page 0 this briefly makes current -1, until the bounce below selects
                // page 1.
                current = arg0 - 1;
                draw_Point(arg0);
                // A spacer page bounces to its neighbour: page 0 goes to 1, the last page goes to
                // the one before it. That neighbour is then highlighted directly.
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        vp_face.setCurrentItem(arg0 + 1);
                        pointViews.get(1).setBackgroundResource(R.drawable.img_vp_point_presss);
                    } else {
                        vp_face.setCurrentItem(arg0 - 1);
                        pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.img_vp_point_presss);
                    }
                }
            }
        });

    }

    /**
     * Highlights the dot at index and resets all the others from index 1 upward. Dot 0, a hidden
     * spacer, is never touched, so for index 0 no dot is highlighted.
     */
    public void draw_Point(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.img_vp_point_presss);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.img_vp_point_normal);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is relative to the grid that was tapped, which is the page that current points
        // to.
        ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(position);
        // Entries with an empty character are ignored: no span is built and nothing is posted.
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            spannableString = ChatFaceConversionUtil.getInstace().addFace(getContext(), emoji.getId(), emoji.getCharacter());
            // Subscribers receive a plain String, not the span; the span itself stays in
            // spannableString.
            EventBus.getDefault().post(spannableString.toString());
        }
    }

    /**
     * hasFocus true hides the soft keyboard; false shows the soft keyboard for the field.
     */
    private void isShowkeybord(View v, boolean hasFocus) {

        // The InputMethodManager is fetched on first use and reused afterwards.
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }

        if (hasFocus) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * Callback for emoji selection and deletion, registered through setOnCorpusSelectedListener
     * and kept in mListener.
     */
    public interface OnCorpusSelectedListener {

        void onCorpusSelected(ChatEmoji emoji);

        void onCorpusDeleted();
    }

}
