/*
 * Stand-in for the app's update server, which can't be had here: serves the files of one folder
 * (update.xml and the apk it names) over HTTP on 127.0.0.1, with the JDK's HTTP server. A path
 * that names no file answers 404.
 */
package com.pellefen.safe.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {

    private final HttpServer server;

    public UpdateServer(int port, File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
