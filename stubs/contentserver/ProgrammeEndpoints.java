/*
 * Part of the stand-in content server (see ContentServer.java): the on-demand programmes, their
 * episodes, likes and collected episodes, each registered with its URL as Configs writes it.
 *
 *   buncha, programlist (programmes of a category), bunchaUlr (episodes of a programme),
 *   collectNum (like an episode)                                    (BunchServlet)
 *   addFav, delFav with type 4 (collect an episode)                 (BBS)
 *
 * data.json sections: "programmeSorts" ({sortId, name}; a sort whose name contains "全部" stands
 * for every programme), "programmes" (FindListBean's keys; "number" is counted from the episodes;
 * string keys left out are sent as ""), "episodes" ({programId, fileid, name, path, time_long,
 * praiseNum, picture_url, share_url}; playURL and downURL are this server's address plus path),
 * "programmeLikes" ({uid, fileid}) and "favourites" ({uid, type, id}: collected episodes). Likes
 * and favourites change in memory, until ContentServer.reset().
 */
package contentserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ProgrammeEndpoints {
	static final String SERVICE = "/mobile_app/service/";
	/** FindListBean's keys, sent as "" when a programme leaves them out. */
	static final String[] PROGRAMME_KEYS = { "nodeId", "name", "img", "small_img", "big_img", "bbs_id", "cyle_ids",
			"endTime", "startTime", "isActiveCommunity", "nodeDesc", "number", "play_type", "sort_id", "time_long",
			"titlename", "collectNum", "viewNum", "praiseNum", "share_url", "vodshare_url" };

	private ProgrammeEndpoints() {
	}

	static void register(ContentServer.Routes r) {
		String bunch = SERVICE + "BunchServlet?op=";
		r.add(bunch + "buncha", ProgrammeEndpoints::programmes);
		r.add(bunch + "programlist", ProgrammeEndpoints::programmes);
		r.add(bunch + "bunchaUlr", ProgrammeEndpoints::episodes);
		r.add(bunch + "collectNum", ProgrammeEndpoints::like);
		r.add(SERVICE + "BBS?functionName=addFav&type=4", q -> favourite(q, true));
		r.add(SERVICE + "BBS?functionName=delFav&type=4", q -> favourite(q, false));
	}

	// ---- programmes and episodes ----

	/** sort_id → JSON array of the category's programmes (all of them for the "全部" sort). */
	static Object programmes(Req q) {
		String sortId = q.param("sort_id", "");
		boolean all = false;
		JSONArray sorts = q.store.section("programmeSorts");
		for (int i = 0; i < sorts.size(); i++) {
			JSONObject s = sorts.getJSONObject(i);
			if (sortId.equals(s.getString("sortId")) && text(s, "name").contains("全部")) {
				all = true;
			}
		}
		JSONArray out = new JSONArray();
		JSONArray programmes = q.store.section("programmes");
		for (int i = 0; i < programmes.size(); i++) {
			JSONObject p = programmes.getJSONObject(i);
			if (all || sortId.equals(p.getString("sort_id"))) {
				out.add(programmeRow(q.store, p));
			}
		}
		return out;
	}

	/** program_id, currpage, pageSize → JSON array of that page of the programme's episodes. */
	static Object episodes(Req q) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : episodesOf(q.store, q.param("program_id"))) {
			JSONObject row = new JSONObject(true);
			row.put("fileid", text(e, "fileid"));
			row.put("name", text(e, "name"));
			row.put("playURL", text(e, "path"));
			row.put("downURL", text(e, "path"));
			row.put("time_long", text(e, "time_long"));
			row.put("praiseNum", String.valueOf(e.getIntValue("praiseNum") + likes(q.store, text(e, "fileid"))));
			row.put("picture_url", text(e, "picture_url"));
			row.put("share_url", text(e, "share_url"));
			rows.add(row);
		}
		JSONArray out = new JSONArray();
		out.addAll(ContentServer.Reply.page(rows, q.page(), q.pageSize(20)));
		return out;
	}

	/** program_id, file_id, auth → {status, Result}: "1" liked, "0" liked before, "-1" refused. */
	static Object like(Req q) {
		Store.User u = q.user();
		String fileid = q.param("file_id", "");
		JSONObject episode = null;
		for (JSONObject e : episodesOf(q.store, q.param("program_id"))) {
			if (fileid.equals(e.getString("fileid"))) {
				episode = e;
			}
		}
		if (u == null || episode == null) {
			return likeAnswer("-1", u == null ? "请先登录" : "节目不存在");
		}
		JSONArray liked = list(q.store, "programmeLikes");
		for (int i = 0; i < liked.size(); i++) {
			JSONObject l = liked.getJSONObject(i);
			if (u.uid.equals(l.getString("uid")) && fileid.equals(l.getString("fileid"))) {
				return likeAnswer("0", "已点赞");
			}
		}
		JSONObject l = new JSONObject(true);
		l.put("uid", u.uid);
		l.put("fileid", fileid);
		liked.add(l);
		return likeAnswer("1", String.valueOf(episode.getIntValue("praiseNum") + likes(q.store, fileid)));
	}

	// ---- favourites ----

	/** userID, type 4, ID (fileid) → [{status}]: "1" once it is collected (or gone), "0" for no such user. */
	static Object favourite(Req q, boolean add) {
		JSONArray out = new JSONArray();
		JSONObject status = new JSONObject(true);
		out.add(status);
		Store.User u = q.userOrUid("userID");
		String type = q.param("type", "");
		String id = q.param("ID", "");
		if (u == null || Req.blank(id)) {
			status.put("status", "0");
			return out;
		}
		JSONArray favs = list(q.store, "favourites");
		JSONObject found = null;
		for (int i = 0; i < favs.size(); i++) {
			JSONObject f = favs.getJSONObject(i);
			if (u.uid.equals(f.getString("uid")) && type.equals(f.getString("type")) && id.equals(f.getString("id"))) {
				found = f;
			}
		}
		if (add && found == null) {
			JSONObject f = new JSONObject(true);
			f.put("uid", u.uid);
			f.put("type", type);
			f.put("id", id);
			favs.add(f);
		} else if (!add && found != null) {
			favs.remove(found);
		}
		status.put("status", "1");
		return out;
	}

	// ---- helpers ----

	private static JSONObject programmeRow(Store store, JSONObject p) {
		JSONObject row = new JSONObject(true);
		for (String k : PROGRAMME_KEYS) {
			row.put(k, text(p, k));
		}
		row.put("number", String.valueOf(episodesOf(store, p.getString("nodeId")).size()));
		return row;
	}

	private static List<JSONObject> episodesOf(Store store, String programId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = store.section("episodes");
		for (int i = 0; i < all.size(); i++) {
			JSONObject e = all.getJSONObject(i);
			if (e.getString("programId").equals(programId)) {
				out.add(e);
			}
		}
		return out;
	}

	private static int likes(Store store, String fileid) {
		int n = 0;
		JSONArray liked = store.section("programmeLikes");
		for (int i = 0; i < liked.size(); i++) {
			if (fileid.equals(liked.getJSONObject(i).getString("fileid"))) {
				n++;
			}
		}
		return n;
	}

	private static JSONObject likeAnswer(String status, String result) {
		JSONObject o = new JSONObject(true);
		o.put("status", status);
		o.put("Result", result);
		return o;
	}

	/** The data file's array of that name, created in memory when the file has none. */
	private static JSONArray list(Store store, String name) {
		JSONArray a = store.data.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			store.data.put(name, a);
		}
		return a;
	}

	private static String text(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}
}
