/*
 * Shows the conversation list and forwards the widget-view calls to the host set through
 * setWidgetView. The presenter holds the data: the adapter reads it, a tap caches and opens the
 * chosen user, and a long press deletes by position. onResume reloads every time, and dataChanged
 * redraws the list and toggles the empty view. getPresenter and setWidgetView must run before
 * content is created and actions added, since both are used without null checks.
 */
package com.app.message.sixinlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.activity.persenter.Presenter;
import com.app.model.dao.bean.ChatUserB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.messagewidgetvoice1.R;

/**
 * Conversation list: a tap opens the chat, a long press offers to delete the conversation, and an
 * empty list offers the profile editor.
 */
public class PrivateMessageWidget extends BaseWidget implements IPrivateMessageView {
    private PrivateMessagePresenter presenter;
    private IPrivateMessageWidgetView iview;
    private PrivateMessageAdapter adapter;
    private ListView lv_private_message;
    private View txt_private_message_empty;

    public PrivateMessageWidget(Context context) {
        super(context);
    }

    public PrivateMessageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivateMessageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_private_message);
        lv_private_message = (ListView) findViewById(R.id.lv_private_message);
        txt_private_message_empty = findViewById(R.id.txt_private_message_empty);
        // The adapter receives the presenter field as it stands here, so getPresenter must have
        // created it first.
        adapter = new PrivateMessageAdapter(getContext(), presenter);
        lv_private_message.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        lv_private_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatUserB user = presenter.getItem(position);
                // The user is cached before the chat opens.
                presenter.addCache(user);
                iview.goChatActivity(user);
            }
        });
        lv_private_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that cannot be swiped return false, leaving the long press unconsumed and
                // showing no popup.
                if (!adapter.canSwipe(position))
                    return false;
                showDelete(view, position);
                return true;
            }
        });
        txt_private_message_empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iview.toProfileEidt();
            }
        });
    }

    private void showDelete(View anchor, final int position) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_long_click, null);
        final PopupWindow popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popView.findViewById(R.id.tv_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Deletes by the position captured at the long press, not by the user at that row
                // now.
                presenter.deleteChatUser(position);
            }
        });
        // The x offset starts the popup at the row's middle; moving it up by the row's height
        // lifts it from below the row to the row's top, e.g. a 120 px row gives -120.
        popupWindow.showAsDropDown(anchor, anchor.getWidth() / 2, -anchor.getHeight());
    }

    /** Loads on every return, so a chat just left shows its read state and last message. */
    @Override
    public void onResume() {
        super.onResume();
        // true is passed on every resume.
        presenter.getChatUsers(true);
    }

    @Override
    public Presenter getPresenter() {
        // Created on first request and reused after that, with this widget as its view.
        if (presenter == null)
            presenter = new PrivateMessagePresenter(this);
        return presenter;
    }

    @Override
    public void setWidgetView(IView view) {
        // The host must implement IPrivateMessageWidgetView or the cast throws.
        iview = (IPrivateMessageWidgetView) view;
    }

    @Override
    public void dataChanged(boolean isRefresh) {
        adapter.dataChange();
        // The empty view shows only when the adapter has no rows after the update.
        txt_private_message_empty.setVisibility(adapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void toProfileEidt() {
        iview.toProfileEidt();
    }

    @Override
    public void goChatActivity(ChatUserB entity) {
        iview.goChatActivity(entity);
    }

    @Override
    public void showToast(String text) {
        iview.showToast(text);
    }

    @Override
    public Activity getActivity() {
        return iview.getActivity();
    }

    @Override
    public void netUnable() {
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        iview.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void requestDataFinish() {
        iview.requestDataFinish();
    }

    @Override
    public void requestDataFail(String msg) {
        iview.requestDataFail(msg);
    }
}
