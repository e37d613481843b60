// Stand-in for the game's server: answers the UC sid check on 127.0.0.1:80.
// A non-empty sid is accepted (code 1) with an accountId made from it; an empty sid is refused (code 0).
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
	private final HttpServer server;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/interface/uc/login.html", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String sid = query != null && query.startsWith("sid=") ? query.substring(4) : "";
			byte[] body;
			try {
				body = answer(sid).getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	private static String answer(String sid) throws JSONException {
		boolean known = !sid.isEmpty();
		JSONObject data = new JSONObject();
		data.put("accountId", known ? "uc" + Integer.toHexString(sid.hashCode()) : "");
		data.put("creator", known ? "uc" : "");
		data.put("nickName", known ? "player-" + sid.substring(0, Math.min(6, sid.length())) : "");
		JSONObject state = new JSONObject().put("code", known ? "1" : "0");
		return new JSONObject().put("state", state).put("data", data).toString();
	}

	public GameServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}
}
