/*
 * Sends each TrackingApi call over real HTTP to a JDK HttpServer on the loopback address. The
 * server echoes the method, the request URI and any body, so every assertion shows exactly the
 * request that Retrofit built from the parameters via UrlBuilder. A new server and a new api are
 * made before each test and the server is stopped after it. Calls are awaited by blocking on their
 * first emission.
 */
package com.lanvodor.common.tracking;

import com.lanvodor.common.log.Base64Util;
import com.lanvodor.common.network.RetrofitService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TrackingApiTest {
    private HttpServer server;
    private TrackingApi api;

    /** A tracking server on this machine: it answers with the method, the path and query, and the body. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the base URL is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole request body is read before answering, however many reads it takes.
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The answer is "METHOD URI", followed by a space and the body only when the body is
            // not empty.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + (body.size() > 0 ? " " + body.toString("UTF-8") : "")).getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count of the UTF-8 answer.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The base ends in /track/, so relative paths resolve beneath it; the scalars converter
        // returns the echoed answer as a plain string.
        RetrofitService service = new Retrofit.Builder()
                .baseUrl("http://localhost:" + server.getAddress().getPort() + "/track/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RetrofitService.class);
        api = new TrackingApi(service, new UrlBuilder());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String answer(Observable<String> call) {
        // Waits for the response and returns its first value.
        return call.toBlocking().first();
    }

    @Test
    public void getCallsReachTheServerWithTheirParameters() {
        // The id 7 becomes c=7, the space in "ck 1" becomes %20 and the URL's ':' and '/' are
        // percent-encoded; several keys are sent with empty values.
        assertEquals("GET /track/?c=7&f=ck%201&g=http%3A%2F%2Fref", answer(api.getCampaignData(7, "ck 1", "http://ref")));
        assertEquals("GET /track/?a=&f=ck&g=s1", answer(api.getUserData("ck", "s1")));
        assertEquals("GET /track/?f=ck&g=9&j=", answer(api.getOrderData("ck", "9")));
        // A relative path with its own query resolves under /track/.
        assertEquals("GET /track/other?x=1", answer(api.getUrl("other?x=1")));
        // A path starting with "/" replaces /track/ and goes to the server root.
        assertEquals("GET /db", answer(api.getDatabase("/db")));
    }

    @Test
    public void postCallsSendTheSignatureBase64Twice() {
        // The signature travels as the request body, Base64-encoded twice.
        String twice = Base64Util.encodeBase64Twice("sig");

        assertEquals("POST /track/?b=&f=ck " + twice, answer(api.postPayload("ck", "sig")));
        // An event adds its name as e next to the same body.
        assertEquals("POST /track/?d=&e=open&f=ck " + twice, answer(api.postEvent("ck", "sig", "open")));
        // Decoding twice gives back the original signature.
        assertEquals("sig", Base64Util.decodeBase64Twice(twice));
    }
}
