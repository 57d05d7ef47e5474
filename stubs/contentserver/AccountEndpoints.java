/*
 * Part of the stand-in content server (see ContentServer.java): the account endpoints, each
 * registered with its URL as Configs writes it.
 *
 *   login, reg, thirdUserLogin             (userService)
 *   userCredit                             (BunchServlet)
 *   credit/queryLog, qiandao, voiceqiandao (HuiDianService)
 *   signet/addFriend, queryFriend, queryGroup
 *   feedback_interface.jsp
 *
 * Answers that go through AccessFactory are JSON objects with "status" ("1" ok, "0" not) and
 * "msg"; list answers carry their rows in "list" (always present) with "total".
 */
package contentserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {
	static final String SERVICE = "/mobile_app/service/";
	static final String KIND_CLICK_SIGN_IN = "qiandao";
	static final String KIND_VOICE_SIGN_IN = "voiceqiandao";
	static final String KIND_REGISTER = "register";

	private AccountEndpoints() {
	}

	static void register(ContentServer.Routes r) {
		r.add(SERVICE + "userService?functionName=login", AccountEndpoints::login);
		r.add(SERVICE + "userService?functionName=reg", AccountEndpoints::reg);
		r.add(SERVICE + "userService?functionName=thirdUserLogin", AccountEndpoints::thirdUserLogin);
		r.add(SERVICE + "BunchServlet?op=userCredit", AccountEndpoints::userCredit);
		r.add(SERVICE + "HuiDianService?functionName=credit&op=queryLog", AccountEndpoints::creditLog);
		r.add(SERVICE + "HuiDianService?functionName=qiandao", AccountEndpoints::clickSignIn);
		r.add(SERVICE + "HuiDianService?functionName=voiceqiandao", AccountEndpoints::signInStatus);
		r.add(SERVICE + "HuiDianService?functionName=signet&op=addFriend", AccountEndpoints::addFriend);
		r.add(SERVICE + "HuiDianService?functionName=signet&op=queryFriend", q -> queryFriends(q, false));
		r.add(SERVICE + "HuiDianService?functionName=signet&op=queryGroup", q -> queryFriends(q, true));
		r.add("/soms4/web/PHPUserinfo/feedback_interface.jsp", AccountEndpoints::feedback);
	}

	// ---- login, register ----

	/** username, password → LoginBean. */
	static Object login(Req q) {
		String username = q.param("username");
		String password = q.param("password", "");
		if (Req.blank(username)) {
			return ContentServer.Reply.obj("0", "用户名不能为空");
		}
		Store.User u = q.store.userByName(username.trim());
		if (u == null) {
			return ContentServer.Reply.obj("0", "用户不存在");
		}
		if (u.password == null || !u.password.equals(password)) {
			return ContentServer.Reply.obj("0", "密码错误");
		}
		return loginBean(q.store, u, "登录成功");
	}

	/** username, password, email → {status, msg, uid}. */
	static Object reg(Req q) {
		String username = q.param("username");
		String password = q.param("password");
		if (Req.blank(username)) {
			return ContentServer.Reply.obj("0", "用户名不能为空");
		}
		if (password == null || password.length() == 0) {
			return ContentServer.Reply.obj("0", "密码不能为空");
		}
		username = username.trim();
		if (q.store.userByName(username) != null) {
			return ContentServer.Reply.obj("0", "用户名已被注册");
		}
		Store.User u = q.store.createUser(username, password, q.param("email"));
		int bonus = q.store.rule("registerCredit", 0);
		if (bonus != 0) {
			q.store.addCredit(u, KIND_REGISTER, q.store.ruleText("registerCreditName", KIND_REGISTER), bonus);
		}
		JSONObject o = ContentServer.Reply.obj("1", "注册成功");
		o.put("uid", u.uid);
		return o;
	}

	/** openid, openname, opentype, user_img (form POST or query) → LoginBean; first call creates the user. */
	static Object thirdUserLogin(Req q) {
		String openId = q.param("openid");
		if (Req.blank(openId)) {
			return ContentServer.Reply.obj("0", "缺少openid");
		}
		String type = q.param("opentype");
		Store.User u = q.store.userByOpenId(type, openId.trim());
		if (u == null) {
			u = q.store.createUser(q.store.unusedName(q.param("openname")), null, "");
			u.openType = type;
			u.openId = openId.trim();
			int bonus = q.store.rule("registerCredit", 0);
			if (bonus != 0) {
				q.store.addCredit(u, KIND_REGISTER, q.store.ruleText("registerCreditName", KIND_REGISTER), bonus);
			}
		}
		String img = q.param("user_img");
		if (!Req.blank(img)) {
			u.userImg = img.trim();
			u.avatarPath = img.trim();
		}
		return loginBean(q.store, u, "登录成功");
	}

	/** A new session for u, as the LoginBean the app parses. */
	static JSONObject loginBean(Store s, Store.User u, String msg) {
		Store.Session session = s.openSession(u);
		JSONObject o = ContentServer.Reply.obj("1", msg);
		o.put("uid", u.uid);
		o.put("sessionId", session.sessionId);
		o.put("auth", session.auth);
		o.put("name", u.name);
		o.put("userImg", u.userImg);
		o.put("avatarPath", u.avatarPath);
		o.put("voicestatus", statusOf(s, u, KIND_VOICE_SIGN_IN));
		o.put("contentstatus", statusOf(s, u, KIND_CLICK_SIGN_IN));
		o.put("credit", String.valueOf(u.credit()));
		return o;
	}

	// ---- points ----

	/** user_id → {status, msg, credit}. */
	static Object userCredit(Req q) {
		Store.User u = q.userOrUid("user_id", "userId", "uid");
		if (u == null) {
			return ContentServer.Reply.obj("0", "用户不存在");
		}
		JSONObject o = ContentServer.Reply.obj("1", "");
		o.put("credit", String.valueOf(u.credit()));
		return o;
	}

	/** session, currpage, pageSize → {status, msg, total, nowCount, currpage, pageSize, list:[row]}, newest first. */
	static Object creditLog(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.emptyList("0", "请先登录");
		}
		// running balance after each entry, oldest first
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int balance = 0;
		for (Store.CreditEntry e : u.credits) {
			balance += e.amount;
			JSONObject row = new JSONObject(true);
			row.put("id", String.valueOf(e.id));
			row.put("uid", u.uid);
			row.put("type", e.kind);
			row.put("name", e.name);
			row.put("credit", String.valueOf(e.amount));
			row.put("nowCount", String.valueOf(balance));
			row.put("time", Store.format(e.time));
			rows.add(0, row);
		}
		JSONObject o = ContentServer.Reply.list(rows, q.page(), q.pageSize(20));
		o.put("nowCount", String.valueOf(u.credit()));
		return o;
	}

	/** session → {status, msg, credit, contentstatus}: today's tap sign-in, once a day. */
	static Object clickSignIn(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.obj("0", "请先登录");
		}
		JSONObject o;
		if (q.store.doneToday(u, KIND_CLICK_SIGN_IN)) {
			o = ContentServer.Reply.obj("0", "今天已经签到过了");
		} else {
			int amount = q.store.rule("clickSignInCredit", 0);
			q.store.addCredit(u, KIND_CLICK_SIGN_IN, q.store.ruleText("clickSignInName", KIND_CLICK_SIGN_IN), amount);
			o = ContentServer.Reply.obj("1", "签到成功，积分+" + amount);
		}
		o.put("credit", String.valueOf(u.credit()));
		o.put("contentstatus", statusOf(q.store, u, KIND_CLICK_SIGN_IN));
		return o;
	}

	/** session → {status, msg, voicestatus, contentstatus}; "0" = already signed in today, "1" = not yet. */
	static Object signInStatus(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.obj("0", "请先登录");
		}
		JSONObject o = ContentServer.Reply.obj("1", "");
		o.put("voicestatus", statusOf(q.store, u, KIND_VOICE_SIGN_IN));
		o.put("contentstatus", statusOf(q.store, u, KIND_CLICK_SIGN_IN));
		return o;
	}

	/**
	 * Records today's voice sign-in for u once; for the voice sign-in upload endpoint.
	 * Returns false when it was already done today.
	 */
	static boolean voiceSignIn(Store s, Store.User u) {
		if (s.doneToday(u, KIND_VOICE_SIGN_IN)) {
			return false;
		}
		s.addCredit(u, KIND_VOICE_SIGN_IN, s.ruleText("voiceSignInName", KIND_VOICE_SIGN_IN), s.rule("voiceSignInCredit", 0));
		return true;
	}

	private static String statusOf(Store s, Store.User u, String kind) {
		return s.doneToday(u, kind) ? "0" : "1";
	}

	// ---- friends ----

	/** session, group, fName → {status, msg, message}. */
	static Object addFriend(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return friendAnswer("0", "请先登录");
		}
		String name = q.param("fName");
		if (Req.blank(name)) {
			return friendAnswer("0", "好友名不能为空");
		}
		Store.User other = q.store.userByName(name.trim());
		if (other == null) {
			return friendAnswer("0", "用户不存在");
		}
		if (other == u) {
			return friendAnswer("0", "不能添加自己为好友");
		}
		if (u.friend(other.uid) != null) {
			return friendAnswer("0", "已经是好友");
		}
		String group = q.param("group");
		u.friends.add(new Store.Friend(other.uid, Req.blank(group) ? q.store.defaultGroup() : group.trim(),
				java.time.LocalDateTime.now()));
		return friendAnswer("1", "添加成功");
	}

	/**
	 * session, fName (part of a name, empty = all) or group (exact) → {status, msg, total, list:[
	 * {uid, name, username, userImg, group, time}]}, in the order they were added.
	 */
	static Object queryFriends(Req q, boolean byGroup) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.emptyList("0", "请先登录");
		}
		String group = q.param("group");
		String name = q.param("fName");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Friend f : u.friends) {
			Store.User other = q.store.userByUid(f.uid);
			if (other == null) {
				continue;
			}
			if (byGroup ? !Req.blank(group) && !group.trim().equals(f.group)
					: !Req.blank(name) && !other.name.contains(name.trim()) && !other.username.contains(name.trim())) {
				continue;
			}
			JSONObject row = new JSONObject(true);
			row.put("uid", other.uid);
			row.put("name", other.name);
			row.put("username", other.username);
			row.put("userImg", other.userImg);
			row.put("group", f.group);
			row.put("time", Store.format(f.time));
			rows.add(row);
		}
		return ContentServer.Reply.list(rows, q.page(), q.pageSize(10));
	}

	private static JSONObject friendAnswer(String status, String message) {
		JSONObject o = ContentServer.Reply.obj(status, message);
		o.put("message", message);
		return o;
	}

	// ---- feedback ----

	/** title, content, phone, email (query or form) → plain text "success" or "fail: reason". */
	static Object feedback(Req q) {
		String content = q.param("content");
		if (Req.blank(content)) {
			return "fail: empty content";
		}
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("title", q.param("title", ""));
		f.put("content", content);
		f.put("phone", text(q.firstParam("phone", "tel", "mobile")));
		f.put("email", text(q.firstParam("email")));
		Store.User u = q.user();
		f.put("uid", u == null ? "" : u.uid);
		f.put("time", Store.now());
		q.store.feedback.add(f);
		return "success";
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
