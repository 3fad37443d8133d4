/*
 * Part of the backend stand-in (see BackendServer): the HTTP side. Routes each request by its Host
 * header and path, reads the query the way the app builds it, checks the request's Sign as
 * HttpBizBase computes it, and writes the reply.
 */
package com.ixdevel.games.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

final class Engine implements HttpHandler {

	/** Every host name the app calls; the hosts file maps each to 127.0.0.1. */
	static final String[] HOSTS = {
		"switch.api.example", "switch.api.app.example", "switch.api.games.example",
		"switch.api.app.games.example", "switch.api.gameportal.example", "api.example",
		"api.games.example", "api.vendor.example", "app.vendor.example", "test.api.example",
		"h5.games.example"
	};

	/** How the query of a route is built and signed (see HttpBizBase). */
	enum Scheme {
		/** getRequestData/2/4: URL-encoded values, Sign = MD5(values in order + "ABCD"). */
		RD,
		/** post_to_server: literal "act=GetVersion&" before an RD2 part; act is not signed. */
		RD_ACT,
		/** GetParams: raw values, Sign = MD5((values in order + AppKey of AppID).trim()). */
		GP,
		/** GP, or RD when the query carries AgentsID (the same path serves both). */
		GP_OR_RD,
		/** No signature (plain pages, images, files). */
		NONE
	}

	/** The body a refused request gets: the shape the route's parser treats as failure. */
	enum Refusal {
		/** [{"Status":"0","Result":msg}] */
		ARRAY,
		/** {"Status":"0","Result":msg} (a non-array for parsers that need an array) */
		OBJECT,
		/** 0|msg */
		PIPE,
		/** a bare integer that is neither 1 nor -1 */
		INT,
		/** the message as plain text */
		TEXT,
		/** an HTML page */
		HTML
	}

	interface Handler {
		Reply handle(Req r) throws Exception;
	}

	static final class Route {
		final Scheme scheme;
		final Refusal refusal;
		final Handler handler;

		Route(Scheme scheme, Refusal refusal, Handler handler) {
			this.scheme = scheme;
			this.refusal = refusal;
			this.handler = handler;
		}
	}

	static final class Req {
		String host;
		String path;
		String method;
		String rawQuery;
		Map<String, String> headers = new HashMap<>();
		/** name/value pairs in query order, values decoded for the route's scheme */
		final List<String[]> pairs = new ArrayList<>();
		final Map<String, String> params = new LinkedHashMap<>();

		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		boolean has(String name) {
			return params.containsKey(name);
		}

		/** Lenient number: "12", " 12 ", "12.0" all give 12; anything else gives def. */
		long num(String name, long def) {
			String v = get(name).trim();
			try {
				return Long.parseLong(v);
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(v);
				} catch (NumberFormatException e2) {
					return def;
				}
			}
		}

		double dbl(String name, double def) {
			try {
				return Double.parseDouble(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	static final class Reply {
		int status = 200;
		String type;
		byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		static Reply of(String type, String text) {
			Reply r = new Reply();
			r.type = type;
			r.body = text.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		static Reply json(Object o) {
			return of("application/json; charset=utf-8", Json.write(o));
		}

		static Reply text(String s) {
			return of("text/plain; charset=utf-8", s);
		}

		static Reply html(String title, String bodyHtml) {
			return of("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
					+ "</title></head><body><h3>" + esc(title) + "</h3>" + bodyHtml + "</body></html>");
		}

		static Reply bytes(String type, byte[] b) {
			Reply r = new Reply();
			r.type = type;
			r.body = b;
			return r;
		}

		static Reply notFound() {
			Reply r = of("text/plain; charset=utf-8", "404 Not Found");
			r.status = 404;
			return r;
		}

		/** The refusal body of the given shape. */
		static Reply refuse(Refusal kind, String msg) {
			switch (kind) {
			case OBJECT: return json(Json.obj("Status", "0", "Result", msg));
			case PIPE: return text("0|" + msg);
			case INT: return text("0");
			case TEXT: return text(msg);
			case HTML: return html("请求无效", "<p>" + esc(msg) + "</p>");
			default: return json(Json.arr(Json.obj("Status", "0", "Result", msg)));
			}
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
	private HttpServer server;
	private ExecutorService pool;
	final Api api;
	/** Requests being answered now (tests wait until none is, before they reset the data). */
	final AtomicInteger busy = new AtomicInteger();
	/** Test-only: path → "status body" a test set to play a faulty server; cleared on reset. */
	final Map<String, String> forced = new java.util.concurrent.ConcurrentHashMap<>();

	Engine(Store store) {
		this.store = store;
		this.api = new Api(store, this);
		api.register();
		new Pages(store).register(this);
	}

	void route(String host, String path, Scheme scheme, Refusal refusal, Handler h) {
		routes.put(host + norm(path), new Route(scheme, refusal, h));
	}

	/** A route for every path under the prefix (on the host, or on every host if host is "*"). */
	void prefix(String host, String pathPrefix, Scheme scheme, Refusal refusal, Handler h) {
		prefixRoutes.put(host + norm(pathPrefix), new Route(scheme, refusal, h));
	}

	static String norm(String path) {
		return path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
	}

	/** The address the hosts file gives the app's names (127.0.0.1 in stubs/hosts); a run with a hosts file of its own gets its own server. */
	static InetAddress address() {
		try {
			return InetAddress.getByName("api.example");
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(address(), port), 64);
		server.createContext("/", this);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.start();
	}

	void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
		}
	}

	int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		busy.incrementAndGet();
		try {
			answer(ex);
		} finally {
			busy.decrementAndGet();
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		Reply reply;
		Req r = new Req();
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.toLowerCase(Locale.ROOT);
			int colon = host.indexOf(':');
			r.host = colon >= 0 ? host.substring(0, colon) : host;
			r.path = ex.getRequestURI().getRawPath();
			r.rawQuery = ex.getRequestURI().getRawQuery();
			r.method = ex.getRequestMethod();
			for (String h : new String[] {"Range", "User-Agent"}) {
				String v = ex.getRequestHeaders().getFirst(h);
				if (v != null) {
					r.headers.put(h, v);
				}
			}
			reply = dispatch(r);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.text("500 " + e);
			reply.status = 500;
		}
		byte[] body = reply.body == null ? new byte[0] : reply.body;
		ex.getResponseHeaders().set("Content-Type", reply.type == null ? "text/plain" : reply.type);
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		if ("HEAD".equalsIgnoreCase(r.method)) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(reply.status, -1);
		} else {
			ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				try (OutputStream os = ex.getResponseBody()) {
					os.write(body);
				}
			}
		}
		ex.close();
	}

	private Reply dispatch(Req r) throws Exception {
		boolean known = false;
		for (String h : HOSTS) {
			known |= h.equals(r.host);
		}
		if (!known) {
			return Reply.notFound();
		}
		String path = norm(r.path == null ? "/" : r.path);
		String faulty = forced.get(path);
		if (faulty != null) {
			Reply reply = Reply.text(faulty.substring(faulty.indexOf(' ') + 1));
			reply.status = Integer.parseInt(faulty.substring(0, faulty.indexOf(' ')));
			return reply;
		}
		Route route = routes.get(r.host + path);
		if (route == null) {
			for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
				String k = e.getKey();
				if ((r.host + path).startsWith(k) || (k.startsWith("*") && path.startsWith(k.substring(1)))) {
					route = e.getValue();
					break;
				}
			}
		}
		if (route == null) {
			return Reply.notFound();
		}
		Scheme scheme = route.scheme;
		if (scheme == Scheme.GP_OR_RD) {
			scheme = r.rawQuery != null && r.rawQuery.matches("(.*&)?AgentsID=.*") ? Scheme.RD : Scheme.GP;
		}
		parseQuery(r, scheme);
		String bad = checkSign(r, scheme);
		if (bad != null) {
			return Reply.refuse(route.refusal, bad);
		}
		synchronized (store) {
			return route.handler.handle(r);
		}
	}

	// ---- query and signature ----

	static void parseQuery(Req r, Scheme scheme) {
		r.pairs.clear();
		r.params.clear();
		if (r.rawQuery == null || r.rawQuery.isEmpty()) {
			return;
		}
		for (String part : r.rawQuery.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			String name = eq < 0 ? part : part.substring(0, eq);
			String raw = eq < 0 ? "" : part.substring(eq + 1);
			String value = decode(raw, scheme != Scheme.GP);
			name = decode(name, true);
			r.pairs.add(new String[] {name, value});
			if (!r.params.containsKey(name)) {
				r.params.put(name, value);
			}
		}
	}

	/**
	 * Lenient decoding: valid %XX sequences become UTF-8 text, anything else is kept as written.
	 * For URL-encoded (RD) values '+' is a space; raw (GP) values keep '+' (Base64 answers).
	 */
	static String decode(String s, boolean plusIsSpace) {
		if (s.indexOf('%') < 0 && (!plusIsSpace || s.indexOf('+') < 0)) {
			return s;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c == '%' && k + 2 < s.length() && hex(s.charAt(k + 1)) >= 0 && hex(s.charAt(k + 2)) >= 0) {
				out.write(hex(s.charAt(k + 1)) * 16 + hex(s.charAt(k + 2)));
				k += 2;
			} else if (c == '+' && plusIsSpace) {
				out.write(' ');
			} else {
				int end = Character.isHighSurrogate(c) && k + 1 < s.length() ? k + 2 : k + 1;
				byte[] b = s.substring(k, end).getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
				k = end - 1;
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	/** null when the request is signed right (or needs no signature), else the reason. */
	String checkSign(Req r, Scheme scheme) {
		if (scheme == Scheme.NONE) {
			return null;
		}
		String sign = r.params.get("Sign");
		if (sign == null || sign.isEmpty()) {
			return "缺少签名参数";
		}
		StringBuilder values = new StringBuilder();
		String times = null;
		int timesAt = -1;
		boolean first = true;
		for (String[] p : r.pairs) {
			if (p[0].equals("Sign")) {
				continue;
			}
			if (scheme == Scheme.RD_ACT && first && p[0].equals("act")) {
				first = false;
				continue;
			}
			first = false;
			if (p[0].equals("Times")) {
				timesAt = values.length();
				times = p[1];
			}
			values.append(p[1]);
		}
		if (scheme == Scheme.RD || scheme == Scheme.RD_ACT) {
			return Store.md5(values + "ABCD").equalsIgnoreCase(sign) ? null : "签名错误";
		}
		long appId = r.num("AppID", Long.MIN_VALUE);
		Store.App app = store.app(appId);
		if (app == null) {
			return "应用不存在";
		}
		for (String key : app.keys) {
			if (Store.md5((values + key).trim()).equalsIgnoreCase(sign)) {
				return null;
			}
			// GetParams removes every space from the query after signing; a Times value with a
			// space (date and time) is signed with it, so the space is tried back in.
			if (times != null) {
				for (int k = 1; k < times.length(); k++) {
					String v = values.substring(0, timesAt) + times.substring(0, k) + " " + times.substring(k)
							+ values.substring(timesAt + times.length());
					if (Store.md5((v + key).trim()).equalsIgnoreCase(sign)) {
						return null;
					}
				}
			}
		}
		return "签名错误";
	}
}
