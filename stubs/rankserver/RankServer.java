// Stand-in for the game's ranking server: keeps scores per game id in memory. POST /score?game=&score=&name=
// registers one; GET /score?game=&count=&reverse= answers the best count scores, one
// "score TAB name" line each, highest first (lowest first when reverse=true).
// Run: java stubs/rankserver/RankServer.java [port]   (default 8642, on 127.0.0.1)
package rankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankServer {

	private final Map<String, List<String[]>> scores = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		RankServer rank = new RankServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/score", rank::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		start(port);
		System.out.println("Ranking server on http://127.0.0.1:" + port);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int status = 200;
		StringBuilder body = new StringBuilder();
		try {
			List<String[]> game = scores.computeIfAbsent(query.get("game"), key -> new ArrayList<>());
			if ("POST".equals(exchange.getRequestMethod())) {
				Integer.parseInt(query.get("score"));
				game.add(new String[] { query.get("score"), query.get("name") });
				body.append("OK\n");
			} else {
				Comparator<String[]> order = Comparator.comparingInt(entry -> Integer.parseInt(entry[0]));
				List<String[]> list = new ArrayList<>(game);
				list.sort("true".equals(query.get("reverse")) ? order : order.reversed());
				int count = Math.min(Integer.parseInt(query.get("count")), list.size());
				for (String[] entry : list.subList(0, count)) {
					body.append(entry[0]).append('\t').append(entry[1]).append('\n');
				}
			}
		} catch (RuntimeException e) {
			status = 400;
			body.setLength(0);
			body.append("bad request\n");
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
