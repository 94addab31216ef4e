/*
 * Stand-in for the JSONObject class of the JSON library com.ibm.json.java, which cannot be had
 * here. Only the members that the project calls; parsing and writing are handed on to json-simple.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.HashMap;

import org.json.simple.JSONValue;

@SuppressWarnings("rawtypes")
public class JSONObject extends HashMap {
	private static final long serialVersionUID = 1L;

	public static JSONObject parse(String text) throws IOException {
		return JSON.parse(text, JSONObject.class);
	}

	public String serialize() {
		return JSONValue.toJSONString(this);
	}
}
