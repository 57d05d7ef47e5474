/*
 * Part of the stand-in content server (see ContentServer.java): the programme communities, each
 * registered with its URL as Configs writes it.
 *
 *   phoneGetMessages.jspx   type=2 a community's messages, type=3 one user's private messages
 *   phoneSendMessage.jspx   type=2 post or reply, type=3 private message; msgType 1 text (GET),
 *                           2 pictures and 3 a voice clip (POST, multipart part "file": a zip of
 *                           the files, as FileUtil.packageFile makes it)
 *   phoneGetActivities.jspx a community's activities and votes
 *   file.jspx               an uploaded or seed file, by id
 *   BBS addFav / delFav     type=1: follow or unfollow a community by its programme nodeId
 *
 * The message lists answer the envelope {msgList, msgTotalNum, silenced ("true"/"false" for the
 * asking user), closeCommunity ("0" open), needCheck ("1": new posts wait for review and are not
 * listed)}, newest first. A post answers plain text: "发送成功", or "发送失败：" and the reason.
 *
 * data.json section "community": "boards" ({bbs_id, nodeId, name, closeCommunity, needCheck,
 * silenced: [uid], followers: [uid]}), "messages" ({id, bbs_id, uid, msgType, content, replyTo,
 * time; a voice message gives seconds and toneHz and is served as a WAV tone}), "activities"
 * ({bbs_id, type, title, pubtime, lifetime}) and "letters" ({id, bbs_id, uid, from "user" or
 * "host", msgType, content, time}). Posts, uploads and follows change this section in memory,
 * until ContentServer.reset(); uploaded files are kept there too.
 */
package contentserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

final class CommunityEndpoints {
	static final String BBS = "/bvRadioBBS/";
	static final String SENT = "发送成功";
	static final String FAILED = "发送失败：";
	/** Bytes of an AMR-NB frame, header included, by frame type 0-8; 1 for the rest. */
	private static final int[] AMR_FRAME = { 13, 14, 16, 18, 20, 21, 27, 32, 6 };

	private CommunityEndpoints() {
	}

	static void register(ContentServer.Routes r) {
		r.add(BBS + "phoneGetMessages.jspx?type=2", CommunityEndpoints::messages);
		r.add(BBS + "phoneGetMessages.jspx?type=3", CommunityEndpoints::letters);
		r.add(BBS + "phoneSendMessage.jspx?type=2", q -> send(q, "messages"));
		r.add(BBS + "phoneSendMessage.jspx?type=3", q -> send(q, "letters"));
		r.add(BBS + "phoneGetActivities.jspx", CommunityEndpoints::activities);
		r.add(BBS + "file.jspx", CommunityEndpoints::file);
		r.add("/mobile_app/service/BBS?functionName=addFav&type=1", q -> follow(q, true));
		r.add("/mobile_app/service/BBS?functionName=delFav&type=1", q -> follow(q, false));
	}

	// ---- lists ----

	/** id (bbs_id), userID, size, currentPage or startID (older than that id) → envelope of messages. */
	static Object messages(Req q) {
		JSONObject board = board(q.store, "bbs_id", q.param("id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (board != null) {
			for (JSONObject m : newestFirst(q.store, "messages", board)) {
				if (!"0".equals(m.getString("checked"))) {
					rows.add(messageRow(q, m));
				}
			}
		}
		int size = q.pageSize(20);
		List<JSONObject> page;
		if (!Req.blank(q.param("startID"))) {
			page = new ArrayList<JSONObject>();
			int start = q.intParam("startID", 0);
			for (JSONObject row : rows) {
				if (page.size() < size && row.getIntValue("commentId") < start) {
					page.add(row);
				}
			}
		} else {
			page = ContentServer.Reply.page(rows, q.page(), size);
		}
		return envelope(board, q.param("userID"), rows.size(), page);
	}

	/** userID, id (bbs_id), pageSize, currentPage → envelope of the user's conversation with the community. */
	static Object letters(Req q) {
		JSONObject board = board(q.store, "bbs_id", q.param("id"));
		Store.User u = q.store.userByUid(q.param("userID"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (board != null && u != null) {
			for (JSONObject l : newestFirst(q.store, "letters", board)) {
				if (u.uid.equals(l.getString("uid")) && !"0".equals(l.getString("checked"))) {
					JSONObject row = new JSONObject(true);
					row.put("messageId", l.getString("id"));
					row.put("msgType", l.getString("msgType"));
					row.put("msgContent", content(q, l));
					row.put("userName", "host".equals(l.getString("from")) ? board.getString("name") : u.name);
					row.put("createTime", l.getString("time"));
					rows.add(row);
				}
			}
		}
		return envelope(board, q.param("userID"), rows.size(),
				ContentServer.Reply.page(rows, q.page(), q.pageSize(20)));
	}

	/** id (bbs_id) → [ActivityHuoDongBean], newest first. */
	static Object activities(Req q) {
		JSONArray out = new JSONArray();
		JSONArray all = community(q.store).getJSONArray("activities");
		for (int i = 0; all != null && i < all.size(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (a.getString("bbs_id").equals(q.param("id"))) {
				JSONObject row = new JSONObject(true);
				row.put("type", a.getString("type"));
				row.put("title", a.getString("title"));
				row.put("pubtime", a.getString("pubtime"));
				row.put("lifetime", a.getString("lifetime"));
				int at = 0;
				while (at < out.size() && out.getJSONObject(at).getString("pubtime").compareTo(row.getString("pubtime")) >= 0) {
					at++;
				}
				out.add(at, row);
			}
		}
		return out;
	}

	private static JSONObject envelope(JSONObject board, String uid, int total, List<JSONObject> page) {
		JSONObject o = new JSONObject(true);
		JSONArray list = new JSONArray();
		list.addAll(page);
		o.put("msgList", list);
		o.put("msgTotalNum", String.valueOf(total));
		o.put("silenced", String.valueOf(board != null && uid != null && board.getJSONArray("silenced").contains(uid)));
		o.put("closeCommunity", board == null ? "1" : board.getString("closeCommunity"));
		o.put("needCheck", board == null ? "0" : board.getString("needCheck"));
		return o;
	}

	/** A message as HuoDongListBean, with the message it answers in the reply* keys. */
	private static JSONObject messageRow(Req q, JSONObject m) {
		JSONObject row = new JSONObject(true);
		row.put("type", "2");
		row.putAll(comment(q, m, "comment", ""));
		JSONObject replied = message(q.store, m.getString("replyTo"));
		if (replied != null) {
			row.putAll(comment(q, replied, "replyComment", "reply"));
		}
		return row;
	}

	/** prefix names the comment keys (commentId, ...), media the picture and clip keys (width, replyWidth, ...). */
	private static JSONObject comment(Req q, JSONObject m, String prefix, String media) {
		Store.User u = q.store.userByUid(m.getString("uid"));
		String type = m.getString("msgType");
		JSONObject row = new JSONObject(true);
		row.put(prefix + "Id", m.getString("id"));
		row.put(prefix + "Type", type);
		row.put(prefix + "Content", content(q, m));
		row.put(prefix + "UserId", m.getString("uid"));
		row.put(prefix + "UserNickname", u == null ? "" : u.name);
		row.put(prefix + "UserImg", u == null ? "" : u.userImg);
		row.put(key(media, "thumbImages"), "2".equals(type) ? content(q, m) : "");
		row.put(key(media, "width"), text(m, "width"));
		row.put(key(media, "height"), text(m, "height"));
		row.put(key(media, "duration"), "3".equals(type) ? text(m, "seconds") : "");
		row.put(key(media, "createTime"), m.getString("time"));
		return row;
	}

	/** The text, or for a picture or voice clip the URL it is served at. */
	private static String content(Req q, JSONObject m) {
		if ("1".equals(m.getString("msgType"))) {
			return text(m, "content");
		}
		return q.address() + BBS + "file.jspx?id=" + (m.containsKey("file") ? m.getString("file") : "m" + m.getString("id"));
	}

	// ---- posting ----

	/** userID, id (bbs_id), msgType, content, replyId; POST part "file" for msgType 2 and 3. */
	static Object send(Req q, String section) throws IOException {
		Store.User u = q.store.userByUid(q.param("userID"));
		JSONObject board = board(q.store, "bbs_id", q.param("id"));
		if (u == null) {
			return FAILED + "请先登录";
		}
		if (board == null || !"0".equals(board.getString("closeCommunity"))) {
			return FAILED + "社区已关闭";
		}
		if (board.getJSONArray("silenced").contains(u.uid)) {
			return FAILED + "您已被禁言";
		}
		String replyTo = q.param("replyId");
		if (!Req.blank(replyTo) && message(q.store, replyTo) == null) {
			return FAILED + "回复的消息不存在";
		}
		String type = q.param("msgType", "");
		if ("1".equals(type)) {
			if (Req.blank(q.param("content"))) {
				return FAILED + "内容为空";
			}
			post(q, section, board, u, type, replyTo).put("content", q.param("content").trim());
		} else if ("2".equals(type) || "3".equals(type)) {
			List<byte[]> files = unzip(filePart(q));
			if (files.isEmpty()) {
				return FAILED + "没有收到文件";
			}
			// one message per picture; a voice message takes the first file
			for (byte[] bytes : "3".equals(type) ? files.subList(0, 1) : files) {
				String file = keep(q.store, bytes, "2".equals(type) ? imageType(bytes) : audioType(bytes));
				JSONObject m = post(q, section, board, u, type, replyTo);
				m.put("file", file);
				if ("2".equals(type)) {
					BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
					m.put("width", image == null ? "" : String.valueOf(image.getWidth()));
					m.put("height", image == null ? "" : String.valueOf(image.getHeight()));
				} else {
					m.put("seconds", String.valueOf(seconds(bytes)));
				}
			}
		} else {
			return FAILED + "消息类型错误";
		}
		return SENT;
	}

	/** A new entry of the section, added to it at once. */
	private static JSONObject post(Req q, String section, JSONObject board, Store.User u, String type, String replyTo) {
		JSONObject m = new JSONObject(true);
		m.put("id", String.valueOf(nextId(q.store)));
		m.put("bbs_id", board.getString("bbs_id"));
		m.put("uid", u.uid);
		if ("letters".equals(section)) {
			m.put("from", "user");
		}
		m.put("msgType", type);
		if (!Req.blank(replyTo)) {
			m.put("replyTo", replyTo.trim());
		}
		m.put("time", Store.now());
		m.put("checked", "1".equals(board.getString("needCheck")) ? "0" : "1");
		community(q.store).getJSONArray(section).add(m);
		return m;
	}

	/** Larger than every message, letter and file id so far. */
	private static int nextId(Store s) {
		int max = 0;
		for (String name : new String[] { "messages", "letters", "files" }) {
			JSONArray a = community(s).getJSONArray(name);
			for (int i = 0; a != null && i < a.size(); i++) {
				max = Math.max(max, a.getJSONObject(i).getIntValue("id"));
			}
		}
		return max + 1;
	}

	/** Keeps an uploaded file; returns its id. */
	private static String keep(Store s, byte[] bytes, String contentType) {
		JSONObject c = community(s);
		if (c.getJSONArray("files") == null) {
			c.put("files", new JSONArray());
		}
		String id = String.valueOf(nextId(s));
		JSONObject f = new JSONObject(true);
		f.put("id", id);
		f.put("contentType", contentType);
		f.put("bytes", bytes);
		c.getJSONArray("files").add(f);
		return id;
	}

	/** id → an uploaded file, or "m" + a seed voice message's id → its WAV tone. */
	static Object file(Req q) {
		String id = q.param("id", "");
		JSONArray files = community(q.store).getJSONArray("files");
		for (int i = 0; files != null && i < files.size(); i++) {
			JSONObject f = files.getJSONObject(i);
			if (id.equals(f.getString("id"))) {
				return new ContentServer.Reply(200, f.getString("contentType"), (byte[]) f.get("bytes"));
			}
		}
		JSONObject m = id.startsWith("m") ? message(q.store, id.substring(1)) : null;
		if (m != null && m.containsKey("toneHz")) {
			return new ContentServer.Reply(200, MediaEndpoints.WAV_TYPE, MediaEndpoints.wav(
					q.store.object("media").getIntValue("sampleRate"), m.getIntValue("toneHz"), m.getIntValue("seconds")));
		}
		return new ContentServer.Reply(404, ContentServer.Reply.TEXT_TYPE, ContentServer.Reply.utf8("no such file"));
	}

	// ---- follow ----

	/** userID, ID (the community's programme nodeId) → [{status}]: "1" done, "0" no such user or community. */
	static Object follow(Req q, boolean add) {
		Store.User u = q.store.userByUid(q.param("userID"));
		JSONObject board = board(q.store, "nodeId", q.param("ID"));
		JSONObject status = new JSONObject(true);
		JSONArray out = new JSONArray();
		out.add(status);
		if (u == null || board == null) {
			status.put("status", "0");
			return out;
		}
		JSONArray followers = board.getJSONArray("followers");
		followers.remove(u.uid);
		if (add) {
			followers.add(u.uid);
		}
		status.put("status", "1");
		return out;
	}

	// ---- helpers ----

	private static JSONObject community(Store s) {
		return s.object("community");
	}

	private static JSONObject board(Store s, String key, String value) {
		JSONArray boards = community(s).getJSONArray("boards");
		for (int i = 0; boards != null && value != null && i < boards.size(); i++) {
			if (value.trim().equals(boards.getJSONObject(i).getString(key))) {
				return boards.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject message(Store s, String id) {
		JSONArray all = community(s).getJSONArray("messages");
		for (int i = 0; all != null && id != null && i < all.size(); i++) {
			if (id.trim().equals(all.getJSONObject(i).getString("id"))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** The section's entries of this board, the highest id first. */
	private static List<JSONObject> newestFirst(Store s, String section, JSONObject board) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = community(s).getJSONArray(section);
		for (int i = 0; all != null && i < all.size(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (board.getString("bbs_id").equals(m.getString("bbs_id"))) {
				int at = 0;
				while (at < out.size() && out.get(at).getIntValue("id") > m.getIntValue("id")) {
					at++;
				}
				out.add(at, m);
			}
		}
		return out;
	}

	/** The data of the multipart body's part named "file"; empty when there is none. */
	private static byte[] filePart(Req q) {
		String ct = q.contentType == null ? "" : q.contentType;
		int b = ct.indexOf("boundary=");
		if (b < 0) {
			return new byte[0];
		}
		byte[] delimiter = ("--" + ct.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = q.body;
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int headStart = at + delimiter.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delimiter, headStart);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			if (head.contains("name=\"file\"")) {
				int dataStart = headEnd + 4;
				byte[] data = new byte[next - 2 - dataStart];
				System.arraycopy(body, dataStart, data, 0, data.length);
				return data;
			}
			at = next;
		}
		return new byte[0];
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The files packed in a zip, in order. */
	private static List<byte[]> unzip(byte[] zip) throws IOException {
		List<byte[]> out = new ArrayList<byte[]>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		ZipEntry e;
		while ((e = in.getNextEntry()) != null) {
			if (e.isDirectory()) {
				continue;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			out.add(bytes.toByteArray());
		}
		in.close();
		return out;
	}

	private static String imageType(byte[] b) {
		return b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png" : "image/jpeg";
	}

	private static String audioType(byte[] b) {
		return startsWith(b, "RIFF") ? MediaEndpoints.WAV_TYPE : "audio/amr";
	}

	/** Length of an AMR-NB or WAV clip in whole seconds, at least 1. */
	private static int seconds(byte[] b) {
		double s = 0;
		if (startsWith(b, "#!AMR\n")) {
			int frames = 0;
			for (int i = 6; i < b.length; frames++) {
				int type = (b[i] >> 3) & 0x0f;
				i += type < AMR_FRAME.length ? AMR_FRAME[type] : 1;
			}
			s = frames * 0.02;
		} else if (startsWith(b, "RIFF") && b.length > 44) {
			int rate = (b[28] & 0xff) | (b[29] & 0xff) << 8 | (b[30] & 0xff) << 16 | (b[31] & 0xff) << 24;
			s = rate > 0 ? (b.length - 44) / (double) rate : 0;
		}
		return Math.max(1, (int) Math.round(s));
	}

	private static boolean startsWith(byte[] b, String prefix) {
		byte[] p = prefix.getBytes(StandardCharsets.ISO_8859_1);
		return b.length >= p.length && indexOf(b, p, 0) == 0;
	}

	/** width, or with a prefix replyWidth. */
	private static String key(String prefix, String name) {
		return prefix.isEmpty() ? name : prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	private static String text(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}
}
