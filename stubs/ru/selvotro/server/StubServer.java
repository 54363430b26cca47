// Stand-in for the maker's server (not available anywhere): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers the client's commands. It reads the client's own Constrains
// bundle from the classpath and serves each command at the path of its run.server.*.path URL, on
// the port those URLs name.
//   java -cp <classes>:<bcprov> [-Dserver.data=DIR] [-Dserver.rates=FILE] ru.selvotro.server.StubServer
// Tester endpoint (stands in for the phone gateway): POST /test/sms?book=<uid>&tel=<phone>, body =
// the SMS text (UTF-8).
package ru.selvotro.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** The command keys: run.server.<key>.path */
	private static final String[] KEYS = {"cmpreg", "regester", "add", "sync", "plan", "budget", "finalize",
			"gbremove", "sms", "crate", "timer", "mobile", "newversioncheck", "realadvertsyssync", "paymentcheck"};

	/** What a command does with one request; an IllegalArgumentException answers 400. */
	interface Action {
		void run(HttpExchange ex) throws Exception;
	}

	public static void main(String[] args) throws IOException {
		ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.resources.Constrains");
		URI base = URI.create(rb.getString("run.server.path"));
		File data = new File(System.getProperty("server.data", "server-data"));
		File rates = new File(System.getProperty("server.rates", "stubs/server/rates.txt"));

		Commands commands = new Commands(new ServerStore(data), rates, rb.getString("run.server.mobile.path"));
		HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), port(base)), 0);
		for (int i = 0; i < KEYS.length; i++) {
			URI u = URI.create(rb.getString("run.server." + KEYS[i] + ".path"));
			if (!sameServer(base, u)) {
				throw new IllegalStateException("run.server." + KEYS[i] + ".path is not on " + base);
			}
			server.createContext(path(u), wrap(commands.get(KEYS[i])));
			System.out.println(KEYS[i] + "\t" + path(u));
		}
		// the pay page is served here only when the client's URL points here
		URI toGo = URI.create(rb.getString("run.server.paymenttogo.path"));
		if (sameServer(base, toGo)) {
			server.createContext(path(toGo), wrap(commands.get("paymenttogo")));
			System.out.println("paymenttogo\t" + path(toGo));
		}
		server.createContext("/test/sms", wrap(commands.get("testsms")));
		server.start();
		System.out.println("server on " + base.getHost() + ":" + port(base) + ", data in "
				+ data.getAbsolutePath() + ", rates from " + rates.getAbsolutePath());
	}

	private static int port(URI u) {
		return u.getPort() == -1 ? 80 : u.getPort();
	}

	private static boolean sameServer(URI a, URI b) {
		return a.getHost().equalsIgnoreCase(b.getHost()) && port(a) == port(b);
	}

	private static String path(URI u) {
		return u.getPath() == null || u.getPath().length() == 0 ? "/" : u.getPath();
	}

	private static HttpHandler wrap(final Action action) {
		return new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					action.run(ex);
				} catch (IllegalArgumentException e) {
					System.out.println(ex.getRequestURI() + ": " + e.getMessage());
					reply(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					e.printStackTrace();
					reply(ex, 500, "text/plain", new byte[0]);
				} finally {
					ex.close();
				}
			}
		};
	}

	// ================================================ helpers for the commands

	static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	/** Sends an answer; an empty body is sent with no body at all. */
	static void reply(HttpExchange ex, int code, String type, byte[] data) {
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
			if (data.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(data);
				out.close();
			}
		} catch (IOException e) {
			// the client has gone, or an answer was already started
			System.out.println(ex.getRequestURI() + ": " + e);
		}
	}

	static void text(HttpExchange ex, String s) {
		reply(ex, 200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static void status(HttpExchange ex, int code) {
		reply(ex, code, "text/plain", new byte[0]);
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> ret = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			String[] pairs = q.split("&");
			for (int i = 0; i < pairs.length; i++) {
				int eq = pairs[i].indexOf('=');
				if (eq > 0) {
					ret.put(decode(pairs[i].substring(0, eq)), decode(pairs[i].substring(eq + 1)));
				}
			}
		}
		return ret;
	}

	/** The parts of the path after the command's own path, decoded: /regester/a/b/c gives a, b, c. */
	static String[] tail(HttpExchange ex) {
		String t = ex.getRequestURI().getRawPath().substring(ex.getHttpContext().getPath().length());
		String[] parts = t.replaceFirst("^/+", "").split("/", -1);
		for (int i = 0; i < parts.length; i++) {
			parts[i] = decode(parts[i]);
		}
		return parts;
	}

	/** A computer id, book UID or file name from the client: a plain name, nothing else. */
	static String name(String s) {
		if (s == null || !s.matches("[A-Za-z0-9_.-]+") || s.startsWith(".")) {
			throw new IllegalArgumentException("not a plain name: " + s);
		}
		return s;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
