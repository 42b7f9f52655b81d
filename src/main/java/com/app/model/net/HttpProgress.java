package com.app.model.net;

import com.app.model.CustomerProgress;

/**
 * Upload progress as the HTTP layer names it; passed wherever a CustomerProgress is taken.
 */
public abstract class HttpProgress extends CustomerProgress {
}
