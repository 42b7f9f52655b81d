package com.app.model;

/**
 * Progress handle passed with file uploads (HTTPCaller.postFile); callers create it as
 * "new CustomerProgress(){}".
 */
public abstract class CustomerProgress {
}
