package com.welrizo.esg.server.daemonservices.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One DynamicParam element of a config daemon request or reply: its XML attributes (for example
 * Name and UID), its Param children by name, and the DynamicParam elements nested in it. A new
 * instance starts with empty maps and an empty list, so callers can fill them in place, while
 * parseResponse stores null for a part the element does not have.
 */
public class DynamicParam {
	private HashMap<String,String> attributes = new HashMap<String,String>();

	private HashMap<String,String> parameters = new HashMap<String,String>();

	private List<DynamicParam> dynamicParams = new ArrayList<DynamicParam>();

	public HashMap<String,String> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String,String> attributes) {
		this.attributes = attributes;
	}

	public HashMap<String,String> getParameters() {
		return parameters;
	}

	public void setParameters(HashMap<String,String> parameters) {
		this.parameters = parameters;
	}

	public List<DynamicParam> getDynamicParams() {
		return dynamicParams;
	}

	public void setDynamicParams(List<DynamicParam> dynamicParams) {
		this.dynamicParams = dynamicParams;
	}
}
