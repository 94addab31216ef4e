/*
 * Stand-in for the JSONArray class of the JSON library com.ibm.json.java, which cannot be had
 * here. Only the members that the project calls; parsing is handed on to json-simple.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class JSONArray extends ArrayList {
	private static final long serialVersionUID = 1L;

	public static JSONArray parse(String text) throws IOException {
		return JSON.parse(text, JSONArray.class);
	}
}
