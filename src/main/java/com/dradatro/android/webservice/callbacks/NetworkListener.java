package com.dradatro.android.webservice.callbacks;

import app.core.ResultCallback2;

/**
 * Result of a Webservice call: onSuccess(status, parsed response) or onError(status, exception, response body).
 */
public interface NetworkListener extends ResultCallback2 {
}
