/*
 * Stand-in for the RichFaces class org.richfaces.json.JSONArray, written for this project because
 * no public registry serves RichFaces 3.3.
 */
package org.richfaces.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array: an ordered list of values, as in {@link JSONObject}. toString() gives the array as
 * JSON text, and the String constructor reads such text back.
 */
public class JSONArray {

	private final List<Object> values = new ArrayList<Object>();

	public JSONArray() {
	}

	/**
	 * Reads the array from JSON text; text that is not a JSON array is an
	 * IllegalArgumentException.
	 */
	public JSONArray(String source) {
		Object value = JSONObject.parse(source);
		if (!(value instanceof JSONArray)) {
			throw new IllegalArgumentException("JSON text is not an array: " + source);
		}
		values.addAll(((JSONArray) value).values);
	}

	public JSONArray put(Object value) {
		values.add(value);
		return this;
	}

	public int length() {
		return values.size();
	}

	/**
	 * The element at the index, which must be a JSON object.
	 */
	public JSONObject getJSONObject(int index) {
		Object value = values.get(index);
		if (!(value instanceof JSONObject)) {
			throw new IllegalArgumentException("JSONArray[" + index + "] is not a JSONObject");
		}
		return (JSONObject) value;
	}

	/** The element at the index, or null. */
	Object opt(int index) {
		return values.get(index);
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		JSONObject.write(out, this);
		return out.toString();
	}
}
