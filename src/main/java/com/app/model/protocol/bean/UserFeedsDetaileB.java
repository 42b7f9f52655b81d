package com.app.model.protocol.bean;

/**
 * Reply to /api/feeds/show: one feed with its likes and first comments.
 */
public class UserFeedsDetaileB extends FeedsB {
}
