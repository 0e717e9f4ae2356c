package com.i.duke.attendanceapp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A second server on loopback for the answers the seeded server never gives (another app version,
 * a facet set to "False", a server error): every request gets the same status and JSON. Its address is base().
 */
final class OneAnswerServer implements AutoCloseable {
    private final HttpServer http;

    OneAnswerServer(String json) {
        this(200, json);
    }

    OneAnswerServer(int status, String json) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        http.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        http.start();
    }

    /** The base URL the app keeps in its prefs, as Login_Page stores it. */
    String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
