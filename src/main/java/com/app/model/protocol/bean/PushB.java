package com.app.model.protocol.bean;

/**
 * A push shown on the desktop.
 */
public class PushB {
}
