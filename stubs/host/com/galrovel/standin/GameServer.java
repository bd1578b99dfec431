// Stand-in for the game's servers (not rebuilt here): one plain HTTP server on loopback port 80,
// which the fixed host names reach through stubs/server/hosts. It answers each path with what a
// test sets (404 until then), serves files with Range requests, and keeps every request it gets.
package com.galrovel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
	/** One request as the server got it. */
	public static class Request {
		public final String method;
		public final String host;
		public final String uri;
		public final String range;
		public final String body;

		Request(String method, String host, String uri, String range, String body) {
			this.method = method;
			this.host = host;
			this.uri = uri;
			this.range = range;
			this.body = body;
		}
	}

	private static HttpServer server;
	private static final Map<String, Object[]> answers = new ConcurrentHashMap<>();
	private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private static final List<Request> requests = new ArrayList<>();

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 16);
			server.createContext("/", GameServer::handle);
			server.start();
		}
		answers.clear();
		files.clear();
		synchronized (requests) {
			requests.clear();
		}
	}

	/** Every later request for this path gets this status and body. */
	public static void answer(String path, int status, String body) {
		answers.put(path, new Object[] { status, body });
	}

	/** This path serves these bytes, whole or from the start of a "bytes=N-" range. */
	public static void file(String path, byte[] content) {
		files.put(path, content);
	}

	public static List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String range = exchange.getRequestHeaders().getFirst("Range");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(body);
		}
		synchronized (requests) {
			requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
					exchange.getRequestURI().toString(), range, body.toString(StandardCharsets.UTF_8)));
		}
		int status = 404;
		byte[] reply = new byte[0];
		if (files.containsKey(path)) {
			byte[] content = files.get(path);
			status = 200;
			reply = content;
			if (range != null && range.startsWith("bytes=")) {
				int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
				status = from >= content.length ? 416 : 206;
				reply = from >= content.length ? new byte[0] : java.util.Arrays.copyOfRange(content, from, content.length);
			}
		} else if (answers.containsKey(path)) {
			status = (Integer) answers.get(path)[0];
			reply = ((String) answers.get(path)[1]).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
