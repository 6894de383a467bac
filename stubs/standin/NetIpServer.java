/*
 * Stand-in for the net IP server, the server that tells the program its distributor's current
 * address. Plain Java SE HTTP: GET /ip?id=NetID&pw=password answers the address of that Net ID,
 * or 403 when the ID is unknown or the password wrong. Its table comes from its arguments.
 *
 *   java -cp target/classes standin.NetIpServer PORT NETID:PASSWORD:ADDRESS ...
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class NetIpServer {
	private final HttpServer server;
	private final Map<String, String[]> table = new HashMap<>();

	/** Serves the entries, each "netid:password:address", on the loopback port (0: any free port). */
	public NetIpServer(int port, String[] entries) throws IOException {
		for (String entry : entries) {
			String[] parts = entry.split(":", 3);
			table.put(parts[0], new String[] { parts[1], parts[2] });
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ip", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		}
		String[] entry = table.get(query.get("id"));
		boolean known = entry != null && entry[0].equals(query.get("pw"));
		byte[] body = (known ? entry[1] : "refused").getBytes("ISO-8859-1");
		exchange.sendResponseHeaders(known ? 200 : 403, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		String[] entries = new String[args.length - 1];
		System.arraycopy(args, 1, entries, 0, entries.length);
		NetIpServer server = new NetIpServer(Integer.parseInt(args[0]), entries);
		System.out.println("net IP server on 127.0.0.1:" + server.getPort());
	}
}
