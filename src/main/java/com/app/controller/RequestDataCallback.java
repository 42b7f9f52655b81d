package com.app.controller;

/**
 * Answer of an asynchronous request, called on the main thread. obj is null when the request
 * failed. HTTPCaller calls the three-argument form, which by default hands on to dataCallback(obj).
 */
public class RequestDataCallback<T> {

	public void dataCallback(T obj) {
	}

	public void dataCallback(int httpStatus, T obj, byte[] body) {
		dataCallback(obj);
	}
}
