/*
 * Part of the stand-in content server (see ContentServer.java): the media files the player plays
 * and the downloader fetches, and the pictures the lists and articles show.
 *
 * Every path under /media/ that the data names is served (any query, such as the player's
 * BVUUID, is ignored): under /media/pic/ a picture, a JPEG of one solid colour computed from its
 * path; any other as a WAV file, 8-bit mono PCM at the "media" section's sampleRate: a sine tone
 * of toneHz lasting seconds, those of its entry in the section's files ({path, seconds, toneHz}),
 * or the section's defaultSeconds and defaultToneHz. The bytes are computed on every request from
 * the current data.
 */
package contentserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

final class MediaEndpoints {
	static final String PATH = "/media/";
	static final String PICTURES = PATH + "pic/";
	static final String WAV_TYPE = "audio/wav";

	private MediaEndpoints() {
	}

	static void register(ContentServer.Routes r) {
		r.add(PATH + "*", MediaEndpoints::file);
	}

	static Object file(Req q) throws IOException {
		if (!q.store.data.toJSONString().contains("\"" + q.path + "\"")) {
			return new ContentServer.Reply(404, ContentServer.Reply.TEXT_TYPE, ContentServer.Reply.utf8("no such file"));
		}
		if (q.path.startsWith(PICTURES)) {
			return new ContentServer.Reply(200, "image/jpeg", picture(q.path));
		}
		JSONObject media = q.store.object("media");
		int seconds = media.getIntValue("defaultSeconds");
		int toneHz = media.getIntValue("defaultToneHz");
		JSONArray files = media.getJSONArray("files");
		for (int i = 0; files != null && i < files.size(); i++) {
			JSONObject f = files.getJSONObject(i);
			if (q.path.equals(f.getString("path"))) {
				seconds = f.getIntValue("seconds");
				toneHz = f.getIntValue("toneHz");
			}
		}
		return new ContentServer.Reply(200, WAV_TYPE, wav(media.getIntValue("sampleRate"), toneHz, seconds));
	}

	/** A 120×90 JPEG of one colour, its hue taken from the path. */
	static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.5f, 0.8f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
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
