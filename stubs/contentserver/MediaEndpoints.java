/*
 * Part of the stand-in content server (see ContentServer.java): the media files the player plays
 * and the downloader fetches.
 *
 * Each entry of the data file's "media" section ({path, seconds, toneHz}) is served at its path
 * (any query, such as the player's BVUUID, is ignored) as a WAV file, 8-bit mono PCM at the
 * section's sampleRate: a sine tone of toneHz lasting seconds. The bytes are computed on every
 * request from the current data.
 */
package contentserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class MediaEndpoints {
	static final String WAV_TYPE = "audio/wav";

	private MediaEndpoints() {
	}

	/** One route per file named in the data file as loaded at start. */
	static void register(ContentServer.Routes r, Store loaded) {
		JSONArray files = loaded.object("media").getJSONArray("files");
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.size(); i++) {
			final String path = files.getJSONObject(i).getString("path");
			r.add(path, q -> file(q, path));
		}
	}

	static Object file(Req q, String path) {
		JSONObject media = q.store.object("media");
		JSONArray files = media.getJSONArray("files");
		for (int i = 0; files != null && i < files.size(); i++) {
			JSONObject f = files.getJSONObject(i);
			if (path.equals(f.getString("path"))) {
				return new ContentServer.Reply(200, WAV_TYPE,
						wav(media.getIntValue("sampleRate"), f.getIntValue("toneHz"), f.getIntValue("seconds")));
			}
		}
		return new ContentServer.Reply(404, ContentServer.Reply.TEXT_TYPE, ContentServer.Reply.utf8("no such file"));
	}

	/** A RIFF/WAVE file: 8-bit unsigned mono PCM. */
	static byte[] wav(int sampleRate, int toneHz, int seconds) {
		int samples = sampleRate * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
		b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(sampleRate)
				.putInt(sampleRate).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes()).putInt(samples);
		for (int i = 0; i < samples; i++) {
			b.put((byte) (128 + Math.round(100 * Math.sin(2 * Math.PI * toneHz * i / sampleRate))));
		}
		return b.array();
	}
}
