/*
 * Stand-in for play-services-base's factory type of concrete response fields; nothing is called
 * on it.
 */
package com.google.android.gms.common.server.response;

public interface ConcreteTypeFactory<T extends FastJsonResponse> {
}
