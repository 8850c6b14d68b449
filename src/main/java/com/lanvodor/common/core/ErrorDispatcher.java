/*
 * Shows the user a connection toast for NO_CONNECTION; any other type is shown or logged as an
 * unknown error and its message is logged.
 */
package com.lanvodor.common.core;

import com.lanvodor.common.log.LogUtil;

public class ErrorDispatcher {
    public static void dispatch(ApiException exception) {
        if (exception.getType() == ApiException.ErrorType.NO_CONNECTION) {
            LogUtil.toastMessage("No connection");
        } else {
            LogUtil.showOrLog("Unknown error", exception.getMessage());
            LogUtil.logValuesDefaultTag(exception.getMessage());
        }
    }
}
