/*
 * Hosts the friend list as a pull-to-refresh view and acts as the IFriendView that
 * FriendsPresenter reports to. Pulling down reloads the first page and pulling up loads the next,
 * both through the adapter. On success the adapter is refreshed and the error image is toggled;
 * success, failure and no-data all end the refresh spinner. Request start, finish and failure are
 * forwarded to the outer IFriendWidgetView given through setWidgetView, which must be set before
 * the first request.
 */
package com.app.friendlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendsWidget extends BaseWidget implements IFriendView {
    private FriendsPresenter presenter;
    private ImageView iv_error_bg;
    private PullToRefreshListView prl_list;
    private FriendsListAdapter adapter;
    private IFriendWidgetView iview;
    public FriendsWidget(Context context) {
        super(context);
    }

    public FriendsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_friendlist);

        prl_list = (PullToRefreshListView)findViewById(R.id.prl_list);

        View headerView = View.inflate(getContext(), R.layout.layout_head_view, null);
        ListView lst = prl_list.getRefreshableView();
        lst.addHeaderView(headerView);

        // The adapter takes the presenter field as it is at this point, so getPresenter must
        // already have created it.
        adapter = new FriendsListAdapter(prl_list.getListView(), getContext(), presenter);
        prl_list.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which match the two listener methods in
        // addViewAction.
        prl_list.setMode(PullToRefreshBase.Mode.BOTH);

        iv_error_bg = (ImageView)findViewById(R.id.iv_error_bg);
    }

    @Override
    public void setWidgetView(IView iv) {
        this.iview = (IFriendWidgetView) iv;
    }

    @Override
    protected void onAfterCreate() {
        // Loads the first page as soon as the content exists.
        adapter.getFirstPage();
    }


    @Override
    protected void addViewAction() {
        prl_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.getNextPage();
            }
        });
    }
    @Override
    public Presenter getPresenter() {
        // The presenter is built once and reused, so later calls return the same instance.
        if (presenter == null) {
            presenter = new FriendsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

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
    public void requestDataFail(String error) {
        iview.requestDataFail(error);
        prl_list.onRefreshComplete();
    }

    @Override
    public void nodata() {
        // Having no more pages is shown as a failure with the no-data text, which also ends the
        // refresh.
        requestDataFail(getResources().getString(R.string.txt_no_data));
    }

    @Override
    public void getDataSuccess(boolean b) {
        // false means an empty reply: the rows are left as they are and the error image is shown.
        if(b){
            adapter.datachanged();
            iv_error_bg.setVisibility(GONE);
        }
        else{
            iv_error_bg.setVisibility(VISIBLE);
        }
        prl_list.onRefreshComplete();
        requestDataFinish();
    }
}
