/*
 * Stand-in for the JSON class of the JSON library com.ibm.json.java, which cannot be had here.
 * Parsing is handed on to json-simple, whose objects and arrays come back as this package's
 * JSONObject and JSONArray.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JSON {
	private static final ContainerFactory FACTORY = new ContainerFactory() {
		public Map createObjectContainer() {
			return new JSONObject();
		}

		public List creatArrayContainer() {
			return new JSONArray();
		}
	};

	/**
	 * Returns a JSONObject or a JSONArray; anything else, malformed text included, throws.
	 */
	public static Object parse(String text) throws IOException {
		Object o;
		try {
			o = new JSONParser().parse(text, FACTORY);
		} catch (ParseException e) {
			throw new IOException("Malformed JSON: " + e, e);
		}
		if (!(o instanceof JSONObject) && !(o instanceof JSONArray)) {
			throw new IOException("Not a JSON object or array: " + text);
		}
		return o;
	}

	/** Parses text that must hold the given kind, a JSONObject or a JSONArray. */
	static <T> T parse(String text, Class<T> kind) throws IOException {
		Object o = parse(text);
		if (!kind.isInstance(o)) {
			throw new IOException("Not a " + kind.getSimpleName() + ": " + text);
		}
		return kind.cast(o);
	}
}
