/*
 * Hosts the avatar upload widget in a camera-capable activity: the widget is found in the layout,
 * given this activity as its view and started, and from then on it drives the screen by calling
 * the methods here. Each image request (album, camera, direct picture) first passes through the
 * base class permission check and, when granted, hands the widget's callback to an inherited
 * capture method with CropActivity as the crop step. Request callbacks show and hide a progress
 * dialog, and the widget can move the user on to the main or batch greet screens.
 */
package com.galbeto.main.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.activity.YFBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.app.ui.BaseWidget;
import com.app.uploadavatar.IUploadavatarWidgetView;
import com.app.uploadavatar.UploadavatarWidget;
import com.app.util.Util;
import com.yiyuans.app.yyygweex.R;

public class UploadavatarActivity extends CameraActivity implements
        IUploadavatarWidgetView {
    private UploadavatarWidget uploadWidget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(com.app.login.R.string.uploadavatar);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        // Registers this screen with the shared ActivityManager singleton before the widget
        // starts, so code using that manager can reach it along with the other registered
        // activities.
        ActivityManager.getInstance().addActivity(this);
        uploadWidget = (UploadavatarWidget) findViewById(R.id.widget_uploadavatar);
        uploadWidget.setWidgetView(this);
        uploadWidget.start();
        return uploadWidget;
    }

    @Override
    public void toAlbum(final RequestDataCallback<String> callBack) {
        // The rationale shown with the permission request is the app name followed by the album
        // tip text; the camera requests below build theirs the same way.
        String message = Util.getAppName(this)
                + getResources().getString(com.app.login.R.string.txt_permissions_albumtips);
        // Only READ_EXTERNAL_STORAGE is requested here; if it is refused the callback is never
        // called and only a toast is shown.
        this.performCodeWithPermission(message, new YFBaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                selectAlbum(callBack, CropActivity.class);
            }

            @Override
            public void noPermission() {
                showToast(com.app.login.R.string.txt_nopermissions_tips);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    @Override
    public void toTakePhoto(final RequestDataCallback<String> callBack) {
        String message = Util.getAppName(this)
                + getResources().getString(com.app.login.R.string.txt_permissions_cameratips);
        this.performCodeWithPermission(message, new YFBaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                camera(callBack, CropActivity.class);
            }

            @Override
            public void noPermission() {
                showToast(com.app.login.R.string.txt_nopermissions_tips);
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Asks for CAMERA and READ_EXTERNAL_STORAGE in one check, while toTakePhoto asks for CAMERA
     * alone.
     */
    @Override
    public void takePicture(final RequestDataCallback<String> callbackBack) {
        String message = Util.getAppName(this)
                + getResources().getString(com.app.login.R.string.txt_permissions_cameratips);
        this.performCodeWithPermission(message, new YFBaseActivity.PermissionCallback() {

            @Override
            public void hasPermission() {
                // Calls the inherited three-argument takePicture, not this one-argument override,
                // so there is no recursion.
                takePicture(callbackBack, CropActivity.class,
                        1);
            }

            @Override
            public void noPermission() {
                showToast(com.app.login.R.string.txt_nopermissions_tips);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns false without calling super, so the base activity's key handling, back included,
     * never runs from this method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* 这里可以重新定义一些其他的返回操做 */
        return false;
    }

    @Override
    public void updateSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void toMainActivity() {
        goTo(MainActivity.class, null);

    }

    @Override
    public void toBatchGreet() {
        goTo(BatchGreetActivity.class, null);
    }

    @Override
    public void gotoSelect() {
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // Paired with hideProgress in requestDataFinish, so the dialog stays up for the whole
        // request.
        showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void netUnable() {
        super.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();

    }

    @Override
    public void requestDataFail(String message) {
        // The base class handles the failure first, then the server message is shown as a toast.
        super.requestDataFail(message);
        showToast(message);
    }
}
