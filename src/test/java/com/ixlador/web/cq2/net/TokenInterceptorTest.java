/*
 * Checks that an expired token is refreshed and the request retried. The local server answers code
 * -2 to any call whose token is not "new", and answers automatic_login with a new token and
 * passcode. The test asserts the exact order of three calls: original, refresh, retry. It then
 * reloads Account to show the new pair was saved.
 */
package com.ixlador.web.cq2.net;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.model.Result;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    @Test
    public void expiredTokenIsRefreshedAndRequestRetried() throws Exception {
        // Synchronized because the handler runs on the server's threads while the test reads the
        // list.
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String token = exchange.getRequestHeaders().getFirst("token");
            String body;
            if (path.endsWith("/automatic_login")) {
                // The refresh call is logged with its passcode header, so the order check also
                // proves the old passcode was sent.
                seen.add(path + " " + token + " " + exchange.getRequestHeaders().getFirst("passcode"));
                body = "{\"code\":1,\"info\":\"\",\"data\":{\"token\":\"new\",\"passcode\":\"p2\"}}";
            } else {
                seen.add(path + " " + token);
                body = "new".equals(token) ? "{\"code\":1,\"info\":\"ok\",\"data\":{}}"
                        : "{\"code\":-2,\"info\":\"token expired\",\"data\":null}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Constants.BASE_URL1 = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // saveToken persists the pair, which is what lets Account.load at the end read back the
        // refreshed values.
        Account.saveToken(RuntimeEnvironment.getApplication(), "old", "p1");
        Account.api_device_id = "dev-1";
        // The expiry pop is already up, so only the refresh runs.
        Account.isHasDialog = true;
        Result result;
        try {
            result = Api2.getInstance().getCompanyMark().blockingFirst();
        } finally {
            server.stop(0);
            // isHasDialog is static, so it is reset even when the call throws.
            Account.isHasDialog = false;
        }

        // The caller sees only the retried answer, code 1, not the -2 that triggered the refresh.
        assertEquals(1, (int) result.getCode());
        assertEquals(Arrays.asList("/api/crm/index/company_image old",
                "/api/crm/index/automatic_login old p1",
                "/api/crm/index/company_image new"), seen);
        // Reloading from storage shows the refreshed pair was written, not only held in memory.
        Account.load(RuntimeEnvironment.getApplication());
        assertEquals("new", Account.token);
        assertEquals("p2", Account.passcode);
    }
}
