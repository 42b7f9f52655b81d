package com.app.model.net;

/**
 * Raw reply of HTTPCaller, delivered on the main thread. onSuccess gets every reply with a status
 * below 400; onFailure gets the others and connection errors (status 0, body null).
 */
public abstract class HttpResponseHandler {

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

	public void onFailure(int statusCode, Header[] headers, byte[] body) {
	}
}
