/*
 * Shows a paged list of friends and turns taps on a row into navigation. PaginationAdapter calls
 * firstPageData and nextPageData, which hand the request to the shared FriendsPresenter. When a
 * reply arrives, the widget calls datachanged, which pushes the presenter's stored user list into
 * the adapter. getView binds each FriendsB to a recycled row and keeps that row's data in view
 * tags, so the adapter's single onClick can tell which friend was tapped.
 */
package com.app.friendlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.FriendsB;
import com.app.ui.PaginationAdapter;
import com.app.widget.CircleImageView;

public class FriendsListAdapter  extends PaginationAdapter<FriendsB> implements View.OnClickListener{
    private LayoutInflater inflater;
    private FriendsPresenter presenter;
    private ImagePresenter imgPresenter = new ImagePresenter(R.drawable.avatar_default);

    public FriendsListAdapter(ListView listView, Context context, FriendsPresenter presenter) {
        super(listView);
        this.presenter = presenter;
        inflater = LayoutInflater.from(context);
        imgPresenter.pauseOnScroll(listView);
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        FriendsB friendB = get(position);
        ViewHolder holder = null;
        // Only a fresh row does the findViewById lookups; the holder is stored as the view's tag
        // and read back when the row is reused.
        if (converView == null) {
            converView = inflater.inflate(R.layout.friendlist_item, parent, false);
            holder = new ViewHolder() ;
            holder.civ_avatar = (CircleImageView)converView.findViewById(R.id.iv_item_avatar);
            holder.txt_name = (TextView)converView.findViewById(R.id.txt_item_name);
            holder.txt_info = (TextView)converView.findViewById(R.id.txt_item_info);
            holder.iv_sex = (ImageView)converView.findViewById(R.id.iv_item_sex);
            holder.iv_message = (ImageView)converView.findViewById(R.id.iv_item_message);
            holder.txt_online = (TextView)converView.findViewById(R.id.txt_item_online);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // The else branch resets a recycled row's avatar, so an image from the row's previous
        // friend never lingers.
        if(!TextUtils.isEmpty(friendB.getAvatar_url())) {
            imgPresenter.displayImageWithCacheable(friendB.getAvatar_url(), holder.civ_avatar);
        } else {
            holder.civ_avatar.setImageResource(R.drawable.avatar_default);
        }

        holder.txt_name.setText(friendB.getNickname());
        // Age and country go on two lines: age 25 and country France show 25 above France.
        holder.txt_info.setText(friendB.getAge()+"\n"+friendB.getCountry());
        // Sex 0 picks the girl icon; every other value picks the boy icon.
        holder.iv_sex.setImageResource(friendB.getSex() == 0 ? R.drawable.iv_sex_girl : R.drawable.iv_sex_boy);
        holder.txt_online.setVisibility(friendB.isIs_online() ? View.VISIBLE : View.GONE);

        // Tags are rewritten on every bind because rows are recycled. onClick reads them back: the
        // whole FriendsB for the message icon, and only the id for the avatar.
        holder.iv_message.setTag(friendB);
        holder.iv_message.setOnClickListener(this);

        holder.civ_avatar.setTag(friendB.getId());
        holder.civ_avatar.setOnClickListener(this);
        return converView;
    }
    public class ViewHolder {
        CircleImageView civ_avatar;
        TextView txt_name,txt_info;
        ImageView iv_sex,iv_message;
        TextView txt_online;
    }


    @Override
    protected void firstPageData() {
        presenter.getFristData();
    }

    @Override
    protected void nextPageData() {
        presenter.getNextData();
    }

    /**
     * Runs after a successful reply, so getFriendsP is already set. A non-empty user list is
     * handed over with the fixed arguments 40 and 0; an empty list clears the rows instead.
     */
    public void datachanged(){
        if(presenter.getFriendsP().getUsers().size() > 0) {
            notifyDataSetChanged(presenter.getFriendsP().getUsers(), 40, 0);
        }else{
            clearData();
            notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, because this one listener is set on both the message icon and
        // the avatar of every row.
        if(v.getId() == R.id.iv_item_message){
            FriendsB fb = (FriendsB) v.getTag();
            ChatUserB cb = new ChatUserB();
            // The chat target is built from the friend's id as text, plus the nickname and avatar.
            cb.user_id = String.valueOf(fb.getId());
            cb.nickname = fb.getNickname();
            cb.avatar_url = fb.getAvatar_url();
            presenter.getAppController().getFunctionRouter().toChatWith(cb);
        }
        else if(v.getId() == R.id.iv_item_avatar){
            // The avatar's tag holds the numeric id set in getView, which is turned back into text
            // for the form.
            String uid = String.valueOf(v.getTag());
            UIDForm form = new UIDForm();
            form.setUid(uid);
            presenter.getAppController().getFunctionRouter().userDetails(form);
        }
    }
}
