/*
 * Checks that Api2 routes each call to one of two base URLs with that URL's own headers. Two local
 * HttpServers on free ports become BASE_URL1 and BASE_URL2, one call is made to each, and the
 * headers each server recorded per path are compared.
 */
package com.ixlador.web.cq2.net;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class Api2RoutingTest {

    /** Answers every request with body and records its path and headers. */
    static HttpServer serve(Map<String, Headers> seen, String body) throws IOException {
        // Port 0 lets the OS pick a free loopback port, which the test reads back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keyed by path; a later request to the same path would overwrite the earlier headers.
            seen.put(exchange.getRequestURI().getPath(), exchange.getRequestHeaders());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void routesByUrlNameWithItsHeaders() throws Exception {
        Map<String, Headers> mainSeen = new ConcurrentHashMap<>();
        Map<String, Headers> imSeen = new ConcurrentHashMap<>();
        HttpServer main = serve(mainSeen, "{\"code\":1,\"info\":\"ok\",\"data\":{}}");
        HttpServer im = serve(imSeen, "{\"code\":0,\"info\":\"ok\",\"data\":null}");
        Constants.BASE_URL1 = "http://127.0.0.1:" + main.getAddress().getPort() + "/";
        Constants.BASE_URL2 = "http://127.0.0.1:" + im.getAddress().getPort() + "/";
        Account.token = "tok";
        Account.api_device_id = "dev-1";
        try {
            // blockingFirst waits for each response, so both maps are filled before the servers
            // stop in finally.
            Api2.getInstance().getCompanyMark().blockingFirst();
            Api2.getInstance().createGroup(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")).blockingFirst();
        } finally {
            main.stop(0);
            im.stop(0);
        }

        // The main-server call carries token, device and versionCode but no Authorization header.
        Headers plain = mainSeen.get("/api/crm/index/company_image");
        assertEquals("tok", plain.getFirst("token"));
        assertEquals("dev-1", plain.getFirst("device"));
        assertEquals("3.0.4", plain.getFirst("versionCode"));
        assertNull(plain.getFirst("Authorization"));

        // The IM server saw exactly one path, and the main server never saw /group/create, so
        // createGroup went only to BASE_URL2.
        assertEquals(1, imSeen.size());
        assertFalse(mainSeen.containsKey("/group/create"));
        Headers group = imSeen.get("/group/create");
        // Basic base64(imAppid ":" md5(im_appsecret)), appid 1
        assertEquals("Basic MTpkNTNkZjU1OTdmZWM1MjdkOGFhYmJiOGViYWQzY2ZkYw==", group.getFirst("Authorization"));
        assertEquals("dev-1", group.getFirst("device"));
        assertEquals("im", group.getFirst("url_name"));
        // On the IM route the request keeps device and the url_name header, but carries no token.
        assertNull(group.getFirst("token"));
    }
}
