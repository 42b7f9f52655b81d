/*
 * Shows one image with a title, both taken from the launching intent's extras "name", "img" and
 * "path". When "path" is 0, "img" is loaded as a remote image through ImagePresenter without
 * caching, and the progress bar hides once the callback reports true. For any other value, "img"
 * is parsed as a content URI, decoded through MediaStore, blurred and shown directly. The top-left
 * button closes the page and the top-right one is hidden.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ant.liao.R;
import com.app.activity.persenter.ImagePresenter;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 显示头像页面
 *
 */
public class AvatarActivity extends Activity {
    private ImageView avatar;
    private ProgressBar pb;
    private ImagePresenter imPresenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_avatar);
        ActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        // Expects the intent to carry extras; name, img and path are read from them without
        // checks.
        Bundle bundleValue = intent.getExtras();
        String name = bundleValue.getString("name");
        String img = bundleValue.getString("img");
        int source = bundleValue.getInt("path");
        TextView txt_recharge = (TextView) this
                .findViewById(com.app.login.R.id.txt_top_center);
        txt_recharge.setText(name);
        // The default drawable is the placeholder used while loading or when loading fails.
        imPresenter = new ImagePresenter(
                com.app.login.R.drawable.photo_default);
        avatar = (ImageView) this
                .findViewById(com.yiyuans.app.yyygweex.R.id.iv_avatar);
        pb = (ProgressBar) this
                .findViewById(com.yiyuans.app.yyygweex.R.id.pb_start);
        switch (source) {
            case 0:
                imPresenter.displayImageWithNoCache(img, avatar, new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean object) {
                        // A false result leaves the progress bar spinning.
                        if (object) {
                            pb.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            default:
                // Any non-zero source treats img as a URI string that the content resolver can
                // open.
                Uri uri = Uri.parse(img);
                Bitmap bmp = null;
                try {
                    bmp = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            uri);
                    bmp = imPresenter.blur(AvatarActivity.this, bmp, 2);//模糊化
                    avatar.setImageBitmap(bmp);
                    pb.setVisibility(View.GONE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        Button btn_top_right_recharge = (Button) this.findViewById(com.app.login.R.id.btn_top_right);
        btn_top_right_recharge.setVisibility(View.GONE);
        Button btn_top_left_more_messages = (Button) this.findViewById(com.app.login.R.id.btn_top_left);
        btn_top_left_more_messages
                .setBackgroundResource(com.app.login.R.drawable.back_arrow);
        btn_top_left_more_messages.setVisibility(View.VISIBLE);
        btn_top_left_more_messages
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AvatarActivity.this.finish();
                    }
                });
    }
}
