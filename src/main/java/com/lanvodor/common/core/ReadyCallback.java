/*
 * Single-method callback that hands one result of type T.
 */
package com.lanvodor.common.core;

public interface ReadyCallback <T> {
    void onReady(T t);
}
