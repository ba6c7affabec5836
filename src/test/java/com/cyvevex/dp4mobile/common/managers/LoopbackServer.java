package com.cyvevex.dp4mobile.common.managers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server side of the tests' exchanges: an HTTP server on the loopback address that records each request's
 * path and answers with the status, content type and body the test sets (no body when it is null). */
public final class LoopbackServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile String type = "text/plain";
    public volatile String body = "ok";
    private final HttpServer server;

    public LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String text = body;
            if (type != null) {
                exchange.getResponseHeaders().set("Content-Type", type);
            }
            exchange.sendResponseHeaders(status, text == null ? -1 : text.getBytes().length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (text != null) {
                    out.write(text.getBytes());
                }
            }
        });
        server.start();
    }

    /** The base address, "http://127.0.0.1:port". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
