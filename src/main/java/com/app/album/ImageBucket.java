/*
 * Holds one named group of selectable images with a count field.
 */
package com.app.album;

import com.app.model.dao.bean.SelectImageItem;

import java.util.List;

public class ImageBucket {
    public int count = 0;

    public String bucketName;
    public List<SelectImageItem> imageList;
}
