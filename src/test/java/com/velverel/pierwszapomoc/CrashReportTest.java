/*
 * Checks that a silently handled exception reaches the configured report endpoint as one HTTP
 * POST. A loopback server records each request's method, Authorization header and body in a queue.
 * The test points ACRA's form URI at that server, raises the exception, waits on the queue and
 * inspects the first request. The server is stopped whether the checks pass or fail.
 */
package com.velverel.pierwszapomoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest
{

    @Test
    public void crashIsPostedSilentlyAsJsonWithBasicAuth() throws Exception
    {
        // Holds up to 10 recorded requests; add on a full queue throws inside the handler.
        BlockingQueue<String[]> requests = new ArrayBlockingQueue<>(10);
        // Port 0 lets the system pick a free port, which getAddress reads back when the URI is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            requests.add(new String[] { exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Authorization"),
                    body.toString(StandardCharsets.UTF_8) });
            // Length -1 sends a 200 status with no response body, so the request ends as a
            // success.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try
        {
            ACRA.getConfig().setFormUri("http://127.0.0.1:" + server.getAddress().getPort() + "/report");
            ACRA.getErrorReporter().handleSilentException(new IllegalStateException("test crash"));

            // The report is sent off the test thread, so the test blocks for up to 30 seconds. A
            // null result means nothing arrived and fails the next assert.
            String[] request = requests.poll(30, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST", request[0]);
            // Strips the Basic prefix and Base64-decodes the rest into the user:password pair.
            String auth = new String(Base64.getDecoder().decode(request[1].substring("Basic ".length())), StandardCharsets.UTF_8);
            assertEquals("YOUR_LOGIN:YOUR_PASSWORD", auth);
            JSONObject report = new JSONObject(request[2]);
            assertTrue(report.getString("STACK_TRACE").contains("test crash"));
            assertEquals("com.velverel.pierwszapomoc", report.getString("PACKAGE_NAME"));
            // With no toast and no dialog recorded, the report was sent without showing anything
            // to the user.
            assertNull(ShadowToast.getLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        finally
        {
            server.stop(0);
        }
    }
}
