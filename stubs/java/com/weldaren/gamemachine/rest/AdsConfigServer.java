// Stand-in for the ads config server (a game server, not rebuilt): serves A.json of its folder for ?appid=A.
package com.weldaren.gamemachine.rest;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Answers /ads_config on loopback with the folder's file named by the appid query value plus
 * .json, or 404.
 */
public class AdsConfigServer {

    private final HttpServer server;

    public AdsConfigServer(int port, final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ads_config", exchange -> {
            final String query = String.valueOf(exchange.getRequestURI().getQuery());
            final File file = new File(folder, query.replaceFirst("^(.*&)?appid=([^&]*).*$", "$2") + ".json");
            if (file.isFile()) {
                final byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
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
