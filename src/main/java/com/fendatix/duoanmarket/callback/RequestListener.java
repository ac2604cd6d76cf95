/*
 * Receives a request's HttpResult when it starts, succeeds or fails.
 */
package com.fendatix.duoanmarket.callback;

import com.fendatix.duoanmarket.model2.HttpResult;

public interface RequestListener {
    void onStart(HttpResult result);

    void onSuccess(HttpResult result);

    void onError(HttpResult result);
}
