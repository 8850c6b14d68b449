package com.lanvodor.common.network;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Calls of the tracking server, relative to the Retrofit base url.
 */
public interface RetrofitService {
    @GET
    Observable<String> get(@Url String url);

    @POST
    Observable<String> post(@Url String url, @Body String body);

    @GET
    Observable<String> getDatabase(@Url String url);
}
