/*
 * Part of the stand-in content server (see ContentServer.java): what the home tab's pages ask for
 * beyond node articles (NewsEndpoints) and comments, each registered with its URL as Configs
 * writes it.
 *
 *   getChildNodeInfoByNode_2017              the home tab's channels under a node
 *   getChildNodeInfoByNode                   the programme nodes under a node ("newsNodes")
 *                                                                      (sitenodeNewsservice)
 *   liveOnline&op=liveList                   the live shows
 *   globalRadio                              the live broadcast        (HuiDianService)
 *   Sort                                     the programme sorts of the broadcast page's grid,
 *                                            from ProgrammeEndpoints' "programmeSorts"
 *                                                                      (BunchServlet)
 *
 * data.json sections: "channels" ({parent, id, name}), "lives" ({newsId, name, newsPic,
 * playUrl: a path of this server}; a live show's chat is its newsId's "newsComments") and
 * "broadcast" ({picPath, stream: a path of this server, isopen}).
 */
package contentserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeEndpoints {
	static final String SERVICE = "/mobile_app/service/";

	private HomeEndpoints() {
	}

	static void register(ContentServer.Routes r) {
		String news = SERVICE + "sitenodeNewsservice?functionName=";
		r.add(news + "getChildNodeInfoByNode_2017", HomeEndpoints::channels);
		r.add(news + "getChildNodeInfoByNode", HomeEndpoints::programmeNodes);
		String hd = SERVICE + "HuiDianService?functionName=";
		r.add(hd + "liveOnline&op=liveList", HomeEndpoints::lives);
		r.add(hd + "globalRadio", HomeEndpoints::broadcast);
		r.add(SERVICE + "BunchServlet?op=Sort", HomeEndpoints::sorts);
	}

	/** nodeId → all the channels under it, in data order: {id, name}. */
	static Object channels(Req q) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = q.store.section("channels");
		for (int i = 0; i < all.size(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (text(c, "parent").equals(q.param("nodeId"))) {
				rows.add(node(c));
			}
		}
		return ContentServer.Reply.list(rows, 1, Math.max(1, rows.size()));
	}

	/** nodeId, currpage, pageSize → the nodes under it: {id, name}. */
	static Object programmeNodes(Req q) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray nodes = q.store.section("newsNodes");
		for (int i = 0; i < nodes.size(); i++) {
			JSONObject n = nodes.getJSONObject(i);
			if (text(n, "parent").equals(q.param("nodeId"))) {
				rows.add(node(n));
			}
		}
		return ContentServer.Reply.list(rows, q.page(), q.pageSize(20));
	}

	/** currpage, pageSize → the live shows: {newsId, name, newsPic, playUrl}. */
	static Object lives(Req q) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = q.store.section("lives");
		for (int i = 0; i < all.size(); i++) {
			JSONObject l = all.getJSONObject(i);
			JSONObject row = new JSONObject(true);
			row.put("newsId", text(l, "newsId"));
			row.put("name", text(l, "name"));
			row.put("newsPic", text(l, "newsPic"));
			row.put("playUrl", text(l, "playUrl"));
			rows.add(row);
		}
		return ContentServer.Reply.list(rows, q.page(), q.pageSize(20));
	}

	/** → {picPath, stream, isopen}. */
	static Object broadcast(Req q) {
		JSONObject b = q.store.object("broadcast");
		JSONObject o = new JSONObject(true);
		o.put("picPath", text(b, "picPath"));
		o.put("stream", text(b, "stream"));
		o.put("isopen", text(b, "isopen"));
		return o;
	}

	/** → JSON array of the sorts: {sortId, name, img}. */
	static Object sorts(Req q) {
		JSONArray out = new JSONArray();
		JSONArray all = q.store.section("programmeSorts");
		for (int i = 0; i < all.size(); i++) {
			JSONObject s = all.getJSONObject(i);
			JSONObject row = new JSONObject(true);
			row.put("sortId", text(s, "sortId"));
			row.put("name", text(s, "name"));
			row.put("img", text(s, "img"));
			out.add(row);
		}
		return out;
	}

	private static JSONObject node(JSONObject n) {
		JSONObject row = new JSONObject(true);
		row.put("id", text(n, "id"));
		row.put("name", text(n, "name"));
		return row;
	}

	private static String text(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}
}
