/*
 * Runs ConnectionDispatcher against a local JDK HttpServer. It checks that a dispatched
 * HttpRequestTask sends GET and POST requests with their headers and brings back the response
 * status, headers and body. It also checks that a refused connection or a 404 ends the task with
 * status -3. The work is done off the test thread, so each test polls the task every 20 ms for up
 * to 10 seconds.
 */
package com.ralrorix.connection;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConnectionDispatcherTest {
    private HttpServer server;

    /**
     * Each test starts a server, so it is stopped after each one, with no grace delay.
     */
    @After
    public void stopServer() {
        server.stop(0);
    }

    private String startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            in.transferTo(sent);
            // The reply echoes the method, query, body and X-Client header, joined by spaces, so
            // one string shows how the request went out.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + sent.toString("UTF-8") + " " + exchange.getRequestHeaders().getFirst("X-Client")).getBytes(StandardCharsets.UTF_8);
            // This header lets run check that response headers reach the task.
            exchange.getResponseHeaders().add("Ad-slot", "1");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
    }

    private static String run(HttpRequestInfo info) throws Exception {
        HttpRequestTask task = new HttpRequestTask(RuntimeEnvironment.getApplication(), info);
        new ConnectionDispatcher().dispatch(task);
        long end = System.currentTimeMillis() + 10000;
        // The loop ends on success (200), on failure (-3), or after ten seconds, so a hung task
        // fails the assertions instead of blocking.
        while (task.getStatus() != 200 && task.getStatus() != -3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(null, task.getException());
        assertEquals(200, task.getStatus());
        assertEquals("1", task.getResponseHeaders().get("Ad-slot"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        task.getResponseStream().transferTo(body);
        return body.toString("UTF-8");
    }

    @Test
    public void queueCarriesGetAndPostRequestsToTheServerAndBack() throws Exception {
        String url = startServer();
        // Type 0 sends the parameters as the query of a GET; the empty body leaves two spaces
        // before kg.
        HttpRequestInfo get = new HttpRequestInfo(0, url, "slot=3");
        get.getHeaders().put("X-Client", "kg");
        assertEquals("GET slot=3  kg", run(get));

        // Type 1 sends a POST with the parameters as its body, so the query is null.
        HttpRequestInfo post = new HttpRequestInfo(1, url, "slot=4");
        post.getHeaders().put("X-Client", "kg");
        assertEquals("POST null slot=4 kg", run(post));
    }

    @Test
    public void refusedConnectionFailsTheTask() throws Exception {
        String url = startServer();
        // With the server stopped, nothing listens on the port and the connection is refused.
        server.stop(0);
        HttpRequestTask task = new HttpRequestTask(RuntimeEnvironment.getApplication(), new HttpRequestInfo(0, url, null));
        new ConnectionDispatcher().dispatch(task);
        long end = System.currentTimeMillis() + 10000;
        while (task.getStatus() != -3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(-3, task.getStatus());
    }

    @Test
    public void errorStatusFailsTheTask() throws Exception {
        String url = startServer().replace("/ad", "/none"); // no such page: 404
        HttpRequestTask task = new HttpRequestTask(RuntimeEnvironment.getApplication(), new HttpRequestInfo(0, url, null));
        new ConnectionDispatcher().dispatch(task);
        long end = System.currentTimeMillis() + 10000;
        // The test waits until the task is no longer active, then expects -3: a 404 ends as a
        // failure, not as status 404.
        while (task.isActive() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(-3, task.getStatus());
    }
}
