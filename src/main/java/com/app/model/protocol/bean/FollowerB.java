package com.app.model.protocol.bean;

/**
 * A user in a follower list: the same card as a visitor.
 */
public class FollowerB extends VisitorB {
}
