/*
 * Lets an ApiException arrive through ReadyCallback and sends it straight to ErrorDispatcher.
 */
package com.lanvodor.common.core;

public class ErrorCallback implements ReadyCallback<ApiException> {
    public void showError(ApiException exception) {
        ErrorDispatcher.dispatch(exception);
    }

    @Override
    public void onReady(ApiException apiException) {
        showError(apiException);
    }
}
