package com.cyledor.punchbox.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the install server, which can't be had here: an HTTP server on 127.0.0.1 that
 * answers every request with 200 and records and prints the request it got. The app's fixed
 * install URL reaches it through the JVM's http.proxyHost/http.proxyPort settings.
 */
public class InstallServer {
    private final HttpServer mServer;
    private final BlockingQueue<String> mRequests = new LinkedBlockingQueue<String>();

    public InstallServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String request = exchange.getRequestURI().toString();
                System.out.println("install server received: " + exchange.getRequestMethod() + " " + request);
                mRequests.add(request);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * The next request received, waiting up to the given time; null when none came.
     */
    public String takeRequest(long timeoutMillis) throws InterruptedException {
        return mRequests.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        mServer.stop(0);
    }
}
