// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.xdroid.request.response.NetworkResponse;

/**
 * The disk cache: one file per cache key (the key's MD5 in hex, ending ".cache") in the
 * directory XRequest.initXRequest sets. When the files pass the size limit, the least recently
 * used ones are deleted. Before any initXRequest there is no cache: nothing is read or stored.
 */
public final class RequestCacheManager {

	private static final String SUFFIX = ".cache";
	private static final RequestCacheManager INSTANCE = new RequestCacheManager();

	private File directory;
	private long maxSize;

	private RequestCacheManager() {
	}

	public static RequestCacheManager getInstance() {
		return INSTANCE;
	}

	/** Sets the cache directory and size limit (called by XRequest.initXRequest). */
	public synchronized void setDiskCache(File directory, long maxSize) {
		this.directory = directory;
		this.maxSize = maxSize;
		if (directory != null) {
			directory.mkdirs();
			trimToSize();
		}
	}

	/** Total bytes of the cache files. */
	public synchronized long getAllDiskCacheSize() {
		long total = 0;
		for (File f : cacheFiles()) {
			total += f.length();
		}
		return total;
	}

	/** Deletes every cache file. */
	public synchronized void deleteAllDiskCacheData() {
		for (File f : cacheFiles()) {
			f.delete();
		}
	}

	/** The answer stored under the key, or null. */
	public synchronized NetworkResponse getDiskCacheData(String key) {
		if (directory == null || key == null) {
			return null;
		}
		File file = new File(directory, fileName(key));
		if (!file.isFile()) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			if (!key.equals(in.readUTF())) {
				return null;
			}
			int statusCode = in.readInt();
			int headerCount = in.readInt();
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (int i = 0; i < headerCount; i++) {
				headers.put(in.readUTF(), in.readUTF());
			}
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			file.setLastModified(System.currentTimeMillis());
			return new NetworkResponse(statusCode, data, headers);
		} catch (IOException e) {
			file.delete();
			return null;
		}
	}

	/** Stores the answer under the key, replacing an earlier one. Failures are ignored. */
	public synchronized void putDiskCacheData(String key, NetworkResponse response) {
		if (directory == null || key == null || response == null) {
			return;
		}
		directory.mkdirs();
		File file = new File(directory, fileName(key));
		File tmp = new File(directory, fileName(key) + ".tmp");
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
			out.writeUTF(key);
			out.writeInt(response.statusCode);
			int count = 0;
			for (Map.Entry<String, String> e : response.headers.entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					count++;
				}
			}
			out.writeInt(count);
			for (Map.Entry<String, String> e : response.headers.entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					out.writeUTF(e.getKey());
					out.writeUTF(e.getValue());
				}
			}
			out.writeInt(response.data.length);
			out.write(response.data);
		} catch (IOException e) {
			tmp.delete();
			return;
		}
		file.delete();
		if (!tmp.renameTo(file)) {
			tmp.delete();
			return;
		}
		trimToSize();
	}

	private void trimToSize() {
		File[] files = cacheFiles();
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		if (total <= maxSize) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File f : files) {
			if (total <= maxSize) {
				break;
			}
			long length = f.length();
			if (f.delete()) {
				total -= length;
			}
		}
	}

	private File[] cacheFiles() {
		if (directory == null) {
			return new File[0];
		}
		File[] files = directory.listFiles((dir, name) -> name.endsWith(SUFFIX));
		return files != null ? files : new File[0];
	}

	private static String fileName(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.append(SUFFIX).toString();
		} catch (NoSuchAlgorithmException e) {
			return Integer.toHexString(key.hashCode()) + SUFFIX;
		}
	}
}
