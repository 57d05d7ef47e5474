/*
 * Part of the stand-in content server (see ContentServer.java): danmaku (comments flying over a
 * programme or the radio), registered with the URLs as Configs writes them (port 8870), and the
 * line-based danmaku socket (port 9005, as DanMuBackService names it) on server.host.
 *
 *   phoneMediaLogin   userId, cmsMediaId → {status, token}: a token for that media
 *   phoneGetMessage   cmsMediaId → JSON array of the media's danmaku ({c, m}), oldest first
 *   phoneSendMessage  userId, cmsMediaId, damuJsonStr ({"c": ..., "m": text}) → {status}; the
 *                     danmaku is stored and relayed to the media's socket clients
 *
 * Socket: lines of UTF-8 text. A client sends {"token": ...} to join its token's media, and "."
 * as heartbeat; both are answered "ok". Any other line is a danmaku ({"c": ..., "m": text}) of the
 * client's media: stored and relayed like a sent one. A relayed danmaku reaches every client of
 * the media as {"danmuJson": "<the danmaku as JSON text>"}.
 *
 * data.json section "danmaku": {cmsMediaId, c, m, userId, time}; sent danmaku are added in memory,
 * until ContentServer.reset(). Tokens and socket clients live as long as the server.
 */
package contentserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class DanmakuEndpoints {
	static final String DM = "/bvRadioDM/";
	static final int SOCKET_PORT = 9005;

	/** token → media id. */
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static final List<Client> clients = new ArrayList<Client>();
	private static String host;

	private DanmakuEndpoints() {
	}

	static void register(ContentServer.Routes r, String host) {
		DanmakuEndpoints.host = host;
		r.add(DM + "phoneMediaLogin.jspx", DanmakuEndpoints::login);
		r.add(DM + "phoneGetMessage.jspx", DanmakuEndpoints::messages);
		r.add(DM + "phoneSendMessage.jspx", DanmakuEndpoints::send);
		listen(host);
	}

	static Object login(Req q) {
		String media = q.param("cmsMediaId");
		if (Req.blank(media)) {
			return ContentServer.Reply.obj("0", "cmsMediaId missing");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		synchronized (tokens) {
			tokens.put(token, media.trim());
		}
		JSONObject o = ContentServer.Reply.obj("1", "");
		o.put("token", token);
		return o;
	}

	static Object messages(Req q) {
		JSONArray out = new JSONArray();
		JSONArray all = q.store.section("danmaku");
		for (int i = 0; i < all.size(); i++) {
			JSONObject d = all.getJSONObject(i);
			if (d.getString("cmsMediaId").equals(q.param("cmsMediaId"))) {
				out.add(danmaku(d.getString("c"), d.getString("m")));
			}
		}
		return out;
	}

	static Object send(Req q) {
		String media = q.param("cmsMediaId");
		if (Req.blank(media) || !add(q.store, media.trim(), q.param("userId", ""), q.param("damuJsonStr"))) {
			return ContentServer.Reply.obj("0", "发送失败");
		}
		return ContentServer.Reply.obj("1", "");
	}

	/** Stores a danmaku given as JSON text and relays it; false when it is not one. */
	private static boolean add(Store store, String media, String userId, String json) {
		JSONObject in;
		try {
			in = JSON.parseObject(json);
		} catch (JSONException e) {
			return false;
		}
		if (in == null || in.getString("m") == null) {
			return false;
		}
		JSONObject d = new JSONObject(true);
		d.put("cmsMediaId", media);
		d.put("c", in.getString("c") == null ? "" : in.getString("c"));
		d.put("m", in.getString("m"));
		d.put("userId", userId);
		d.put("time", Store.now());
		JSONArray all = store.data.getJSONArray("danmaku");
		if (all == null) {
			all = new JSONArray();
			store.data.put("danmaku", all);
		}
		all.add(d);
		JSONObject line = new JSONObject(true);
		line.put("danmuJson", danmaku(d.getString("c"), d.getString("m")).toJSONString());
		relay(media, line.toJSONString());
		return true;
	}

	private static JSONObject danmaku(String c, String m) {
		JSONObject o = new JSONObject(true);
		o.put("c", c);
		o.put("m", m);
		return o;
	}

	// ---- socket ----

	private static final class Client {
		final Socket socket;
		String media;

		Client(Socket socket) {
			this.socket = socket;
		}

		void write(String line) {
			try {
				OutputStream out = socket.getOutputStream();
				synchronized (this) {
					out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			} catch (IOException e) {
				drop(this);
			}
		}
	}

	private static void relay(String media, String line) {
		List<Client> to = new ArrayList<Client>();
		synchronized (clients) {
			for (Client c : clients) {
				if (media.equals(c.media)) {
					to.add(c);
				}
			}
		}
		for (Client c : to) {
			c.write(line);
		}
	}

	private static void drop(Client c) {
		synchronized (clients) {
			clients.remove(c);
		}
		try {
			c.socket.close();
		} catch (IOException ignored) {
			// already gone
		}
	}

	private static void listen(String host) {
		final ServerSocket server;
		try {
			server = new ServerSocket(SOCKET_PORT, 50, InetAddress.getByName(host));
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on " + host + ":" + SOCKET_PORT + ": " + e.getMessage(), e);
		}
		daemon("danmaku-socket", new Runnable() {
			public void run() {
				while (true) {
					try {
						final Client c = new Client(server.accept());
						synchronized (clients) {
							clients.add(c);
						}
						daemon("danmaku-client", new Runnable() {
							public void run() {
								serve(c);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	private static void serve(Client c) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				JSONObject o = null;
				try {
					o = line.startsWith("{") ? JSON.parseObject(line) : null;
				} catch (JSONException e) {
					o = null;
				}
				if (o != null && o.containsKey("token")) {
					synchronized (tokens) {
						c.media = tokens.get(o.getString("token"));
					}
					c.write("ok");
				} else if (o != null && c.media != null) {
					sendOverHttp(c.media, line);
				} else {
					c.write("ok");
				}
			}
		} catch (IOException e) {
			// the client went away
		}
		drop(c);
	}

	/** A danmaku from the socket goes through phoneSendMessage, like one the app sends. */
	private static void sendOverHttp(String media, String json) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL("http", host, ContentServer.ports().get(0), DM + "phoneSendMessage.jspx?userId=&cmsMediaId="
					+ URLEncoder.encode(media, "UTF-8") + "&damuJsonStr=" + URLEncoder.encode(json, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.getResponseCode();
		} catch (IOException e) {
			System.err.println("content server: danmaku from the socket not sent: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}
}
