/*
 * Runs RequestTask against a local HTTP server to pin down its two result fields. A 200 reply
 * should give m_status 1 with the body in m_response. A 404 reply or a refused connection should
 * give -1 with an empty m_response. Each test gets a fresh server from setUp, stopped in tearDown.
 */
package com.lanvador.GG;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest
{
    private HttpServer server;

    @Before
    public void setUp() throws Exception
    {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "level=3".getBytes();
            // Only the path /ok gets 200; every other path gets 404 with the same body, so an
            // empty m_response there shows the body is dropped on failure.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown()
    {
        server.stop(0);
    }

    private RequestTask fetch(String url) throws Exception
    {
        RequestTask task = new RequestTask();
        // get waits up to ten seconds for the background work. The main looper is then idled so
        // that any completion step posted to the main thread runs before the fields are read.
        task.execute(url).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void keepsTheBodyOfA200AndFailsOnAnyOtherReply() throws Exception
    {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        RequestTask ok = fetch(base + "/ok");
        assertEquals(1, ok.m_status);
        assertEquals("level=3", ok.m_response);

        RequestTask missing = fetch(base + "/missing");
        assertEquals(-1, missing.m_status);
        assertEquals("", missing.m_response);
    }

    @Test
    public void failsWhenNothingListens() throws Exception
    {
        // Stopping the server first leaves its port closed, so the connection itself fails rather
        // than getting a reply.
        server.stop(0);
        RequestTask task = fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/ok");

        assertEquals(-1, task.m_status);
        assertEquals("", task.m_response);
    }
}
