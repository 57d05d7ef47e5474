/*
 * Part of the stand-in content server (see ContentServer.java): what the main screen's tabs ask
 * for beyond articles and accounts, each registered with its URL as Configs writes it (or as the
 * app's MainService builds it).
 *
 *   BunchServlet getAllBBS                    the communities: each board of the "community"
 *                                             section as its programme's row ("programmes")
 *   HuiDianService globalVedio                the floating live video
 *   liveOnline liveOwner, liveContent         catalogue right of the session user, catalogue
 *   userService updateUserImg, userImg        avatar upload (the body is the picture) and its file
 *   HuiDianService upload                     MainService's upload: multipart part "file", a zip
 *                                             of the data XML and its files; type=voice records
 *                                             today's voice sign-in
 *   signet myvoice, voiceFile                 the session user's voice uploads and their files
 *
 * data.json sections: "liveVideo" ({pic, path, isopen}), "mediaCatalog" ({owners: [uid],
 * entries: [{id, newsid, content, time}]}), "voiceUploads" ({id, uid, title, time, file: base64}).
 * Avatars are kept in "avatars" ({uid: base64}). Uploads change these in memory until
 * ContentServer.reset().
 */
package contentserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class MainEndpoints {
	static final String SERVICE = "/mobile_app/service/";

	private MainEndpoints() {
	}

	static void register(ContentServer.Routes r) {
		String hd = SERVICE + "HuiDianService?functionName=";
		r.add(SERVICE + "BunchServlet?op=getAllBBS", MainEndpoints::communities);
		r.add(hd + "globalVedio", q -> q.store.object("liveVideo"));
		r.add(hd + "liveOnline&op=liveOwner", MainEndpoints::catalogueRight);
		r.add(hd + "liveOnline&op=liveContent", MainEndpoints::catalogue);
		r.add(SERVICE + "userService?functionName=updateUserImg", MainEndpoints::uploadAvatar);
		r.add(SERVICE + "userService?functionName=userImg", MainEndpoints::avatar);
		r.add(hd + "upload", MainEndpoints::upload);
		r.add(hd + "signet&op=myvoice", MainEndpoints::myVoice);
		r.add(hd + "signet&op=voiceFile", MainEndpoints::voiceFile);
	}

	// ---- communities ----

	/** → [CommunityListBean]: each community board's programme, in board order. */
	static Object communities(Req q) {
		JSONArray out = new JSONArray();
		JSONArray boards = q.store.object("community").getJSONArray("boards");
		JSONArray programmes = q.store.section("programmes");
		for (int i = 0; boards != null && i < boards.size(); i++) {
			JSONObject board = boards.getJSONObject(i);
			JSONObject row = new JSONObject(true);
			row.put("bbs_id", board.getString("bbs_id"));
			row.put("nodeId", board.getString("nodeId"));
			row.put("name", board.getString("name"));
			for (int j = 0; j < programmes.size(); j++) {
				if (board.getString("nodeId").equals(programmes.getJSONObject(j).getString("nodeId"))) {
					row.putAll(programmes.getJSONObject(j));
				}
			}
			out.add(row);
		}
		return out;
	}

	// ---- programme catalogue ----

	/** session → {status, msg, list: [{bSuccess "true" or "false"}]}. */
	static Object catalogueRight(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.emptyList("0", "请先登录");
		}
		JSONArray owners = q.store.object("mediaCatalog").getJSONArray("owners");
		JSONObject right = new JSONObject(true);
		right.put("bSuccess", String.valueOf(owners != null && owners.contains(u.uid)));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		rows.add(right);
		return ContentServer.Reply.list(rows, 1, 1);
	}

	/** newsid, currpage, pageSize → {status, msg, total, list: [{id, content, time}]}, newest first. */
	static Object catalogue(Req q) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray entries = q.store.object("mediaCatalog").getJSONArray("entries");
		for (int i = 0; entries != null && i < entries.size(); i++) {
			JSONObject e = entries.getJSONObject(i);
			if (e.getString("newsid").equals(q.param("newsid"))) {
				JSONObject row = new JSONObject(true);
				row.put("id", e.getString("id"));
				row.put("content", e.getString("content"));
				row.put("time", e.getString("time"));
				rows.add(0, row);
			}
		}
		return ContentServer.Reply.list(rows, q.page(), q.pageSize(20));
	}

	// ---- avatar ----

	/** userId, the picture as the body → {status, msg}; the user's avatarPath then names the file. */
	static Object uploadAvatar(Req q) {
		Store.User u = q.store.userByUid(q.param("userId"));
		byte[] picture = q.body;
		if (u == null) {
			return ContentServer.Reply.obj("0", "用户不存在");
		}
		if (picture.length == 0) {
			return ContentServer.Reply.obj("0", "没有图片");
		}
		if (q.store.data.getJSONObject("avatars") == null) {
			q.store.data.put("avatars", new JSONObject());
		}
		q.store.data.getJSONObject("avatars").put(u.uid, Base64.getEncoder().encodeToString(picture));
		String host = q.headers.get("Host") == null ? "" : q.headers.get("Host").get(0);
		u.avatarPath = "http://" + host + SERVICE + "userService?functionName=userImg&userId=" + u.uid
				+ "&v=" + System.currentTimeMillis();
		u.userImg = u.avatarPath;
		return ContentServer.Reply.obj("1", "修改成功");
	}

	/** userId → the uploaded picture. */
	static Object avatar(Req q) {
		String picture = q.store.object("avatars").getString(q.param("userId", ""));
		if (picture == null) {
			return new ContentServer.Reply(404, ContentServer.Reply.TEXT_TYPE, ContentServer.Reply.utf8("no picture"));
		}
		return new ContentServer.Reply(200, "image/jpeg", Base64.getDecoder().decode(picture));
	}

	// ---- uploads ----

	/** session, type; multipart "file": a zip of the data XML and its files → {status, msg}. */
	static Object upload(Req q) throws IOException {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.obj("0", "请先登录");
		}
		String xml = null;
		byte[] file = null;
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(filePart(q)));
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				bytes.write(buf, 0, n);
			}
			if (e.getName().endsWith(".xml")) {
				xml = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			} else {
				file = bytes.toByteArray();
			}
		}
		in.close();
		if (xml == null || file == null) {
			return ContentServer.Reply.obj("0", "上传内容不完整");
		}
		if (!"voice".equals(q.param("type"))) {
			return ContentServer.Reply.obj("0", "不支持的类型");
		}
		Matcher info = Pattern.compile("<info>(.*?)</info>", Pattern.DOTALL).matcher(xml);
		if (q.store.data.getJSONArray("voiceUploads") == null) {
			q.store.data.put("voiceUploads", new JSONArray());
		}
		JSONArray uploads = q.store.data.getJSONArray("voiceUploads");
		JSONObject upload = new JSONObject(true);
		upload.put("id", String.valueOf(uploads.size() + 1));
		upload.put("uid", u.uid);
		upload.put("title", info.find() ? info.group(1) : "");
		upload.put("time", Store.now());
		upload.put("file", Base64.getEncoder().encodeToString(file));
		uploads.add(upload);
		AccountEndpoints.voiceSignIn(q.store, u);
		return ContentServer.Reply.obj("1", "上传成功");
	}

	/** session, currpage, pageSize → {status, msg, total, list: [{id, title, time, url}]}, newest first. */
	static Object myVoice(Req q) {
		Store.User u = q.user();
		if (u == null) {
			return ContentServer.Reply.emptyList("0", "请先登录");
		}
		String host = q.headers.get("Host") == null ? "" : q.headers.get("Host").get(0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray uploads = q.store.section("voiceUploads");
		for (int i = 0; i < uploads.size(); i++) {
			JSONObject v = uploads.getJSONObject(i);
			if (u.uid.equals(v.getString("uid"))) {
				JSONObject row = new JSONObject(true);
				row.put("id", v.getString("id"));
				row.put("title", v.getString("title"));
				row.put("time", v.getString("time"));
				row.put("url", "http://" + host + SERVICE + "HuiDianService?functionName=signet&op=voiceFile&id="
						+ v.getString("id"));
				rows.add(0, row);
			}
		}
		return ContentServer.Reply.list(rows, q.page(), q.pageSize(20));
	}

	/** id → the uploaded voice file. */
	static Object voiceFile(Req q) {
		JSONArray uploads = q.store.section("voiceUploads");
		for (int i = 0; i < uploads.size(); i++) {
			if (uploads.getJSONObject(i).getString("id").equals(q.param("id"))) {
				return new ContentServer.Reply(200, "audio/amr",
						Base64.getDecoder().decode(uploads.getJSONObject(i).getString("file")));
			}
		}
		return new ContentServer.Reply(404, ContentServer.Reply.TEXT_TYPE, ContentServer.Reply.utf8("no file"));
	}

	/** The data of the multipart body's part named "file"; empty when there is none. */
	private static byte[] filePart(Req q) {
		String ct = q.contentType == null ? "" : q.contentType;
		int b = ct.indexOf("boundary=");
		if (b < 0) {
			return new byte[0];
		}
		String body = new String(q.body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + ct.substring(b + 9).replace("\"", "").trim();
		for (String part : body.split(Pattern.quote(delimiter))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd > 0 && part.substring(0, headEnd).contains("name=\"file\"")) {
				return part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return new byte[0];
	}
}
