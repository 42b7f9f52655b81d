/*
 * Binds a paginated feed list to a ListView, turning each FeedsB into either an advertisement
 * banner or a post row with avatar, text, location, images, like avatars and inline comments. The
 * adapter reads its list from UsersFeedsPresenter in dataChange and sends paging requests back to
 * it. Taps, likes, deletes, reports, translations and comment actions go either to the presenter
 * or to the two abstract hooks a subclass must implement. Post rows carry data in view tags (user
 * id, feed id or list position), which the shared onClick reads back by view id, so each bind
 * rewrites those tags before the row can be clicked.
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
import com.app.ui.PaginationAdapter;
import com.app.usersfeeds.util.UserClickSpan;
import com.app.util.Util;
import com.app.widget.LongClickPopupWindow;
import com.app.widget.TranceformDialog;
import com.example.usersfeedswidget.R;

import java.util.ArrayList;

/**
 * Abstract: a subclass provides goUsersDetails and writeComment. The class itself is the click
 * listener for several row views and tells them apart by view id in onClick.
 */
public abstract class UsersFeedsAdapter extends PaginationAdapter<FeedsB> implements IFeedsInterface, OnClickListener {
    private LayoutInflater layoutInflater = null;
    private Activity context = null;
    private UsersFeedsPresenter feedsPresenter = null;
    private LikesAvatarAdapter likesAvatarAdapter = null;
    private FeedsImagesAdapter imagesAdapter = null;
    private ImagePresenter imagePresenter = null;
    private RequestDataCallback<GeneralResultP> callback;
    /**
     * Holds the latest translation dialog so the anonymous callback in showDialog can dismiss it;
     * each showDialog call replaces it.
     */
    private TranceformDialog dialog = null;

    public UsersFeedsAdapter(ListView listView, Activity context, UsersFeedsPresenter feedsPresenter) {
        super(listView);
        this.context = context;
        this.feedsPresenter = feedsPresenter;
        this.layoutInflater = LayoutInflater.from(context);
        // Placeholder drawable for the image loader; getNormalView also resets the avatar to the
        // same drawable on each bind.
        imagePresenter = new ImagePresenter(R.drawable.photo_default);
    }

    @Override
    public void dataChange() {
        // Only a non-null result with at least one feed goes to the paging base class; a null
        // result or an empty feed list clears the rows and redraws an empty list.
        if(feedsPresenter.getUsersFeedsB() != null && feedsPresenter.getUsersFeedsB().feeds.size() > 0) {
            notifyDataSetChanged(feedsPresenter.getUsersFeedsB().feeds, 40, 0);
        }else{
            clearData();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the ListView recycles ad rows only
        // into ad rows and post rows only into post rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Adv items map to type 0 and all others to type 1. getView makes the same split, so a
        // recycled view handed to getNormalView is one getNormalView inflated and tagged with a
        // ViewHolder.
        FeedsB feedsB = get(position);
        if(feedsB.infotype == FeedsB.FeedsInfoType.Adv){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Redraws rows without reloading the list from the presenter, unlike dataChange.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeedsB feedsB = get(position);
        if(feedsB.infotype == FeedsB.FeedsInfoType.Adv){
            return getAdView(position, convertView, parent);
        }else{
            return getNormalView(position, convertView, parent);
        }
    }

    private View getAdView(int position, View convertView, ViewGroup parent){
        final FeedsB feedsB = get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_feeds_adv, parent, false);
        }
        // Ad rows set no ViewHolder tag and look the image up through the model's ViewHolder
        // helper on every bind.
        ImageView iv_ad = (ImageView) com.app.model.ViewHolder.get(convertView, R.id.iv_ad);
        // Banner height is a third of the display width: a 1080 px wide display gives a 360 px
        // tall banner that fills the row horizontally.
        iv_ad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getWindow().getDefaultDisplay().getWidth() / 3));
        // Ad images load without caching, while avatars below use the cacheable load.
        if(!TextUtils.isEmpty(feedsB.image))
            imagePresenter.displayImageWithNoCache(feedsB.image, iv_ad);
        // The listener captures this row's FeedsB, so it is replaced on each bind to follow
        // recycled views.
        iv_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                feedsPresenter.adClick(feedsB);
            }
        });
        return convertView;
    }

    public View getNormalView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final FeedsB feedsB= get(position);
        // The findViewById lookups run only when a row is first inflated; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.itme_usersfeeds_lv, parent, false);
            holder = new ViewHolder();
            holder.img_usersfeed_avatar = (ImageView) convertView.findViewById(R.id.img_usersfeed_avatar);
            holder.txt_usersfeed_name = (TextView) convertView.findViewById(R.id.txt_usersfeed_name);
            holder.img_sex_usersfeed = (ImageView) convertView.findViewById(R.id.img_sex_usersfeed);
            holder.img_user_vip = (ImageView) convertView.findViewById(R.id.img_user_vip);
            holder.txt_usersfeed_time = (TextView) convertView.findViewById(R.id.txt_usersfeed_time);
            holder.txt_usersfeed_context = (TextView)convertView.findViewById(R.id.txt_usersfeed_context);
            holder.btn_usersfeed_translation = (Button)convertView.findViewById(R.id.btn_usersfeed_translation);
            holder.btn_usersfeed_review = (Button)convertView.findViewById(R.id.btn_usersfeed_review);
            holder.btn_usersfeed_zan = (Button)convertView.findViewById(R.id.btn_usersfeed_zan);
            holder.gv_usersfeeds_zan = (GridView)convertView.findViewById(R.id.gv_usersfeeds_zan);
            holder.txt_zan_count = (TextView)convertView.findViewById(R.id.txt_zan_count);
            holder.txt_more_comment = (TextView)convertView.findViewById(R.id.txt_more_comment);
            holder.txt_send_review = (TextView)convertView.findViewById(R.id.txt_send_review);
            holder.gv_usersfeeds_feedimg = (FeedImageGridview)convertView.findViewById(R.id.gv_usersfeeds_feedimg);
            holder.lin_usersfeeds_feedimg = (LinearLayout)convertView.findViewById(R.id.lin_usersfeeds_feedimg);
            holder.lin_context_comment = (LinearLayout)convertView.findViewById(R.id.lin_context_comment);
            holder.lin_comment = (LinearLayout)convertView.findViewById(R.id.lin_comment);
            holder.lin_zan = (LinearLayout)convertView.findViewById(R.id.lin_zan);
            holder.btn_emjio_usersfeeds = (Button)convertView.findViewById(R.id.btn_emjio_usersfeeds);
            holder.img_delete_feed = (ImageView)convertView.findViewById(R.id.img_delete_feed);
            holder.img_reportpw_feed = (ImageView)convertView.findViewById(R.id.iv_reportpw_feed);
            holder.txt_position_feeds = (TextView)convertView.findViewById(R.id.txt_position_feeds);
            holder.rel_position_feeds = (RelativeLayout)convertView.findViewById(R.id.rel_position_feeds);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The image grid is a square at 95% of screen width: on a 1080 px screen it becomes 1026 x
        // 1026 px, with fractions truncated.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(dm.widthPixels*0.95),
                (int)(dm.widthPixels*0.95));
        holder.gv_usersfeeds_feedimg.setLayoutParams(params);
        // onClick passes this user id to goUsersDetails when the avatar is tapped.
        holder.img_usersfeed_avatar.setTag(feedsB.user_id);
        // Reset to the placeholder before loading so a recycled row does not keep showing the
        // previous user's avatar; no load starts for a null or empty URL.
        holder.img_usersfeed_avatar.setImageResource(R.drawable.photo_default);
        if(feedsB.user_avatar_url!=null&&!feedsB.user_avatar_url.equals("")){
            imagePresenter.displayImageWithCacheable(feedsB.user_avatar_url, holder.img_usersfeed_avatar);
        }
        holder.txt_usersfeed_name.setTag(feedsB.user_id);
        holder.txt_usersfeed_name.setText(feedsB.user_nickname);
        if(feedsB.user_vip){
            holder.img_user_vip.setVisibility(View.VISIBLE);
        }else{
            holder.img_user_vip.setVisibility(View.GONE);
        }
        // Only the string "0" selects the girl icon; null or any other value shows the boy icon.
        if(feedsB.user_sex!=null&&feedsB.user_sex.equals("0")){
            holder.img_sex_usersfeed.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.girl));
        }else{
            holder.img_sex_usersfeed.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.boy));
        }
        holder.txt_usersfeed_time.setText(Util.getDiffTime(feedsB.created_at));
        if(feedsB.content.equals("")){
            holder.txt_usersfeed_context.setVisibility(View.GONE);
        }else{
            holder.txt_usersfeed_context.setVisibility(View.VISIBLE);
            holder.txt_usersfeed_context.setText(feedsB.content);
        }
        // The location row appears only for a non-empty location.
        if(!feedsB.location.equals("")){
            holder.rel_position_feeds.setVisibility(View.VISIBLE);
            holder.txt_position_feeds.setText(feedsB.location);
        }else{
            holder.rel_position_feeds.setVisibility(View.GONE);
        }
        // The like button's tag holds the feed id, but its own listener below uses the captured
        // FeedsB.
        holder.btn_usersfeed_zan.setTag(feedsB.id);
        // img_zan_ok marks a feed the current user already likes, and img_zan_on marks one not yet
        // liked.
        if(feedsB.is_like){
            holder.btn_usersfeed_zan.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.img_zan_ok));
        }else{
            holder.btn_usersfeed_zan.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.img_zan_on));
        }
        // onClick uses this position to fetch the feed's content and choose between the
        // no-translation tip and the translation dialog.
        holder.btn_usersfeed_translation.setTag(position);
        holder.btn_usersfeed_translation.setOnClickListener(this);
        holder.btn_usersfeed_review.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The height comes from the clicked button's own row.
                writeComment(position,rowOf(v).getMeasuredHeight());
            }
        });
        holder.btn_usersfeed_zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current like state picks the request: a liked feed sends an unlike,
                // otherwise a like, both with the row position and feed id.
                if(feedsB.is_like){
                    feedsPresenter.toPostUnLikes(position, feedsB.id);
                }else{
                    feedsPresenter.toPostLikes(position, feedsB.id);
                }
            }
        });
        holder.img_usersfeed_avatar.setOnClickListener(this);
        holder.txt_usersfeed_name.setOnClickListener(this);
        holder.gv_usersfeeds_feedimg.setTag(position);
        if(feedsB.feed_images==null||feedsB.feed_images.size()<=0){
            holder.lin_usersfeeds_feedimg.setVisibility(View.GONE);
            holder.gv_usersfeeds_feedimg.setVisibility(View.GONE);
        }else{
            holder.lin_usersfeeds_feedimg.setVisibility(View.VISIBLE);
            holder.gv_usersfeeds_feedimg.setVisibility(View.VISIBLE);
            // Column count follows image count: one image gives 1 column, two give 2, and three or
            // more give 3.
            if (feedsB.feed_images.size()>=3||feedsB.feed_images.size()==2){
                if(feedsB.feed_images.size()==2){
                    holder.gv_usersfeeds_feedimg.setNumColumns(2);
                }else{
                    holder.gv_usersfeeds_feedimg.setNumColumns(3);
                }
            }else{
                holder.gv_usersfeeds_feedimg.setNumColumns(1);
            }
            // A new adapter is built on each bind; the field keeps only the most recently bound
            // row's adapter.
            imagesAdapter=new FeedsImagesAdapter(context,feedsB.feed_images);
            holder.gv_usersfeeds_feedimg.setAdapter(imagesAdapter);
            holder.gv_usersfeeds_feedimg.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int index, long id) {
                    // Passes the tapped image index and the feed position to the presenter.
                    feedsPresenter.setPhotoTempData(index, position);
                }
            });
        }
        holder.txt_zan_count.setTag(feedsB.id);
        holder.txt_zan_count.setOnClickListener(this);
        // The like strip shows only when the feed has at least one like user.
        if(feedsB.like_users.size()>0){
            holder.lin_zan.setVisibility(View.VISIBLE);
            // The count label shows only above 10 likes: "57" shows 57, "150" collapses to "···",
            // and "8", null or an empty string hides it.
            if(feedsB.like_users_num!=null&&!feedsB.like_users_num.equals("")&&Integer.parseInt(feedsB.like_users_num)>10){
                holder.txt_zan_count.setVisibility(View.VISIBLE);
                if(Integer.parseInt(feedsB.like_users_num)>100){
                    holder.txt_zan_count.setText("···");
                }else{
                    holder.txt_zan_count.setText(feedsB.like_users_num);
                }
            }else{
                holder.txt_zan_count.setVisibility(View.GONE);
            }
            likesAvatarAdapter=new LikesAvatarAdapter(context, feedsB.like_users);
            holder.gv_usersfeeds_zan.setAdapter(likesAvatarAdapter);
            holder.gv_usersfeeds_zan.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index,
                                        long id) {
                    // The grid index picks the like user whose id opens the user details.
                    goUsersDetails(feedsB.like_users.get(index).id);
                }
            });
        }else{
            holder.lin_zan.setVisibility(View.GONE);
        }
        holder.txt_send_review.setTag(position);
        holder.txt_send_review.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                writeComment(position,rowOf(v).getMeasuredHeight());
            }
        });
        holder.lin_comment.setTag(position);
        holder.txt_more_comment.setTag(position);
        holder.lin_context_comment.setTag(position);
        // The comment block hides when there are no comments. Otherwise the more-comments link
        // shows only when feed_comments_num exceeds 10, so "12" shows it and "10" hides it.
        if(feedsB.feed_comments==null||feedsB.feed_comments.size()<=0){
            holder.lin_comment.setVisibility(View.GONE);
        }else{
            holder.lin_comment.setVisibility(View.VISIBLE);
            if(feedsB.feed_comments_num!=null&&!feedsB.feed_comments_num.equals("")&&Integer.parseInt
                    (feedsB.feed_comments_num)>10){
                holder.txt_more_comment.setVisibility(View.VISIBLE);
                holder.txt_more_comment.setText(context.getResources().getString(R.string
                        .txt_userfeeds_morereview));
            }else{
                holder.txt_more_comment.setVisibility(View.GONE);
            }
            // Rebuilds the inline comment lines; the feed owner's id is passed through to the
            // long-press popup.
            initCommentLayout(feedsB.user_id,feedsB.feed_comments, holder.lin_context_comment);

        }
        holder.txt_more_comment.setOnClickListener(this);
        holder.btn_emjio_usersfeeds.setTag(position);
        holder.btn_emjio_usersfeeds.setOnClickListener(this);
        // Compares the signed-in user's id with the feed owner's: own feeds show the delete icon
        // and other users' feeds show the report icon.
        if(RuntimeData.getInstance().getSelfData().getUid().equals(feedsB.user_id)){
            holder.img_delete_feed.setVisibility(View.VISIBLE);
            holder.img_reportpw_feed.setVisibility(View.GONE);
        }else{
            holder.img_delete_feed.setVisibility(View.GONE);
            holder.img_reportpw_feed.setVisibility(View.VISIBLE);
        }
        holder.img_delete_feed.setTag(position);
        holder.img_delete_feed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set just above on this bind.
                feedsPresenter.deleteMyFeed(feedsB.id, (Integer)v.getTag());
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

    /**
     * Caches a post row's child views; only post rows carry it as their tag.
     */
    private class ViewHolder {
        TextView txt_position_feeds;//位置
        RelativeLayout rel_position_feeds;//位置显示框
        ImageView img_usersfeed_avatar;//用戶頭像
        TextView txt_usersfeed_name;//用戶名字
        ImageView img_sex_usersfeed;//用戶性別
        ImageView img_user_vip;//vip用户
        TextView txt_usersfeed_time;//發佈時間
        ImageView img_delete_feed,img_reportpw_feed;//删除,举报按钮
        TextView txt_usersfeed_context;//內容
        Button btn_usersfeed_translation;//翻譯
        Button btn_usersfeed_review;//回復
        Button btn_usersfeed_zan;//赞
        GridView gv_usersfeeds_zan;//赞头像
        TextView txt_zan_count;//赞数量
        TextView txt_more_comment;//更多评论
        LinearLayout lin_usersfeeds_feedimg;//图片布局
        FeedImageGridview gv_usersfeeds_feedimg;//图片
        LinearLayout lin_context_comment;//评论
        LinearLayout lin_comment;//评论布局
        LinearLayout lin_zan;//头像布局
        Button btn_emjio_usersfeeds;//表情
        TextView txt_send_review;//回复栏
    }

    @Override
    protected void firstPageData() {
        // Paging requests from the base class go straight to the presenter.
        feedsPresenter.firstPageData();
    }

    @Override
    protected void nextPageData() {
        feedsPresenter.nextPageData();
    }

	/**
	 * Builds one TextView per comment inside layout. The nickname plus a full-width colon form a
	 * tappable span that opens that commenter's details, and a long press opens the comment popup.
	 */
	private void initCommentLayout(final String userId, final ArrayList<FeedCommentsB> list, final LinearLayout layout){
        // Clearing first keeps a recycled row from piling up the previous feed's comment lines.
        layout.removeAllViews();
        if(list==null||list.size()<=0){
            layout.setVisibility(View.GONE);
        }else{
            for (int i = 0; i < list.size(); i++) {
                TextView textView=new TextView(context);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // Without a movement method, link spans in the text would not react to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                String str=list.get(i).user_nickname;
                // end covers the nickname plus the colon: "Amy" gives end 4 over "Amy：". A
                // 13-character nickname becomes its first 10 characters plus "..." (13
                // characters), giving end 14.
                int end=list.get(i).user_nickname.length()+1;
                if(list.get(i).user_nickname.length()>10){
                    str=list.get(i).user_nickname.substring(0, 10)+"...";
                    end=0+str.length()+1;
                }
                SpannableString spannableString = new SpannableString(str+"："
                        +list.get(i).content);
                spannableString.setSpan(new UserClickSpan(list.get(i).user_id) {
                    public void onClickUsersDetails(String id) {
                        goUsersDetails(id);
                    }

                }, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                // On long press, this loop index picks the comment from list.
                textView.setTag(i);
                textView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The row position comes from layout's tag, which getNormalView sets to
                        // the current position on each bind.
                        showPopupWindow(userId, list.get((Integer)v.getTag()),v,
                                (Integer)layout.getTag());
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                layout.addView(textView);
            }
        }
    }

    private void showPopupWindow(final String id, final FeedCommentsB commentsB, View v, final int
            position){// 显示PopWindow
        // Creating the popup is the whole step here; the anonymous subclass supplies the translate
        // and delete callbacks.
        new LongClickPopupWindow(id,v,commentsB,position) {
            @Override
            public void toTrance(String uid, int comment_id,int i) {
                // A blank uid shows the no-translation tip. Otherwise the dialog opens in mode 1
                // with the comment id, while feed translation uses mode 0.
                if(uid.trim().equals("")){
                    feedsPresenter.showTip(context.getResources().getString(R.string
                            .txt_notranceform_tip));
                }else{
                    showDialog(1, comment_id, i);
                }
            }
            @Override
            public void toDetele(String uid, int tag_id, int i) {
                feedsPresenter.deleteComment(uid, tag_id, i);
            }
        };
    }

    /**
     * Subclasses decide how user details open and how comment entry appears; writeComment receives
     * the row position and the measured row height.
     */
    public abstract void goUsersDetails(String id);
    public abstract void writeComment(int index,int height);

    @Override
    public void onClick(View v) {
        // Listeners set to this are told apart by view id. Each branch casts the tag to the type
        // getNormalView stored for that view: an Integer position or a String id.
        int index = v.getId();
        if (index == R.id.btn_usersfeed_translation) {
            // Blank feed content shows the tip instead of the translation dialog.
            if(get((Integer)v.getTag()).content.trim().equals("")){
                feedsPresenter.showTip(context.getResources().getString(R.string
                        .txt_notranceform_tip));
            }else{
                showDialog(0, 0,(Integer)v.getTag());
            }
        } else if (index == R.id.txt_more_comment) {
            // the list position, as an item tap gives it: the header row comes first
            feedsPresenter.toUserFeedDetails(get((Integer)v.getTag()).id, (Integer) v.getTag() + 1);
        } else if (index == R.id.txt_zan_count) {//赞数量
            // The tag is the feed id set on bind.
            feedsPresenter.toLikeList((String)v.getTag());
        } else if (index == R.id.img_usersfeed_avatar) {
            goUsersDetails((String)v.getTag());
        } else if (index == R.id.txt_usersfeed_name) {
            goUsersDetails((String)v.getTag());
        } else if (index == R.id.btn_emjio_usersfeeds) {//emoji
            // The emoji button opens the same comment entry as the reply button.
            writeComment((Integer)v.getTag(),rowOf(v).getMeasuredHeight());
        }
    }

    /**
     * index selects what is translated (0 for feed content, 1 for a comment), and i carries the
     * comment id, which is 0 for a feed. The dialog is dismissed before the request goes to the
     * presenter.
     */
    public void showDialog(final int index, final int i, int position){
        dialog=new TranceformDialog(position,context) {
            @Override
            public void toTranceform(int position,String str) {
                dialog.dismiss();
                feedsPresenter.toTranceform(index, i, position,str);
            }
        };
        // The no-title feature is requested before show, because Android needs window features set
        // before the dialog's content is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * getAdView uses this to size the banner from the default display width.
     */
    public WindowManager getWindow() {
        return context.getWindowManager();
    }
}
