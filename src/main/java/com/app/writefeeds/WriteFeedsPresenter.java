/*
 * Presenter for a feed-writing screen that posts feeds and resolves the user's location into an
 * address. toPostFeeds sends content and location through the user controller and routes the reply
 * to postSuccess or requestDataFail. getLocation uses the latitude cached in RuntimeData, or
 * starts a LocationEngine to fill it, then calls toGetPosition. toGetPosition asks the controller
 * for a position, saves the is_position flag in config, and hands the result to toUpdateUI. Each
 * controller request is opened with startRequestData and closed with requestDataFinish in its
 * callback. isGpsOpen checks the GPS provider and offers a shortcut to settings.
 */
package com.app.writefeeds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.CustomerProgress;
import com.app.model.LocationEngine;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.FeedsB;
import com.app.model.protocol.bean.MyPositionB;
import com.app.ui.IView;
import com.example.usersfeedswidget.R;

public class WriteFeedsPresenter extends Presenter {

    /**
     * Each request overwrites its callback field, so only the latest callback of each kind is
     * kept.
     */
    private IWriteFeedsView iWriteFeedsView = null;
    private IUserController iUserController;
    private RequestDataCallback<FeedsB> datacallback = null;
    private RequestDataCallback<MyPositionB> positionCallback = null;

    private CustomerProgress httpProgress = null;

    private RequestDataCallback<String[]> locationCallback = null;
    private LocationEngine locationEngine = null;


    public WriteFeedsPresenter(IWriteFeedsView iWriteFeedsView) {
        this.iWriteFeedsView = iWriteFeedsView;
        iUserController = ControllerFactory.getUserController();

    }

    @Override
    public void onCreate(Context context) {

    }


    @Override
    public void onDestroy() {

    }

    @Override
    public IView getIView() {
        return iWriteFeedsView;
    }


    public void toPostFeeds(String content, String location) {
        iWriteFeedsView.startRequestData();

        // The progress object is created on the first post and reused for later ones.
        if (httpProgress == null) {
            httpProgress = new CustomerProgress() {
            };

        }

        datacallback = new RequestDataCallback<FeedsB>() {
            @Override
            public void dataCallback(FeedsB obj) {
                super.dataCallback(obj);
                iWriteFeedsView.requestDataFinish();
                // Only replies that pass checkCallbackData are handled. ErrorNone leads to
                // postSuccess, and any other error sends its reason to the view.
                if (checkCallbackData(obj, false)) {
                    if (obj.getError() == obj.ErrorNone) {
                        iWriteFeedsView.postSuccess(obj);

                    } else {
                        iWriteFeedsView.requestDataFail(obj.getError_reason());
                    }

                }
            }
        };


        iUserController.postFeeds(datacallback, content, location, httpProgress);

    }


    /**
     * 获取详细地址
     */
    public void toGetPosition() {


        iWriteFeedsView.startRequestData();


        positionCallback = new RequestDataCallback<MyPositionB>() {
            @Override
            public void dataCallback(MyPositionB obj) {
                super.dataCallback(obj);
                iWriteFeedsView.requestDataFinish();
                if (checkCallbackData(obj, false)) {
                    if (obj.getError() == obj.ErrorNone) {
                        // The flag is saved right away so the location state persists. On failure
                        // it is set to false and the view gets null instead of a location.
                        RuntimeData.getInstance().getConfigData().setIs_position(true);
                        RuntimeData.getInstance().saveConfigData();
                        iWriteFeedsView.toUpdateUI(obj.location);

                    } else {
                        iWriteFeedsView.requestDataFail(obj.getError_reason());
                        RuntimeData.getInstance().getConfigData().setIs_position(false);
                        RuntimeData.getInstance().saveConfigData();
                        iWriteFeedsView.toUpdateUI(null);
                    }

                }
            }
        };

        iUserController.getPosition(positionCallback);
    }


    public boolean isGpsOpen() {
        LocationManager locationManager = (LocationManager) iWriteFeedsView.getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        boolean GPS_status = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Status stays empty, so the dialog message is just the resource text.
        String status = "";

        // The dialog only appears when GPS is off. The return value is the provider state at call
        // time, not after the user visits settings.
        if (!GPS_status) {
            new AlertDialog.Builder(
                    iWriteFeedsView.getActivity())
                    .setMessage(
                            RuntimeData.getInstance().getCurrentActivity().getResources()
                                    .getString(R.string.tips_open_gps_meg)
                                    + status)
                    .setPositiveButton(
                            iWriteFeedsView.getActivity().getResources().getString(R.string.tips_open_gps),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface arg0, int arg1) {
                                    // 转到手机设置界面，用户设置GPS
                                    iWriteFeedsView.toSetting();
                                }
                            }).show();
        }
        return GPS_status;
    }


    public void getLocation() {
        // A non-empty cached latitude skips the device lookup and goes straight to the address
        // request. With latitude "" a new LocationEngine is started instead.
        if (!RuntimeData.getInstance().latitude.equals("")) {

            toGetPosition();

        } else {
            iWriteFeedsView.startRequestData();

            locationEngine = new LocationEngine(RuntimeData.getInstance().getContext());

            locationCallback = new RequestDataCallback<String[]>() {
                @Override
                public void dataCallback(String[] obj) {

                    // A null result means no fix was obtained, so the user is only shown a toast
                    // and no address request is made.
                    if (obj != null) {
                        // Index 0 is latitude and index 1 is longitude. Caching them here makes
                        // the next getLocation call take the direct branch.
                        RuntimeData.getInstance().latitude = obj[0];
                        RuntimeData.getInstance().longitude = obj[1];
                        RuntimeData.getInstance().setLocation(obj);
                        toGetPosition();

                    } else {
                        iWriteFeedsView.showsToast(iWriteFeedsView.getActivity().getResources().getString(R.string.tips_open_gps_fail));
                    }


                }
            };

            // Each call without a cached latitude creates and starts a new engine.
            locationEngine.start(locationCallback);

        }
    }


}
