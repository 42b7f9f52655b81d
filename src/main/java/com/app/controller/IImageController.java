package com.app.controller;

import android.graphics.Bitmap;

public interface IImageController {

    /**
     * Loads the image at url (relative paths are on the server) and answers with the bitmap, or
     * null when it cannot be loaded.
     */
    void loadBitmap(String url, RequestDataCallback<Bitmap> callback);
}
