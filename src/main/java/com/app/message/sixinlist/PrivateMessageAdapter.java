package com.app.message.sixinlist;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.dao.bean.ChatUserB;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.example.messagewidgetvoice1.R;

/**
 * Reads the presenter's own list directly, so counts and rows always reflect its current chatUsers
 * without a copy.
 */
public class PrivateMessageAdapter extends BaseAdapter {
    ViewHolder holder = null;
    private ImagePresenter imagePresenter;
    private Context context;
    private PrivateMessagePresenter presenter;

    public PrivateMessageAdapter(Context mContext, PrivateMessagePresenter presenter) {
        context = mContext;
        this.presenter = presenter;
        imagePresenter = new ImagePresenter(-1);
    }

    public void dataChange() {
        if (presenter.getListInfo() != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return presenter.getListInfo().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getListInfo().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the peer's user id parsed as a number. A non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(presenter.getItem(position).user_id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_private_message_item, parent, false);
            holder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.head_image);
            holder.userNickname = (TextView) convertView.findViewById(R.id.user_nickname);
            holder.messageContent = (TextView) convertView.findViewById(R.id.message_content);
            holder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
            holder.messageCount = (TextView) convertView.findViewById(R.id.message_count);
            holder.messageTg = (TextView)convertView.findViewById(R.id.message_tg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatUserB chatUserB = presenter.getListInfo().get(position);
        imagePresenter.displayImageWithCacheable(chatUserB.avatar_url, holder.civ_avatar);
        holder.userNickname.setText(chatUserB.nickname);
        // The preview depends on type. Images, voice, gifts and emoji show a bracketed label,
        // plain text shows the content, and HTML is rendered as spans. A null type throws
        // NullPointerException.
        if(chatUserB.type.equals("image/jpeg") || chatUserB.type.equals("image/jpg") ){
            holder.messageContent.setText("[" + context.getResources().getString(R.string.message_list_image_tip) + "]");
        } else if(chatUserB.type.equals("audio/mp3")){
            holder.messageContent.setText("[" + context.getResources().getString(R.string.message_list_voice_tip) + "]");
        }else if(chatUserB.type.equals("text/plain")){
           holder.messageContent.setText(chatUserB.last_content);
        }else if(chatUserB.type.equals("goods/gift")){
            holder.messageContent.setText("[" + context.getResources().getString(R.string.message_list_gift_tip) + "]");
        }else if(chatUserB.type.equals("text/html")){
            Spanned span = Html.fromHtml(chatUserB.last_content);
            holder.messageContent.setText(span);
        } else if(chatUserB.type.equals("text/emoji"))
        {
            holder.messageContent.setText("[" + context.getResources().getString(R.string.message_type_emoji) + "]");
        }
        else{
            holder.messageContent.setText(context.getResources().getString(R.string.message_unkwno_type_tips));
        }
        // Rows without a time hide the time view entirely. HTML rows show the tag view instead,
        // and the time view stays INVISIBLE so its space is kept.
        if (chatUserB.last_time > 0) {
           if (chatUserB.type.equals("text/html")) {
                holder.messageTg.setVisibility(View.VISIBLE);
               holder.messageTime.setVisibility(View.INVISIBLE);
            }else{
                holder.messageTime.setVisibility(View.VISIBLE);
               holder.messageTg.setVisibility(View.INVISIBLE);
               holder.messageTime.setText(Util.getDiffTime(chatUserB.last_time));
           }
        } else {
            holder.messageTime.setVisibility(View.GONE);
        }
        if (chatUserB.count == 0) {
            holder.messageCount.setVisibility(View.GONE);
        } else {
            holder.messageCount.setVisibility(View.VISIBLE);
            // The badge is capped, so 150 unread shows "99+". A count of zero hides it.
            if (chatUserB.count > 99) {
                holder.messageCount.setText("99+");
            } else {
                holder.messageCount.setText(""+chatUserB.count);
            }
        }
        return convertView;
    }

    /**
     * The conversation with user id "1" cannot be swiped. A negative position means no row and
     * returns false.
     */
    public boolean canSwipe(int position) {
        if (position > -1) {
            return !(presenter.getListInfo().get(position)).user_id.equals("1");
        }
        return false;
    }


    private class ViewHolder {
        private CircleImageView civ_avatar;
        private TextView userNickname;
        private TextView messageContent;
        private TextView messageTime;
        private TextView messageCount;
        private TextView messageTg;
    }
}
