/*
 * Stand-in for the licence server, which is not on this machine: it listens on 127.0.0.1 and
 * refuses every request with code -1. Start it with `java stubs/license/LicenseServer.java 8765`
 * and point the app at it with the setting -DValidateUrl=http://127.0.0.1:8765/
 */
package license;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("licence stand-in on http://127.0.0.1:" + args[0] + "/ refuses every request");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = "{\"code\":-1,\"msg\":\"授权无效：授权服务替身总是拒绝\"}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
