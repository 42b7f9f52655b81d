/*
 * Drives a feed-detail ListView whose row 0 is a header showing the feed itself and whose
 * remaining rows show its comments, taking both from a UserFeedsDetailePresenter. getCount and
 * getItemViewType reserve position 0 for the header, so comment row p maps to entry p-1 of the
 * paginated data list that dataChange loads from the presenter. Header and comment widgets route
 * clicks through onClick, anonymous listeners and the abstract callbacks a subclass supplies, and
 * most actions end in presenter calls. The holder, commentsB and isComment fields are shared
 * across rows and calls, so their values depend on which row was bound or which translate action
 * ran last.
 */
package com.app.userfeedsdetailes.widget;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.feedslikelist.widget.FeedImageGridview;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.FeedCommentsB;
import com.app.model.protocol.bean.UserFeedsDetaileB;
import com.app.ui.PaginationAdapter;
import com.app.userfeeds.widget.FeedsImagesAdapter;
import com.app.userfeeds.widget.LikesAvatarAdapter;
import com.app.usersfeeds.util.UserClickSpan;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.app.widget.LongClickPopupWindow;
import com.app.widget.TranceformDialog;
import com.example.usersfeedswidget.R;

public abstract class CommentListAdapter extends PaginationAdapter<FeedCommentsB> implements View.OnClickListener {

    /**
     * Reassigned on every getView call to the holder of the row being bound; it is not tied to any
     * one row.
     */
    private ViewHolder holder = null;
    private LayoutInflater layoutInflater = null;
    private Activity context = null;
    private UserFeedsDetailePresenter detailePresenter = null;
    /**
     * Feed bean taken from the presenter once, at construction; the header binds from this cached
     * reference, while onClick reads content and is_like back through
     * detailePresenter.getDetaileB().
     */
    private UserFeedsDetaileB detaileB = null;
    private ImagePresenter imagePresenter = null;
    private LikesAvatarAdapter likesAvatarAdapter = null;
    private FeedsImagesAdapter imagesAdapter = null;
    /**
     * View type of position 0, the feed header.
     */
    private final int TYPE_TOP = 0;
    /**
     * View type of every position after 0, one comment each.
     */
    private final int TYPE_COMMENT = 1;
    private TranceformDialog dialog = null;
    /**
     * Comment of the row most recently bound in getView; the long-click listener re-reads it at
     * click time because later binds overwrite it.
     */
    private FeedCommentsB commentsB = null;
    /**
     * Set just before showDialog: true when translation was requested from a comment's popup,
     * false from the header's translate button; the dialog callback reads it to choose
     * toTranceformComment or toTranceform.
     */
    private boolean isComment;

    public CommentListAdapter(ListView listView, UserFeedsDetailePresenter detailePresenter, Activity context) {
        super(listView);
        this.context = context;
        this.detailePresenter = detailePresenter;
        this.layoutInflater = LayoutInflater.from(context);
        this.detaileB = detailePresenter.getDetaileB();
        this.imagePresenter = new ImagePresenter(R.drawable.avatar_default);

    }

    /**
     * Refreshes rows from the presenter's current comment list: a non-empty list is passed to the
     * paginating base, and a missing or empty one clears the data so only the header remains.
     */
    public void dataChange() {

        if (detailePresenter.getCommentListB() != null && detailePresenter.getCommentListB().feed_comments.size() > 0) {

            this.notifyDataSetChanged(detailePresenter.getCommentListB().feed_comments, 60, 0);

        } else {
            this.clearData();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The extra row is the header; e.g. 5 loaded comments give a count of 6, and with no
        // comment list the count is 1 so the feed itself still shows.
        if (detailePresenter.getCommentListB() != null && detailePresenter.getCommentListB().feed_comments.size() != 0) {
            return getDataList().size() + 1;
        } else {
            return 1;
        }

    }

    @Override
    public int getViewTypeCount() {

        // getItemViewType only returns TYPE_TOP or TYPE_COMMENT. The ListView reads this count
        // once when the adapter is attached, so it always covers both types.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_COMMENT;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Position 0 has no comment; every other position p reads comment p-1 from the data list.
        if (position != 0) {
            commentsB = get(position - 1);
        }
        int type = getItemViewType(position);

        // A view is inflated only when none is recycled; because the two row types are reported
        // separately, a recycled view has the layout matching type, so its tagged holder has the
        // fields this type needs.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {

                case TYPE_TOP:
                    convertView = layoutInflater.inflate(R.layout.item_feedcommenttop_list, parent, false);
                    holder.img_feeddetails_avatar = (CircleImageView) convertView.findViewById(R.id.img_feeddetails_avatar);
                    holder.txt_feeddetails_name = (TextView) convertView.findViewById(R.id.txt_feeddetails_name);
                    holder.img_sex_feeddetails = (ImageView) convertView.findViewById(R.id.img_sex_feeddetails);
                    holder.img_vip_feeddetails = (ImageView) convertView.findViewById(R.id.img_vip_feeddetails);
                    holder.txt_feeddetails_time = (TextView) convertView.findViewById(R.id.txt_feeddetails_time);
                    holder.txt_feeddetails_context = (TextView) convertView.findViewById(R.id.txt_feeddetails_context);
                    holder.gv_feeddetails_feedimg = (FeedImageGridview) convertView.findViewById(R.id.gv_feeddetails_feedimg);
                    holder.btn_feeddetails_translation = (Button) convertView.findViewById(R.id.btn_feeddetails_translation);
                    holder.btn_feeddetails_review = (Button) convertView.findViewById(R.id.btn_feeddetails_review);
                    holder.btn_feeddetails_zan = (Button) convertView.findViewById(R.id.btn_feeddetails_zan);
                    holder.lin_zan_feeddetails = (LinearLayout) convertView.findViewById(R.id.lin_zan_feeddetails);
                    holder.gv_feeddetails_zan = (GridView) convertView.findViewById(R.id.gv_feeddetails_zan);
                    holder.txt_zan_count_feeddetails = (TextView) convertView.findViewById(R.id.txt_zan_count_feeddetails);
                    holder.img_delete_feeddetaile = (ImageView) convertView.findViewById(R.id.img_delete_feeddetaile);
                    holder.img_reportpw_feeddetaile = (ImageView) convertView.findViewById(R.id.img_reportpw_feeddetaile);
                    holder.txt_position_feedsdetailes = (TextView) convertView.findViewById(R.id.txt_position_feedsdetailes);
                    holder.rel_position_feedsdetailes = (RelativeLayout) convertView.findViewById(R.id.rel_position_feedsdetailes);
                    holder.lin_usersfeeds_feedimg = (LinearLayout) convertView.findViewById(R.id.lin_usersfeeds_feedimg);
                    break;
                case TYPE_COMMENT:

                    convertView = layoutInflater.inflate(R.layout.item_comment_list, parent, false);
                    holder.txt_context_commentlist = (TextView) convertView.findViewById(R.id.txt_context_commentlist);
                    break;

                default:
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, new or recycled, which is why listeners, images and
        // visibilities are set again each time instead of once at inflation.
        switch (type) {

            case TYPE_TOP:

                holder.btn_feeddetails_review.setOnClickListener(this);
                holder.btn_feeddetails_translation.setOnClickListener(this);
                holder.btn_feeddetails_zan.setOnClickListener(this);
                holder.img_feeddetails_avatar.setOnClickListener(this);
                holder.txt_feeddetails_name.setOnClickListener(this);
                holder.txt_zan_count_feeddetails.setOnClickListener(this);
                // The placeholder is set first so a recycled avatar does not keep a previous row's
                // image while a non-empty URL loads.
                holder.img_feeddetails_avatar.setImageResource(R.drawable.photo_default);
                if (detaileB.user_avatar_url != null && !detaileB.user_avatar_url.equals("")) {
                    imagePresenter.displayImageWithCacheable(detaileB.user_avatar_url, holder.img_feeddetails_avatar);
                }
                holder.txt_feeddetails_name.setText(detaileB.user_nickname);

                if (detaileB.user_vip) {
                    holder.img_vip_feeddetails.setVisibility(View.VISIBLE);
                } else {
                    holder.img_vip_feeddetails.setVisibility(View.GONE);
                }

                // "0" selects the girl drawable; any other value selects the boy drawable.
                if (detaileB.user_sex.equals("0")) {
                    holder.img_sex_feeddetails.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.girl));
                } else {
                    holder.img_sex_feeddetails.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.boy));
                }

                holder.txt_feeddetails_time.setText(Util.getDiffTime(detaileB.created_at));
                holder.txt_feeddetails_context.setText(detaileB.content);

                if (detaileB.is_like) {
                    holder.btn_feeddetails_zan.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.img_zan_ok));
                } else {
                    holder.btn_feeddetails_zan.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.img_zan_on));
                }

                if (detaileB.location != null && !detaileB.location.equals("")) {
                    holder.rel_position_feedsdetailes.setVisibility(View.VISIBLE);
                    holder.txt_position_feedsdetailes.setText(detaileB.location);
                } else {
                    holder.rel_position_feedsdetailes.setVisibility(View.GONE);
                }

                // This block runs only with at least one image; columns follow the count: 1 image
                // gives 1 column, 2 give 2, 3 or more give 3.
                if (detaileB.feed_images.size() > 0) {
                    holder.lin_usersfeeds_feedimg.setVisibility(View.VISIBLE);
                    holder.gv_feeddetails_feedimg.setVisibility(View.VISIBLE);

                    // 根据图片数量改变gridview列数
                    if (detaileB.feed_images.size() < 3 || detaileB.feed_images.size() == 2) {
                        if (detaileB.feed_images.size() == 2) {
                            holder.gv_feeddetails_feedimg.setNumColumns(2);
                        } else {
                            holder.gv_feeddetails_feedimg.setNumColumns(1);
                        }
                    } else {
                        holder.gv_feeddetails_feedimg.setNumColumns(3);
                    }

                    // The image adapter is rebuilt on each bind; clicking image arg2 hands that
                    // index and the full image list to the presenter.
                    imagesAdapter = new FeedsImagesAdapter(context, detaileB.feed_images);
                    holder.gv_feeddetails_feedimg.setAdapter(imagesAdapter);
                    holder.gv_feeddetails_feedimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                            detailePresenter.setPhotoTempData(arg2, detaileB.feed_images);
                        }
                    });

                } else {
                    holder.lin_usersfeeds_feedimg.setVisibility(View.GONE);
                    holder.gv_feeddetails_feedimg.setVisibility(View.GONE);
                }

                if (detaileB.like_users.size() > 0) {
                    holder.lin_zan_feeddetails.setVisibility(View.VISIBLE);

                    // The count badge appears only above 10 likes: "8" hides it, "57" shows 57,
                    // "250" shows "···". Integer.parseInt throws NumberFormatException if the
                    // string is not numeric.
                    if (detaileB.like_users_num != null && !detaileB.like_users_num.equals("")
                            && Integer.parseInt(detaileB.like_users_num) > 10) {

                        holder.txt_zan_count_feeddetails.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(detaileB.like_users_num) > 100) {
                            holder.txt_zan_count_feeddetails.setText("···");
                        } else {
                            holder.txt_zan_count_feeddetails.setText(detaileB.like_users_num);
                        }

                    } else {
                        holder.txt_zan_count_feeddetails.setVisibility(View.GONE);
                    }

                    // Clicking avatar arg2 opens the profile of like_users entry arg2 through the
                    // subclass's goUsersDetails.
                    likesAvatarAdapter = new LikesAvatarAdapter(context, detaileB.like_users);
                    holder.gv_feeddetails_zan.setAdapter(likesAvatarAdapter);
                    holder.gv_feeddetails_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            goUsersDetails(detaileB.like_users.get(arg2).id);
                        }
                    });

                } else {
                    holder.lin_zan_feeddetails.setVisibility(View.GONE);
                }

                /******** 删除举报 ********/
                if (RuntimeData.getInstance().getSelfData().getUid().equals(detaileB.user_id)) {
                    holder.img_delete_feeddetaile.setVisibility(View.VISIBLE);
                    holder.img_reportpw_feeddetaile.setVisibility(View.GONE);

                } else {
                    holder.img_delete_feeddetaile.setVisibility(View.GONE);
                    holder.img_reportpw_feeddetaile.setVisibility(View.VISIBLE);

                }

                // The tag is the header position, always 0 here, and onClick passes it to
                // deleteMyFeed together with the feed id.
                holder.img_delete_feeddetaile.setTag(position);
                holder.img_delete_feeddetaile.setOnClickListener(this);
                holder.img_reportpw_feeddetaile.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // The report popup is skipped when no presenter or feed bean is held.
                        if (detailePresenter == null || detaileB == null) {
                            return;
                        } else {
                            detailePresenter.showPopwin(detaileB.user_id, detaileB.id);
                        }
                    }
                });

                break; // end case TYPE_TOP

            case TYPE_COMMENT:
                // Fallback when the field is still null: reads the same p-1 index straight from
                // the presenter's comment list.
                if (commentsB == null) {
                    commentsB = detailePresenter.getCommentListB().feed_comments.get(position - 1);
                }
                holder.txt_context_commentlist.setTextSize(12);
                // LinkMovementMethod lets the clickable span on the nickname receive taps.
                holder.txt_context_commentlist.setMovementMethod(LinkMovementMethod.getInstance());
                String strNIcName = commentsB.user_nickname;
                // endPos spans the shown nickname plus the full-width colon: "Tom" gives endPos 4
                // over "Tom：". Names over 10 characters keep the first 10 plus "...", so a
                // 12-character name shows 13 characters and endPos becomes 14.
                int endPos = commentsB.user_nickname.length() + 1;
                if (commentsB.user_nickname.length() > 10) {
                    strNIcName = commentsB.user_nickname.substring(0, 10) + "...";
                    endPos = strNIcName.length() + 0 + 1;
                }
                SpannableString spanableInfo = new SpannableString(strNIcName + "：" + commentsB.content);
                // Tapping the nickname span opens that commenter's profile via goUsersDetails with
                // the comment's user_id.
                UserClickSpan clickListener = new UserClickSpan(commentsB.user_id) {

                    @Override
                    public void onClickUsersDetails(String userId) {
                        goUsersDetails(userId);
                    }
                };

                spanableInfo.setSpan(clickListener, 0, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_context_commentlist.setText(spanableInfo);
                holder.txt_context_commentlist.setTag(position - 1);
                // The captured position re-resolves the comment at click time, so the popup gets
                // this row's comment rather than whichever row commentsB last held; returning
                // false leaves the long press unconsumed.
                holder.txt_context_commentlist.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (commentsB == null) {
                            commentsB = detailePresenter.getCommentListB().feed_comments.get(position - 1);
                        } else {
                            commentsB = get(position - 1);
                        }
                        showPopupWindow(commentsB, v);

                        return false;
                    }
                });

                break;
            default:

                break;

        }
        return convertView;
    }

    /**
     * Opens the long-press menu for one comment, given the feed owner's id; translating a blank
     * comment only shows a tip, otherwise it sets isComment and opens the dialog, and deleting
     * forwards the comment and feed ids to the presenter.
     */
    private void showPopupWindow(FeedCommentsB commentsB, View v) {
        new LongClickPopupWindow(detaileB.user_id, v, commentsB, 0) {

            @Override
            public void toTrance(String context, int feedId, int position) {
                if (context.trim().equals("")) {
                    detailePresenter.showTip(CommentListAdapter.this.context.getResources().getString(
                            R.string.txt_notranceform_tip));
                } else {
                    isComment = true;
                    showDialog(feedId);
                }

            }

            @Override
            public void toDetele(String commectId, int feedId, int position) {
                detailePresenter.deleteComment(commectId, feedId);

            }
        };

    }

    /**
     * The int given here comes back as position in toTranceform, where isComment decides whether
     * it goes to toTranceformComment with the text or only the text goes to toTranceform.
     */
    public void showDialog(int position) {
        dialog = new TranceformDialog(position, context) {

            @Override
            public void toTranceform(int position, String strText) {
                dialog.dismiss();
                if (isComment) {
                    detailePresenter.toTranceformComment(position, strText);
                } else {
                    detailePresenter.toTranceform(strText);
                }
            }
        };
        // The title feature is requested before show() so the dialog appears without a title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    protected void firstPageData() {
        detailePresenter.firstPageData();
    }

    @Override
    protected void nextPageData() {
        detailePresenter.nextPageData();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_feeddetails_translation) {

            // Blank feed text shows a tip instead of a dialog; otherwise isComment is cleared so
            // the dialog result goes to toTranceform.
            if (detailePresenter.getDetaileB().content.trim().equals("")) {
                detailePresenter.showTip(context.getResources().getString(R.string.txt_notranceform_tip));
            } else {
                isComment = false;
                showDialog(0);
            }

        } else if (id == R.id.btn_feeddetails_review) {

            writeComment();
        } else if (id == R.id.btn_feeddetails_zan) {

            // 状态是否赞过
            if (detailePresenter.getDetaileB().is_like) {
                // 去掉赞
                detailePresenter.toPostUnLikes(detaileB.id);
            } else {
                // 赞
                detailePresenter.toPostLikes(detaileB.id);
            }
        } else if (id == R.id.img_feeddetails_avatar) {

            detailePresenter.toUsersDetailes(detaileB.user_id);
        } else if (id == R.id.txt_feeddetails_name) {

            detailePresenter.toUsersDetailes(detaileB.user_id);

        } else if (id == R.id.txt_zan_count_feeddetails) {

            detailePresenter.toLikeList(detaileB.id);
        } else if (id == R.id.img_delete_feeddetaile) {
            detailePresenter.deleteMyFeed(detaileB.id, (Integer) v.getTag());
        }
    }

    /**
     * One holder type serves both layouts; only the fields of the inflated layout are filled, so
     * comment rows hold just txt_context_commentlist and the rest stay null.
     */
    private class ViewHolder {

        TextView txt_context_commentlist = null;
        CircleImageView img_feeddetails_avatar = null;
        TextView txt_feeddetails_name = null;
        ImageView img_sex_feeddetails = null;
        ImageView img_vip_feeddetails = null;
        TextView txt_feeddetails_time = null;
        TextView txt_feeddetails_context = null;
        FeedImageGridview gv_feeddetails_feedimg = null;
        LinearLayout lin_usersfeeds_feedimg;
        Button btn_feeddetails_translation = null;
        Button btn_feeddetails_review = null;
        Button btn_feeddetails_zan = null;
        LinearLayout lin_zan_feeddetails = null;
        GridView gv_feeddetails_zan = null;
        TextView txt_zan_count_feeddetails = null;
        ImageView img_delete_feeddetaile = null;
        ImageView img_reportpw_feeddetaile = null;
        RelativeLayout rel_position_feedsdetailes = null;
        TextView txt_position_feedsdetailes = null;
    }

    /**
     * Invoked when the header's comment button is clicked.
     */
    public abstract void writeComment();

    public abstract void showEmoji();

    /**
     * 点头像名字跳转
     */
    public abstract void goUsersDetails(String userId);

}
