/*
 * Part of the stand-in content server (see ContentServer.java): articles, their comments, the
 * user's collection and the followed 大咖 nodes, each registered with its URL as Configs writes it.
 *
 *   getCurrentNodeNews_2017, getCurrentNodeNewsOrderClick, getCurrentNews,
 *   getNewsSearched, getNewsComment, opreationComment          (sitenodeNewsservice)
 *   collection/addCollection, queryCollection, delCollection, delAllCollection
 *   daka/addDaka, delMany, dakaList; subscribe/newsList         (HuiDianService)
 *
 * data.json sections: "newsNodes" ({id, parent, name, prop1, nodePics, followers: [uid]}; a
 * node's list holds its own articles and those of the nodes under it), "news" (articles with
 * MainJsonBean's keys; string keys left out are sent as ""), "newsComments" ({newsId, name,
 * userImg, time, content; a voice comment also mediaType "3", filePath, duration, a picture
 * mediaType "2", filePath}) and
 * "newsCollections" ({uid, newsId, time}). Posting, collecting and following change these
 * sections in memory, until ContentServer.reset().
 */
package contentserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class NewsEndpoints {
	static final String SERVICE = "/mobile_app/service/";
	/** MainJsonBean's text keys, sent as "" when an article leaves them out. */
	static final String[] TEXT_KEYS = { "id", "nodeid", "name", "newsAttr", "newsPic", "newsAbstract", "cotent",
			"subTitle", "pubtime", "newsSource", "newsurl", "newsArgs0", "newsArgs1", "newsArgs2", "newsArgs3",
			"newsArgs4", "newsArgs5" };

	private NewsEndpoints() {
	}

	static void register(ContentServer.Routes r) {
		String news = SERVICE + "sitenodeNewsservice?functionName=";
		r.add(news + "getCurrentNodeNews_2017", q -> nodeNews(q, false));
		r.add(news + "getCurrentNodeNewsOrderClick", q -> nodeNews(q, true));
		r.add(news + "getCurrentNews", NewsEndpoints::article);
		r.add(news + "getNewsSearched", NewsEndpoints::search);
		r.add(news + "getNewsComment", NewsEndpoints::comments);
		r.add(news + "opreationComment", NewsEndpoints::addComment);
		String hd = SERVICE + "HuiDianService?functionName=";
		r.add(hd + "collection&op=addCollection", NewsEndpoints::collect);
		r.add(hd + "collection&op=queryCollection", NewsEndpoints::collection);
		r.add(hd + "collection&op=delCollection", q -> uncollect(q, false));
		r.add(hd + "collection&op=delAllCollection", q -> uncollect(q, true));
		r.add(hd + "daka&op=addDaka", NewsEndpoints::follow);
		r.add(hd + "daka&op=delMany", NewsEndpoints::unfollow);
		r.add(hd + "daka&op=dakaList", NewsEndpoints::followed);
		r.add(hd + "subscribe&op=newsList", NewsEndpoints::nodePage);
	}

	// ---- articles ----

	/** nodeId, currpage, pageSize → the node's articles, in data order or most clicked first. */
	static Object nodeNews(Req q, boolean byClicks) {
		List<JSONObject> rows = rows(q, underNode(q.store, q.param("nodeId")));
		if (byClicks) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.getIntValue("clickCount") - a.getIntValue("clickCount");
				}
			});
		}
		return ContentServer.Reply.list(rows, q.page(), q.pageSize(20));
	}

	/** newsId → {status, msg, the article's keys, list: its pictures}. */
	static Object article(Req q) {
		JSONObject a = find(q.store, q.param("newsId"));
		if (a == null) {
			return ContentServer.Reply.obj("0", "文章不存在");
		}
		JSONObject o = ContentServer.Reply.obj("1", "");
		JSONObject row = row(q, a);
		o.putAll(row);
		o.put("list", row.get("atbeanlist"));
		return o;
	}

	/** keyword (part of a title or abstract), currpage, pageSize → matching articles; empty keyword refused. */
	static Object search(Req q) {
		String keyword = q.param("keyword");
		if (Req.blank(keyword)) {
			return ContentServer.Reply.emptyList("0", "请输入搜索关键字");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray news = q.store.section("news");
		for (int i = 0; i < news.size(); i++) {
			JSONObject a = news.getJSONObject(i);
			if (text(a, "name").contains(keyword.trim()) || text(a, "newsAbstract").contains(keyword.trim())) {
				found.add(a);
			}
		}
		return ContentServer.Reply.list(rows(q, found), q.page(), q.pageSize(20));
	}

	// ---- comments ----

	/** newsId, pageNum, pageSize → the article's comments, newest first. */
	static Object comments(Req q) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = q.store.section("newsComments");
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("newsId").equals(q.param("newsId"))) {
				JSONObject row = new JSONObject(true);
				row.put("comment_auth", text(c, "name"));
				row.put("userImg", text(c, "userImg"));
				row.put("commentTime", text(c, "time"));
				row.put("comment_contents", text(c, "content"));
				// a voice or picture comment (a live show's chat has them) names its file on this server
				String type = c.getString("mediaType");
				boolean voice = "3".equals(type);
				boolean file = voice || "2".equals(type);
				row.put("filePath", file ? text(c, "filePath") : "");
				row.put("duration", voice ? text(c, "duration") : "");
				row.put("mediaType", file ? type : "1");
				rows.add(row);
			}
		}
		return ContentServer.Reply.list(rows, q.page(), q.pageSize(10));
	}

	/** session, newsId, userId (the name shown), content → {status, msg, message "success"}. */
	static Object addComment(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return commentAnswer("0", "请先登录");
		}
		if (find(q.store, q.param("newsId")) == null) {
			return commentAnswer("0", "文章不存在");
		}
		String content = q.param("content");
		if (Req.blank(content)) {
			return commentAnswer("0", "评论内容不能为空");
		}
		JSONObject c = new JSONObject(true);
		c.put("newsId", q.param("newsId"));
		c.put("name", Req.blank(q.param("userId")) ? u.name : q.param("userId").trim());
		c.put("userImg", u.userImg);
		c.put("time", Store.now());
		c.put("content", content.trim());
		section(q.store, "newsComments").add(c);
		return commentAnswer("1", "success");
	}

	private static JSONObject commentAnswer(String status, String message) {
		JSONObject o = ContentServer.Reply.obj(status, message);
		o.put("message", message);
		return o;
	}

	// ---- collection ----

	/** session, newsId → {status, msg}. */
	static Object collect(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.obj("0", "请先登录");
		}
		String newsId = q.param("newsId");
		if (find(q.store, newsId) == null) {
			return ContentServer.Reply.obj("0", "文章不存在");
		}
		if (collected(q.store, u, newsId)) {
			return ContentServer.Reply.obj("0", "已经收藏过了");
		}
		JSONObject c = new JSONObject(true);
		c.put("uid", u.uid);
		c.put("newsId", newsId);
		c.put("time", Store.now());
		section(q.store, "newsCollections").add(c);
		return ContentServer.Reply.obj("1", "收藏成功");
	}

	/** session, currpage, pageSize → the user's collected articles, last collected first. */
	static Object collection(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.emptyList("0", "请先登录");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = q.store.section("newsCollections");
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject c = all.getJSONObject(i);
			JSONObject a = find(q.store, c.getString("newsId"));
			if (u.uid.equals(c.getString("uid")) && a != null) {
				found.add(a);
			}
		}
		return ContentServer.Reply.list(rows(q, found), q.page(), q.pageSize(20));
	}

	/** session, newsIds (comma separated), or all → {status, msg}; "0" when nothing was collected. */
	static Object uncollect(Req q, boolean all) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.obj("0", "请先登录");
		}
		List<String> ids = all ? null : Arrays.asList(q.param("newsIds", "").split(","));
		int removed = 0;
		JSONArray list = q.store.section("newsCollections");
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject c = list.getJSONObject(i);
			if (u.uid.equals(c.getString("uid")) && (all || ids.contains(c.getString("newsId")))) {
				list.remove(i);
				removed++;
			}
		}
		if (removed == 0) {
			return ContentServer.Reply.obj("0", "没有这条收藏");
		}
		return ContentServer.Reply.obj("1", all ? "已清空收藏" : "已取消收藏");
	}

	private static boolean collected(Store s, Store.User u, String newsId) {
		JSONArray all = s.section("newsCollections");
		for (int i = 0; i < all.size(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (u.uid.equals(c.getString("uid")) && c.getString("newsId").equals(newsId)) {
				return true;
			}
		}
		return false;
	}

	// ---- followed nodes ----

	/** session, nodeid → {status, msg}. */
	static Object follow(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.obj("0", "请先登录");
		}
		JSONObject node = node(q.store, q.param("nodeid"));
		if (node == null) {
			return ContentServer.Reply.obj("0", "栏目不存在");
		}
		JSONArray followers = followers(node);
		if (followers.contains(u.uid)) {
			return ContentServer.Reply.obj("0", "已经订阅过了");
		}
		followers.add(u.uid);
		return ContentServer.Reply.obj("1", "订阅成功");
	}

	/** session, ids (comma separated node ids) → {status, msg}. */
	static Object unfollow(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.obj("0", "请先登录");
		}
		int removed = 0;
		for (String id : q.param("ids", "").split(",")) {
			JSONObject node = node(q.store, id.trim());
			if (node != null && followers(node).remove(u.uid)) {
				removed++;
			}
		}
		if (removed == 0) {
			return ContentServer.Reply.obj("0", "没有订阅这个栏目");
		}
		return ContentServer.Reply.obj("1", "已取消订阅");
	}

	/** session, nodeid (the parent), currpage, pageSize → the followed nodes under it. */
	static Object followed(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.emptyList("0", "请先登录");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray nodes = q.store.section("newsNodes");
		for (int i = 0; i < nodes.size(); i++) {
			JSONObject n = nodes.getJSONObject(i);
			if (text(n, "parent").equals(q.param("nodeid")) && followers(n).contains(u.uid)) {
				JSONObject row = new JSONObject(true);
				row.put("id", n.getString("id"));
				row.put("nodeid", n.getString("id"));
				row.put("name", text(n, "name"));
				row.put("prop1", text(n, "prop1"));
				row.put("concernCount", String.valueOf(followers(n).size()));
				row.put("nodePics", n.getJSONArray("nodePics") != null ? n.getJSONArray("nodePics") : new JSONArray());
				rows.add(row);
			}
		}
		return ContentServer.Reply.list(rows, q.page(), q.pageSize(20));
	}

	/** nodeId, currpage, pageSize → list: [{videoNewsNum, audioNewsNum, newsList: that page}]. */
	static Object nodePage(Req q) {
		if (node(q.store, q.param("nodeId")) == null) {
			return ContentServer.Reply.emptyList("0", "栏目不存在");
		}
		List<JSONObject> all = rows(q, underNode(q.store, q.param("nodeId")));
		int video = 0;
		int audio = 0;
		for (JSONObject a : all) {
			video += "1".equals(a.getString("newsAttr")) ? 1 : 0;
			audio += "3".equals(a.getString("newsAttr")) ? 1 : 0;
		}
		JSONObject detail = new JSONObject(true);
		detail.put("videoNewsNum", String.valueOf(video));
		detail.put("audioNewsNum", String.valueOf(audio));
		detail.put("newsList", ContentServer.Reply.page(all, q.page(), q.pageSize(20)));
		List<JSONObject> one = new ArrayList<JSONObject>();
		one.add(detail);
		return ContentServer.Reply.list(one, 1, 1);
	}

	// ---- helpers ----

	/** The articles of the node and of every node under it, in data order. */
	static List<JSONObject> underNode(Store s, String nodeId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray news = s.section("news");
		for (int i = 0; i < news.size(); i++) {
			JSONObject a = news.getJSONObject(i);
			for (String n = a.getString("nodeid"); n != null; n = parentOf(s, n)) {
				if (n.equals(nodeId)) {
					out.add(a);
					break;
				}
			}
		}
		return out;
	}

	private static String parentOf(Store s, String nodeId) {
		JSONObject node = node(s, nodeId);
		return node == null || Req.blank(node.getString("parent")) ? null : node.getString("parent");
	}

	static JSONObject node(Store s, String id) {
		JSONArray nodes = s.section("newsNodes");
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.getJSONObject(i).getString("id").equals(id)) {
				return nodes.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONArray followers(JSONObject node) {
		if (node.getJSONArray("followers") == null) {
			node.put("followers", new JSONArray());
		}
		return node.getJSONArray("followers");
	}

	static JSONObject find(Store s, String newsId) {
		JSONArray news = s.section("news");
		for (int i = 0; i < news.size(); i++) {
			if (news.getJSONObject(i).getString("id").equals(newsId)) {
				return news.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Articles as the app reads them; alreadyScribe tells the session user's collection, "0"
	 * without one (lists such as NewsFragment1's read it as a number and send no session).
	 */
	private static List<JSONObject> rows(Req q, List<JSONObject> articles) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : articles) {
			out.add(row(q, a));
		}
		return out;
	}

	private static JSONObject row(Req q, JSONObject a) {
		JSONObject row = new JSONObject(true);
		for (String k : TEXT_KEYS) {
			row.put(k, text(a, k));
		}
		row.putAll(a);
		row.put("clickCount", a.getIntValue("clickCount"));
		int comments = 0;
		JSONArray all = q.store.section("newsComments");
		for (int i = 0; i < all.size(); i++) {
			comments += a.getString("id").equals(all.getJSONObject(i).getString("newsId")) ? 1 : 0;
		}
		row.put("commnetNum", comments);
		if (row.get("atbeanlist") == null) {
			row.put("atbeanlist", new JSONArray());
		}
		Store.User u = q.user();
		row.put("alreadyScribe", u == null ? "0" : collected(q.store, u, a.getString("id")) ? "1" : "0");
		return row;
	}

	/** The section, attached to the data so that changes to it last until reset. */
	private static JSONArray section(Store s, String name) {
		if (s.data.getJSONArray(name) == null) {
			s.data.put(name, new JSONArray());
		}
		return s.data.getJSONArray(name);
	}

	private static String text(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}
}
