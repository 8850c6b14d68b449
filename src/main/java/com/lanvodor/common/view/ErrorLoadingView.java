package com.lanvodor.common.view;

import com.lanvodor.common.core.LoadingListener;

/**
 * Loading callbacks plus the failure that offers a retry.
 */
public interface ErrorLoadingView extends LoadingListener {
    void onError();
}
