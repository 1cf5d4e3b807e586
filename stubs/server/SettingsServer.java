package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the game's settings server, which is not rebuilt: a small HTTP server on this
 * machine that answers a getwbinfo request with the settings in the JSON file it is given.
 * Start: java stubs/server/SettingsServer.java stubs/server/settings.json [port, by default 8080]
 */
public class SettingsServer {

	public static void main(String[] args) throws IOException {
		start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, args[0]);
	}

	public static HttpServer start(int port, String file) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			boolean asked = body.matches("(?s).*\"action\"\\s*:\\s*\"getwbinfo\".*");
			byte[] reply = asked ? Files.readAllBytes(Paths.get(file)) : new byte[0];
			exchange.sendResponseHeaders(asked ? 200 : 400, reply.length > 0 ? reply.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return server;
	}
}
