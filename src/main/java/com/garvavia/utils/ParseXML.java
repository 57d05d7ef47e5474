/*
 * Opens the file and scans it with a pull parser until the first <info> start tag. It returns an
 * RSSBean with that tag's text as the title and the file's absolute path. Any failure gives null
 * instead.
 */
package com.garvavia.utils;

import android.util.Xml;

import com.garvavia.core.datedeal.bean.RSSBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;

/**
 * Reads an upload's data XML written by FileToZip.pathXML.
 */
public class ParseXML {

	/** The upload's title (its first info field) and the XML's path; null when unreadable. */
	public static RSSBean getCaoGaoMsg(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				RSSBean bean = new RSSBean();
				// The path is set before parsing, so a file with no info tag still yields a bean
				// that has a path and no title.
				bean.setDataXmlPath(file.getAbsolutePath());
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
						.next()) {
					if (event == XmlPullParser.START_TAG && "info".equals(parser.getName())) {
						// nextText accepts only plain text, so an info element holding child tags
						// throws, and the method returns null.
						bean.setTitle(parser.nextText());
						break;
					}
				}
				return bean;
			} finally {
				// Closing in finally releases the file on every path, including a parse exception.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
