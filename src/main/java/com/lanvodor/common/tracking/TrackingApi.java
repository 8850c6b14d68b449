/*
 * Builds request URLs for the tracking calls and sends them through a RetrofitService, returning
 * each response as an Observable string. Each method gives short keys and values to the UrlBuilder
 * and joins the parts with encode. The two POST calls also send the signature encoded twice by
 * Base64Util. getUrl and getDatabase pass a ready URL straight through.
 */
package com.lanvodor.common.tracking;

import com.lanvodor.common.log.Base64Util;
import com.lanvodor.common.network.RetrofitService;

import rx.Observable;

public class TrackingApi {
    public RetrofitService getService() {
        return service;
    }

    public UrlBuilder getEncoder() {
        return encoder;
    }

    private RetrofitService service;
    private UrlBuilder encoder;

    public TrackingApi(RetrofitService service, UrlBuilder encoder) {
        this.service = service;
        this.encoder = encoder;
    }

    public Observable<String> getCampaignData(int offerId, String cookie, String referer ) {
        // The offer id becomes a string by concatenation, so 42 becomes "42". Cookie and referer
        // are passed as given.
        return service.get(encoder.encode(encoder.buildParam("c", ""+offerId),
                encoder.buildParam("f", cookie),encoder.buildParam("g", referer)));
    }

    public Observable<String> postPayload(String cookie, String signature) {
        return service.post(encoder.encode(encoder.buildParamWithSuffix("b"),
                encoder.buildParam("f", cookie)), Base64Util.encodeBase64Twice(signature));
    }

    public Observable<String> getUserData(String cookie, String sessionId) {
        return service.get(encoder.encode(encoder.buildParamWithSuffix("a"),
                encoder.buildParam("f", cookie), encoder.buildParam("g", sessionId)));
    }

    public Observable<String> getOrderData(String cookie, String offerId) {
        return service.get(encoder.encode(encoder.buildParam("f", cookie),
                encoder.buildParam("g", offerId), encoder.buildParamWithSuffix("j")));
    }

    public Observable<String> getUrl(String url) {
        return service.get(url);
    }

    public Observable<String> getDatabase(String url) {
        return service.getDatabase(url);
    }

    public Observable<String> postEvent(String cookie, String signature, String eventName) {
        // Same shape as postPayload, with the event name added under key "e" between the suffix
        // part and the cookie.
        return service.post(encoder.encode(encoder.buildParamWithSuffix("d"), encoder.buildParam("e", eventName), encoder.buildParam("f", cookie)), Base64Util.encodeBase64Twice(signature));
    }
}
