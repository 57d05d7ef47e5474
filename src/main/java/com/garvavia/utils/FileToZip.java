package com.garvavia.utils;

import android.util.Xml;

import com.garvavia.core.datedeal.bean.RSSBean;
import com.garvavia.core.datedeal.config.Configs;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes the data XML that describes an upload: its type, its text fields (the first is the
 * title) and the files that go with it. ParseXML reads it back.
 */
public class FileToZip {

	/**
	 * Writes <upload type="..."><info>...</info>...<file>...</file>...</upload> into a new file
	 * in Configs.FileCache/upload and returns its title and path; null when it cannot be written.
	 */
	public static RSSBean pathXML(String type, String[] textInfo, ArrayList<String> paths) {
		File dir = new File(Configs.FileCache, "upload");
		dir.mkdirs();
		File xml = new File(dir, type + "_" + System.currentTimeMillis() + ".xml");
		try {
			FileOutputStream out = new FileOutputStream(xml);
			try {
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(out, "UTF-8");
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, "upload");
				serializer.attribute(null, "type", type);
				for (String text : textInfo) {
					serializer.startTag(null, "info");
					serializer.text(text == null ? "" : text);
					serializer.endTag(null, "info");
				}
				for (String path : paths) {
					serializer.startTag(null, "file");
					serializer.text(path == null ? "" : path);
					serializer.endTag(null, "file");
				}
				serializer.endTag(null, "upload");
				serializer.endDocument();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		RSSBean bean = new RSSBean();
		bean.setTitle(textInfo.length > 0 ? textInfo[0] : "");
		bean.setDataXmlPath(xml.getAbsolutePath());
		return bean;
	}
}
