// Stand-in for xUtils 2, written for this project.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Body parameters of a multipart/form-data request, kept in the order they were added. */
public class RequestParams {

	/** One body part: a text value or a file. */
	public static final class BodyParam {
		public final String name;
		public final String value;
		public final File file;

		BodyParam(String name, String value, File file) {
			this.name = name;
			this.value = value;
			this.file = file;
		}
	}

	private final List<BodyParam> bodyParams = new ArrayList<BodyParam>();

	public RequestParams() {
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BodyParam(name, value != null ? value : "", null));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new BodyParam(name, null, file));
	}

	public List<BodyParam> getBodyParams() {
		return Collections.unmodifiableList(bodyParams);
	}
}
