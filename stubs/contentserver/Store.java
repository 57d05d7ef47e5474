/*
 * Part of the stand-in content server (see ContentServer.java): its state.
 *
 * Loaded from the data file; everything the app changes (users, sessions, points, sign-ins,
 * friends, feedback) is kept here in memory for the life of the JVM or until
 * ContentServer.reset(). Callers hold the server's lock.
 *
 * data.json sections read here: "rules" (numbers and texts the endpoints use) and "users". The
 * endpoint classes read the other top-level sections, through section(name) and object(name).
 */
package contentserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class CreditEntry {
		final int id;
		final String kind;
		final String name;
		final int amount;
		final LocalDateTime time;

		CreditEntry(int id, String kind, String name, int amount, LocalDateTime time) {
			this.id = id;
			this.kind = kind;
			this.name = name;
			this.amount = amount;
			this.time = time;
		}
	}

	static final class Friend {
		final String uid;
		final String group;
		final LocalDateTime time;

		Friend(String uid, String group, LocalDateTime time) {
			this.uid = uid;
			this.group = group;
			this.time = time;
		}
	}

	static final class User {
		final String uid;
		String username;
		String name;
		/** null for a user made by third-party login: no password login. */
		String password;
		String email;
		String userImg;
		String avatarPath;
		String openType;
		String openId;
		final LocalDateTime created;
		/** Oldest first. */
		final List<CreditEntry> credits = new ArrayList<CreditEntry>();
		/** Oldest first. */
		final List<Friend> friends = new ArrayList<Friend>();

		User(String uid, LocalDateTime created) {
			this.uid = uid;
			this.created = created;
		}

		int credit() {
			int sum = 0;
			for (CreditEntry e : credits) {
				sum += e.amount;
			}
			return sum;
		}

		Friend friend(String uid) {
			for (Friend f : friends) {
				if (f.uid.equals(uid)) {
					return f;
				}
			}
			return null;
		}
	}

	static final class Session {
		final String sessionId;
		final String auth;
		final String uid;
		final LocalDateTime opened;

		Session(String sessionId, String auth, String uid, LocalDateTime opened) {
			this.sessionId = sessionId;
			this.auth = auth;
			this.uid = uid;
			this.opened = opened;
		}
	}

	final JSONObject data;
	final JSONObject rules;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Session> sessionsById = new HashMap<String, Session>();
	final Map<String, Session> sessionsByAuth = new HashMap<String, Session>();
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private int nextUid = 10001;
	private int nextEntryId = 1;
	private final SecureRandom random = new SecureRandom();

	private Store(JSONObject data) {
		this.data = data;
		JSONObject r = data.getJSONObject("rules");
		this.rules = r != null ? r : new JSONObject();
	}

	static Store load(File file) {
		String text;
		try {
			text = new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("content server: cannot read data file " + file.getAbsolutePath()
					+ " (set system property server.data, or run from the project root)", e);
		}
		JSONObject data = JSON.parseObject(text, Feature.OrderedField);
		Store s = new Store(data);
		s.loadUsers(data.getJSONArray("users"));
		return s;
	}

	private void loadUsers(JSONArray arr) {
		if (arr == null) {
			return;
		}
		for (int i = 0; i < arr.size(); i++) {
			JSONObject o = arr.getJSONObject(i);
			String uid = o.getString("uid");
			if (Req.blank(uid)) {
				uid = String.valueOf(nextUid);
			}
			bumpUid(uid);
			User u = new User(uid, parseTime(o.getString("created"), LocalDateTime.now()));
			u.username = o.getString("username");
			u.name = Req.blank(o.getString("name")) ? u.username : o.getString("name");
			u.password = o.getString("password");
			u.email = text(o.getString("email"));
			u.userImg = text(o.getString("userImg"));
			u.avatarPath = Req.blank(o.getString("avatarPath")) ? u.userImg : o.getString("avatarPath");
			u.openType = o.getString("openType");
			u.openId = o.getString("openId");
			JSONArray credits = o.getJSONArray("credits");
			if (credits != null) {
				for (int j = 0; j < credits.size(); j++) {
					JSONObject c = credits.getJSONObject(j);
					u.credits.add(new CreditEntry(nextEntryId++, text(c.getString("kind")), text(c.getString("name")),
							c.getIntValue("credit"), parseTime(c.getString("time"), u.created)));
				}
			}
			users.put(uid, u);
		}
		// friends name users by username, so they are linked once every user exists
		for (int i = 0; i < arr.size(); i++) {
			JSONObject o = arr.getJSONObject(i);
			JSONArray fr = o.getJSONArray("friends");
			User u = userByName(o.getString("username"));
			if (fr == null || u == null) {
				continue;
			}
			for (int j = 0; j < fr.size(); j++) {
				JSONObject f = fr.getJSONObject(j);
				User other = userByName(f.getString("name"));
				if (other != null && u.friend(other.uid) == null) {
					u.friends.add(new Friend(other.uid, Req.blank(f.getString("group")) ? defaultGroup() : f.getString("group"),
							parseTime(f.getString("time"), u.created)));
				}
			}
		}
	}

	// ---- data sections and rules ----

	/** A top-level array of the data file, or an empty one. */
	JSONArray section(String name) {
		JSONArray a = data.getJSONArray(name);
		return a != null ? a : new JSONArray();
	}

	/** A top-level object of the data file, or an empty one. */
	JSONObject object(String name) {
		JSONObject o = data.getJSONObject(name);
		return o != null ? o : new JSONObject();
	}

	int rule(String name, int def) {
		Integer v = rules.getInteger(name);
		return v != null ? v.intValue() : def;
	}

	String ruleText(String name, String def) {
		String v = rules.getString(name);
		return v != null ? v : def;
	}

	String defaultGroup() {
		return ruleText("defaultFriendGroup", "friends");
	}

	// ---- users and sessions ----

	User userByUid(String uid) {
		return uid == null ? null : users.get(uid);
	}

	User userByName(String username) {
		if (username == null) {
			return null;
		}
		for (User u : users.values()) {
			if (username.equals(u.username)) {
				return u;
			}
		}
		return null;
	}

	User userByOpenId(String type, String openId) {
		for (User u : users.values()) {
			if (openId.equals(u.openId) && (type == null ? u.openType == null : type.equals(u.openType))) {
				return u;
			}
		}
		return null;
	}

	User createUser(String username, String password, String email) {
		String uid = String.valueOf(nextUid);
		bumpUid(uid);
		User u = new User(uid, LocalDateTime.now());
		u.username = username;
		u.name = username;
		u.password = password;
		u.email = text(email);
		u.userImg = "";
		u.avatarPath = "";
		users.put(uid, u);
		return u;
	}

	/** base if no user has that name, else base_2, base_3, ... */
	String unusedName(String base) {
		String b = Req.blank(base) ? "user" : base.trim();
		if (userByName(b) == null) {
			return b;
		}
		for (int i = 2;; i++) {
			if (userByName(b + "_" + i) == null) {
				return b + "_" + i;
			}
		}
	}

	Session openSession(User u) {
		Session s = new Session(hex(16).toUpperCase(), hex(16), u.uid, LocalDateTime.now());
		sessionsById.put(s.sessionId, s);
		sessionsByAuth.put(s.auth, s);
		return s;
	}

	/** Both given: they must name one session. Only auth: auth alone. Otherwise null. */
	User sessionUser(String sessionId, String auth) {
		Session s;
		if (!Req.blank(auth)) {
			s = sessionsByAuth.get(auth);
			if (s != null && !Req.blank(sessionId) && !sessionId.equals(s.sessionId)) {
				s = null;
			}
		} else {
			s = null;
		}
		return s == null ? null : users.get(s.uid);
	}

	// ---- points ----

	CreditEntry addCredit(User u, String kind, String name, int amount) {
		CreditEntry e = new CreditEntry(nextEntryId++, kind, name, amount, LocalDateTime.now());
		u.credits.add(e);
		return e;
	}

	/** Whether the user has a points entry of this kind dated today. */
	boolean doneToday(User u, String kind) {
		LocalDate today = LocalDate.now();
		for (CreditEntry e : u.credits) {
			if (kind.equals(e.kind) && e.time.toLocalDate().equals(today)) {
				return true;
			}
		}
		return false;
	}

	// ---- helpers ----

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String format(LocalDateTime t) {
		return t.format(TIME);
	}

	private static LocalDateTime parseTime(String s, LocalDateTime def) {
		if (Req.blank(s)) {
			return def;
		}
		try {
			return LocalDateTime.parse(s.trim(), TIME);
		} catch (RuntimeException e) {
			throw new IllegalStateException("content server: bad time in data file: " + s, e);
		}
	}

	private void bumpUid(String uid) {
		try {
			nextUid = Math.max(nextUid, Integer.parseInt(uid) + 1);
		} catch (NumberFormatException e) {
			// non-numeric uids from the data file do not move the counter
		}
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
