/*
 * Stands in for: the app's content server (every URL template in Configs, the danmaku HTTP URLs).
 *
 * A small working HTTP server on the JDK's com.sun.net.httpserver. Answers are computed from the
 * data file (stubs/contentserver/data.json, or the path in system property server.data) and from
 * what earlier calls stored in memory; nothing is canned.
 *
 * System properties:
 *   server.host   address to listen on (default 127.0.0.1)
 *   server.ports  comma separated ports (default 80,8787,8870: the ports the app's URLs name)
 *   server.data   data file (default stubs/contentserver/data.json, relative to the working dir)
 *
 * Every port shares one dispatcher, so the danmaku HTTP URLs (port 8870) are routed like the
 * rest. Adding an endpoint: a static method taking a Req in an endpoint class (see
 * AccountEndpoints), registered in that class's register(Routes) with the URL as Configs writes
 * it, e.g. r.add("/mobile_app/service/HuiDianService?functionName=credit&op=queryLog",
 * AccountEndpoints::creditLog); a new endpoint class is registered in startHere(). A route
 * matches when the normalised path (repeated slashes collapsed) is equal and every parameter
 * named in the route has that value; the route naming the most parameters wins. A route path
 * ending in "*" matches the paths it starts, where no other route matches. Data for new
 * endpoints goes into a new top-level section of data.json, read with Store.section(name).
 *
 * Session: see Req (sessionId and auth as query/form parameters, headers or cookies).
 */
package contentserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ContentServer {

	public static final String DEFAULT_DATA = "stubs/contentserver/data.json";
	public static final String DEFAULT_PORTS = "80,8787,8870";

	/** JVM-wide system property naming the running server, "host:port,port,...". */
	public static final String RUNNING_PROPERTY = "contentserver.running";
	/** Stand-in housekeeping paths, not app endpoints. */
	static final String ADMIN_RESET = "/_contentserver/reset";
	static final String ADMIN_FEEDBACK = "/_contentserver/feedback";

	/** Interned, so one object for every class loader of this JVM. */
	private static final Object JVM_LOCK = "contentserver.ContentServer.start".intern();
	private static final Object LOCK = new Object();
	private static boolean started;
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static final List<Integer> ports = new ArrayList<Integer>();
	private static String host;
	private static File dataFile;
	private static Routes routes;
	private static Store store;

	private ContentServer() {
	}

	/**
	 * Starts the server once per JVM (later calls return at once). Serving threads are daemons.
	 * Returns when every port is listening.
	 *
	 * Under Robolectric each sandbox loads its own copy of this class; the JVM-wide system
	 * property RUNNING_PROPERTY ("host:port,port,...") tells a later copy that the ports are
	 * already served, and that copy's reset() and feedbackReceived() then ask the running
	 * server over HTTP (ADMIN paths).
	 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		synchronized (JVM_LOCK) {
			String running = System.getProperty(RUNNING_PROPERTY);
			if (running != null) {
				int colon = running.lastIndexOf(':');
				host = running.substring(0, colon);
				ports.clear();
				ports.addAll(parsePorts(running.substring(colon + 1)));
				started = true;
				return;
			}
			startHere();
			StringBuilder sb = new StringBuilder(host).append(':');
			for (int i = 0; i < ports.size(); i++) {
				sb.append(i == 0 ? "" : ",").append(ports.get(i));
			}
			System.setProperty(RUNNING_PROPERTY, sb.toString());
			started = true;
		}
	}

	private static void startHere() {
		host = System.getProperty("server.host", "127.0.0.1");
		dataFile = new File(System.getProperty("server.data", DEFAULT_DATA));
		Store loaded = Store.load(dataFile);
		Routes r = new Routes();
		AccountEndpoints.register(r);
		NewsEndpoints.register(r);
		MediaEndpoints.register(r);
		ProgrammeEndpoints.register(r);
		DanmakuEndpoints.register(r, host);
		CommunityEndpoints.register(r);
		MainEndpoints.register(r);
		HomeEndpoints.register(r);
		r.add(ADMIN_RESET, q -> {
			reset();
			return Reply.obj("1", "reset");
		});
		r.add(ADMIN_FEEDBACK, q -> q.store.feedback);
		synchronized (LOCK) {
			store = loaded;
			routes = r;
		}
		ports.clear();
		ports.addAll(parsePorts(System.getProperty("server.ports", DEFAULT_PORTS)));
		final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			private final AtomicInteger n = new AtomicInteger();

			public Thread newThread(Runnable task) {
				Thread t = new Thread(task, "content-server-" + n.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
		final HttpHandler handler = new Dispatcher();
		final List<HttpServer> opened = new ArrayList<HttpServer>();
		final IOException[] failure = new IOException[1];
		// HttpServer's dispatcher thread takes its daemon flag from the thread that starts it.
		Thread starter = new Thread(new Runnable() {
			public void run() {
				for (Integer port : ports) {
					try {
						HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 64);
						s.createContext("/", handler);
						s.setExecutor(pool);
						s.start();
						opened.add(s);
					} catch (IOException e) {
						failure[0] = new IOException("cannot listen on " + host + ":" + port + ": " + e.getMessage(), e);
						return;
					}
				}
			}
		}, "content-server-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null || opened.size() != ports.size()) {
			for (HttpServer s : opened) {
				s.stop(0);
			}
			pool.shutdownNow();
			synchronized (LOCK) {
				store = null;
				routes = null;
			}
			throw new IllegalStateException(failure[0] != null ? failure[0].getMessage() : "content server did not start", failure[0]);
		}
		servers.addAll(opened);
	}

	private static List<Integer> parsePorts(String list) {
		List<Integer> out = new ArrayList<Integer>();
		for (String p : list.split(",")) {
			if (p.trim().length() > 0) {
				out.add(Integer.valueOf(p.trim()));
			}
		}
		return out;
	}

	/** Drops everything earlier calls stored and reloads the data file. */
	public static void reset() {
		synchronized (LOCK) {
			if (store != null) {
				store = Store.load(dataFile);
				return;
			}
		}
		if (started) {
			askRunning(ADMIN_RESET);
		}
	}

	/** The ports listened on (empty before start). */
	public static synchronized List<Integer> ports() {
		return Collections.unmodifiableList(new ArrayList<Integer>(ports));
	}

	public static synchronized String host() {
		return host;
	}

	/** Feedback received so far (title, content, phone, email, uid, time), oldest first. */
	public static List<Map<String, String>> feedbackReceived() {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		synchronized (LOCK) {
			if (store != null) {
				for (Map<String, String> f : store.feedback) {
					out.add(new LinkedHashMap<String, String>(f));
				}
				return out;
			}
		}
		if (started) {
			JSONArray arr = (JSONArray) JSON.parse(askRunning(ADMIN_FEEDBACK), Feature.OrderedField);
			for (int i = 0; i < arr.size(); i++) {
				Map<String, String> f = new LinkedHashMap<String, String>();
				JSONObject o = arr.getJSONObject(i);
				for (String k : o.keySet()) {
					f.put(k, o.getString(k));
				}
				out.add(f);
			}
		}
		return out;
	}

	/** GET on the running server (started by another copy of this class); the body as text. */
	private static String askRunning(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http", host, ports.get(0), path).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(10000);
			InputStream in = c.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("content server: " + path + " failed: " + e, e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("content server listening on " + host + " ports " + ports
				+ " (data " + dataFile.getPath() + ")");
		new CountDownLatch(1).await();
	}

	/** One handler shared by every port: parse, route, answer. */
	private static final class Dispatcher implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			Reply reply;
			try {
				Req req = Req.read(ex);
				synchronized (LOCK) {
					req.store = store;
					Routes.Endpoint e = routes.find(req);
					if (e == null) {
						System.err.println("content server: no endpoint for " + req.method + " " + req.path
								+ (req.rawQuery != null ? "?" + req.rawQuery : ""));
						JSONObject o = Reply.obj("0", "no such endpoint: " + req.path);
						reply = new Reply(404, Reply.JSON_TYPE, Reply.utf8(JSON.toJSONString(o)));
					} else {
						reply = Reply.of(e.handle(req), req.address());
					}
				}
			} catch (Throwable t) {
				StringWriter sw = new StringWriter();
				t.printStackTrace(new PrintWriter(sw));
				System.err.println("content server: error on " + ex.getRequestURI() + "\n" + sw);
				reply = new Reply(500, Reply.JSON_TYPE,
						Reply.utf8(JSON.toJSONString(Reply.obj("0", "server error: " + t))));
			}
			try {
				ex.getResponseHeaders().set("Content-Type", reply.contentType);
				if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
					ex.sendResponseHeaders(reply.code, -1);
				} else {
					ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
					OutputStream out = ex.getResponseBody();
					out.write(reply.body);
					out.close();
				}
			} finally {
				ex.close();
			}
		}
	}

	/** The route table. */
	static final class Routes {
		interface Endpoint {
			/**
			 * Returns a Reply as is, a CharSequence as text/plain, anything else (JSONObject,
			 * JSONArray, bean, list) as JSON.
			 */
			Object handle(Req r) throws Exception;
		}

		private static final class Route {
			final String path;
			final Map<String, String> params;
			final Endpoint endpoint;

			Route(String path, Map<String, String> params, Endpoint endpoint) {
				this.path = path;
				this.params = params;
				this.endpoint = endpoint;
			}

			boolean prefix() {
				return path.endsWith("*");
			}

			/** The route naming the most parameters wins; a prefix only where nothing else matches. */
			int rank() {
				return prefix() ? -1 : params.size();
			}
		}

		private final List<Route> routes = new ArrayList<Route>();

		/**
		 * pattern: a URL path with optional query naming the parameters that select it; a path
		 * ending in "*" matches the paths it starts, where no other route matches.
		 */
		void add(String pattern, Endpoint endpoint) {
			int q = pattern.indexOf('?');
			String path = Req.normalisePath(q < 0 ? pattern : pattern.substring(0, q));
			Map<String, String> params = q < 0 ? new LinkedHashMap<String, String>()
					: Req.parseQuery(pattern.substring(q + 1), StandardCharsets.UTF_8);
			routes.add(new Route(path, params, endpoint));
		}

		Endpoint find(Req r) {
			Route best = null;
			for (Route route : routes) {
				if (route.prefix() ? !r.path.startsWith(route.path.substring(0, route.path.length() - 1))
						: !route.path.equals(r.path)) {
					continue;
				}
				boolean ok = true;
				for (Map.Entry<String, String> p : route.params.entrySet()) {
					if (!p.getValue().equals(r.param(p.getKey()))) {
						ok = false;
						break;
					}
				}
				if (ok && (best == null || route.rank() > best.rank())) {
					best = route;
				}
			}
			return best == null ? null : best.endpoint;
		}
	}

	/** An answer: status code, content type, bytes. */
	static final class Reply {
		static final String JSON_TYPE = "application/json;charset=UTF-8";
		static final String TEXT_TYPE = "text/plain;charset=UTF-8";

		final int code;
		final String contentType;
		final byte[] body;

		Reply(int code, String contentType, byte[] body) {
			this.code = code;
			this.contentType = contentType;
			this.body = body;
		}

		/**
		 * An endpoint's result as an answer. In JSON a path of the media files ("/media/...") is
		 * sent as a URL at address, the address the app reached this server by.
		 */
		static Reply of(Object result, String address) {
			if (result instanceof Reply) {
				return (Reply) result;
			}
			if (result instanceof CharSequence) {
				return new Reply(200, TEXT_TYPE, utf8(result.toString()));
			}
			String json = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
			return new Reply(200, JSON_TYPE, utf8(json.replace("\"" + MediaEndpoints.PATH, "\"" + address + MediaEndpoints.PATH)));
		}

		static byte[] utf8(String s) {
			return s.getBytes(StandardCharsets.UTF_8);
		}

		/** A JSON object with keys in insertion order, starting with status and msg. */
		static JSONObject obj(String status, String msg) {
			JSONObject o = new JSONObject(true);
			o.put("status", status);
			o.put("msg", msg);
			return o;
		}

		/** {status "1", msg "", total, currpage, pageSize, list: that 1-based page of rows}. */
		static JSONObject list(List<?> all, int page, int pageSize) {
			JSONObject o = obj("1", "");
			o.put("total", String.valueOf(all.size()));
			o.put("currpage", String.valueOf(page));
			o.put("pageSize", String.valueOf(pageSize));
			JSONArray rows = new JSONArray();
			rows.addAll(page(all, page, pageSize));
			o.put("list", rows);
			return o;
		}

		/** {status, msg, total "0", list []}: a list answer with no rows. */
		static JSONObject emptyList(String status, String msg) {
			JSONObject o = obj(status, msg);
			o.put("total", "0");
			o.put("list", new JSONArray());
			return o;
		}

		/** Rows of a 1-based page; empty past the end. */
		static <T> List<T> page(List<T> all, int page, int pageSize) {
			long from = (long) (Math.max(1, page) - 1) * pageSize;
			if (from >= all.size()) {
				return new ArrayList<T>();
			}
			return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
		}
	}
}
